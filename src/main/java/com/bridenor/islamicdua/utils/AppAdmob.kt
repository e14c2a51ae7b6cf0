/*
 * Loads and shows Google Mobile Ads banners, interstitials, rewarded ads and rewarded
 * interstitials, and paces interstitial and app-open ads with timers. Ads are gated by User
 * Messaging Platform consent status, network availability and a stored "Ad_Remove_Count" flag.
 * Each loaded full-screen ad waits in one shared companion field. A load method fills that field
 * from its success callback; the matching show method installs a FullScreenContentCallback and
 * shows the ad, then clears the field and starts the next load when the ad is dismissed or fails
 * to show. Pacing compares the current time with an epoch-millisecond timestamp in
 * SharedPreference against an interval in seconds read from preferences. initializeMobileSDK sets
 * the global request configuration and starts the SDK; banner sizing waits for the container's
 * first layout pass.
 */
package com.bridenor.islamicdua.utils

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Display
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.bridenor.islamicdua.AppApplication
import com.bridenor.islamicdua.R
import com.bridenor.islamicdua.customComponant.SharedPreference
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import java.util.ArrayList
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Holds no instance state; every member lives in the companion, so ad slots and timers are shared
 * by all activities in the process.
 */
class AppAdmob {
    companion object {
        /**
         * Preference keys for the pacing intervals, stored as strings of whole seconds and parsed
         * with toInt when read, so a value that is not a number makes the check return false.
         */
        const val ANDROID_ADMOB_INTERSTITIAL_TIME = "android_admob_interstitial_time"
        const val ANDROID_ADMOB_OPEN_AD_TIME = "android_admob_open_ad_time"
        const val ANDROID_ADMOB_REWARDED_TYPE = "android_admob_rewarded_type"
        const val REWARDED_TYPE_NORMAL = 0
        const val REWARDED_TYPE_INTERSTITIAL = 1
        const val TAG = "AppAdmob"
        /**
         * Passed as eCPMFloor on every reload started inside this class, and written into the
         * "eCPM_floor" field of every load-failure analytics bundle.
         */
        const val ECPM_FLOOR_ALL = "all"
        /**
         * One slot per full-screen format, shared across activities; null means nothing is ready
         * to show. A load callback overwrites the slot, and dismiss or show failure clears it.
         */
        var mInterstitialAd: InterstitialAd? = null
        var rewardedAd: RewardedAd? = null
        var rewardedInterstitialAd: RewardedInterstitialAd? = null
        /**
         * Fallback intervals in seconds, used when the preference key has no value: 90 for
         * interstitials and 50 for app-open ads.
         */
        private const val INTERSTITIAL_AD_DEFAULT_TIMER = 90
        private const val OPEN_AD_DEFAULT_TIMER = 50
        lateinit var interstitialAdTime: String
        lateinit var rewardAdType: String
        lateinit var openAdTime: String
        /**
         * Keys for the last show time in epoch milliseconds. The timer checks treat a stored 0 as
         * "never stamped" and let the ad through at once.
         */
        private  const val INTERSTITIAL_CURRENT_TIMESTAMP = "Ad_Interstitial_Timestamp"
        const val OPEN_AD_CURRENT_TIMESTAMP = "Ad_Open_Timestamp"
        /**
         * Reassigned from UserMessagingPlatform before each consent check, so it always reflects
         * the latest activity's consent state rather than a cached one.
         */
        private lateinit var consentInformation: ConsentInformation
        /**
         * Does nothing for a null context. The SDK starts when either a consent grant was stored
         * on an earlier launch or the UMP status allows requests now. The request configuration is
         * set before initialize so the content rating and test devices apply to the first
         * requests. The app-open load runs only after initialization completes. Any exception is
         * logged and swallowed, which leaves the SDK uninitialized.
         */
        fun initializeMobileSDK(context: Context?, appOpenAdManager: AppApplication.AppOpenAdManager?) {
            try {
                context?.let {
                    val consentInformation = UserMessagingPlatform.getConsentInformation(context)
                    val consentConfirmation = SharedPreference.getInstance(context).getBoolean("consent", false)
                    // The stored flag lets an earlier grant count even when canRequestAds is false
                    // at this point in the launch.
                    if (consentConfirmation || consentInformation.canRequestAds()) {
                        MobileAds.setRequestConfiguration(addRequestConfig())
                        MobileAds.initialize(context) {
                            AppLog.e("AppAdmob MobileAds OnInitializationCompleteListener - Calling loadAd")
                            appOpenAdManager?.loadAd(context, ECPM_FLOOR_ALL)
                        }
                        // Writes the flag only the first time requests are allowed, so later
                        // launches can start the SDK through the stored value.
                        if (consentInformation.canRequestAds() && !consentConfirmation)
                            SharedPreference.getInstance(context).putBoolean("consent", true)
                    }
                }

            } catch (e: Exception) {
                AppLog.e("AppAdmob MobileAds initializeMobileSDK " + e)
            }
        }

        /**
         * Builds the process-wide RequestConfiguration. Every request is capped at the G content
         * rating, and debug builds also register a fixed list of devices as test devices so those
         * devices receive test ads.
         */
        private fun addRequestConfig(): RequestConfiguration {
            val requestBuilder = RequestConfiguration.Builder()
            requestBuilder.setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G)
            try {
                // The test-device list is added only in debug builds; release builds get the
                // rating cap alone.
                if (AppEnvironment.isDebug()) {
                    val testDeviceIds = ArrayList<String>()
                    testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB")
                    testDeviceIds.add("5D89A32F6FBC64270AD26AC685C3DE1B")
                    testDeviceIds.add("542E2C4DFC0372BFBC68373F28FE5718")
                    testDeviceIds.add("5400D5A7A1BD9285B900FE2A6D1883CC")
                    testDeviceIds.add("A51FD424CC094221C11BC376E1EC5DF6")
                    testDeviceIds.add("D46205503D79192FFA764D18BC477BBF")
                    testDeviceIds.add("BF54C607A96D00864B01313895D0DBEF")
                    testDeviceIds.add("053DC1474C047D701BA097A3DE1C4E2B")
                    testDeviceIds.add("3E8628317BB51D833E41BAEA2FF1FC44")
                    testDeviceIds.add("D6BD7D6EC2AD58896541C85F7FEDCFF9")
                    testDeviceIds.add("DAE609376D7B55E137CB1660D20253C9")
                    testDeviceIds.add("834E2E689226C3916D480FBAD619E031")
                    requestBuilder.setTestDeviceIds(testDeviceIds)
                }
            } catch (e: Exception) {
                AppLog.e("AppAdmob addRequestConfig=>$e")
            }
            // Build runs even if the debug block threw, so the G rating set before the try is
            // never lost.
            return requestBuilder.build()
        }

        /**
         * Starts from a fresh builder for each call and lets AppMediation attach its AppLovin
         * network extras. If that call throws, the variable still holds the plain builder, so a
         * usable request without extras is returned. The debug-only isTestDevice log builds an
         * extra request just for logging.
         */
        fun getAdsRequest(context: Context?): AdRequest {
            var requsetbuilder = AdRequest.Builder()
            try {
                requsetbuilder = AppMediation.setAppLovinAddNetworkExtrasBundle(requsetbuilder)
                if (context != null && AppEnvironment.isDebug())
                    AppLog.e("AppAdmob getAddRequest=>" + requsetbuilder.build().isTestDevice(context))
            } catch (e: Exception) {
                AppLog.e("AppAdmob getAddRequest=>$e")
            }
            return requsetbuilder.build()
        }

        /**
         * Shows an adaptive banner in the given container. The container is hidden on every early
         * exit and while loading, and becomes visible only from onAdLoaded. If consent is neither
         * OBTAINED nor NOT_REQUIRED, the method returns without touching the container's current
         * visibility. Loading itself is deferred to setSizeForBanner after layout, so this method
         * returns before any request is made.
         */
        fun loadBannerAds(
            activity: Activity?,
            linearLayout: LinearLayout,
            eCPMFloor: String
        ) {
            if (activity == null || activity.isFinishing) {
                linearLayout.visibility = View.GONE
                return
            }
            // An offline device gets no banner and no retry from here; the caller must call again
            // later.
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                linearLayout.visibility = View.GONE
                return
            }
            consentInformation = UserMessagingPlatform.getConsentInformation(activity)
            if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.OBTAINED || consentInformation.consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                try {
                    // A true "Ad_Remove_Count" flag means ads are switched off, so the container
                    // stays hidden and no AdView is created.
                    if (SharedPreference.getInstance(activity).getBoolean("Ad_Remove_Count", false)) {
                        linearLayout.visibility = View.GONE
                    } else {
                        // Destroys previous AdViews before removing them, so repeated calls do not
                        // leave old banners loading or refreshing.
                        for (i in 0 until linearLayout.childCount) {
                            (linearLayout.getChildAt(i) as? AdView)?.destroy()
                        }
                        linearLayout.removeAllViews()
                        // Stays GONE until the ad loads, so a failed or slow banner never leaves
                        // an empty strip on screen.
                        linearLayout.visibility = View.GONE
                        val adView = AdView(activity).apply {
                            linearLayout.addView(this)
                        }
                        // Guards against a second layout callback arriving before the listener
                        // removal takes effect; without it the banner could be sized and loaded
                        // twice.
                        var initialLayoutComplete = false
                        // The first layout pass sizes and loads the banner, once the parent has a
                        // measured width, and then the listener removes itself.
                        linearLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                if (!initialLayoutComplete) {
                                    initialLayoutComplete = true
                                    linearLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                    setSizeForBanner(adView, activity, linearLayout, eCPMFloor)
                                }
                            }
                        })
                    }
                } catch (e: Exception) {
                    // Failures while preparing the view are logged and reported under the same
                    // analytics event as SDK load failures.
                    AppLog.e("AppAdmob loadBannerAds=>$e")
                    linearLayout.visibility = View.GONE
                    val bundle = Bundle()
                    bundle.putString("error_reason", e.toString())
                    FBAnalytics.onFirebaseEventLog(activity, "ad_banner_load_failed", bundle)
                }
            }
        }

        /**
         * Sets the ad unit id and size, both of which an AdView needs before loadAd, then attaches
         * a listener that drives the container's visibility and analytics, and finally requests
         * the ad. Any exception hides the container and is reported as a load failure.
         */
        private fun setSizeForBanner(
            mAdaptiveBannerAddView: AdView,
            activity: Activity,
            parenLayout: LinearLayout,
            eCPM_floor: String
        ) {
            try {

                mAdaptiveBannerAddView.adUnitId = activity.getString(R.string.GOOGLE_Admob_BANNERS_All)
                // Size is computed at this point because the container now has a measured width.
                mAdaptiveBannerAddView.setAdSize(adsSize(activity, parenLayout))
                mAdaptiveBannerAddView.adListener = object : AdListener() {
                    override fun onAdClicked() {
                        super.onAdClicked()
                        FBAnalytics.onFirebaseEventLog(activity, "ad_banner_click")
                        AppLog.e("AppAdmob loadBannerAds=> onAdClicked")
                    }

                    override fun onAdClosed() {
                        FBAnalytics.onFirebaseEventLog(activity, "ad_banner_close")
                        AppLog.e("AppAdmob loadBannerAds=> onAdClosed")
                    }

                    // Hides the container again, since loadBannerAds may be called on a layout
                    // already showing an older banner.
                    override fun onAdFailedToLoad(p0: LoadAdError) {
                        val bundle = Bundle()
                        parenLayout.visibility = View.GONE
                        bundle.putString("eCPM_floor", ECPM_FLOOR_ALL)
                        AppLog.e("AppAdmob loadBannerAds=> onAdFailedToLoad $p0")
                        AppLog.e("AppAdmob loadBannerAds=> onAdFailedToLoad eCPMFloor $eCPM_floor")
                        bundle.putString("error_reason", p0.toString())
                        FBAnalytics.onFirebaseEventLog(activity, "ad_banner_load_failed", bundle)
                    }

                    override fun onAdImpression() {
                        AppLog.e("AppAdmob loadBannerAds=> onAdImpression eCPMFloor $eCPM_floor")
                        FBAnalytics.onFirebaseEventLog(activity, "ad_banner_impression")
                    }

                    // The only place the banner container is made visible.
                    override fun onAdLoaded() {
                        parenLayout.visibility = View.VISIBLE
                        AppLog.e("AppAdmob loadBannerAds=> onAdLoaded eCPMFloor $eCPM_floor")
                        FBAnalytics.onFirebaseEventLog(activity, "ad_banner_load")
                    }

                    override fun onAdOpened() {
                        AppLog.e("AppAdmob loadBannerAds=> onAdOpened")
                        FBAnalytics.onFirebaseEventLog(activity, "ad_banner_open")
                    }
                }
                mAdaptiveBannerAddView.loadAd(getAdsRequest(activity))
            } catch (e: Exception) {
                parenLayout.visibility = View.GONE
                AppLog.e("AppAdmob setSizeForBanner=>$e")
                val bundle = Bundle()
                bundle.putString("error_reason", e.toString())
                FBAnalytics.onFirebaseEventLog(activity, "ad_banner_load_failed", bundle)
            }
        }

        /**
         * Converts the available width from pixels to density-independent pixels for an anchored
         * adaptive banner. The container width is used when it is measured, otherwise the full
         * window width. Example: a container 1080 px wide at density 2.625 gives 1080 / 2.625 =
         * 411.43, truncated to 411 dp. If an exception occurs, adWidth stays 0 and 0 is passed on.
         */
        private fun adsSize(activity: Activity, parenLayout: LinearLayout): AdSize {
            var adWidth = 0
            try {
                // API 30 and above read the window bounds from WindowMetrics; older versions fill
                // DisplayMetrics from the default display.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val windowMetrics = activity.windowManager.currentWindowMetrics
                    val bounds = windowMetrics.bounds
                    var adWidthPixels = parenLayout.width.toFloat()
                    // A width of 0 means the container has not been measured yet.
                    if (adWidthPixels == 0f) {
                        adWidthPixels = bounds.width().toFloat()
                    }
                    val density = activity.resources.displayMetrics.density
                    adWidth = (adWidthPixels / density).toInt()
                } else {
                    val display: Display = activity.getWindowManager().getDefaultDisplay()
                    val outMetrics = DisplayMetrics()
                    display.getMetrics(outMetrics)
                    val density = outMetrics.density
                    var adWidthPixels = parenLayout.width.toFloat()
                    if (adWidthPixels == 0f) {
                        adWidthPixels = outMetrics.widthPixels.toFloat()
                    }
                    adWidth = (adWidthPixels / density).toInt()
                }
            } catch (e: Exception) {
                AppLog.e("AppAdmob adsSize=>$e")
            }
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
        }

        /**
         * Starts an asynchronous interstitial load and returns immediately. The result is visible
         * only through mInterstitialAd: it is set on success, replacing any earlier ad, and
         * cleared on failure. The call is skipped when the activity is gone, the device is
         * offline, or consent is neither OBTAINED nor NOT_REQUIRED. No listener is told of the
         * outcome.
         */
        fun loadInterstitialAd(
            context: Context?,
            activity: Activity?,
            eCPMFloor: String
        ) {
            if (context == null || activity == null || activity.isFinishing || !NetworkUtils.isNetworkAvailable(
                    context
                )
            ) {
                return
            }
            consentInformation = UserMessagingPlatform.getConsentInformation(activity)
            if (!(consentInformation.consentStatus == ConsentInformation.ConsentStatus.OBTAINED || consentInformation.consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED)) {
                return
            }
            try {
                val interstitialAdId = context.getString(R.string.GOOGLE_Admob_INTERSTITIAL_All)

                InterstitialAd.load(
                    context,
                    context.getString(R.string.GOOGLE_Admob_INTERSTITIAL_All),
                    getAdsRequest(activity),
                    object : InterstitialAdLoadCallback() {
                        override fun onAdLoaded(interstitialAd: InterstitialAd) {
                            mInterstitialAd = interstitialAd
                            AppLog.e("AppAdmob loadInterstitialAd onAdLoaded $eCPMFloor")
                            FBAnalytics.onFirebaseEventLog(activity, "ad_interstitial_load")
                        }

                        override fun onAdFailedToLoad(p0: LoadAdError) {
                            AppLog.e("AppAdmob loadInterstitialAd onAdFailedToLoad ${p0.message}")
                            mInterstitialAd = null
                            // Builds a readable domain/code/message line for the log only;
                            // analytics gets the full error's toString.
                            val error: String = String.format(
                                "domain: %s, code: %d, message: %s",
                                p0.domain,
                                p0.code,
                                p0.message
                            )
                            AppLog.e("AppAdmob loadInterstitialAd error $error")
                            AppLog.e("AppAdmob loadInterstitialAd error eCPMFloor $eCPMFloor")
                            val bundle = Bundle()
                            bundle.putString("eCPM_floor", ECPM_FLOOR_ALL)
                            bundle.putString("error_reason", p0.toString())
                            FBAnalytics.onFirebaseEventLog(activity, "ad_interstitial_load_failed", bundle)

                        }
                    }
                )
            } catch (e: Exception) {
                // A thrown exception clears the slot too, so a show call triggers a fresh load
                // instead of reusing a stale ad.
                mInterstitialAd = null
                AppLog.e("AppAdmob loadInterstitialAd $e")
                val bundle = Bundle()
                bundle.putString("error_reason", e.toString())
                FBAnalytics.onFirebaseEventLog(activity, "ad_interstitial_load_failed", bundle)
            }
        }

        /**
         * Reached only through checkInterstitialAdTimer once its interval has elapsed. When no ad
         * is ready, it just starts a load, so that qualifying call shows nothing. When an ad is
         * ready, it installs a callback and shows the ad. The callback stamps the time on show,
         * dismiss and show failure, and on dismiss or failure it clears the slot and loads the
         * next ad.
         */
        private fun showInterstitialAd(context: Context?, activity: Activity?) {
            if (context == null || activity == null || activity.isFinishing || !NetworkUtils.isNetworkAvailable(
                    context
                )
            ) {
                return
            }
            consentInformation = UserMessagingPlatform.getConsentInformation(activity)
            if (!(consentInformation.consentStatus == ConsentInformation.ConsentStatus.OBTAINED || consentInformation.consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED)) {
                return
            }
            if (mInterstitialAd != null) {
                // The callback is set again on every show so it captures the current activity,
                // which it uses for stamping, reloading and analytics.
                mInterstitialAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdClicked() {
                        super.onAdClicked()
                        AppLog.e("AppAdmob showInterstitialAd : Ad was clicked.")
                        FBAnalytics.onFirebaseEventLog(activity, "ad_interstitial_click")
                    }

                    override fun onAdImpression() {
                        super.onAdImpression()
                        AppLog.e("AppAdmob showInterstitialAd : Ad recorded an impression.")
                        FBAnalytics.onFirebaseEventLog(activity, "ad_interstitial_impression")
                    }
                    override fun onAdDismissedFullScreenContent() {
                        mInterstitialAd = null
                        AppLog.e("AppAdmob showInterstitialAd : Ad dismissed fullscreen content.")
                        // Restamping on dismiss makes the interval count from when the user closed
                        // the ad, not from when it appeared.
                        val currTimeInMillis = Calendar.getInstance().timeInMillis
                        SharedPreference.getInstance(activity)
                            .putLong(INTERSTITIAL_CURRENT_TIMESTAMP, currTimeInMillis)
                        loadInterstitialAd(context, activity, ECPM_FLOOR_ALL)
                        FBAnalytics.onFirebaseEventLog(activity, "ad_interstitial_close")
                        // overridePendingTransition(0, 0) turns off the activity transition
                        // animation around the full-screen ad.
                        activity.overridePendingTransition(0, 0)
                    }

                    // Stamps the time even though nothing was shown, so a failing ad cannot be
                    // retried on every check before the interval passes.
                    override fun onAdFailedToShowFullScreenContent(p0: AdError) {
                        mInterstitialAd = null
                        loadInterstitialAd(context, activity, ECPM_FLOOR_ALL)
                        AppLog.e("AppAdmob showInterstitialAd: Ad failed to show fullscreen content.")
                        val currTimeInMillis = Calendar.getInstance().timeInMillis
                        SharedPreference.getInstance(activity)
                            .putLong(INTERSTITIAL_CURRENT_TIMESTAMP, currTimeInMillis)
                        val bundle = Bundle()
                        bundle.putString("error_reason", p0.toString())
                        FBAnalytics.onFirebaseEventLog(activity, "ad_interstitial_show_failed", bundle)
                    }

                    override fun onAdShowedFullScreenContent() {
                        AppLog.e("AppAdmob showInterstitialAd : Ad showed fullscreen content.")
                        val currTimeInMillis = Calendar.getInstance().timeInMillis
                        SharedPreference.getInstance(activity)
                            .putLong(INTERSTITIAL_CURRENT_TIMESTAMP, currTimeInMillis)
                        FBAnalytics.onFirebaseEventLog(activity, "ad_interstitial_show")
                        activity.overridePendingTransition(0, 0)
                    }
                }
                try {
                    // The slot is cleared only by the callback, so it keeps the shown ad until
                    // dismiss or failure is reported.
                    mInterstitialAd?.show(activity)
                    activity.overridePendingTransition(0, 0)
                } catch (e: Exception) {
                    AppLog.e("AppAdmob showInterstitialAd :: $e")
                    val bundle = Bundle()
                    bundle.putString("error_reason", e.toString())
                    FBAnalytics.onFirebaseEventLog(activity, "ad_interstitial_show_failed", bundle)
                }
            } else {
                mInterstitialAd = null
                AppLog.e("AppAdmob showInterstitialAd : loadInterstitialAd ")
                loadInterstitialAd(context, activity, ECPM_FLOOR_ALL)
            }
        }

        /**
         * Stamps the current time as the last interstitial time without showing anything, which
         * restarts the interval from now.
         */
        fun setInterstitialAdTimer(activity: AppCompatActivity?) {
            if (activity != null && !activity.isFinishing){
                val currTimeInMillis = Calendar.getInstance().timeInMillis
                SharedPreference.getInstance(activity)
                    .putLong(INTERSTITIAL_CURRENT_TIMESTAMP, currTimeInMillis)
            }
        }

        /**
         * Returns whether the interval has elapsed and, if so, calls showInterstitialAd. The
         * result is true even when no ad is loaded and that call only starts a load. Example:
         * interval "90" with the last stamp 100 s ago gives diffInSec 100 >= 90, so true; with the
         * stamp 40 s ago it is false. A stored 0 gives true immediately. Ads removed, a missing or
         * non-numeric interval, or a clock set back before the stamp all give false.
         */
        fun checkInterstitialAdTimer(
            context: Context?,
            activity: AppCompatActivity?
        ): Boolean {
            var showInterstitialAd = false
            if (context != null && activity != null && !activity.isFinishing){
                if (!SharedPreference.getInstance(context)
                        .getBoolean("Ad_Remove_Count", false)
                ) {
                    try {
                        // The interval preference is read as a string with the default 90 written
                        // as "90", so both cases go through the same toInt parse.
                        val timeInSec = SharedPreference.getInstance(activity).getString(ANDROID_ADMOB_INTERSTITIAL_TIME, INTERSTITIAL_AD_DEFAULT_TIMER.toString())
                        val oldTimestamp = SharedPreference.getInstance(context)
                                .getLong(INTERSTITIAL_CURRENT_TIMESTAMP)
                        val currTimeInMillis = Calendar.getInstance().timeInMillis
                        if (oldTimestamp != 0L) {
                            val diffInSec =
                                    TimeUnit.MILLISECONDS.toSeconds(currTimeInMillis - oldTimestamp)
                            AppLog.e("AppAdmob InterstitialAd Timer curr_timestamp :: $currTimeInMillis")
                            AppLog.e("AppAdmob  InterstitialAd Timer old_timestamp :: $oldTimestamp")
                            AppLog.e("AppAdmob  InterstitialAd Timer diffInSec :: $diffInSec")
                            // A null interval makes !! throw, and a non-numeric one makes toInt
                            // throw; both land in the catch below with showInterstitialAd still
                            // false.
                            showInterstitialAd = diffInSec >= (timeInSec!!.toInt())
                        } else {
                            showInterstitialAd = true
                        }
                    } catch (e: Exception) {
                        AppLog.e("AppAdmob InterstitialAd Timer  Exception :: $e")
                    }
                }
                AppLog.e("AppAdmob InterstitialAd Show $showInterstitialAd")
                if (showInterstitialAd) {
                    showInterstitialAd(context, activity)
                }
            }

            return showInterstitialAd
        }

        /**
         * Starts an asynchronous rewarded-ad load that stores the result in rewardedAd and returns
         * at once. It uses the same activity, network and consent guards as the interstitial load.
         * The listener hears only about load failures from the SDK. Success is seen only as a
         * non-null rewardedAd, and an exception thrown while starting the load is logged without
         * calling the listener.
         */
        fun loadRewardedAd(
            context: Context?,
            activity: Activity?,
            listenerAdLoad: OnAdLoadListener,
            eCPMFloor: String
        ) {
            if (context == null || activity == null || activity.isFinishing || !NetworkUtils.isNetworkAvailable(
                    context
                )
            ) {
                return
            }
            consentInformation = UserMessagingPlatform.getConsentInformation(activity)
            if (!(consentInformation.consentStatus == ConsentInformation.ConsentStatus.OBTAINED || consentInformation.consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED)) {
                return
            }
            try {
                val adUnitId: String = context.getString(R.string.GOOGLE_Admob_RewardAd_All)

                RewardedAd.load(
                    activity, adUnitId, getAdsRequest(context),
                    object : RewardedAdLoadCallback() {
                        override fun onAdLoaded(rewardedAd: RewardedAd) {
                            Companion.rewardedAd = rewardedAd
                            AppLog.e("AppAdmob loadRewardedAd :  onAdLoaded eCPMFloor $eCPMFloor")
                            FBAnalytics.onFirebaseEventLog(activity, "ad_rewarded_load")
                        }

                        override fun onAdFailedToLoad(p0: LoadAdError) {
                            AppLog.e("AppAdmob loadRewardedAd onAdFailedToLoad ${p0}.message")
                            AppLog.e("AppAdmob loadRewardedAd onAdFailedToLoad eCPMFloor $eCPMFloor")
                            rewardedAd = null
                            // The slot is cleared before the listener runs, so a show attempted
                            // from inside onAdsLoadError finds no ad and starts another load.
                            listenerAdLoad.onAdsLoadError()
                            val bundle = Bundle()
                            bundle.putString("eCPM_floor", ECPM_FLOOR_ALL)
                            bundle.putString("error_reason", p0.toString())
                            FBAnalytics.onFirebaseEventLog(activity, "ad_rewarded_load_failed", bundle)
                        }
                    })
            } catch (e: Exception) {
                AppLog.e("AppAdmob loadRewardedAd : $e")
                val bundle = Bundle()
                bundle.putString("error_reason", e.toString())
                FBAnalytics.onFirebaseEventLog(activity, "ad_rewarded_load_failed", bundle)
            }
        }

        /**
         * Checks only that the activity is usable, with no network or consent check. With no ad
         * ready, it reports onAdsShowError and starts a load, so the caller can retry later.
         * Otherwise it installs a callback and shows the ad. Dismissal and show failure both clear
         * the slot, start the next load with the same load listener, and then notify the show
         * listener.
         */
        fun showRewardedAd(
            context: Context?,
            activity: Activity?,
            listenerAdShow: OnAdShowListener,
            listenerAdLoad: OnAdLoadListener
        ) {
            if (context == null || activity == null || activity.isFinishing) {
                return
            }
            if (rewardedAd != null) {
                rewardedAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdShowedFullScreenContent() {
                        AppLog.e("AppAdmob rewardedAd : Ad was shown.")
                        FBAnalytics.onFirebaseEventLog(activity, "ad_rewarded_show")
                    }

                    override fun onAdFailedToShowFullScreenContent(p0: AdError) {
                        AppLog.e("AppAdmob rewardedAd : Ad failed to show.")
                        rewardedAd = null
                        // The activity is passed as both context and activity for the reload, so
                        // the load guards are checked against it.
                        loadRewardedAd(activity, activity, listenerAdLoad, ECPM_FLOOR_ALL)
                        listenerAdShow.onAdsShowError()
                        val bundle = Bundle()
                        bundle.putString("error_reason", p0.toString())
                        FBAnalytics.onFirebaseEventLog(activity, "ad_rewarded_show_failed", bundle)
                    }

                    override fun onAdDismissedFullScreenContent() {
                        AppLog.e("AppAdmob setRewardedAd : Ad was dismissed.")
                        rewardedAd = null
                        loadRewardedAd(activity, activity, listenerAdLoad, ECPM_FLOOR_ALL)
                        listenerAdShow.onAdShowDismissed()
                        FBAnalytics.onFirebaseEventLog(activity, "ad_rewarded_close")
                    }

                    override fun onAdClicked() {
                        super.onAdClicked()
                        AppLog.e("AppAdmob setRewardedAd : Ad was clicked.")
                        FBAnalytics.onFirebaseEventLog(activity, "ad_rewarded_click")
                    }

                    override fun onAdImpression() {
                        super.onAdImpression()
                        AppLog.e("AppAdmob setRewardedAd : Ad recorded an impression.")
                        FBAnalytics.onFirebaseEventLog(activity, "ad_rewarded_impression")
                    }

                }

                // The reward callback passes the amount on to onAdsShowEarnedReward and logs
                // analytics for it.
                rewardedAd?.let { ad ->
                    ad.show(activity, OnUserEarnedRewardListener { rewardItem ->
                        var rewardAmount = 0
                        try {
                            rewardAmount = rewardItem.amount
                            AppLog.e("AppAdmob showRewardedAd onUserEarnedReward: " + rewardItem.type)
                            AppLog.e("AppAdmob showRewardedAd onUserEarnedReward: " + rewardItem.amount)
                        } catch (e: Exception) {
                            AppLog.e("AppAdmob showRewardedAd onUserEarnedReward: $e")
                        }
                        listenerAdShow.onAdsShowEarnedReward(rewardAmount)
                        FBAnalytics.onFirebaseEventLog(activity, "ad_rewarded_points")
                    })
                }
            } else {
                // Reports the error before starting the load, so the caller learns at once that
                // nothing was shown.
                listenerAdShow.onAdsShowError()
                loadRewardedAd(activity, activity, listenerAdLoad, ECPM_FLOOR_ALL)
            }
        }

        //Rewarded Interstitial Ads
        fun loadRewardedInterstitialAd(
            context: Context?,
            activity: Activity?,
            listenerAdLoad: OnAdLoadListener,
            eCPMFloor: String
        ) {
            // Same guard chain, success handling and failure reporting as loadRewardedAd, but for
            // the rewarded-interstitial format and its own slot and analytics events.
            if (context == null || activity == null || activity.isFinishing || !NetworkUtils.isNetworkAvailable(
                    context
                )
            ) {
                return
            }
            consentInformation = UserMessagingPlatform.getConsentInformation(activity)
            if (!(consentInformation.consentStatus == ConsentInformation.ConsentStatus.OBTAINED || consentInformation.consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED)) {
                return
            }
            try {
                var adUnitId = context.getString(R.string.GOOGLE_Admob_RewardAd_Interstitial_All)

                adUnitId = context.resources.getString(R.string.GOOGLE_Admob_RewardAd_Interstitial_All)


                // The SDK load gets the activity as its context, while the request is built from
                // context.
                RewardedInterstitialAd.load(
                    activity, adUnitId, getAdsRequest(context),
                    object : RewardedInterstitialAdLoadCallback() {
                        override fun onAdLoaded(rewardedAd: RewardedInterstitialAd) {
                            rewardedInterstitialAd = rewardedAd
                            AppLog.e("AppAdmob loadRewardedInterstitialAd :  onAdLoaded eCPMFloor $eCPMFloor")
                            FBAnalytics.onFirebaseEventLog(
                                activity, "ad_reward_interstitial_load"
                            )
                        }

                        override fun onAdFailedToLoad(p0: LoadAdError) {
                            AppLog.e("AppAdmob loadRewardedInterstitialAd onAdFailedToLoad ${p0}.message")
                            AppLog.e("AppAdmob loadRewardedAd onAdFailedToLoad eCPMFloor $eCPMFloor")
                            rewardedInterstitialAd = null
                            // Only SDK load failures reach the listener; an exception in starting
                            // the load is reported to analytics alone.
                            listenerAdLoad.onAdsLoadError()
                            val bundle = Bundle()
                            bundle.putString("eCPM_floor", ECPM_FLOOR_ALL)
                            bundle.putString("error_reason", p0.toString())
                            FBAnalytics.onFirebaseEventLog(
                                activity, "ad_reward_interstitial_load_failed", bundle
                            )
                        }
                    }
                )
            } catch (e: Exception) {
                AppLog.e("AppAdmob loadRewardedInterstitialAd : $e")
                val bundle = Bundle()
                bundle.putString("error_reason", e.toString())
                FBAnalytics.onFirebaseEventLog(activity, "ad_reward_interstitial_load_failed", bundle)
            }
        }

        /**
         * Mirrors showRewardedAd for the rewarded-interstitial slot, with one addition: consent is
         * checked first. Without OBTAINED or NOT_REQUIRED consent it returns without calling
         * either listener and without loading, so the caller receives no callback at all. Network
         * availability is not checked here.
         */
        fun showRewardedInterstitialAd(
            context: Context?,
            activity: Activity?,
            listenerAdShow: OnAdShowListener,
            listenerAdLoad: OnAdLoadListener
        ) {
            if (context == null || activity == null || activity.isFinishing) {
                return
            }
            consentInformation = UserMessagingPlatform.getConsentInformation(activity)
            if (!(consentInformation.consentStatus == ConsentInformation.ConsentStatus.OBTAINED || consentInformation.consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED)) {
                return
            }
            if (rewardedInterstitialAd != null) {
                rewardedInterstitialAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdShowedFullScreenContent() {
                        AppLog.e("AppAdmob showRewardedInterstitialAd : Ad was shown.")
                        FBAnalytics.onFirebaseEventLog(activity, "ad_reward_interstitial_show")
                    }

                    override fun onAdFailedToShowFullScreenContent(p0: AdError) {
                        AppLog.e("AppAdmob showRewardedInterstitialAd : Ad failed to show.")
                        rewardedInterstitialAd = null
                        loadRewardedInterstitialAd(activity, activity, listenerAdLoad, ECPM_FLOOR_ALL)
                        listenerAdShow.onAdsShowError()
                        val bundle = Bundle()
                        bundle.putString("error_reason", p0.toString())
                        FBAnalytics.onFirebaseEventLog(activity, "ad_reward_interstitial_show_failed", bundle)
                    }

                    override fun onAdDismissedFullScreenContent() {
                        AppLog.e("AppAdmob showRewardedInterstitialAd : Ad was dismissed.")
                        rewardedInterstitialAd = null
                        loadRewardedInterstitialAd(activity, activity, listenerAdLoad, ECPM_FLOOR_ALL)
                        listenerAdShow.onAdShowDismissed()
                        FBAnalytics.onFirebaseEventLog(activity, "ad_reward_interstitial_close")
                    }

                    override fun onAdClicked() {
                        super.onAdClicked()
                        AppLog.e("AppAdmob showRewardedInterstitialAd : Ad was clicked.")
                        FBAnalytics.onFirebaseEventLog(activity, "ad_reward_interstitial_click")
                    }

                    override fun onAdImpression() {
                        super.onAdImpression()
                        AppLog.e("AppAdmob showRewardedInterstitialAd : Ad recorded an impression.")
                        FBAnalytics.onFirebaseEventLog(activity, "ad_reward_interstitial_impression")
                    }

                }

                rewardedInterstitialAd?.let { ad ->
                    ad.show(activity, OnUserEarnedRewardListener { rewardItem ->
                        var rewardAmount = 0
                        try {
                            rewardAmount = rewardItem.amount
                            AppLog.e("AppAdmob showRewardedInterstitialAd onUserEarnedReward: " + rewardItem.type)
                            AppLog.e("AppAdmob showRewardedInterstitialAd onUserEarnedReward: " + rewardItem.amount)
                        } catch (e: Exception) {
                            AppLog.e("AppAdmob showRewardedInterstitialAd onUserEarnedReward: " + e)
                        }
                        // Called even when reading the reward failed, with an amount of 0.
                        listenerAdShow.onAdsShowEarnedReward(rewardAmount)
                        FBAnalytics.onFirebaseEventLog(activity, "ad_reward_interstitial_points")
                    })
                }
            } else {
                // No ad ready: the caller is told of the error and a load starts, so a later call
                // may find the ad.
                listenerAdShow.onAdsShowError()
                loadRewardedInterstitialAd(activity, activity, listenerAdLoad, ECPM_FLOOR_ALL)
            }
        }

        /**
         * Receives only load failures. The show methods also pass it into the reloads they start
         * after dismissal, show failure or an empty slot.
         */
        interface OnAdLoadListener {
            fun onAdsLoadError()
        }

        /**
         * Reports the outcomes of a rewarded show. onAdsShowError covers both an empty slot and a
         * failed show, and onAdsShowEarnedReward carries the amount, or 0 if it could not be read.
         */
        interface OnAdShowListener {
            fun onAdShowDismissed()
            fun onAdsShowEarnedReward(earnedReward: Int)
            fun onAdsShowError()
        }

        /**
         * Only decides whether an app-open ad is due; it neither shows an ad nor updates the
         * stamp. Returns true when no stamp is stored or the elapsed seconds reach the interval
         * (default 50). Example: interval "50" with the last stamp 30 s ago gives false, and 60 s
         * ago gives true. Ads removed, a finishing or null activity, or any exception while
         * parsing give false.
         */
        fun checkAppOpenAdTimer(activity: Activity?): Boolean {
            var bool = false
            if (activity != null && !activity.isFinishing) {
                try {
                    if (!SharedPreference.getInstance(
                            activity
                        )
                            .getBoolean("Ad_Remove_Count", false)
                    ) {
                        val open_ad_time = SharedPreference.getInstance(activity)
                            .getString(ANDROID_ADMOB_OPEN_AD_TIME, OPEN_AD_DEFAULT_TIMER.toString())
                        val oldTimestamp = SharedPreference.getInstance(activity)
                            .getLong(OPEN_AD_CURRENT_TIMESTAMP)
                        val currTimeInMillis = Calendar.getInstance().timeInMillis
                        AppLog.e("AppAdmob Open Ad currTimestamp :: $currTimeInMillis")
                        AppLog.e("AppAdmob Open Ad oldTimestamp :: $oldTimestamp")

                        if (oldTimestamp == 0L) {
                            bool = true
                        } else {
                            val diffInSec =
                                TimeUnit.MILLISECONDS.toSeconds(currTimeInMillis - oldTimestamp)
                            AppLog.e("AppAdmob Open Ad diffInSec :: $diffInSec")
                            AppLog.e("AppAdmob Open Ad openAdTime :: $open_ad_time")
                            // Whole seconds truncate toward zero, so 49.9 s elapsed counts as 49
                            // and fails a 50-second interval.
                            bool = diffInSec >= open_ad_time!!.toInt()
                        }
                    }
                } catch (e: Exception) {
                    AppLog.e("AppAdmob Open Ad Exception $e")
                }
            }
            return bool
        }
    }
}
