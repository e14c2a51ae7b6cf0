/*
 * Decides when to offer an app update and drives the Google Play in-app update flow, falling back
 * to the Play Store listing when the update query is cancelled or fails. showAppUpdate limits
 * offers to once per day unless the stored update type is "1", and checkAppVersion compares the
 * running version with a live version string. initInAppUpdate keeps the activity, the callback
 * listener and an AppUpdateManager in companion fields, queries update info and starts an
 * immediate or flexible flow. The host activity must forward its results to onActivityResult.
 * Install progress arrives through listenerUpdateState, which installs a downloaded update and
 * unregisters itself once it is installed.
 */
package com.bridenor.islamicdua.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Bundle

import com.bridenor.islamicdua.customComponant.Constant_Data
import com.bridenor.islamicdua.customComponant.SharedPreference
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

import java.util.Calendar

class AppUpdate {
    companion object {
        const val TAG = "AppUpdate"
        const val IMMEDIATE = 1
        const val FLEXIBLE = 0
        /**
         * Replaced on each initInAppUpdate call and null until then, so the null checks below skip
         * manager calls before initialization.
         */
        private var appUpdateManager: AppUpdateManager? = null
        /**
         * Tags the flow started with startUpdateFlowForResult so onActivityResult can recognise
         * its result.
         */
        const val APP_UPDATE_REQUEST_CODE: Int = 6666

        /**
         * Stored update type: "1" selects the immediate flow and bypasses the daily limit, and any
         * other value selects the flexible flow. Being lateinit, it must be set by showAppUpdate
         * or initInAppUpdate before onActivityResult or the task callbacks read it.
         */
        lateinit var appUpdateType: String
        const val ANDROID_APP_UPDATE_TYPE = "android_app_update_type"

        /**
         * Day of the last offer, formatted with Constant_Data.DATE_TIME_FORMAT_dd_MM_yyyy and
         * compared only as text, never parsed.
         */
        lateinit var appUpdateDate: String
        private const val ANDROID_APP_UPDATE_DATE = "android_app_update_date"

        /**
         * Filled by showAppUpdate and only logged there; checkAppVersion takes its own parameter
         * of the same name, which shadows this field.
         */
        lateinit var appLiveVersion: String
        const val ANDROID_APP_LIVE_VERSION_NAME = "android_version_name"

        /**
         * Set by initInAppUpdate and read by the install-state listener and onActivityResult, so
         * those act only after an initInAppUpdate call that passed its activity check.
         */
        private var listenerAppUpdate: OnAppUpdateListener? = null
        private var activity: Activity? = null


        /**
         * Registered only after an update flow is started. On DOWNLOADED it logs an analytics
         * event, tells the caller and asks the manager to install the downloaded update. On
         * INSTALLED it removes itself, and other states are only logged.
         */
        private val listenerUpdateState = InstallStateUpdatedListener { installState ->
            /*In the app you can check if the update has been downloaded successfully and installed automatically by
            * registering a listener to the AppUpdateManager and then listening to the callback using InstallStateUpdatedListener
            * so you can notify the user that the update was successfully installed or other UI updates
            *
            * PENDING = 1;
            * DOWNLOADING = 2;
            * INSTALLING = 3;
            * INSTALLED = 4;
            * FAILED = 5;
            * CANCELED = 6;
            * DOWNLOADED= 11;*/

            AppLog.e("AppUpdate :InstallStateUpdatedListener(installStatus): ${installState.installStatus()}")
            if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                FBAnalytics.onFirebaseEventLog(activity as Context, "app_update_downloaded");
                if (listenerAppUpdate != null) {
                    listenerAppUpdate?.onDownloaded()
                }
                if (appUpdateManager != null) {//Install update
                    appUpdateManager?.completeUpdate()
                }
            } else if (installState.installStatus() == InstallStatus.INSTALLED) {
                unregisterStateListener()
            }
        }

        interface OnAppUpdateListener {
            fun onAppUpdatedSuccess()
            fun onAppUpdateCanceled(message: String)
            fun onDownloading()
            fun onDownloaded()
            fun onAppUpdateError(message: String)
            fun onAppUpdatedAppClose()
        }

        /**
         * Returns false for a missing or finishing activity, and on the first run, when no date is
         * stored yet and today is saved. After that, the first call on a new day returns true and
         * stores today, so later calls that day return false unless the stored type is "1".
         * Example: with type "0" the first call today gives true and the second gives false; with
         * type "1" both give true.
         */
        fun showAppUpdate(activityMain: Activity?): Boolean {
            var isShowAppUpdate = false
            try {
                if (activityMain == null || activityMain.isFinishing) return isShowAppUpdate
                appUpdateDate =
                    SharedPreference.getInstance(activityMain).getString(
                        ANDROID_APP_UPDATE_DATE,
                        "",
                    )
                appLiveVersion =
                    SharedPreference.getInstance(activityMain).getString(
                        ANDROID_APP_LIVE_VERSION_NAME,
                        "",
                    )

                appUpdateType =
                    SharedPreference.getInstance(activityMain).getString(
                        ANDROID_APP_UPDATE_TYPE,
                        "0",
                    )


                val calendar = Calendar.getInstance()
                var currentDate = Constant_Data.DATE_TIME_FORMAT_dd_MM_yyyy.format(calendar.time)
                if (AppTextUtils.isTextNullOrEmpty(appUpdateDate)) {
                    SharedPreference.getInstance(activityMain)?.putString(
                        ANDROID_APP_UPDATE_DATE,
                        currentDate,
                    )
                } else {
                    val currentAppVersion = FBAnalytics.appCurrentVersion
                    AppLog.e("AppUpdate :checkAppUpdate currentAppVersion: $currentAppVersion")
                    AppLog.e("AppUpdate :appUpdateDate: $appUpdateDate")
                    AppLog.e("AppUpdate :currentDate: $currentDate")
                    AppLog.e("AppUpdate :appLiveVersion: $appLiveVersion")
                    AppLog.e("AppUpdate :appUpdateType: $appUpdateType")
                    // Comparison is on the formatted text, ignoring case, so any difference from
                    // the stored string counts as a new day.
                    if (!currentDate.equals(appUpdateDate, true)) {
                        isShowAppUpdate = true
                        SharedPreference.getInstance(activityMain)?.putString(
                            ANDROID_APP_UPDATE_DATE,
                            currentDate,
                        )
                    } else if ("1".equals(appUpdateType, true)) {
                        isShowAppUpdate = true
                    }
                }
                AppLog.e("AppUpdate :isShowAppUpdate: $isShowAppUpdate")
                return isShowAppUpdate
            } catch (ex: java.lang.Exception) {
                AppLog.e("AppUpdate :checkAppUpdate: $ex")
            }
            return isShowAppUpdate
        }

        /**
         * Returns true only when the running version is lower than appLiveVersion; an equal or
         * higher running version gives false.
         */
        fun checkAppVersion(appLiveVersion: String): Boolean {
            try {
                // Both versions are compared part by part as integers, so "2.5" against a live "3.0" returns true.
                // A value that does not parse lands in the catch and yields false.
                val currentAppVersion = FBAnalytics.appCurrentVersion
                AppLog.e("AppUpdate :checkAppVersion currentAppVersion: $currentAppVersion")
                AppLog.e("AppUpdate :checkAppVersion appLiveVersion: $appLiveVersion")
                if (AppTextUtils.versionCompare(currentAppVersion, appLiveVersion) < 0) {
                    return true
                }
            } catch (ex: Exception) {
                AppLog.e("AppUpdate :checkAppVersion: $ex")
            }
            return false
        }

        /**
         * Does nothing before a manager exists; an exception from unregistering is logged and not
         * rethrown.
         */
        private fun unregisterStateListener() {
            try {
                if (appUpdateManager != null) {
                    appUpdateManager?.unregisterListener(listenerUpdateState)
                }
            } catch (ex: Exception) {
                AppLog.e("AppUpdate :unregisterStateListener: $ex")
            }
        }


        /**
         * Must run before onActivityResult, because it stores the activity and listener that
         * method relies on. Nothing is shown until the asynchronous update-info task finishes, and
         * when no update is available or the chosen type is not allowed, no callback fires at all.
         */
        fun initInAppUpdate(
            activityMain: Activity?,
            listenerUpdate: OnAppUpdateListener,
        ) {
            try {
                if (activityMain == null || activityMain.isFinishing) return

                activity = activityMain
                listenerAppUpdate = listenerUpdate
                appUpdateType = SharedPreference.getInstance(activity as Context).getString(
                    ANDROID_APP_UPDATE_TYPE,
                    "0",
                )

                // A new manager is created on each call and replaces the previous one, after the
                // state listener is removed from the previous one.
                unregisterStateListener()
                appUpdateManager = AppUpdateManagerFactory.create(activity!!)
                val appUpdateInfoTask = appUpdateManager?.appUpdateInfo

                appUpdateInfoTask?.addOnSuccessListener { appUpdateInfo ->

                    FBAnalytics.onFirebaseEventLog(activity as Context, "app_update_success")

                    AppLog.e("AppUpdate :addOnSuccessListener(AvailableVersionCode): ${appUpdateInfo.availableVersionCode()}")
                    AppLog.e("AppUpdate :addOnSuccessListener(Availability): ${appUpdateInfo.updateAvailability()}")
                    AppLog.e("AppUpdate :addOnSuccessListener(Availability IMMEDIATE): ${appUpdateInfo.isUpdateTypeAllowed(IMMEDIATE)}")
                    AppLog.e("AppUpdate :addOnSuccessListener(Availability FLEXIBLE): ${appUpdateInfo.isUpdateTypeAllowed(FLEXIBLE)}")

                    // An update started earlier is still in progress, so it is resumed as
                    // immediate whatever the stored type is.
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                        try {//resume
                            appUpdateManager?.startUpdateFlowForResult(
                                appUpdateInfo,
                                AppUpdateType.IMMEDIATE,
                                activity!!,
                                APP_UPDATE_REQUEST_CODE,
                            )
                            // The state listener is registered after the flow starts so that
                            // download and install progress reaches listenerUpdateState.
                            appUpdateManager?.registerListener(listenerUpdateState)
                        } catch (e: IntentSender.SendIntentException) {
                            e.printStackTrace()
                        }
                    } else {
                        // Only "1" means immediate; the default "0" and any other stored value
                        // take the flexible branch.
                        if (appUpdateType == "1") {//Immediate
                            if (UpdateAvailability.UPDATE_AVAILABLE == appUpdateInfo.updateAvailability()
                                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                            ) {
                                try {
                                    appUpdateManager?.startUpdateFlowForResult(
                                        appUpdateInfo,
                                        AppUpdateType.IMMEDIATE,
                                        activity!!,
                                        APP_UPDATE_REQUEST_CODE,
                                    )
                                    appUpdateManager?.registerListener(listenerUpdateState)
                                } catch (e: IntentSender.SendIntentException) {
                                    e.printStackTrace()
                                }
                            }
                        } else {//Flexible
                            if (UpdateAvailability.UPDATE_AVAILABLE == appUpdateInfo.updateAvailability()
                                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                            ) {
                                try {
                                    appUpdateManager?.startUpdateFlowForResult(
                                        appUpdateInfo,
                                        AppUpdateType.FLEXIBLE,
                                        activity!!,
                                        APP_UPDATE_REQUEST_CODE,
                                    )
                                    appUpdateManager?.registerListener(listenerUpdateState)
                                } catch (e: IntentSender.SendIntentException) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                }

                // When the info query is cancelled, the caller gets an error with an empty message
                // and the Play Store page opens; with type "1" the caller is also told to close
                // the app. The close callback goes to the listener passed to this call, and the
                // error callback goes to the shared field, which a later call may have replaced.
                appUpdateInfoTask?.addOnCanceledListener {
                    AppLog.e("AppUpdate :addOnCanceledListener:")
                    listenerAppUpdate!!.onAppUpdateError("")

                    FBAnalytics.onFirebaseEventLog(activity as Context, "app_update_cancel");
                    openPlayStore(activity)
                    if ("1" == appUpdateType) {
                        listenerUpdate.onAppUpdatedAppClose()
                    }
                }

                // The error text is forwarded only when it is non-null, but the Play Store
                // fallback and the close request for type "1" happen either way.
                appUpdateInfoTask?.addOnFailureListener { error ->
                    AppLog.e("AppUpdate :addOnFailureListener: ${error.localizedMessage}")
                    val bundle = Bundle()
                    bundle.putString("error_reason", error.localizedMessage)
                    FBAnalytics.onFirebaseEventLog(activity as Context, "app_update_error", bundle);
                    error.localizedMessage?.let {
                        listenerAppUpdate!!.onAppUpdateError(it)
                    }
                    appUpdateManager!!.unregisterListener(listenerUpdateState)
                    openPlayStore(activity)
                    if ("1" == appUpdateType) {
                        listenerUpdate.onAppUpdatedAppClose()
                    }
                }

                // Runs after success, failure or cancellation and only logs the outcome.
                appUpdateInfoTask?.addOnCompleteListener { result ->
                    AppLog.e("AppUpdate :addOnCompleteListener: ${result?.isSuccessful}")
                    FBAnalytics.onFirebaseEventLog(activity as Context, "app_update_complete");

                }
            } catch (ex: java.lang.Exception) {
                AppLog.e("AppUpdate  initInAppUpdate Exception: $ex")
            }
        }

        /**
         * Handles only results tagged with APP_UPDATE_REQUEST_CODE. RESULT_OK is only logged,
         * because listenerUpdateState follows the install. A cancel removes the state listener,
         * reports the cancellation and, for type "1", asks the caller to close. An in-app update
         * failure removes the listener and reports an error with an empty message.
         */
        fun onActivityResult(
            requestCode: Int,
            resultCode: Int,
            intentData: Intent?,
        ) {
            if (activity == null || activity?.isFinishing == true) return
            AppLog.e("AppUpdate onActivityResult requestCode $requestCode")
            AppLog.e("AppUpdate onActivityResult resultCode $resultCode")
            if (APP_UPDATE_REQUEST_CODE == requestCode && Activity.RESULT_OK == resultCode) {
                AppLog.e("AppUpdate App Update Triggered")
            } else if (APP_UPDATE_REQUEST_CODE == requestCode && Activity.RESULT_CANCELED == resultCode) {
                FBAnalytics.onFirebaseEventLog(activity as Context, "app_update_cancel");
                unregisterStateListener()
                listenerAppUpdate!!.onAppUpdateCanceled("")

                if (appUpdateType == "1") {
                    listenerAppUpdate!!.onAppUpdatedAppClose()
                }
            } else if (APP_UPDATE_REQUEST_CODE == requestCode && ActivityResult.RESULT_IN_APP_UPDATE_FAILED == resultCode) {
                FBAnalytics.onFirebaseEventLog(activity as Context, "app_update_error");
                unregisterStateListener()
                listenerAppUpdate!!.onAppUpdateError("")
            }
        }

        /**
         * Opens this app's market details page; if no activity can handle the market URI, the
         * exception is printed and nothing else happens.
         */
        fun openPlayStore(context: Context?) {
            if (context == null) {
                return
            }
            val marketUrl = "market://details?id=com.bridenor.islamicdua"
            val uri = Uri.parse(marketUrl)
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            try {
                context.startActivity(goToMarket)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }
}
