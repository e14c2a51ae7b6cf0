/*
 * Pulls values from Firebase Remote Config and copies them into static fields and SharedPreference
 * storage for the rest of the app. setFirebaseRemoteConfig sets a one-hour minimum fetch interval
 * and starts an asynchronous fetch-and-activate. When that finishes, whether it succeeded or not,
 * it hands the config to getFirebaseRemoteConfigKeys, which runs six helpers in a fixed order.
 * Each helper reads its keys with getString, sets in-memory fields on AppPurchase, AppAdmob,
 * AppUpdate, AppRatings or Constant_Data where it has them, and writes a key to preferences only
 * when its value is non-empty. Preference keys reuse the remote key names, so readers such as
 * InAppUpdateActivity look values up by the same strings.
 */
package com.bridenor.islamicdua.utils

import android.app.Activity
import android.text.TextUtils
import com.bridenor.islamicdua.InAppBilling.AppPurchase
import com.bridenor.islamicdua.customComponant.Constant_Data
import com.bridenor.islamicdua.customComponant.SharedPreference
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

class FBRemoteConfig {
    companion object {

        const val TAG = "RemoteConfig"

        const val KEY_PLACE_API_KEY = "place_api_key_android"
        const val RAMADAN_START_DATE_KEY = "Ramadan_Start_Date"
        const val RAMADAN_END_DATE_KEY = "Ramadan_End_Date"
        const val RAMADAN_START_DATE_INDIA_KEY = "Ramadan_Start_Date_India"
        const val RAMADAN_END_DATE_INDIA_KEY = "Ramadan_End_Date_India"
        /**
         * Entry point; a null activity returns at once and nothing is fetched. The activity serves
         * as the context for the preference writes and also owns the completion listener. With the
         * Task API's activity overload, the listener is dropped if the activity stops before the
         * fetch finishes, and then no values are copied.
         */
        fun setFirebaseRemoteConfig(mActivity: Activity?) {
            if (mActivity == null) return
            val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            try {
                // 3600 seconds is one hour: a call within an hour of the last successful fetch is
                // served from cached values instead of the backend.
                val configSettings = FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600)
                    .build()
                mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings)
                mFirebaseRemoteConfig.fetchAndActivate()
                    .addOnCompleteListener(mActivity) { task ->
                        if (task.isSuccessful) {
                            val updated = task.result
                            AppLog.e(TAG + " setFirebaseRemoteConfig Fetch  succeeded " + updated)
                        } else {
                            AppLog.e(TAG + " setFirebaseRemoteConfig Fetch  failed")
                        }
                        // Runs on failure too, because getString then returns the last activated
                        // value, an in-app default, or an empty string for a key with neither;
                        // this is why every helper skips empty values before storing.
                        getFirebaseRemoteConfigKeys(mActivity, mFirebaseRemoteConfig)
                    }
            } catch (e: Exception) {
                AppLog.e("$TAG setFirebaseRemoteConfig $e")
            }
        }

        /**
         * Each helper wraps its reads in its own try, so an exception in one group is logged and
         * the later groups still run.
         */
        private fun getFirebaseRemoteConfigKeys(
            mActivity: Activity?,
            mFirebaseRemoteConfig: FirebaseRemoteConfig
        ) {

            if (mActivity == null) return

            //Common Values
            fetchAppCommonsValues(mActivity, mFirebaseRemoteConfig)

            //Google API Values
            fetchGoogleAPIValues(mActivity, mFirebaseRemoteConfig)

            //AdMob Ads Values
            fetchAdMobValues(mActivity, mFirebaseRemoteConfig)

            //App Update Values
            fetchAppUpdateValues(mActivity, mFirebaseRemoteConfig)

            //App Rating Values
            fetchAppRatingValues(mActivity, mFirebaseRemoteConfig)

            //In App Purchase Values
            fetchInAppPurchaseValues(mActivity, mFirebaseRemoteConfig)
        }

        /**
         * Copies the four Ramadan start and end dates, general and India, as plain strings with no
         * parsing. A key whose remote value is empty keeps whatever was stored earlier; for
         * example, if only Ramadan_Start_Date is set remotely, the start date is overwritten and
         * the stored end date stays as it was.
         */
        private fun fetchAppCommonsValues(
            mActivity: Activity,
            mFirebaseRemoteConfig: FirebaseRemoteConfig
        ) {
            try {
                // Ramadan Start Date
                val startDateRamadan = mFirebaseRemoteConfig.getString(RAMADAN_START_DATE_KEY)
                if (!TextUtils.isEmpty(startDateRamadan)) {
                    SharedPreference.getInstance(mActivity)
                        .putString(RAMADAN_START_DATE_KEY, startDateRamadan)
                    AppLog.e("$TAG fetchAppCommonsValues startDateRamadan $startDateRamadan")
                }

                val endDateRamadan = mFirebaseRemoteConfig.getString(RAMADAN_END_DATE_KEY)
                if (!TextUtils.isEmpty(endDateRamadan)) {
                    SharedPreference.getInstance(mActivity)
                        .putString(RAMADAN_END_DATE_KEY, endDateRamadan)
                    AppLog.e("$TAG fetchAppCommonsValues endDateRamadan $endDateRamadan")
                }

                //For India
                // Ramadan Start Date India
                val startDateRamadanIndia =
                    mFirebaseRemoteConfig.getString(RAMADAN_START_DATE_INDIA_KEY)
                if (!TextUtils.isEmpty(startDateRamadanIndia)) {
                    SharedPreference.getInstance(mActivity)
                        .putString(RAMADAN_START_DATE_INDIA_KEY, startDateRamadanIndia)
                    AppLog.e("$TAG fetchAppCommonsValues startDateRamadanIndia $startDateRamadanIndia")
                }

                val endDateRamadanIndia =
                    mFirebaseRemoteConfig.getString(RAMADAN_END_DATE_INDIA_KEY)
                if (!TextUtils.isEmpty(endDateRamadanIndia)) {
                    SharedPreference.getInstance(mActivity)
                        .putString(RAMADAN_END_DATE_INDIA_KEY, endDateRamadanIndia)
                    AppLog.e("$TAG fetchAppCommonsValues endDateRamadanIndia $endDateRamadanIndia")
                }
            } catch (e: Exception) {
                AppLog.e("$TAG fetchAppCommonsValues $e")
            }
        }

        private fun fetchGoogleAPIValues(
            mActivity: Activity,
            mFirebaseRemoteConfig: FirebaseRemoteConfig
        ) {
            try {
                // The static field takes the fetched value as is, so it can become empty, while
                // the stored preference keeps its last non-empty value; the log line notes receipt
                // without printing the key itself.
                Constant_Data.placeApiKey =
                    mFirebaseRemoteConfig.getString(KEY_PLACE_API_KEY)
                if (!TextUtils.isEmpty(Constant_Data.placeApiKey)) {
                    SharedPreference.getInstance(mActivity)
                        .putString(KEY_PLACE_API_KEY, Constant_Data.placeApiKey)
                    AppLog.e("$TAG fetchGoogleAPIValues Android_google_api_key received")
                }
            } catch (e: Exception) {
                AppLog.e("$TAG fetchGoogleAPIValues $e")
            }
        }

        /**
         * Reads the purchase pop-up frequency string into AppPurchase and persists it under the
         * same key only when it is non-empty.
         */
        private fun fetchInAppPurchaseValues(
            mActivity: Activity,
            mFirebaseRemoteConfig: FirebaseRemoteConfig
        ) {
            try {
                AppPurchase.purchasePopUpFrequency =
                    mFirebaseRemoteConfig.getString("android_in_app_purchase_popup")
                if (!TextUtils.isEmpty(AppPurchase.purchasePopUpFrequency)) {
                    SharedPreference.getInstance(mActivity)
                        .putString(
                            "android_in_app_purchase_popup",
                            AppPurchase.purchasePopUpFrequency
                        )
                    AppLog.e("$TAG fetchInAppPurchaseValues purchasePopUpFrequency " + AppPurchase.purchasePopUpFrequency)
                }
            } catch (e: Exception) {
                AppLog.e("$TAG fetchInAppPurchaseValues $e")
            }
        }

        private fun fetchAdMobValues(
            mActivity: Activity,
            mFirebaseRemoteConfig: FirebaseRemoteConfig
        ) {
            try {
                // All three ad settings are assigned to AppAdmob before any of them is checked, so
                // each field reflects this fetch even when empty. The three checks below are
                // independent, so one empty value does not stop the others from being saved.
                AppAdmob.interstitialAdTime =
                    mFirebaseRemoteConfig.getString("android_admob_interstitial_time")
                AppAdmob.openAdTime =
                    mFirebaseRemoteConfig.getString("android_admob_open_ad_time")
                AppAdmob.rewardAdType =
                    mFirebaseRemoteConfig.getString("android_admob_rewarded_type")
                if (!TextUtils.isEmpty(AppAdmob.interstitialAdTime)) {
                    AppLog.e("$TAG fetchAdMobValues interstitialAdTime " + AppAdmob.interstitialAdTime)
                    SharedPreference.getInstance(mActivity)
                        .putString("android_admob_interstitial_time", AppAdmob.interstitialAdTime)
                }

                if (!TextUtils.isEmpty(AppAdmob.openAdTime)) {
                    AppLog.e("$TAG fetchAdMobValues openAdTime " + AppAdmob.openAdTime)
                    SharedPreference.getInstance(mActivity)
                        .putString("android_admob_open_ad_time", AppAdmob.openAdTime)
                }

                if (!TextUtils.isEmpty(AppAdmob.rewardAdType)) {
                    AppLog.e("$TAG fetchAdMobValues rewardAdType " + AppAdmob.rewardAdType)
                    SharedPreference.getInstance(mActivity)
                        .putString("android_admob_rewarded_type", AppAdmob.rewardAdType)
                }

            } catch (e: Exception) {
                AppLog.e("$TAG fetchAdMobValues $e")
            }
        }

        /**
         * Stores the live version name and the update type; android_app_update_type is the key
         * InAppUpdateActivity reads back, with "0" as its default when nothing was ever saved.
         */
        private fun fetchAppUpdateValues(
            mActivity: Activity,
            mFirebaseRemoteConfig: FirebaseRemoteConfig
        ) {
            try {
                AppUpdate.appLiveVersion =
                    mFirebaseRemoteConfig.getString("android_version_name")
                AppUpdate.appUpdateType =
                    mFirebaseRemoteConfig.getString("android_app_update_type")
                if (!TextUtils.isEmpty(AppUpdate.appLiveVersion)) {
                    AppLog.e("$TAG fetchAppUpdateValues App Version " + AppUpdate.appLiveVersion)
                    SharedPreference.getInstance(mActivity)
                        .putString("android_version_name", AppUpdate.appLiveVersion)
                }

                if (!TextUtils.isEmpty(AppUpdate.appUpdateType)) {
                    AppLog.e("$TAG fetchAppUpdateValues appUpdateType " + AppUpdate.appUpdateType)
                    SharedPreference.getInstance(mActivity)
                        .putString("android_app_update_type", AppUpdate.appUpdateType)
                }
            } catch (e: Exception) {
                AppLog.e("$TAG fetchAppUpdateValues $e")
            }
        }

        /**
         * Same pattern for the rating prompt's open frequency string: the field is set
         * unconditionally, the preference only when the value is non-empty.
         */
        private fun fetchAppRatingValues(
            mActivity: Activity,
            mFirebaseRemoteConfig: FirebaseRemoteConfig
        ) {
            try {
                AppRatings.appRatingOpenFrequency =
                    mFirebaseRemoteConfig.getString("android_app_rating_open_frequency")
                if (!TextUtils.isEmpty(AppRatings.appRatingOpenFrequency)) {
                    AppLog.e("$TAG fetchAppRatingValues appRatingOpenFrequency " + AppRatings.appRatingOpenFrequency)
                    SharedPreference.getInstance(mActivity)
                        .putString(
                            "android_app_rating_open_frequency",
                            AppRatings.appRatingOpenFrequency
                        )
                }
            } catch (e: Exception) {
                AppLog.e("$TAG fetchAppRatingValues $e")
            }
        }

    }
}
