/*
 * Defines the analytics event names and parameter keys, grouped by screen or feature in nested
 * interfaces, along with a companion object that sends them. A caller passes one of these
 * event-name constants, and optionally a Bundle, to onFirebaseEventLog. That method starts an IO
 * coroutine, merges the caller's bundle with app and device fields through getCommonParams, and
 * logs the result to Firebase Analytics unless AppEnvironment.isDebug() is true. logError and
 * logException send to Firebase Crashlytics under the same debug check. Every event gets a freshly
 * built bundle, and the only state shared between calls is the TAG string.
 */
package com.bridenor.islamicdua.utils

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import com.bridenor.islamicdua.customComponant.Constant_Data
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * This class contains firebase analytics info
 */
class FBAnalytics {
    /**
     * Fallback values. Within this file only NOT_APPLICABLE is read, by getCommonParams, where it
     * replaces an empty version or device string.
     */
    interface CommonValues {
        companion object {
            //default value for integer
            const val ZERO_DEFAULT = 0

            //default value for decimal
            const val ZERO_DEFAULT_DECIMAL = 0.0

            //not applicable
            const val NOT_APPLICABLE = "NA"
        }
    }

    /**
     * These are the five keys that getCommonParams adds to every event bundle. They are written
     * after the caller's params are copied in, so a caller value under any of these keys is
     * replaced.
     */
    interface CommonParams {
        companion object {
            /**
             * application version
             */
            const val APP_VERSION = "app_version"

            /**
             * application version code
             */
            const val APP_VERSION_CODE = "app_version_code"

            /**
             * User Device Type
             */
            const val DEVICE_INFO = "device_info"

            /**
             * Device OS
             */
            const val DEVICE_OS = "device_os"

            /**
             * Device OS version
             */
            const val DEVICE_OS_VERSION = "device_os_version"
        }
    }

    /**
     * Each ...Event interface holds event-name strings in a companion object, so callers pass
     * something like FBAnalytics.SplashEvent.SPLASH_PAGE_VISIT as eventName. Firebase shows the
     * string value as the event name, not the Kotlin constant name.
     */
    interface SplashEvent {
        companion object {
            /**
             * Splash Page Visit Analytics
             */
            const val SPLASH_PAGE_VISIT = "splash_page_visit"
        }
    }

    interface HomePageEvent {
        companion object {
            /**
             * Prayer timings and Ramadan timing Page Visit Analytics
             */
            const val PRAYER_TIMINGS_PAGE_VISIT = "prayer_timings_page_visit"
            const val RamadanTiming_PAGE_VISIT = "ramadan_timing_page_visit"
        }
    }

    /**
     * Names for the purchase flow and for billing connection changes. The two Billing constants
     * have values that do not follow their Kotlin names, so search Firebase by the value.
     */
    interface SubscriptionEvent {
        companion object {
            /**
             * Subscription Page Visit Analytics
             */
            const val SUBSCRIPTION_PAGE_VISIT = "subscription_page_visit"

            /**
             * Subscription in APP Purchase Click
             */
            const val SUBSCRIPTION_IN_APP_PURCHASE_CLICK = "subscription_in_app_purchase_click"

            /**
             * Subscription in APP Restored Click
             */
            const val SUBSCRIPTION_IN_APP_RESTORED_CLICK = "subscription_in_app_restored_click"

            /**
             * Subscription in APP purchased
             */
            const val SUBSCRIPTION_IN_APP_PURCHASED = "subscription_in_app_purchased"

            /**
             * Subscription in APP failed
             */
            const val SUBSCRIPTION_IN_APP_FAILED = "subscription_in_app_failed"

            /**
             * Subscription in APP canceled
             */
            const val SUBSCRIPTION_IN_APP_CANCELED = "subscription_in_app_canceled"

            /**
             * Subscription in APP already purchased
             */
            const val SUBSCRIPTION_IN_APP_ALREADY_PURCHASED = "subscription_in_app_already_purchased"

            /**
             * Subscription Service Connected Event
             */
            const val SUBSCRIPTION_Billing_Setup_Finished = "subscription_service_finished"

            /**
             * Subscription Service Disconnect Event
             */
            const val SUBSCRIPTION_Billing_Service_Disconnected = "subscription_service_disconnected"
        }

        /**
         * Nested Param interfaces hold bundle keys, not event names. The ERROR constants here and
         * under ReviewEvent, AppUpdateEvent, InfoEvent, LegalEvent, FinderEvent and AdmobEvent all
         * share one value, so every error lands in a single Firebase parameter.
         */
        interface Param {
            /**
             * Error details
             */
            companion object {
                const val ERROR: String = "error_reason"
            }
        }
    }

    /**
     * Two parallel sets of four names, one set per feature: click, success, failure and
     * notification click.
     */
    interface CustomEvent {
        companion object {

            /**
             * Game Zop Click Page Analytics
             */
            const val GAMEZOP_CLICK = "game_zop_click"

            /**
             * Game Zop Success Analytics
             */
            const val GAMEZOP_SUCCESS = "game_zop_success"

            /**
             * Game Zop failed Analytics
             */
            const val GAMEZOP_FAILED = "game_zop_failed"

            /**
             * Game Zop notification click Analytics
             */
            const val GAMEZOP_NOTIFICATION_CLICK = "game_zop_notification_click"

            /**
             * Quiz Zop Click Page Analytics
             */
            const val QUIZ_ZOP_CLICK = "quiz_zop_click"

            /**
             * Quiz Zop Success Analytics
             */
            const val QUIZ_ZOP_SUCCESS = "quiz_zop_success"

            /**
             * Quiz Zop failed Analytics
             */
            const val QUIZ_ZOP_FAILED = "quiz_zop_failed"

            /**
             * Quiz Zop notification click Analytics
             */
            const val QUIZ_ZOP_NOTIFICATION_CLICK = "quiz_zop_notification_click"
        }
    }

    /**
     * Page-visit names for the dua screens, plus action names for favouriting, sharing and
     * searching.
     */
    interface DuaEvents {
        companion object {

            /**
             * Dua Category Page Visit Analytics
             */
            const val DUA_CATEGORY_PAGE_VISIT = "dua_category_page_visit"

            /**
             * Dua Sub Category Page Visit Analytics
             */
            const val DUA_SUB_CATEGORY_PAGE_VISIT = "dua_sub_category_page_visit"

            /**
             * Favourite Dua Page Visit Analytics
             */
            const val FAVOURITE_DUA_PAGE_VISIT = "dua_favourite_page_visit"

            /**
             * Dua details Page Visit Analytics
             */
            const val DUA_DETAILS_PAGE_VISIT = "dua_details_page_visit"

            /**
             * Dua favourite Analytics
             */
            const val DUA_FAVOURITE = "dua_favourite"

            /**
             * Dua share Analytics
             */
            const val DUA_SHARE = "dua_share"

            /**
             * Dua Search Analytics
             */
            const val DUA_SEARCH = "dua_search"
        }
    }

    /**
     * Names covering each outcome of the in-app review flow, from the star tap to the store page
     * result or an error.
     */
    interface ReviewEvent {
        companion object {
            /**
             * When user click on star to express its view about the app
             */
            const val ANALYTICS_REVIEW_STAR = "review_star"

            /**
             * When user submit the feedback
             */
            const val ANALYTICS_REVIEW_FEEDBACK_SUBMIT = "review_feedback_send"

            /**
             * When user cancel the feedback
             */
            const val ANALYTICS_REVIEW_FEEDBACK_CANCEL = "review_feedback_cancel"

            /**
             * when user finally redirected to play store for rating our app
             */
            const val ANALYTICS_REVIEW_SUCCESS = "review_success"

            /**
             * when user directly cancel the google play store rating page
             */
            const val ANALYTICS_REVIEW_COMPLETE_UNSUCCESSFUL = "review_complete_unsuccessful"

            /**
             * when user visit google play store rate page
             */
            const val ANALYTICS_REVIEW_COMPLETE = "review_complete"

            /**
             * when user use does not want to review at all
             */
            const val ANALYTICS_REVIEW_CANCEL = "review_cancel"

            /**
             * On firing error
             */
            const val ANALYTICS_REVIEW_ERROR = "review_error"
        }

        interface Param {
            /**
             * Star rating string
             */
            companion object {
                /**
                 * Key under which the chosen star value is sent. The value's type is decided by
                 * whoever puts it into the bundle.
                 */
                const val RATING: String = "rating"
                const val ERROR: String = "error_reason"
            }
        }
    }

    /**
     * Names for the stages of an in-app update, plus cancel and error outcomes.
     */
    interface AppUpdateEvent {
        companion object {
            /**
             * When user use update the app
             */
            const val ANALYTICS_APP_UPDATE_SUCCESS = "app_update_success"

            /**
             * When user completely update the app
             */
            const val ANALYTICS_APP_UPDATE_COMPLETE = "app_update_complete"

            /**
             * App Update Cancel event
             */
            const val ANALYTICS_APP_UPDATE_CANCEL = "app_update_cancel"

            /**
             * App update Downloaded
             */
            const val ANALYTICS_APP_UPDATE_DOWNLOADED = "app_update_downloaded"

            /**
             * App update error
             */
            const val ANALYTICS_APP_UPDATE_ERROR = "app_update_error"
        }

        interface Param {
            companion object {
                const val ERROR: String = "error_reason"
            }
        }
    }

    /**
     * Names for the actions offered on the info screen.
     */
    interface InfoEvent {
        companion object {
            /**
             * Info page visit
             */
            const val INFO_PAGE_VISIT = "info_page_visit"

            /**
             * Info rate this app
             */
            const val INFO_RATE_THIS_APP = "info_rate_this_app"

            /**
             * Info share app
             */
            const val INFO_SHARE_APP = "info_share_app"

            /**
             * Info more apps
             */
            const val INFO_MORE_APPS = "info_more_apps"

            /**
             * Info contact us
             */
            const val INFO_CONTACT_US = "info_contact_us"
        }


        interface Param {
            companion object {
                const val ERROR: String = "error_reason"
            }
        }
    }

    /**
     * Page-visit names for the two legal screens.
     */
    interface LegalEvent {
        companion object {
            /**
             * Privacy Policy page visit
             */
            const val PRIVACY_POLICY_PAGE_VISIT = "privacy_policy_page_visit"

            /**
             * Term And Condition page visit
             */
            const val TERMS_AND_CONDITION_PAGE_VISIT = "term_and_condition_page_visit"
        }

        interface Param {
            companion object {
                const val ERROR: String = "error_reason"
            }
        }
    }

    /**
     * Page-visit names for the finder's list, map and detail screens.
     */
    interface FinderEvent {
        companion object {
            /**
             * Finder List page visit
             */
            const val FINDER_LIST_PAGE_VISIT = "finder_list_page_visit"

            /**
             * Finder Map page visit
             */
            const val FINDER_MAP_PAGE_VISIT = "finder_map_page_visit"

            /**
             * Finder Detail page visit
             */
            const val FINDER_DETAIL_PAGE_VISIT = "finder_detail_page_visit"
        }

        interface Param {
            /**
             * Error details
             */
            companion object {
                const val ERROR: String = "error_reason"
            }
        }
    }

    /**
     * One name per setting the user can change, with separate on and off names for the daily
     * notification.
     */
    interface SettingEvent {
        companion object {
            /**
             * Setting Page Visit Analytics
             */
            const val SETTINGS_PAGE_VISIT = "settings_page_visit"

            /**
             * Setting Calculation Methods Analytics
             */
            const val SETTINGS_CALCULATION_METHODS = "settings_calculation_methods"

            /**
             * Setting TIME FORMATS Analytics
             */
            const val SETTINGS_TIME_FORMATS = "settings_time_formats"

            /**
             * Setting JURISTIC METHODS Analytics
             */
            const val SETTINGS_JURISTIC_METHODS = "settings_juristic_methods"

            /**
             * Setting Adjusting Methods Analytics
             */
            const val SETTINGS_ADJUSTING_METHODS = "settings_adjusting_methods"

            /**
             * Setting Daylight Time Analytics
             */
            const val SETTINGS_DAYLIGHT_TIME = "settings_daylight_time"

            /**
             * Setting Daily DUA Notification ON Analytics
             */
            const val SETTINGS_DAILY_DUA_NOTIFICATION_ON = "daily_dua_notification_on"

            /**
             * Setting Daily DUA Notification Off Analytics
             */
            const val SETTINGS_DAILY_DUA_NOTIFICATION_OFF = "daily_dua_notification_off"

            /**
             * Setting DUA NOTIFICATION TIME Analytics
             */
            const val SETTINGS_DUA_NOTIFICATION_TIME = "settings_dua_notification_time"

            /**
             * Setting Location Automatic Analytics
             */
            const val SETTINGS_LOCATION_AUTOMATIC = "settings_location_automatic"

            /**
             * Setting Location Manual Analytics
             */
            const val SETTINGS_LOCATION_MANUAL = "settings_location_manual"

            /**
             * Setting Language Change Analytics
             */
            const val SETTINGS_LANGUAGE_CHANGE = "settings_language_change"
        }
    }

    /*
    Analytics Event for Google admob ads
     */
    interface AdmobEvent {
        /*
        add all parameters
         */
        interface Param {
            companion object {
                const val ERROR: String = "error_reason"
                /**
                 * ECPM_FLOOR is a key. ECPM_FLOOR_ALL, HIGH and MEDIUM are plain string values
                 * that share this scope, and the callers decide which key they are sent under.
                 */
                const val ECPM_FLOOR = "eCPM_floor"
                const val ECPM_FLOOR_ALL = "all"
                const val ECPM_FLOOR_HIGH = "high"
                const val ECPM_FLOOR_MEDIUM = "medium"
            }
        }

        /**
         * Each ad format has a parallel set of names: load, load failed, show, show failed,
         * impression, click and close. App-open adds show complete, and both rewarded formats add
         * a points event. Banner has no show pair but adds open.
         */
        companion object {
            /*
            1. Load
            2. Failed Load
            3. Show
            4. Failed Show
            5. Display
            6. Click
            7. Dismiss
             */
            const val AD_INTERSTITIAL_LOAD = "ad_interstitial_load"
            const val AD_INTERSTITIAL_LOAD_FAILED = "ad_interstitial_load_failed"
            const val AD_INTERSTITIAL_SHOW = "ad_interstitial_show"
            const val AD_INTERSTITIAL_SHOW_FAILED = "ad_interstitial_show_failed"
            const val AD_INTERSTITIAL_IMPRESSION: String = "ad_interstitial_impression"
            const val AD_INTERSTITIAL_CLICK: String = "ad_interstitial_click"
            const val AD_INTERSTITIAL_CLOSE: String = "ad_interstitial_close"

            const val AD_OPEN_LOAD = "ad_open_load"
            const val AD_OPEN_LOAD_FAILED = "ad_open_load_failed"
            const val AD_OPEN_SHOW = "ad_open_show"
            const val AD_OPEN_SHOW_FAILED = "ad_open_show_failed"
            const val AD_OPEN_SHOW_COMPLETE = "ad_open_show_complete"
            const val AD_OPEN_IMPRESSION: String = "ad_open_impression"
            const val AD_OPEN_CLICK: String = "ad_open_click"
            const val AD_OPEN_CLOSE: String = "ad_open_close"

            const val AD_REWARDED_LOAD = "ad_rewarded_load"
            const val AD_REWARDED_LOAD_FAILED = "ad_rewarded_load_failed"
            const val AD_REWARDED_SHOW = "ad_rewarded_show"
            const val AD_REWARDED_SHOW_FAILED = "ad_rewarded_show_failed"
            const val AD_REWARDED_POINT: String = "ad_rewarded_points"
            /**
             * This constant is spelled AD_REWARD_ rather than AD_REWARDED_ like its neighbours,
             * while its value still starts with ad_rewarded_, so callers must use the name exactly
             * as written.
             */
            const val AD_REWARD_IMPRESSION: String = "ad_rewarded_impression"
            const val AD_REWARDED_CLICK: String = "ad_rewarded_click"
            const val AD_REWARDED_CLOSE: String = "ad_rewarded_close"

            /**
             * The Kotlin names in this set say REWARDED_INTERSTITIAL, but every value uses the
             * shorter ad_reward_interstitial_ prefix.
             */
            const val AD_REWARDED_INTERSTITIAL_LOAD = "ad_reward_interstitial_load"
            const val AD_REWARDED_INTERSTITIAL_LOAD_FAILED = "ad_reward_interstitial_load_failed"
            const val AD_REWARDED_INTERSTITIAL_SHOW = "ad_reward_interstitial_show"
            const val AD_REWARDED_INTERSTITIAL_SHOW_FAILED = "ad_reward_interstitial_show_failed"
            const val AD_REWARDED_INTERSTITIAL_POINT: String = "ad_reward_interstitial_points"
            const val AD_REWARD_INTERSTITIAL_IMPRESSION: String =
                "ad_reward_interstitial_impression"
            const val AD_REWARDED_INTERSTITIAL_CLICK: String = "ad_reward_interstitial_click"
            const val AD_REWARDED_INTERSTITIAL_CLOSE: String = "ad_reward_interstitial_close"

            const val AD_BANNER_LOAD = "ad_banner_load"
            const val AD_BANNER_LOAD_FAILED = "ad_banner_load_failed"
            const val AD_BANNER_IMPRESSION: String = "ad_banner_impression"
            const val AD_BANNER_CLICK: String = "ad_banner_click"
            const val AD_BANNER_OPEN: String = "ad_banner_open"
            const val AD_BANNER_CLOSE: String = "ad_banner_close"
        }
    }


    companion object {

        /**
         * Prefix for every AppLog line written by this object.
         */
        var TAG = "FB_Analytics"
        /**
         * The method returns at once, and the event is sent later from a new coroutine on
         * Dispatchers.IO. Because of this, two calls made back to back may reach Firebase in
         * either order. A null context drops the event with nothing logged.
         */
        @JvmStatic
        fun onFirebaseEventLog(context: Context?, eventName: String, eventParams: Bundle) {
            if (context == null) {
                return
            }
            try {
                CoroutineScope(Dispatchers.IO).launch {
                    // The name's length is logged together with the name so long event names can
                    // be spotted in the log.
                    AppLog.e(TAG + " onFirebaseEventLog::" + eventName + "::Event Length:: " + eventName.length)
                    AppLog.e("$TAG onFirebaseEventLog::$eventParams")

                    // Builds a new bundle, so eventParams itself is left unchanged.
                    val paramBundle = getCommonParams(context, eventParams)
                    AppLog.e("$TAG onFirebaseEventLog::$paramBundle")
                    // In debug builds the event goes only to AppLog and never to Firebase.
                    // return@launch ends just this coroutine, not the caller.
                    if (AppEnvironment.isDebug()) {
                        return@launch
                    } else {
                        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
                        // Collection is switched on before every send, so the event is collected
                        // even if collection was turned off earlier.
                        firebaseAnalytics.setAnalyticsCollectionEnabled(true)
                        firebaseAnalytics.logEvent(eventName, paramBundle)
                        AppLog.e("$TAG onFirebaseEventLog:: set logEvent")
                    }
                }
            } catch (e: Exception) {
                logException(e)
            }

        }

        /**
         * Same flow as the overload above but with an empty Bundle, so the event carries only the
         * five common keys.
         */
        @JvmStatic
        fun onFirebaseEventLog(context: Context?, eventName: String) {
            if (context == null) {
                return
            }
            try {
                CoroutineScope(Dispatchers.IO).launch {

                    AppLog.e(TAG + " onFirebaseEventLog::" + eventName + "::Event Length:: " + eventName.length)

                    val paramBundle = getCommonParams(context, Bundle())
                    AppLog.e("$TAG onFirebaseEventLog::$paramBundle")
                    if (AppEnvironment.isDebug()) {
                        return@launch
                    } else {
                        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
                        firebaseAnalytics.setAnalyticsCollectionEnabled(true)
                        firebaseAnalytics.logEvent(eventName, paramBundle)
                        AppLog.e("$TAG onFirebaseEventLog:: set logEvent")
                    }
                }
            } catch (e: Exception) {
                logException(e)
            }
        }


        /**
         * Returns a new Bundle holding the caller's entries plus the common keys. For example,
         * params {error_reason="timeout", app_version="x"} gives six entries: error_reason stays
         * "timeout", app_version is overwritten with appCurrentVersion, and device_os,
         * app_version_code, device_os_version and device_info are added.
         */
        private fun getCommonParams(context: Context?, params: Bundle): Bundle {
            if (context == null)
                // Bundle.EMPTY is a shared instance that cannot be changed, so nothing may be
                // added to this return value. Both callers already return early on a null context.
                return Bundle.EMPTY
            else {
                val paramBundle = Bundle()
                try {
                    // An empty params bundle adds nothing, and the result then holds only the five
                    // common keys.
                    if (!params.isEmpty) {
                        paramBundle.putAll(params)
                    }
                    // The OS value is a fixed constant, so unlike the four values below it has no
                    // fallback.
                    paramBundle.putString(
                        CommonParams.DEVICE_OS,
                        Constant_Data.DEVICE_TYPE_ANDROID
                    )
                    // Each value falls back to "NA" when AppTextUtils.isNotNullOrEmptyText rejects
                    // it. For example, if deviceInfo returns "" because reading Build failed,
                    // device_info is sent as "NA".
                    val appVersion: String =
                        if (AppTextUtils.isNotNullOrEmptyText(appCurrentVersion)) appCurrentVersion else CommonValues.NOT_APPLICABLE
                    val appVersionCode: String =
                        if (AppTextUtils.isNotNullOrEmptyText(appCurrentVersionCode)) appCurrentVersionCode else CommonValues.NOT_APPLICABLE
                    val appVersionOS: String =
                        if (AppTextUtils.isNotNullOrEmptyText(deviceOSVersion)) deviceOSVersion else CommonValues.NOT_APPLICABLE
                    val deviceDetails: String =
                        if (AppTextUtils.isNotNullOrEmptyText(deviceInfo)) deviceInfo else CommonValues.NOT_APPLICABLE
                    paramBundle.putString(CommonParams.APP_VERSION, appVersion)
                    paramBundle.putString(CommonParams.APP_VERSION_CODE, appVersionCode)
                    paramBundle.putString(CommonParams.DEVICE_OS_VERSION, appVersionOS)
                    paramBundle.putString(CommonParams.DEVICE_INFO, deviceDetails)
                } catch (e: Exception) {
                }
                return paramBundle
            }
        }


        /**
         * Sends a text message to Crashlytics, which attaches it as a log line to later crash or
         * exception reports instead of sending it as an event. Debug builds skip it entirely.
         */
        fun logError(error: String) {
            if (AppEnvironment.isDebug()) {
                return
            } else {
                FirebaseCrashlytics.getInstance().log(error)
                AppLog.e("$TAG onFirebaseEventLog:: set logError")
            }
        }

        /**
         * Records the throwable as a non-fatal Crashlytics report. Debug builds skip it, and the
         * same check applies when onFirebaseEventLog routes its caught exceptions here.
         */
        fun logException(exception: Throwable) {
            if (AppEnvironment.isDebug()) {
                return
            } else {
                FirebaseCrashlytics.getInstance().recordException(exception)
                AppLog.e("$TAG onFirebaseEventLog:: set logException")
            }
        }

        @JvmStatic
        val appCurrentVersion: String
            get() = "6.5"

        /**
         * Also a fixed literal, exposed to Java in the same way as appCurrentVersion.
         */
        @JvmStatic
        val appCurrentVersionCode: String
            get() = "66"

        /**
         * Get User device info
         */
        val deviceInfo: String
            get() {
                // The model is prefixed with the manufacturer unless it already starts with it,
                // and the startsWith check is case-sensitive. For example, manufacturer "maker"
                // and model "X1 pro" give "Maker X1 pro": only the manufacturer is passed through
                // capitalize. When the model already starts with the manufacturer, the whole model
                // is capitalized instead.
                return try {
                    //get manufacture name
                    val manufacturer = Build.MANUFACTURER
                    //get device model
                    val model = Build.MODEL
                    //prefix the model with the manufacturer name unless it already starts with it
                    if (model.startsWith(manufacturer)) {
                        capitalize(model)
                    } else capitalize(manufacturer) + " " + model
                } catch (e: Exception) {
                    //return empty string
                    ""
                }
            }

        /**
         * Reads Build.VERSION.RELEASE, the user-visible OS version string, on every access.
         * Nothing is cached.
         */
        val deviceOSVersion: String
            get() = Build.VERSION.RELEASE


        /**
         * Get Actual Device Id of User
         *
         * @param c Context
         * @return unique ID
         */
        private fun getActualDeviceId(c: Context?): String? {
            // Returns an empty string for a null context or any exception, so a failed read cannot
            // be told apart from an empty ID. Otherwise it returns Settings.Secure.ANDROID_ID.
            if (c == null)
                return ""
            else {
                try {

                    return Settings.Secure.getString(c.contentResolver, Settings.Secure.ANDROID_ID)

                } catch (e: Exception) {
                    return ""
                }
            }
        }

        /**
         * Uppercases the first letter of each whitespace-separated word and leaves every other
         * character unchanged. For example, "x1 pro max" becomes "X1 Pro Max".
         */
        private fun capitalize(str: String): String {
            // Null or empty input comes back as is, so the loop only ever sees at least one
            // character.
            if (TextUtils.isEmpty(str)) {
                return str
            }
            val arr = str.toCharArray()
            var capitalizeNext = true
            val phrase = StringBuilder()
            for (c in arr) {
                // Digits and punctuation do not clear the flag, so the first letter after them is
                // still raised. For example, "1plus" becomes "1Plus", and "x-ray" becomes "X-ray"
                // because the letter after the hyphen is not raised.
                if (capitalizeNext && Character.isLetter(c)) {
                    phrase.append(Character.toUpperCase(c))
                    capitalizeNext = false
                    // continue skips the append at the bottom, so the uppercased letter is not
                    // also added in its original case.
                    continue
                } else if (Character.isWhitespace(c)) {
                    // Any whitespace character re-arms the flag for the next letter, and the
                    // whitespace itself is still appended below.
                    capitalizeNext = true
                }
                phrase.append(c)
            }
            return phrase.toString()
        }


    }
}
