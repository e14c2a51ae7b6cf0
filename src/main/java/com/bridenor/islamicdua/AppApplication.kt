/*
 * The application class turns on debug StrictMode, reads ad-removal and consent flags from shared
 * preferences, and owns one app open ad manager for the whole process. A process-wide lifecycle
 * observer shows an app open ad each time the app as a whole returns to the foreground. It draws
 * the ad over the activity last recorded by onActivityStarted, and skips the splash screen,
 * removed ads, or a failed AppAdmob timer check. The nested manager holds at most one loaded ad,
 * treats it as usable for four hours, and after every dismiss or show failure drops it and starts
 * a new load. Screens can also ask for an ad directly through showAdOpen with a listener. onCreate
 * must register the callbacks and create the manager before any activity starts; the ads SDK
 * starts there only with stored consent, otherwise later through initializeAdsWithConsent.
 */
package com.bridenor.islamicdua

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.StrictMode
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import com.bridenor.islamicdua.customComponant.SharedPreference
import com.bridenor.islamicdua.utils.AppAdmob
import com.bridenor.islamicdua.utils.AppCheck
import com.bridenor.islamicdua.utils.AppEnvironment
import com.bridenor.islamicdua.utils.AppLog
import com.bridenor.islamicdua.utils.FBAnalytics
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Registers itself as ActivityLifecycleCallbacks so it can track which activity is in front
 * without help from each screen.
 */
class AppApplication : Application(), Application.ActivityLifecycleCallbacks {
    //--------------Remove Ads------------------
    private var adRemoveFlag = false

    // App Open Ad variables
    private var appOpenAdManager: AppOpenAdManager? = null

    private var consentInformation: ConsentInformation? = null

    /**
     * Strong reference to the last activity started while no app open ad was showing; the
     * foreground observer shows the ad over this activity.
     */
    private var currentActivity: Activity? = null

    /**
     * Because it observes ProcessLifecycleOwner, ON_START fires once when the app comes to the
     * foreground, not once per activity. The labelled returns leave only this lambda.
     */
    private val lifecycleEventObserver = LifecycleEventObserver { source, event ->
        when (event) {
            Lifecycle.Event.ON_START -> {
                // Before any activity has started, currentActivity is null and nothing is shown.
                currentActivity?.let { activity ->
                    if (activity.javaClass.simpleName == "Splashscreen") {
                        AppLog.e("AppApplication onMoveToForeground: Skip because Splashscreen")
                        return@LifecycleEventObserver
                    }

                    // adRemoveFlag is set only in onCreate, so a later change to the stored
                    // preference takes effect after a process restart.
                    if (adRemoveFlag) {
                        AppLog.e("AppApplication onMoveToForeground: Skip because adRemoveFlag")
                        return@LifecycleEventObserver
                    }

                    // Any exception from the timer check or the show is logged and swallowed, so
                    // returning to the foreground never crashes the app.
                    try {
                        AppLog.e("AppApplication onMoveToForeground ON_START")
                        // The timing gate lives in AppAdmob; the manager writes Ad_Open_Timestamp
                        // to preferences on show, dismiss and show failure.
                        val isCheckAppOpenAdTimer: Boolean =
                            AppAdmob.checkAppOpenAdTimer(activity)
                        AppLog.e("AppApplication onMoveToForeground $isCheckAppOpenAdTimer")
                        if (isCheckAppOpenAdTimer) {
                            if (appOpenAdManager != null) {
                                // Uses the overload with a no-op listener, which starts a load
                                // when no fresh ad is cached and shows nothing this time.
                                appOpenAdManager?.showAdIfAvailable(activity)
                            }
                        }
                    } catch (e: Exception) {
                        AppLog.e("AppApplication onMoveToForeground $e")
                    }
                }
            }

            // The remaining process events are only logged.
            Lifecycle.Event.ON_RESUME -> {
                AppLog.e("AppApplication onMoveToForeground onAppInForeground")
            }

            Lifecycle.Event.ON_PAUSE -> {
                AppLog.e("AppApplication onMoveToForeground onAppInBackground")
            }

            Lifecycle.Event.ON_DESTROY -> {
                AppLog.e("AppApplication onMoveToForeground onAppDestroyed")
            }

            else -> {
                AppLog.e("AppApplication onMoveToForeground else " + event.toString())
            }
        }
    }

    override fun onCreate() {
        //--------------Strict Mode------------------
        if (AppEnvironment.isDebug()) {
            //--------------StrictMode Penalty------------------
            try {
                // StrictMode is set up before super.onCreate so its policies already cover the
                // rest of startup, and only in debug builds.
                val builder = StrictMode.VmPolicy.Builder()
                builder.detectAll()
                builder.penaltyLog()
                StrictMode.setVmPolicy(builder.build())
            } catch (e: Exception) {
                AppLog.e("AppApplication StrictMode setVmPolicy $e")
            }

            try {
                val builder = StrictMode.ThreadPolicy.Builder()
                builder.detectAll()
                builder.penaltyLog()
                // Disk reads and writes are allowed, so main-thread preference access such as the
                // reads below is not logged.
                builder.permitDiskReads()
                builder.permitDiskWrites()
                StrictMode.setThreadPolicy(builder.build())
            } catch (e: Exception) {
                AppLog.e("AppApplication StrictMode setThreadPolicy $e")
            }
        }
        //--------------Strict Mode End------------------

        super.onCreate()
        // Set after super.onCreate; getInstance returns null until this line runs.
        mInstance = this

        AppCheck.setAppCheck(this)

        //--------------Remove Ads------------------
        adRemoveFlag =
            SharedPreference.getInstance(this).getBoolean("Ad_Remove_Count", false)
        AppLog.e("AppApplication adRemoveFlag $adRemoveFlag")

        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        // The stored consent flag, not consentInformation, decides whether the ads SDK starts
        // here.
        val isConsent = SharedPreference.getInstance(this).getBoolean("consent", false)
        AppLog.e("AppApplication, onCreate isConsent: $isConsent")

        // Must be registered before the first activity starts, or currentActivity stays null until
        // the next activity start.
        registerActivityLifecycleCallbacks(this)

        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleEventObserver)

        // The manager is always created, even with ads removed or no consent, so showAdOpen and
        // the observer can use it; adRemoveFlag gates its use instead. With isConsent true and
        // adRemoveFlag false, the SDK starts now; in any other case it waits for
        // initializeAdsWithConsent.
        appOpenAdManager = AppOpenAdManager()
        if (isConsent && !adRemoveFlag) {
            // Initialize the Google Mobile Ads SDK.
            AppAdmob.initializeMobileSDK(this@AppApplication, appOpenAdManager)
        }


    }

    /**
     * Unlike onCreate, this does not read the consent flag, so the caller must call it only once
     * consent is known.
     */
    fun initializeAdsWithConsent() {
        if (!adRemoveFlag) {
            // Initialize the Google Mobile Ads SDK.
            AppAdmob.initializeMobileSDK(this@AppApplication, appOpenAdManager)
        }
    }

    protected override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex is installed in attachBaseContext so secondary dex classes load before onCreate
        // runs.
        MultiDex.install(this)
    }

    /**
     * ActivityLifecycleCallback methods.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        // While an ad is showing, the ad's own activity also starts in this process; skipping it
        // keeps currentActivity pointing at an app screen.
        if (appOpenAdManager != null && appOpenAdManager!!.isShowingAd) {
            return
        }

        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    fun showAdOpen(
        activity: Activity,
        onShowAdCompleteListener: OnShowAdCompleteListener
    ) {
        // With ads removed, the listener hears onAdNotAvailable at once and no load is started.
        if (appOpenAdManager == null || adRemoveFlag) {
            onShowAdCompleteListener.onAdNotAvailable()
            return
        }

        // Both branches make the same call; the manager itself handles a missing ad by starting a
        // load and reporting onAdNotAvailable.
        if (appOpenAdManager != null && appOpenAdManager!!.isAdAvailable()) {
            // Show ad only if ad is available.
            appOpenAdManager!!.showAdIfAvailable(
                activity, onShowAdCompleteListener
            )
        } else {
            appOpenAdManager!!.showAdIfAvailable(
                activity, onShowAdCompleteListener
            )
        }
    }

    /** Interface definition for a callback to be invoked when an app open ad is completed.  */
    interface OnShowAdCompleteListener {
        /**
         * An ad that is already on screen is reported as onAdDismissed, not as a separate state.
         */
        fun onAdDismissed()
        fun onAdFailed()
        fun onAdNotAvailable()
    }

    // App Open Ads AppOpenAdManager
    class AppOpenAdManager() {
        /**
         * The single cached ad; set to null after it is dismissed or fails to show so it is never
         * shown twice.
         */
        private var appOpenAd: AppOpenAd? = null
        /**
         * True from the start of loadAd until a load callback runs, which blocks a second load.
         */
        var isLoadingAd = false
            private set

        /**
         * Set true just before show and false on dismiss, show failure or a thrown exception;
         * onActivityStarted reads it.
         */
        var isShowingAd: Boolean = false
        /**
         * Milliseconds of the last successful load; 0 before any load, so the four-hour check
         * fails until an ad arrives.
         */
        private var loadTime: Long = 0
        val TAG = "AppApplication AppOpenAdManager"

        /**
         * eCPMFloor only appears in logs; the failure event always records "all" as the floor.
         */
        fun loadAd(context: Context?, eCPMFloor: String) {
            if (context == null) {
                return
            }
            // Do not load ad if there is an unused ad or one is already loading.
            if (isLoadingAd || this.isAdAvailable()) {
                AppLog.e("$TAG OpenAd unused ad or one is already loading")
                return
            }


            try {
                // Set before the coroutine is launched, so a second call made before the load
                // begins is already blocked.
                isLoadingAd = true
                val request: AdRequest = AppAdmob.getAdsRequest(context)


                // The load runs on the main dispatcher in a new scope that is not tied to any
                // lifecycle; loadAd returns before the load has started.
                CoroutineScope(Dispatchers.Main).launch {
                    val unitId =
                        context?.getString(R.string.GOOGLE_Admob_OpenAd_All)

                    // context was checked for null at the top of loadAd.
                    val adUnitId = context!!.resources.getString(R.string.GOOGLE_Admob_OpenAd_All)

                    AppOpenAd.load(
                        context, adUnitId, request,
                        object : AppOpenAd.AppOpenAdLoadCallback() {
                            override fun onAdLoaded(ad: AppOpenAd) {
                                AppLog.e("$TAG OpenAd Ad was loaded. eCPMFloor $eCPMFloor")

                                // Called when an app open ad has loaded.
                                appOpenAd = ad
                                isLoadingAd = false
                                // This timestamp starts the four-hour freshness window used by
                                // isAdAvailable.
                                loadTime = Date().time
                                FBAnalytics.onFirebaseEventLog(context, "ad_open_load")
                            }

                            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                AppLog.e("$TAG OpenAd onAdFailedToLoad " + loadAdError.message)
                                AppLog.e("$TAG OpenAd onAdFailedToLoad eCPMFloor $eCPMFloor")
                                // Called when an app open ad has failed to load.
                                isLoadingAd = false

                                // No retry is made here; the next showAdIfAvailable call triggers
                                // a new load.
                                val bundle = Bundle()
                                bundle.putString("eCPM_floor", "all")
                                bundle.putString("error_reason", loadAdError.toString())
                                FBAnalytics.onFirebaseEventLog(
                                    context,
                                    "ad_open_load_failed",
                                    bundle
                                )

                            }
                        }
                    )
                }
            } catch (e: Exception) {
                AppLog.e("$TAG OpenAd loadAd")
            }
        }


        /**
         * Utility method to check if ad was loaded less than n hours ago.
         */
        private fun wasLoadTimeLessThanNHoursAgo(numHours: Long): Boolean {
            // Example: numHours 4 gives 4 × 3,600,000 = 14,400,000 ms; an ad loaded 3 h 59 min ago
            // counts as fresh, one loaded 4 h ago does not.
            val dateDifference: Long = Date().time - loadTime
            val numMilliSecondsPerHour: Long = 3600000
            return (dateDifference < numMilliSecondsPerHour * numHours)
        }

        /**
         * Check if ad exists and can be shown.
         */
        fun isAdAvailable(): Boolean {
            // An ad older than four hours is reported unavailable but is not cleared, so loadAd's
            // guard also lets a new load replace it.
            return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4)
        }

        /**
         * Show the ad if one isn't already showing.
         */
        fun showAdIfAvailable(activity: Activity) {
            // For callers that do not need the result.
            showAdIfAvailable(activity, object : OnShowAdCompleteListener {
                override fun onAdDismissed() {
                }

                override fun onAdFailed() {
                }

                override fun onAdNotAvailable() {
                }
            })
        }

        /**
         * Show the ad if one isn't already showing.
         */
        fun showAdIfAvailable(
            activity: Activity,
            onShowAdCompleteListener: OnShowAdCompleteListener
        ) {
            // If the app open ad is already showing, do not show the ad again.
            if (isShowingAd) {
                // Reports onAdDismissed so the caller can carry on as if the ad had closed.
                AppLog.e(TAG + " OpenAd showAdIfAvailable The app open ad is already showing.")

                onShowAdCompleteListener.onAdDismissed()
                return
            }

            // If the app open ad is not available yet, load the ad then invoke the callback.
            if (!this.isAdAvailable()) {
                // The load is asynchronous, so this request never shows an ad; the next request
                // can use it once it has loaded.
                this.loadAd(activity, "all")
                AppLog.e(TAG + " OpenAd showAdIfAvailable The app open ad is not ready yet.")
                onShowAdCompleteListener.onAdNotAvailable()
                return
            }

            try {
                if (appOpenAd != null) {
                    // The callback is attached before show so that no full-screen event is missed.
                    appOpenAd!!.setFullScreenContentCallback(object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            AppLog.e(TAG + " OpenAd showAdIfAvailable Ad dismissed fullscreen content.")

                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null
                            // Cleared before the reload below, so loadAd's guard does not block
                            // the new load.
                            isShowingAd = false

                            // The reload starts at once, so an ad can be ready by the next
                            // foreground.
                            this@AppOpenAdManager.loadAd(activity, "all")

                            val currentTimeMillis = java.util.Calendar.getInstance().timeInMillis
                            // The timestamp written here on close replaces the one written when
                            // the ad was shown.
                            SharedPreference.getInstance(activity)
                                .putLong("Ad_Open_Timestamp", currentTimeMillis)
                            FBAnalytics.onFirebaseEventLog(activity, "ad_open_close")

                            onShowAdCompleteListener.onAdDismissed()
                            // Passing 0, 0 removes the transition animation when control returns
                            // to the app screen.
                            activity.overridePendingTransition(0, 0)
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            AppLog.e(TAG + " OpenAd " + adError.message)

                            // Called when an app open ad has failed to show.
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null
                            // Clears the ad and the flag the same way as a dismiss, so the next
                            // request starts from an empty cache.
                            isShowingAd = false

                            val currentTimeMillis = java.util.Calendar.getInstance().timeInMillis
                            SharedPreference.getInstance(activity)
                                .putLong("Ad_Open_Timestamp", currentTimeMillis)

                            val bundle = Bundle()
                            bundle.putString("error_reason", adError.toString())
                            FBAnalytics.onFirebaseEventLog(
                                activity,
                                "ad_open_show_failed",
                                bundle
                            )

                            onShowAdCompleteListener.onAdFailed()

                            this@AppOpenAdManager.loadAd(activity, "all")
                        }

                        override fun onAdShowedFullScreenContent() {
                            AppLog.e(TAG + " OpenAd showAdIfAvailable Ad showed fullscreen content.")

                            //----------ad timer------------------
                            val currentTimeMillis = java.util.Calendar.getInstance().timeInMillis
                            SharedPreference.getInstance(activity)
                                .putLong("Ad_Open_Timestamp", currentTimeMillis)

                            FBAnalytics.onFirebaseEventLog(activity, "ad_open_show")
                        }

                        override fun onAdImpression() {
                            super.onAdImpression()
                            AppLog.e(TAG + " OpenAd showAdIfAvailable onAdImpression")
                            FBAnalytics.onFirebaseEventLog(activity, "ad_open_impression")
                        }

                        override fun onAdClicked() {
                            super.onAdClicked()
                            AppLog.e(TAG + " OpenAd showAdIfAvailable onAdClicked")
                            FBAnalytics.onFirebaseEventLog(activity, "ad_open_click")
                        }
                    })
                }
                // Set before show, so the ad activity's own onActivityStarted is ignored and
                // currentActivity keeps the app screen.
                isShowingAd = true
                if (appOpenAd != null) {
                    appOpenAd!!.show(activity)
                }

                activity.overridePendingTransition(0, 0)
            } catch (e: java.lang.Exception) {
                // If show throws, the flag is reset and the caller hears onAdFailed; the cached ad
                // is kept.
                AppLog.e("$TAG OpenAd showAdIfAvailable $e")
                isShowingAd = false
                onShowAdCompleteListener.onAdFailed()
            }
        }
    }


    companion object {
        const val TAG: String = "AppApplication"
        /**
         * Set in onCreate and returned by getInstance.
         */
        private var mInstance: AppApplication? = null

        /**
         * Returns null if called before Application.onCreate has run.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): AppApplication? {
            return mInstance
        }
    }
}
