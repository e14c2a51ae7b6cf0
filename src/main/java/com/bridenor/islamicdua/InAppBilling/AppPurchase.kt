/*
 * Drives the one-time "remove ads" purchase through Play Billing and keeps the result in
 * SharedPreference under "Ad_Remove_Count". A caller starts with startBillingConnection, which
 * stores the activity, listener and purchase option in companion state that every later callback
 * reads. Once connected, that option decides whether initiatePurchase fetches product details and
 * may launch the billing flow, or owned purchases are queried instead. Purchases from either path,
 * and from purchasesUpdatedListener, go through handlePurchases, which verifies, records and
 * acknowledges them, while ackPurchase sets the flag. A separate stored counter decides when
 * checkInAppPurchaseBottomFragment shows the purchase bottom sheet.
 */
package com.bridenor.islamicdua.InAppBilling

import android.app.Activity
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.bridenor.islamicdua.R
import com.bridenor.islamicdua.customComponant.Constant_Data
import com.bridenor.islamicdua.customComponant.SharedPreference
import com.bridenor.islamicdua.utils.AppLog
import com.bridenor.islamicdua.utils.AppTextUtils
import com.bridenor.islamicdua.utils.FBAnalytics
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.common.collect.ImmutableList
import java.io.IOException
import java.util.Locale

/**
 * Everything lives in the companion object, so all state is process-wide and shared by every
 * caller; a new startBillingConnection call replaces the activity, listener, option and usually
 * the client that pending callbacks will read.
 */
class AppPurchase {
    companion object {
        const val TAG = "AppPurchase"
        /**
         * Options select what happens once billing is ready: CHECK queries owned purchases,
         * GET_PRODUCTS only reports the price, BUY_PRODUCT also launches the billing flow, and
         * LAUNCH_BILLING_FLOW is set by initiatePurchase right after launching so ackPurchase can
         * recognise a purchase that just finished.
         */
        const val PURCHASE_OPTION_CHECK = 0
        const val PURCHASE_OPTION_GET_PRODUCTS = 1
        const val PURCHASE_OPTION_BUY_PRODUCT = 2
        const val PURCHASE_OPTION_LAUNCH_BILLING_FLOW = 3
        const val PURCHASE_OPTION_UNKNOWN = -1

        /**
         * Only PRODUCT_ID_1 is queried by initiatePurchase; handlePurchases matches purchases
         * against the same text written as a literal, so the two must stay equal.
         */
        const val PRODUCT_ID_1: String = "com.bridenor.islamicdua.removeads"
        const val PRODUCT_ID_2: String = "com.bridenor.islamicdua.removeads"

        /**
         * START is the counter value used when none is stored and after the sheet is shown;
         * FREQUENCY, turned into a string, is the threshold used when no frequency preference
         * exists.
         */
        const val DEFAULT_PURCHASE_POP_UP_OPEN_START = 1
        const val DEFAULT_PURCHASE_POP_UP_OPEN_FINISH = -1
        const val DEFAULT_PURCHASE_POP_UP_OPEN_FREQUENCY = 7

        /**
         * Preference key for the pop-up threshold, read as a string and parsed with toInt; the
         * counter key holds the number of counted events since the sheet was last shown.
         */
        const val ANDROID_PURCHASE_POP_UP_FREQEUNCY: String = "android_in_app_purchase_popup"
        const val PURCHASE_POP_UP_COUNTER: String = "purchase_popup_counter"
        /**
         * Assigned only inside checkInAppPurchaseBottomFragment just before it is parsed; reading
         * it before that would throw UninitializedPropertyAccessException.
         */
        lateinit var purchasePopUpFrequency: String

        /**
         * Counts one more event toward showing the purchase sheet and ignores null or finishing
         * activities. Example with nothing stored: the default 1 is read and 2 is stored; after
         * seven calls the stored value is 8, which exceeds the default threshold of 7.
         */
        fun setPurchasePopUpCounter(activity: AppCompatActivity?) {
            if (activity != null) {
                if (!activity.isFinishing) {
                    // Once ads are removed the counter is pinned at -1 instead of being
                    // incremented.
                    if (SharedPreference.getInstance(activity).getBoolean("Ad_Remove_Count", false)) {
                        SharedPreference.getInstance(activity).putInt(PURCHASE_POP_UP_COUNTER, -1)
                    } else {
                        var popUpCounter = SharedPreference.getInstance(activity)
                            .getInt(PURCHASE_POP_UP_COUNTER, DEFAULT_PURCHASE_POP_UP_OPEN_START)
                        popUpCounter += 1
                        SharedPreference.getInstance(activity).putInt(PURCHASE_POP_UP_COUNTER, popUpCounter)
                    }
                } else {
                    // DO Notting
                }
            } else {
                // DO Notting
            }
        }

        /**
         * Shows the purchase sheet when the stored counter is strictly greater than the threshold,
         * then resets the counter so the next cycle counts again. Any exception, such as a
         * NumberFormatException from a non-numeric threshold string, is logged and leaves the
         * counter unchanged.
         */
        fun checkInAppPurchaseBottomFragment(activity: AppCompatActivity?) {
            if (activity != null) {
                if (!activity.isFinishing) {
                    try {
                        // Users who removed ads never get the sheet; the counter is pinned at -1
                        // here as well.
                        if (SharedPreference.getInstance(activity).getBoolean("Ad_Remove_Count", false)) {
                            SharedPreference.getInstance(activity).putInt(PURCHASE_POP_UP_COUNTER, -1)
                        } else {
                            purchasePopUpFrequency =
                                SharedPreference.getInstance(activity)
                                    .getString(ANDROID_PURCHASE_POP_UP_FREQEUNCY, DEFAULT_PURCHASE_POP_UP_OPEN_FREQUENCY.toString())
                            val purchasePopUpCounter = SharedPreference.getInstance(activity)
                                .getInt(PURCHASE_POP_UP_COUNTER, DEFAULT_PURCHASE_POP_UP_OPEN_START)

                            AppLog.e("AppPurchase  purchasePopUpCounter: $purchasePopUpCounter")

                            // With the defaults, a counter of 7 does nothing and 8 shows the
                            // sheet; if the flag later turns false, a counter left at -1 needs
                            // nine increments before it exceeds 7.
                            if (purchasePopUpCounter > purchasePopUpFrequency.toInt()) {
                                openInAppPurchaseBottomFragment(activity)
                                // Reset to the start value 1, so seven more
                                // setPurchasePopUpCounter calls are needed before the next
                                // showing.
                                SharedPreference.getInstance(activity).putInt(PURCHASE_POP_UP_COUNTER, DEFAULT_PURCHASE_POP_UP_OPEN_START)
                            } else {
                                // DO Notting
                            }
                        }
                    } catch (e: Exception) {
                        AppLog.e("AppPurchase  checkInAppPurchaseBottomFragment: $e")
                    }
                } else {
                    //DO Notting
                }
            } else {
                //DO Notting
            }
        }

        /**
         * Shows the bottom sheet without looking at the counter; exceptions from show, such as one
         * raised after the activity has saved its state, are logged and swallowed.
         */
        fun openInAppPurchaseBottomFragment(activity: AppCompatActivity?) {
            if (activity != null) {
                if (!activity.isFinishing) {
                    try {
                        val fragmentManager = activity.supportFragmentManager
                        val bottomSheetDialogFragment: BottomSheetDialogFragment = InAppPurchaseBottomFragment()
                        bottomSheetDialogFragment.show(fragmentManager, "InAppPurchaseBottomFragment")
                    } catch (e: Exception) {
                        AppLog.e("AppPurchase openInAppPurchaseBottomFragment  $e")
                    }
                } else {
                    //DO Notting
                }
            } else {
                //DO Notting
            }
        }

        /**
         * Shared client; initiatePurchase, handlePurchases and the re-query in the update listener
         * all use whichever client was stored last.
         */
        var billingClient: BillingClient? = null
        /**
         * Current step of the flow, read inside callbacks after asynchronous calls return, so it
         * must be set before startConnection or queryProductDetailsAsync is issued.
         */
        var purchaseOption = PURCHASE_OPTION_CHECK

        /**
         * JvmField exposes this and the listener to Java callers as plain static fields of
         * AppPurchase. The activity is used for preferences, strings, toasts and launching the
         * billing flow.
         */
        @JvmField
        var activity: Activity? = null

        @JvmField
        var listenerPurchase: OnAppPurchaseListener? = null

        // Initializing billing
        fun startBillingConnection(
            purchaseOptionValue: Int,
            activityMain: Activity?,
            listener: OnAppPurchaseListener?
        ) {
            // A plain purchase check does not need a listener
            if (purchaseOptionValue == PURCHASE_OPTION_CHECK) {
                // CHECK needs only a live activity; every other option also needs a listener,
                // since its results are reported only through it. Returning here leaves all
                // earlier state untouched.
                if (activityMain != null && !activityMain.isFinishing) {

                } else {
                    return
                }
            } else {
                if (listener != null && activityMain != null && !activityMain.isFinishing) {

                } else {
                    return
                }
            }
            // State is overwritten only after validation, so a rejected call does not disturb a
            // flow already in progress.
            activity = activityMain
            listenerPurchase = listener
            purchaseOption = purchaseOptionValue
            AppLog.e("AppPurchase checkInAppPurchase purchaseOption $purchaseOption")

            // With a ready client, product and buy requests skip reconnecting and go straight to
            // the product query; a CHECK request always builds a new client and reconnects.
            if (purchaseOption == PURCHASE_OPTION_BUY_PRODUCT || purchaseOption == PURCHASE_OPTION_GET_PRODUCTS) {
                // Next step is to get product details
                // Only launch purchase flow when we have the necessary products
                if (billingClient != null && billingClient!!.isReady) {
                    initiatePurchase()
                    return
                }
            }

            //Setup BillingClientBuilder
            if (activity != null) {
                // Enabling pending one-time purchases lets the store return PENDING purchases,
                // which handlePurchases reports through onPurchasePending. The new client replaces
                // any earlier one held in billingClient.
                val pendingPurchasesParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
                billingClient = BillingClient.newBuilder(activity!!)
                    .setListener(purchasesUpdatedListener)
                    .enablePendingPurchases(pendingPurchasesParams)
                    .build()
            }

            //BillingServiceConnection

            if (billingClient != null) {
                // Connecting is asynchronous; onBillingSetupFinished runs later and reads the
                // companion fields as they are then, not as they were at this call.
                billingClient!!.startConnection(object : BillingClientStateListener {
                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        AppLog.e("AppPurchase checkInAppPurchase onBillingSetupFinished " + billingResult.responseCode)
                        FBAnalytics.onFirebaseEventLog(activity, "subscription_service_finished")

                        // On success, product and buy options continue in initiatePurchase, while
                        // CHECK and any other value fall through to querying owned one-time
                        // purchases.
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            if (purchaseOption == PURCHASE_OPTION_BUY_PRODUCT || purchaseOption == PURCHASE_OPTION_GET_PRODUCTS) {
                                // Next step is to get product details
                                // Only launch purchase flow when we have the necessary products
                                initiatePurchase()
                            } else {


                                //Check existing purchases
                                if (billingClient != null) {
                                    val queryPurchasesParams =
                                        QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP)
                                            .build()
                                    // Syncs the local entitlement with the store's record:
                                    // returned purchases go to handlePurchases, and an empty list
                                    // clears the stored product id and sets the flag false.
                                    billingClient!!.queryPurchasesAsync(queryPurchasesParams) { billingResult, queryPurchases ->
                                        AppLog.e("AppPurchase checkInAppPurchase queryPurchasesAsync responseCode " + billingResult.responseCode)

                                        // A failed query changes nothing stored and tells no
                                        // listener.
                                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                                            if (queryPurchases.size > 0) {
                                                handlePurchases(queryPurchases)
                                            } else {
                                                AppLog.e("AppPurchase checkInAppPurchase queryPurchasesAsync queryPurchases empty")
                                                SharedPreference.getInstance(activity)
                                                    .putString("Subscription_Product_id", null)
                                                SharedPreference.getInstance(activity)
                                                    .putBoolean("Ad_Remove_Count", false)
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // The store's debug message is prefixed with the error title string;
                            // setup failures reach a listener only if one was passed, so a CHECK
                            // call without a listener fails with just the log.
                            val errorMsg = (if (activity != null) activity!!.getString(R.string.str_error_title) else null) + ": " + billingResult.debugMessage
                            if (listenerPurchase != null) {
                                listenerPurchase!!.onPurchaseFailed(errorMsg)
                            }
                        }
                    }

                    // Only logs and records an analytics event; the connection is rebuilt by the
                    // next startBillingConnection call that does not reuse a ready client.
                    override fun onBillingServiceDisconnected() {

                        AppLog.e("AppPurchase checkInAppPurchase onBillingServiceDisconnected")
                        FBAnalytics.onFirebaseEventLog(activity, "subscription_service_disconnected")
                    }
                })
            }
        }

        /**
         * Callbacks this code makes: the formatted price from initiatePurchase; failures from
         * setup, product queries or an empty product list; cancel for user cancellation and other
         * update errors; pending for PENDING and unspecified purchases; hide with true for
         * unspecified purchases; and home screen after a completed purchase.
         */
        interface OnAppPurchaseListener {
            fun onPurchaseUpdatePrice(price: String?)
            fun onPurchaseFailed(errorMsg: String?)
            fun onPurchaseCancel(errorMsg: String?)
            fun onPurchasePending(errorMsg: String?)
            fun onPurchaseHidePurchased(isShow: Boolean)
            fun onPurchaseCallHomeScreen()
        }

        //Initiate purchase on button click
        fun initiatePurchase() {
            // Queries the single one-time product PRODUCT_ID_1. Results arrive on the billing
            // callback: the price goes to the listener for both GET_PRODUCTS and BUY_PRODUCT, and
            // only BUY_PRODUCT launches the flow.
            val products: List<QueryProductDetailsParams.Product> = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(PRODUCT_ID_1)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
            )
            val queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                    .setProductList(products)
                    .build()
            // Without a client nothing happens and the listener gets no callback.
            if (billingClient != null) {
                billingClient!!.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetailsResult ->
                    AppLog.e("AppPurchase initiatePurchase queryProductDetailsAsync responseCode " + billingResult.responseCode)

                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        // An OK response with no details means the product id returned nothing,
                        // and the listener gets the item-not-found message.
                        if (productDetailsResult.productDetailsList.isNotEmpty()) {
                            val productDetailsList: List<ProductDetails> = productDetailsResult.productDetailsList
                            for (productDetails in productDetailsList) {
                                // Price reporting and flow launch sit in separate try blocks so a
                                // failure in one does not skip the other.
                                try {
                                    // Inapp purchase: Use getOneTimePurchaseOfferDetails() to get details
                                    // that needs to be shown in purchase button
                                    val oneTimePurchaseOfferDetails =
                                        productDetails.oneTimePurchaseOfferDetails
                                    // Only one-time offers carry a price here; a product without
                                    // them reports no price but can still launch the flow.
                                    if (oneTimePurchaseOfferDetails != null) {
                                        AppLog.e("AppPurchase initiatePurchase getFormattedPrice " + oneTimePurchaseOfferDetails.formattedPrice)
                                        AppLog.e("AppPurchase initiatePurchase getPriceCurrencyCode " + oneTimePurchaseOfferDetails.priceCurrencyCode)
                                        if (listenerPurchase != null) {
                                            listenerPurchase!!.onPurchaseUpdatePrice(
                                                oneTimePurchaseOfferDetails.formattedPrice
                                            )
                                        }
                                    }
                                } catch (e: Exception) {
                                    AppLog.e("AppPurchase initiatePurchase $e")
                                }
                                try {
                                    AppLog.e("AppPurchase initiatePurchase queryProductDetailsAsync purchaseOption $purchaseOption")
                                    // Launch purchase flow
                                    if (purchaseOption == PURCHASE_OPTION_BUY_PRODUCT) {
                                        var offerToken = ""
                                        try {
                                            // For subscription offers the token of the last entry
                                            // is kept; a one-time product has no subscription
                                            // offers, so the token stays empty and the params
                                            // without a token are used.
                                            val productDetailsOfferDetails: List<ProductDetails.SubscriptionOfferDetails>? =
                                                productDetails.subscriptionOfferDetails
                                            if (productDetailsOfferDetails != null && productDetailsOfferDetails.isNotEmpty()) {
                                                for (i in productDetailsOfferDetails.indices) {
                                                    ///This is only for subscription method
                                                    offerToken = productDetailsOfferDetails[i].offerToken
                                                }
                                            }
                                        } catch (e: java.lang.Exception) {
                                            AppLog.e("AppPurchase initiatePurchase  getSubscriptionOfferDetails $e")
                                        }
                                        //launchBillingFlow only for inapp
                                        val productDetailsParamsList = ImmutableList.of(
                                            if (AppTextUtils.isTextNullOrEmpty(offerToken))
                                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                                    .setProductDetails(productDetails)
                                                    .build()
                                            else BillingFlowParams.ProductDetailsParams.newBuilder()
                                                .setProductDetails(productDetails).setOfferToken(offerToken)
                                                .build()
                                        )
                                        val billingFlowParams = BillingFlowParams.newBuilder()
                                            .setProductDetailsParamsList(productDetailsParamsList)
                                            .build()
                                        if (billingClient != null) {
                                            // launchBillingFlow needs a non-null activity; a null
                                            // one throws here, is caught below and leaves the
                                            // option at BUY_PRODUCT.
                                            billingClient!!.launchBillingFlow(activity!!, billingFlowParams)
                                        }
                                        AppLog.e("AppPurchase initiatePurchase  launchBillingFlow")
                                        // ackPurchase checks for this value to send the user to
                                        // the home screen once a new purchase is acknowledged.
                                        purchaseOption = PURCHASE_OPTION_LAUNCH_BILLING_FLOW
                                    }
                                } catch (e: java.lang.Exception) {
                                    AppLog.e("AppPurchase initiatePurchase  launchBillingFlow $e")
                                }
                            }
                        } else {
                            val errorMsg: String = activity?.getString(R.string.str_purchase_item_not_found).toString()
                            if (listenerPurchase != null) {
                                listenerPurchase!!.onPurchaseFailed(errorMsg)
                            }
                        }
                    } else {
                        // The store's debug message is prefixed with the error title string before
                        // being passed to onPurchaseFailed.
                        val errorMsg =
                            (if (activity != null) activity!!.getString(R.string.str_error_title) else null) + ": " + billingResult.debugMessage
                        if (listenerPurchase != null) {
                            listenerPurchase!!.onPurchaseFailed(errorMsg)
                        }
                    }
                }
            }
        }

        /**
         * Handles each purchase of the remove-ads product by state: PURCHASED is verified, its
         * product id stored, and it is acknowledged or, if already acknowledged, the flag is set
         * at once; PENDING and unspecified states go to the listener. Any exception ends
         * processing of the remaining purchases and is only logged.
         */
        fun handlePurchases(purchases: List<Purchase>) {
            try {
                AppLog.e("AppPurchase handlePurchases purchases.size " + purchases.size)
                // Holds the first product id of the purchase being processed at the moment it is
                // stored.
                var productId = ""
                for (purchase in purchases) {
                    AppLog.e("AppPurchase handlePurchases getProducts " + purchase.products.size)

                    if (purchase.products.size > 0) {
                        for (i in 0 until purchase.products.size) {
                            val product = purchase.products[i]
                            if (i == 0) {
                                productId = product
                            }
                            AppLog.e("AppPurchase handlePurchases productId $product")
                        }
                    }

                    AppLog.e("AppPurchase handlePurchases purchaseState " + purchase.purchaseState)
                    AppLog.e("AppPurchase handlePurchases acknowledged " + purchase.isAcknowledged)


                    // Matching uses the literal id, so it must stay equal to PRODUCT_ID_1 or
                    // bought items will fall into the final logging branch.
                    if (purchase.products.contains("com.bridenor.islamicdua.removeads".lowercase(Locale.getDefault())) &&
                        purchase.purchaseState == Purchase.PurchaseState.PURCHASED
                    ) {

                        AppLog.e("AppPurchase handlePurchases PURCHASED ")

                        // Verify the purchase before granting entitlement to the user.
                        val originalJson = purchase.originalJson
                        val signature = purchase.signature
                        // A failed check returns from the whole method, so later purchases in the
                        // list are not processed and the stored flag keeps its value.
                        val isValidSignature = verifyValidSignature(originalJson, signature)
                        if (!isValidSignature) {
                            AppLog.e("AppPurchase handlePurchases verifyValidSignature not")
                            return
                        }
                        // The product id is stored before acknowledgement completes; the ad flag
                        // itself is set only in ackPurchase or in the already-acknowledged branch
                        // below.
                        SharedPreference.getInstance(activity).putString("Subscription_Product_id", productId)
                        if (!purchase.isAcknowledged)  // Acknowledge purchase and inform user
                        {
                            AppLog.e("AppPurchase handlePurchases isAcknowledged " + purchase.isAcknowledged)
                            val acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.purchaseToken)
                                    .build()
                            if (billingClient != null) {
                                // Acknowledgement is asynchronous and ackPurchase sets the flag
                                // when the result arrives; without a client the purchase stays
                                // unacknowledged and the flag unchanged.
                                billingClient!!.acknowledgePurchase(
                                    acknowledgePurchaseParams,
                                    ackPurchase
                                )
                            }
                        } else {
                            AppLog.e("AppPurchase handlePurchases isAcknowledged " + purchase.isAcknowledged)
                            SharedPreference.getInstance(activity)
                                .putBoolean("Ad_Remove_Count", true)
                            // Toast and home-screen callback happen only while the option is still
                            // BUY_PRODUCT; once initiatePurchase has launched the flow the option
                            // is LAUNCH_BILLING_FLOW and this branch only sets the flag.
                            if (purchaseOption == PURCHASE_OPTION_BUY_PRODUCT) {
                                Toast.makeText(
                                    activity,
                                    if (activity != null) activity!!.getString(R.string.str_item_purchased) else null,
                                    Toast.LENGTH_SHORT
                                ).show()
                                if (listenerPurchase != null) {
                                    listenerPurchase!!.onPurchaseCallHomeScreen()
                                }
                            }
                        }
                    } else if (purchase.products.contains("com.bridenor.islamicdua.removeads".lowercase(Locale.getDefault())) && purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                        // PENDING leaves the stored flag untouched and only asks the listener to
                        // tell the user to finish the transaction.
                        AppLog.e("AppPurchase handlePurchases PENDING ")
                        val errorMsg =
                            activity?.getString(R.string.str_purchase_pending_please_complete_transaction)
                        if (listenerPurchase != null) {
                            listenerPurchase!!.onPurchasePending(errorMsg)
                        }
                    } else if (purchase.products.contains("com.bridenor.islamicdua.removeads".lowercase(Locale.getDefault())) && purchase.purchaseState == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                        // Unspecified state clears the stored id and flag, calls
                        // onPurchaseHidePurchased with true, and reports the unknown-status
                        // message through onPurchasePending.
                        AppLog.e("AppPurchase handlePurchases UNSPECIFIED_STATE ")
                        if (listenerPurchase != null) {
                            listenerPurchase!!.onPurchaseHidePurchased(true)
                        }
                        SharedPreference.getInstance(activity).putString("Subscription_Product_id", null)
                        SharedPreference.getInstance(activity)
                            .putBoolean("Ad_Remove_Count", false)
                        val errorMsg = activity?.getString(R.string.str_purchase_status_unknown)
                        if (listenerPurchase != null) {
                            listenerPurchase!!.onPurchasePending(errorMsg)
                        }
                    } else {
                        // Purchases of other products, or in other states, are only logged.
                        AppLog.e("AppPurchase handlePurchases else")
                    }
                }
            } catch (e: Exception) {
                AppLog.e("AppPurchase handlePurchases  $e")
            }
        }

        //On Purchase completed
        private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
            AppLog.e("AppPurchase PurchasesUpdatedListener responseCode " + billingResult.responseCode)

            // Receives results of the billing flow launched in initiatePurchase. An OK result with
            // a null list does not match this check and falls through to the last branch.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                handlePurchases(purchases)
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                // Already owned: owned one-time purchases are queried again and processed, which
                // restores the flag without a new purchase.
                AppLog.e("AppPurchase PurchasesUpdatedListener responseCode ITEM_ALREADY_OWNED " + billingResult.responseCode)

                if (billingClient != null) {
                    val queryPurchasesParams =
                        QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
                    billingClient!!.queryPurchasesAsync(queryPurchasesParams) { billingResult, queryPurchases ->
                        AppLog.e("AppPurchase PurchasesUpdatedListener queryPurchasesAsync responseCode " + billingResult.responseCode)
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && queryPurchases.size > 0) {
                            handlePurchases(queryPurchases)
                        }
                    }
                }
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                // User cancellation reaches the listener through onPurchaseCancel, not
                // onPurchaseFailed.
                AppLog.e("AppPurchase PurchasesUpdatedListener responseCode USER_CANCELED " + billingResult.responseCode)
                listenerPurchase?.onPurchaseCancel(activity?.getString(R.string.str_purchase_canceled))
                FBAnalytics.onFirebaseEventLog(activity, "subscription_in_app_canceled")
            } else {
                // Every other code, including OK with a null list, also goes to onPurchaseCancel,
                // and the full billing result is sent to analytics as error_reason.
                AppLog.e("AppPurchase PurchasesUpdatedListener responseCode else " + billingResult.responseCode)
                val errorMsg =
                    (if (activity != null) activity!!.getString(R.string.str_error_title) else null) + ": " + billingResult.debugMessage
                if (listenerPurchase != null) {
                    listenerPurchase!!.onPurchaseCancel(errorMsg)
                }
                val param = Bundle()
                param.putString("error_reason", billingResult.toString())
                FBAnalytics.onFirebaseEventLog(activity, "subscription_in_app_failed", param)
            }
        }
        /**
         * Completes the acknowledgement started in handlePurchases: OK sets the ad flag true, and
         * the home-screen callback fires only when the option is LAUNCH_BILLING_FLOW, meaning the
         * purchase came from a flow just launched. Any other code sets the flag false, even if it
         * was true before.
         */
        var ackPurchase = AcknowledgePurchaseResponseListener { billingResult ->
            AppLog.e("AppPurchase ackPurchase responseCode " + billingResult.responseCode)
            // Purchase acknowledged
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                SharedPreference.getInstance(activity).putBoolean("Ad_Remove_Count", true)
                AppLog.e("AppPurchase ackPurchase purchaseOption $purchaseOption")
                if (purchaseOption == PURCHASE_OPTION_LAUNCH_BILLING_FLOW) {
                    if (listenerPurchase != null) {
                        listenerPurchase!!.onPurchaseCallHomeScreen()
                    }
                }
            } else {
                SharedPreference.getInstance(activity)
                    .putBoolean("Ad_Remove_Count", false)
            }
        }

        /**
         * Passes the check to Security.verifyPurchase with the stored public key; an IOException
         * counts as invalid, while other exceptions propagate to handlePurchases and are logged
         * there.
         */
        private fun verifyValidSignature(signedData: String, signature: String): Boolean {
            // For security purposes, verify the purchase with the stored public key
            return try {
                Security.verifyPurchase(
                    Constant_Data.base_public_key,
                    signedData, signature
                )
            } catch (e: IOException) {
                false
            }
        }
    }
}
