/*
 * Shows a bottom sheet that offers an in-app purchase, restores an earlier one and reacts to
 * billing callbacks from AppPurchase. When the view is created it reads the stored purchase flag
 * and product id from SharedPreference, then starts a billing connection with the argument 1 if
 * the device is online. A tap on the purchase button starts another connection with the argument
 * 2. AppPurchase reports back through the listener methods, which post UI work on the main
 * dispatcher: price text, purchase button visibility, an error alert, or a jump to MainActivity
 * after success. The "Ad_Remove_Count" preference is the state shared by all these paths, and the
 * billing client is closed in onDestroy.
 */
package com.bridenor.islamicdua.InAppBilling

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.bridenor.islamicdua.R
import com.bridenor.islamicdua.customComponant.Constant_Data
import com.bridenor.islamicdua.customComponant.SharedPreference
import com.bridenor.islamicdua.databinding.BsdInAppPurchaseBinding
import com.bridenor.islamicdua.ui.main.MainActivity
import com.bridenor.islamicdua.utils.AppLog
import com.bridenor.islamicdua.utils.AppTextUtils
import com.bridenor.islamicdua.utils.FBAnalytics
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Registers itself as the OnAppPurchaseListener passed to AppPurchase.startBillingConnection, so
 * the overridden callbacks below may arrive from outside the UI thread.
 */
class InAppPurchaseBottomFragment : BottomSheetDialogFragment(), AppPurchase.Companion.OnAppPurchaseListener {

    /**
     * Null until onCreateView; every access uses safe calls, so a callback that arrives without a
     * view does nothing.
     */
    internal var viewBinding: BsdInAppPurchaseBinding? = null




    /**
     * Cached copies of the stored preferences, read again before each decision instead of trusted
     * from earlier.
     */
    private var displayProductId: String? = null
    private var isAlreadyPurchase = false
    /**
     * Holds the pending restore task; it is cancelled before a new one is scheduled, so at most
     * one is waiting.
     */
    private var timer: Timer? = null
    /**
     * Delay in milliseconds before a restore finishes, here 1000 ms.
     */
    private val SPLASH_DISPLAY_LENGTH = 1000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = BsdInAppPurchaseBinding.inflate(layoutInflater)
        // The show listener expands the sheet and sets the peek height to the full screen height,
        // so it opens fully instead of at a partial peek.
        dialog!!.setOnShowListener { dialog12 ->
            val dialog1 = dialog12 as BottomSheetDialog
            dialog1.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            dialog1.behavior.peekHeight = Resources.getSystem().displayMetrics.heightPixels
        }
        return viewBinding?.root
    }

    /**
     * Get shared preferences intent.
     */
    private fun sharePrefIntent() {
        FBAnalytics.onFirebaseEventLog(requireContext(), "subscription_page_visit")
        // Both values default to empty or false when nothing has been saved yet.
        isAlreadyPurchase = SharedPreference.getInstance(requireContext()).getBoolean("Ad_Remove_Count", false)
        displayProductId = SharedPreference.getInstance(requireContext()).getString("Subscription_Product_id")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        sharePrefIntent()
        // In-App-Billing start
        if (Constant_Data.isInternetConnectionAvailable(requireContext())) {
            // Billing starts only when a connection is available; offline, only the network alert
            // is shown and no price or purchase callbacks follow.
            AppPurchase.startBillingConnection(1, activity as Activity?, this)
        } else {
            Constant_Data.showAlertDialogInterNet(requireContext())
        }


        // In-App-Billing end
        if (isAlreadyPurchase) {
            viewBinding?.txtPurchase?.visibility = View.GONE
        } else {
            viewBinding?.txtPurchase?.visibility = View.VISIBLE
        }
        viewBinding?.txtPurchase?.setOnClickListener(View.OnClickListener {
            purchase()
        })

        viewBinding?.txtNotNow?.setOnClickListener(View.OnClickListener {
            dialog?.dismiss()
        })

        // Click event on restore button
        viewBinding?.txtRestore?.setOnClickListener(View.OnClickListener {
            restorePurchase()
        })
    }


    /**
     * Restore purchase button click event.
     */
    private fun restorePurchase() {
        // Reads the preferences again, because a purchase made since onViewCreated changes them.
        displayProductId = SharedPreference.getInstance(requireContext()).getString("Subscription_Product_id")
        isAlreadyPurchase = SharedPreference.getInstance(requireContext()).getBoolean("Ad_Remove_Count", false)
        // if product id is empty or nothing is purchased, start a purchase instead
        if (AppTextUtils.isTextNullOrEmpty(displayProductId) || !isAlreadyPurchase) {
            viewBinding?.txtPurchase?.performClick()
            return
        }

        if (AppTextUtils.isNotNullOrEmptyText(displayProductId) || isAlreadyPurchase) {
            // if already purchased then call main
            timer?.cancel()
            // TimerTask runs on the Timer's background thread, so the UI work inside is posted
            // back with runOnUiThread.
            val task: TimerTask = object : TimerTask() {
                override fun run() {
                    // Ends the timer thread once the single scheduled run has fired.
                    timer?.cancel()

                    activity?.runOnUiThread(Runnable {
                        FBAnalytics.onFirebaseEventLog(requireContext(), "subscription_in_app_restored_click")
                        // Stores true, so later purchase taps show the already-purchased alert
                        // instead of starting billing.
                        savePurchaseValueToPref(true)
                        callMainActivity()
                    })
                }
            }
            timer = Timer()
            timer!!.schedule(task, SPLASH_DISPLAY_LENGTH.toLong())

        } else {
            // if already purchased then show already purchased message
            FBAnalytics.onFirebaseEventLog(requireContext(), "subscription_in_app_already_purchased")
            complain(resources.getString(R.string.str_finished_sub))
        }
    }

    /**
     * Purchase Button click event
     */
    private fun purchase() {

        // get value from the shared preference
        isAlreadyPurchase = SharedPreference.getInstance(requireContext()).getBoolean("Ad_Remove_Count", false)

        // if already purchased from the sharedPreference then show already purchased message
        if (isAlreadyPurchase) {
            FBAnalytics.onFirebaseEventLog(requireContext(), "subscription_in_app_already_purchased")
            complain(resources.getString(R.string.str_finished_sub))
            return
        }

        FBAnalytics.onFirebaseEventLog(requireContext(), "subscription_in_app_purchase_click")
        // Unlike onViewCreated, this call has no internet check in front of it.
        AppPurchase.startBillingConnection(2, activity as Activity?, this)

    }


    /**
     * Function called if any error occurs .
     */
    private fun complain(message: String?) {
        AppLog.e("$TAG **** Error: $message")
        alert(message.toString())
    }

    /**
     * Show Alert Dialog
     */
    private fun alert(message: String) {
        // Nothing is shown for an empty message or when the fragment is no longer attached.
        if (AppTextUtils.isTextNullOrEmpty(message) || activity == null) {
            return
        }
        try {
            // Launched on the main dispatcher because billing callbacks reach complain() from
            // other threads.
            CoroutineScope(Dispatchers.Main).launch {
                val bld = AlertDialog.Builder(requireActivity(), R.style.AlertDialogTheme)
                bld.setTitle(getString(R.string.app_name))
                bld.setMessage(message)
                bld.setNeutralButton(getString(R.string.str_dialog_ok), null)
                bld.create().show()
                // The sheet is dismissed after the alert, so every pending, failed or cancelled
                // purchase also closes the offer.
                dialog?.dismiss()
                AppLog.e("$TAG Showing alert dialog: $message")
            }

        } catch (e: Exception) {
            AppLog.e("$TAG alert $e")
        }
    }

    /**
     * Call the home activity screen.
     */
    override fun onPurchaseCallHomeScreen() {
        // Returns early if detached, since the toast and the intent below both need the activity.
        if(activity == null){
            return
        }
        try {

            CoroutineScope(Dispatchers.Main).launch {
                dialog?.dismiss()
                // Shows a confirmation, logs the event and restarts MainActivity after a
                // successful purchase.
                Toast.makeText(activity as Context?, getString(R.string.str_item_purchased), Toast.LENGTH_SHORT).show()
                FBAnalytics.onFirebaseEventLog(activity as Context?, "subscription_in_app_purchased")
                callMainActivity()
            }

        } catch (e: Exception) {
            AppLog.e("$TAG call_MainActivity  $e")
        }
    }

    /**
     * Show alert dialog in case of purchasePending or purchaseFailed or purchaseCancel is called.
     * @param errorMsg: holds the value of error message.
     */
    override fun onPurchasePending(errorMsg: String?) {
        // Pending, failed and cancelled purchases are handled alike: the given message is logged
        // and shown as an alert.
        complain(errorMsg)
    }

    override fun onPurchaseFailed(errorMsg: String?) {
        complain(errorMsg)
    }

    override fun onPurchaseCancel(errorMsg: String?) {
        complain(errorMsg)
    }

    /**
     * Update purchase price
     */
    override fun onPurchaseUpdatePrice(price: String?) {

        try {

            CoroutineScope(Dispatchers.Main).launch {
                // The price string from AppPurchase is shown exactly as given.
                viewBinding?.txtLifetimePrice?.text = price
            }


        } catch (e: Exception) {
            AppLog.e("$TAG onPurchaseUpdatePrice  $e")
        }
    }

    /**
     * Show or hide the purchase text view.
     */
    override fun onPurchaseHidePurchased(isShow: Boolean) {

        try {

            // isShow true makes the button visible and false removes it from the layout.
            CoroutineScope(Dispatchers.Main).launch {
                if (isShow) {
                    viewBinding?.txtPurchase?.visibility = View.VISIBLE
                } else {
                    viewBinding?.txtPurchase?.visibility = View.GONE
                }
            }

        } catch (e: Exception) {
            AppLog.e("$TAG onPurchaseUpdatePrice  $e")
        }
    }


    /**
     * Get value from the shared preference.
     */
    private fun getPurchaseValueFromPref(): Boolean {
        return SharedPreference.getInstance(requireContext()).getBoolean("Ad_Remove_Count", false)
    }

    /**
     * Save the purchased state into the shared preference.
     */
    private fun savePurchaseValueToPref(value: Boolean) {
        SharedPreference.getInstance(requireContext()).putBoolean("Ad_Remove_Count", value)
    }


    /**
     * Call the main activity
     */
    private fun callMainActivity() {
        AppLog.e("$TAG  callMainActivity  ")
        try {
            val intent = Intent(activity as Context?, MainActivity::class.java)
            // Clearing the task makes the new MainActivity the root, and finishAffinity closes the
            // activities that hosted this sheet.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            activity?.finishAffinity()
        } catch (e: Exception) {
            AppLog.e("$TAG call_MainActivity  $e")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // billingClient is held by AppPurchase; ending it here means the next showing of the
            // sheet opens a new connection in onViewCreated.
            if (AppPurchase.billingClient != null) {
                AppPurchase.billingClient!!.endConnection()
            }
        } catch (e: Exception) {
            AppLog.e("$TAG onDestroy responseCode getBillingClient $e")
        }
    }

    companion object {

        /**
         * Prefix for every AppLog line written by this class.
         */
        const val TAG: String = "InAppPurchaseBottomFragment"
    }
}
