/*
 * Hosts the main screen: a bottom navigation bar tied to a Navigation host, plus a shared header
 * whose action button changes with the current destination. onCreate sets up window insets, ad
 * consent, theme, the shared database adapter, location permission, ads, rating and purchase
 * prompts, update checks and the daily dua reminder. Location moves from the permission grant
 * through AppFusedLocation into onGetLocation. That callback stores coordinates in
 * SharedPreference and Constant_Data, refreshes the Duas tab, reverse-geocodes on an IO coroutine
 * and then asks for notification permission. Results from the rewarded-ad screen, the in-app
 * update flow and the location-settings dialog return through onActivityResult and
 * resolutionForResult, and the back press closes the whole task.
 */
package com.bridenor.islamicdua.ui.main

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBar
import androidx.core.view.ViewCompat
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.bridenor.islamicdua.AppApplication
import com.bridenor.islamicdua.Database.DBAdapter
import com.bridenor.islamicdua.InAppBilling.AppPurchase
import com.bridenor.islamicdua.R
import com.bridenor.islamicdua.customComponant.BaseActivityMain
import com.bridenor.islamicdua.customComponant.Constant_Data
import com.bridenor.islamicdua.customComponant.InsetsWithKeyboardCallback
import com.bridenor.islamicdua.customComponant.SharedPreference
import com.bridenor.islamicdua.databinding.ActivityMainNewBinding
import com.bridenor.islamicdua.location.AppFusedLocation
import com.bridenor.islamicdua.location.AppLocationIListener
import com.bridenor.islamicdua.permission.PermissionManager
import com.bridenor.islamicdua.ui.ActivityRewardedAds
import com.bridenor.islamicdua.ui.Local_Notification_Receiver
import com.bridenor.islamicdua.ui.main.fragmnet.AllDuasFragment
import com.bridenor.islamicdua.ui.main.fragmnet.RamadanTimingsFragment
import com.bridenor.islamicdua.ui.splash.Splashscreen
import com.bridenor.islamicdua.utils.AppAdmob
import com.bridenor.islamicdua.utils.AppConstant
import com.bridenor.islamicdua.utils.AppEnvironment
import com.bridenor.islamicdua.utils.AppLog
import com.bridenor.islamicdua.utils.AppRatings
import com.bridenor.islamicdua.utils.AppTextUtils
import com.bridenor.islamicdua.utils.AppTheme
import com.bridenor.islamicdua.utils.AppToast
import com.bridenor.islamicdua.utils.AppUpdate
import com.bridenor.islamicdua.utils.FBRemoteConfig
import com.bridenor.islamicdua.widget.BackupWorker
import com.bridenor.islamicdua.widget.WakeUPService
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.messaging.FirebaseMessaging

import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements three listener interfaces so that update, location and permission callbacks all
 * arrive here. PermissionManager reports option 1 for the location request made in
 * checkPermissionLocation and option 2 for the notification request made in onGetLocation.
 */
class MainActivity : BaseActivityMain(), AppUpdate.Companion.OnAppUpdateListener,
    AppLocationIListener,
    PermissionManager.OnPermissionListener {

    /**
     * Read once in onCreate from "Ad_Remove_Count"; while it is true, the interstitial timer and
     * the interstitial load are both skipped.
     */
    private var adRemoveFlag: Boolean = false
    lateinit var binding: ActivityMainNewBinding


    private var mActionBar: ActionBar? = null

    private var TAG = "UMPConsentAD"
    /**
     * Read from preferences in onCreate, where it decides whether the reminder is scheduled, and
     * read again in onResume so a change made in settings is picked up.
     */
    var notificationOnOff: Boolean = false
    /**
     * Keeps the app-level ad initialization to one run per activity instance. takeUserConsent can
     * reach initializeMobileAdsSdk both right away and later from the consent form callback.
     */
    private val isMobileAdsInitializeCalled = AtomicBoolean(false)
    /**
     * Assigned at the top of onCreate, before takeUserConsent reads it; reading it earlier would
     * throw because it is lateinit.
     */
    private lateinit var consentInformation: ConsentInformation
    /**
     * This activity's own PermissionManager, used for the location request.
     * AppConstant.permissionManager is a second instance built from the same activity and handles
     * the later notification request.
     */
    private lateinit var permissionManager: PermissionManager

    private var duaSharedpreference: SharedPreference? = null
    /**
     * Used by Local_Notification_For_Dua through !!, so that method must not run before onCreate
     * has assigned it.
     */
    private var am: AlarmManager? = null
    /**
     * Set from the NavHostFragment in onCreate. The geocoding callback in onGetLocation reads it
     * with a null-safe call.
     */
    var navController: NavController? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing 0, 0 turns off the enter and exit animations for this screen.
        overridePendingTransition(0, 0)
        binding = ActivityMainNewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        AppConstant.setStatusBar(this)

        // One InsetsWithKeyboardCallback object is registered both as the insets listener and as
        // the insets animation callback on clMain, so the same object gets static insets and
        // keyboard animation updates.
        val insetsCallback = InsetsWithKeyboardCallback(window)
        ViewCompat.setOnApplyWindowInsetsListener(binding.clMain, insetsCallback)
        ViewCompat.setWindowInsetsAnimationCallback(binding.clMain, insetsCallback)

        consentInformation = UserMessagingPlatform.getConsentInformation(this@MainActivity)
        // Stored globally so that onGetLocation can request notification permission after a
        // location fix arrives.
        AppConstant.permissionManager = PermissionManager.from(this)

        FBRemoteConfig.setFirebaseRemoteConfig(this@MainActivity)
        AppTheme.changeAppTheme(this@MainActivity)

        // The adapter is a process-wide static. It is created and opened only when still null, so
        // later launches of this activity reuse the open instance.
        if (Constant_Data.dbAdapter == null) {
            Constant_Data.dbAdapter = DBAdapter(this@MainActivity)
            Constant_Data.dbAdapter.open()
        }
        am = (getSystemService(Context.ALARM_SERVICE) as AlarmManager)

        // Must be assigned before location callbacks arrive, because onGetLocation and
        // updateGPSCoordinates read duaSharedpreference.
        duaSharedpreference = SharedPreference.getInstance(this@MainActivity)

        permissionManager = PermissionManager.from(this)
        // Starts the location permission flow with option 1. A grant leads to onPermissionGranted,
        // then startLastLocationDetection, and finally onGetLocation.
        checkPermissionLocation()

        takeUserConsent()

        notificationOnOff = SharedPreference.getBoolean_new("notification_on_off")
        SharedPreference.getBoolean_new("FirstTimeAlarm")
        adRemoveFlag = SharedPreference.getBoolean("Ad_Remove_Count")
        // Runs before localNotificationForDua so that on a first launch 9:00 is already stored
        // when the alarm time is read.
        initializeDefaultNotificationTime()
        // Runs only when reminders are switched on: the daily alarm at the stored hour and minute.
        if (notificationOnOff){
            localNotificationForDua(this)
        }

        if (!adRemoveFlag) {
            AppAdmob.setInterstitialAdTimer(this)
            AppAdmob.loadInterstitialAd(this, this, "all")
        }
        // The theme, rating, purchase and update prompts each decide for themselves whether to
        // show, using their own counters and preferences.
        appThemeBottomDialogOpen()

        AppRatings.setRatingsCounter(this)
        AppPurchase.setPurchasePopUpCounter(this)
        AppPurchase.checkInAppPurchaseBottomFragment(this)
        checkAppUpdate()


        // The cast throws if the container does not hold a NavHostFragment, and the !! calls below
        // depend on this lookup succeeding.
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main2) as NavHostFragment
        navController = navHost.navController

        // Ties bottom navigation taps to navController, so picking an item navigates and the
        // selected item follows the destination.
        NavigationUI.setupWithNavController(binding.navView, navController!!)
        // Runs on every destination change and picks the header action by comparing the
        // destination label with string resources. A label matching none of the branches keeps the
        // current icon and visibility but has no click action.
        navController!!.addOnDestinationChangedListener { controller, destination, arguments ->
            binding.llHeaderView.imgSetting.setOnClickListener(null)
            when (destination.label) {
                getString(R.string.menu_dua) -> {
                    binding.llHeaderView.imgSetting.visibility = View.VISIBLE
                    binding.llHeaderView.imgSetting.setImageResource(R.mipmap.settings)
                    binding.llHeaderView.imgSetting.setOnClickListener {
                        Constant_Data.openSettingActivity(this)
                    }
                }

                getString(R.string.menu_fav), getString(R.string.menu_prayer) -> {
                    binding.llHeaderView.imgSetting.visibility = View.INVISIBLE
                }

                getString(R.string.Ramadan) -> {
                    binding.llHeaderView.imgSetting.visibility = View.VISIBLE
                    binding.llHeaderView.imgSetting.setImageResource(R.mipmap.icon_pdf_share)
                    // The fragment is looked up when the button is clicked, not when the
                    // destination changes. If no RamadanTimingsFragment is among the host's
                    // children at that moment, the click does nothing.
                    binding.llHeaderView.imgSetting.setOnClickListener {
                        // Get the current NavHostFragment
                        val navHostFragment =
                            supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main2) as? NavHostFragment
                        val currentFragment =
                            navHostFragment?.childFragmentManager?.fragments?.firstOrNull { it is RamadanTimingsFragment } as? RamadanTimingsFragment
                        currentFragment?.generatePDF()
                    }
                }

                getString(R.string.str_title_drawer_Info) -> {
                    binding.llHeaderView.imgSetting.visibility = View.VISIBLE
                    binding.llHeaderView.imgSetting.setImageResource(R.mipmap.settings)
                    binding.llHeaderView.imgSetting.setOnClickListener {
                        Constant_Data.openSettingActivity(this)
                    }
                }
            }
            // Re-set on every destination change with the same action. It opens the rewarded-ad
            // screen, and its result is handled in onActivityResult under Reward_Add_POPUP.
            binding.llHeaderView.imgPlaceFinder.setOnClickListener {
                val intent = Intent(this, ActivityRewardedAds::class.java)
                intent.putExtra("screenType", "Mosques Finder")
                startActivityForResult(intent, Constant_Data.Reward_Add_POPUP)
            }
        }
        checkForTimeFormat()
        val title = getString(R.string.menu_dua)
        // The header starts with the Duas title; other screens can change it later through
        // setHeaderTitle.
        setHeaderTitle(title)

        try {
            // The background service or worker starts only on devices for which
            // Constant_Data.checkManufacturer returns true. Any exception is swallowed so that
            // onCreate carries on.
            if (Constant_Data.checkManufacturer()) startService()
        } catch (e: Exception) {
        }

        // Clears the launched-from-notification flag and stops the reminder ringtone. The ringtone
        // is stopped and set to null only while it is playing.
        Splashscreen.isFromNotification = false
        if (Constant_Data.notification_ringtone != null) {
            if (Constant_Data.notification_ringtone.isPlaying) {
                Constant_Data.notification_ringtone.stop()
                Constant_Data.notification_ringtone = null
            }
        }
        // Back closes every activity in the task instead of popping the navigation back stack.
        this.onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishAffinity()
            }
        })
    }


    /**
     * Seeds 9:00 only while "FirstTimeAlarm" reads true, then clears that flag. A time the user
     * chose later is therefore never overwritten here.
     */
    private fun initializeDefaultNotificationTime() {
        val isFirstTime = SharedPreference.getBoolean_new("FirstTimeAlarm")
        if (isFirstTime) {
            duaSharedpreference!!.putInt("notification_hours", 9)
            duaSharedpreference!!.putInt("notification_mins", 0)
            SharedPreference.putBoolean_new("FirstTimeAlarm", false)
        }
    }

    /**
     * On API 31 and above it enqueues a one-time BackupWorker tagged "BACKUP_WORKER_TAG". Below
     * that it starts WakeUPService as a foreground service. The intent is built on both paths but
     * only used on the older one.
     */
    fun startService() {
        val intent = Intent(this@MainActivity, WakeUPService::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val backupWork = OneTimeWorkRequest.Builder(BackupWorker::class.java)
                .addTag("BACKUP_WORKER_TAG").build()
            val wm = WorkManager.getInstance(this)
            wm.enqueue(backupWork)
        } else {
            startForegroundService(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-read on every resume so that a reminder toggled in settings is reflected when this
        // screen comes back.
        notificationOnOff = SharedPreference.getBoolean_new("notification_on_off")
        Log.d("TAG", "onResume:Dua_notification mainActivity $notificationOnOff")

        try {
            // The action bar is hidden again on each resume. Any failure is only logged.
            mActionBar = supportActionBar
            if (mActionBar != null) {
                mActionBar!!.hide()
            }
        } catch (e: Exception) {
            Log.e("getSupportActionBar ", e.toString())
        }
    }

    /**
     * Resets "time_Formats" to 0 when the stored value is above 2. For example, a stored 3 becomes
     * 0, while 2 is left alone, and so is a negative value.
     */
    private fun checkForTimeFormat() {
        try {
            if (SharedPreference.getInstance(this).getInt("time_Formats", 0) > 2)
                SharedPreference.getInstance(this).putInt("time_Formats", 0)
        } catch (e: java.lang.Exception) {
            Log.e("checkForTimeFormat ", e.toString())
        }
    }

    fun setPrayerNavigation() {
        // Setting selectedItemId goes through the same listener as a tap, so navigation to
        // nav_prayer and the header update in the destination listener both follow.
        binding.navView.selectedItemId = R.id.nav_prayer
    }

    fun setHeaderTitle(title: String) {
        binding.llHeaderView.tvTitle.text = title
    }

    /**
     * Debug builds force the EEA geography for one test device so the consent form can be seen.
     * Release builds use default parameters. The consent update runs asynchronously.
     */
    private fun takeUserConsent() {
        val params: ConsentRequestParameters
        if (AppEnvironment.isDebug()) {
            val debugSettings = ConsentDebugSettings.Builder(
                this
            )
                .setDebugGeography(
                    ConsentDebugSettings
                        .DebugGeography
                        .DEBUG_GEOGRAPHY_EEA
                )
                .addTestDeviceHashedId("D4A1612A4DD6861759AF26641552F68E")
                .build()
            params = ConsentRequestParameters.Builder()
                .setConsentDebugSettings(debugSettings)
                .build()
        } else {
            params = ConsentRequestParameters
                .Builder()
                .build()
        }
        consentInformation.requestConsentInfoUpdate(
            this,
            params,
            {
                //the consent information state was update
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                    this
                ) {
                    // The form callback gets a non-null error on failure. It is only logged, and
                    // ads still start if the current consent state already allows them.
                    if (it != null) Log.w(
                        TAG,
                        String.format("%s: %s", it.errorCode, it.message)
                    )
                    // Records "consent" as true in preferences before starting ads, for code that
                    // reads that key.
                    if (consentInformation.canRequestAds()) {
                        SharedPreference.getInstance(this).putBoolean("consent", true)
                        initializeMobileAdsSdk()
                    }
                }
            },
            {
                // A failed consent refresh is only logged. The synchronous check below can still
                // start ads using consent stored from an earlier session.
                Log.w(TAG, String.format("%s: %s", it.errorCode, it.message))
            })
        // Checks the cached consent right away so that ads need not wait for the network round
        // trip. The AtomicBoolean stops a second start when the form callback also succeeds.
        if (consentInformation.canRequestAds()) initializeMobileAdsSdk()
    }

    private fun initializeMobileAdsSdk() {
        // getAndSet returns the old value, so only the first caller sees false and goes on to
        // initialize.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return
        }
        (application as AppApplication).initializeAdsWithConsent()
    }

    private fun checkPermissionLocation() {
        // Option 1 marks this as the location request in onPermissionGranted and
        // onPermissionReject.
        permissionManager.checkPermissionLocation(
            1,
            permissionManager, this, this
        )
    }

    companion object {
        /**
         * Daily repeating alarm at the stored time, or none when reminders are off; the settings
         * screen calls it after a change. 0:00 means unset and becomes 9:00:01. For example, a
         * stored 18:30 gives 18:30:01 today (tomorrow once that has passed), then every 24 hours.
         */
        @JvmStatic
        fun localNotificationForDua(context: Context) {
            try {
                val duaSharedpreference = SharedPreference.getInstance(context)
                val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                val alarmHours = duaSharedpreference.getInt("notification_hours")
                val alarmMins = duaSharedpreference.getInt("notification_mins")
                val intent = Intent(context, Local_Notification_Receiver::class.java)
                // Uses a fixed request code of 100 and the same receiver intent every time, so
                // each call resolves to the same PendingIntent. The cancel below can then remove
                // the alarm set by an earlier call.
                val pendingIntent = PendingIntent.getBroadcast(
                    context,
                    100,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

                // Set up the calendar for the next alarm
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = System.currentTimeMillis()

                if (alarmHours == 0 && alarmMins == 0) {
                    // Default to 9 AM
                    calendar.set(Calendar.HOUR_OF_DAY, 9)
                    calendar.set(Calendar.MINUTE, 0)
                    calendar.set(Calendar.SECOND, 1)
                } else {
                    // Use the stored time
                    calendar.set(Calendar.HOUR_OF_DAY, alarmHours)
                    calendar.set(Calendar.MINUTE, alarmMins)
                    calendar.set(Calendar.SECOND, 1)
                }
                if (calendar.timeInMillis <= System.currentTimeMillis()) {
                    calendar.add(Calendar.DAY_OF_MONTH, 1)
                }

                // Cancel any existing alarms before setting a new one
                am.cancel(pendingIntent)
                if (!SharedPreference.getBoolean_new("notification_on_off")) return

                // Set the repeating alarm
                am.setRepeating(
                    AlarmManager.RTC_WAKEUP,
                    calendar.timeInMillis,
                    AlarmManager.INTERVAL_DAY,
                    pendingIntent
                )

            } catch (e: Exception) {
                Log.e("Alarm", ":::" + e)
            }

        }
    }

    /**
     * Schedules one exact alarm for 9:00:01 today, or tomorrow once that time has passed. It
     * ignores the stored time and the on/off flag, and it does not repeat. It depends on am having
     * been set in onCreate.
     */
    @SuppressLint("ScheduleExactAlarm")
    fun Local_Notification_For_Dua() {
        try {
            val intent = Intent(this, Local_Notification_Receiver::class.java)
            val pendingIntent = PendingIntent.getBroadcast(
                this,
                100,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )

            val calendar = Calendar.getInstance()
            calendar.timeInMillis = System.currentTimeMillis()
            calendar.set(Calendar.HOUR_OF_DAY, 9)      // 9 AM
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 1)

            // If current time is past 9 AM, schedule for tomorrow
            if (calendar.timeInMillis <= System.currentTimeMillis()) {
                calendar.add(Calendar.DAY_OF_MONTH, 1)
            }
            Log.e("NotificationTime", "Alarm set for: ${calendar.time}")
            // Set the alarm using setExactAndAllowWhileIdle for precise timing
            am!!.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                calendar.timeInMillis,
                pendingIntent
            )

        } catch (e: Exception) {
            Log.e("Alarm", "Error setting notification: ${e.message}")
        }
    }

    private fun checkAppUpdate() {
        try {
            // An update is offered only when three checks pass in turn: AppUpdate.showAppUpdate
            // allows it, "android_version_name" is non-empty, and AppUpdate.checkAppVersion
            // accepts that version. Any exception is logged, and the activity then carries on.
            val isShowAppUpdate: Boolean = AppUpdate.showAppUpdate(this)
            AppLog.e("AppUpdate :isShowAppUpdate: $isShowAppUpdate")
            if (isShowAppUpdate) {
                AppUpdate.appLiveVersion = SharedPreference.getInstance(this)
                    .getString("android_version_name", "")
                if (AppTextUtils.isNotNullOrEmptyText(AppUpdate.appLiveVersion)) {
                    val checkAppVersion: Boolean =
                        AppUpdate.checkAppVersion(AppUpdate.appLiveVersion)
                    AppLog.e("AppUpdate :checkAppVersion: $checkAppVersion")
                    if (checkAppVersion) AppUpdate.initInAppUpdate(this, this)
                }
            }
        } catch (e: Exception) {
            AppLog.e("AppUpdate :checkAppUpdate: $e")
        }
    }

    override fun onAppUpdateError(message: String) {
    }

    override fun onAppUpdatedSuccess() {
    }

    override fun onDownloading() {
    }

    override fun onAppUpdatedAppClose() {
        // Closes the whole task when the update flow reports that the app should close.
        finishAffinity()
    }

    override fun onAppUpdateCanceled(message: String) {
        // A cancelled update only shows a reminder toast, and the app stays usable.
        AppToast.sBottom(
            this,
            getString(R.string.str_please_update_app_before_you_use)
        )
    }

    override fun onDownloaded() {
        AppToast.sBottom(
            this,
            getString(R.string.str_your_app_will_relaunch)
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppLog.e("onActivityResult resultCode : " + resultCode)
        AppLog.e("onActivityResult requestCode : " + requestCode)

        // In-app update flow request code
        if (requestCode == 6666) {
            AppUpdate.onActivityResult(requestCode, resultCode, data)
            return
        }

        // Only RESULT_OK from the rewarded-ad screen opens the place finder. A cancel is only
        // logged, and other request codes are ignored.
        if (requestCode == Constant_Data.Reward_Add_POPUP) {
            if (resultCode == RESULT_OK) {
                Log.e("RESULT", "RESULT_OK")
                Constant_Data.openPlaceFinderActivity(this)
            } else if (resultCode == RESULT_CANCELED) {
                Log.e("RESULT", "RESULT_CANCELED")
            }
        }
    }

    private fun appThemeBottomDialogOpen() {
        AppTheme.checkAppThemeBottomFragment(this)
    }


    /**
     * Device coordinates are stored only while "Location_selection" is 0, and a missing key also
     * counts as 0. Any other value keeps the coordinates already in preferences. In both cases the
     * globals are then reloaded from preferences, with Makkah as the fallback.
     */
    override fun onGetLocation(locationOption: Int, location: Location) {
        try {
            if ((duaSharedpreference?.getInt("Location_selection", 0) ?: 0) == 0) {
                AppLog.e("onGetLocation Latitude :: " + location.latitude)
                AppLog.e("onGetLocation Longitude :: " + location.longitude)
                // These raw values are overwritten straight away by the six-decimal values that
                // updateGPSCoordinates writes.
                SharedPreference.getInstance(this)
                    .putDouble_to_Long("Latitude", location.latitude)
                SharedPreference.getInstance(this)
                    .putDouble_to_Long("Longitude", location.longitude)
                updateGPSCoordinates(location)
            }

            Constant_Data.dbl_value_Latitude =
                SharedPreference.getInstance(this@MainActivity)
                    .getDouble_to_Long("Latitude", Constant_Data.Makka_Latitude)
            Constant_Data.dbl_value_Longitude =
                SharedPreference.getInstance(this@MainActivity)
                    .getDouble_to_Long("Longitude", Constant_Data.Makka_Longitude)
            // The Duas tab, when shown, recomputes its next prayer for the new place.
            ((supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main2) as? NavHostFragment)
                ?.childFragmentManager?.fragments?.firstOrNull { it is AllDuasFragment } as? AllDuasFragment)
                ?.updateGPSCoordinates()

            val lat = Constant_Data.dbl_value_Latitude
            val lon = Constant_Data.dbl_value_Longitude

            // Geocoding is skipped when either coordinate is exactly 0.0.
            if (lat != 0.0 && lon != 0.0) {
                // getFromLocation blocks, so it runs on the IO dispatcher. Preferences and
                // navigation are only touched after switching back to Main.
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        val geocoder = Geocoder(
                            this@MainActivity, Locale.getDefault()
                        )
                        val addresses = geocoder.getFromLocation(lat, lon, 1)
                        val currentCountryName = addresses?.getOrNull(0)?.countryName

                        withContext(Dispatchers.Main) {
                            if (null != currentCountryName) {
                                Log.e("RamadanTimings currentCountryName", currentCountryName)
                                SharedPreference.getInstance(this@MainActivity)
                                    .putString("FAST_COUNTRY_NAME", currentCountryName)
                                // Navigates to nav_duas each time a country name is found,
                                // whatever destination is showing.
                                navController?.let {
                                    it.navigate(R.id.nav_duas)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        Log.e("GeocoderError", "Geocoder failed: ${e.message}")
                    }
                }
            }

            // Runs after updateGPSCoordinates, which calls requestLocationUpdates, so the removal
            // comes last of the two. The notification permission request, option 2, follows the
            // first fix.
            AppFusedLocation.removeLocationUpdates()
            AppConstant.permissionManager?.checkPermissionNotification(
                2, AppConstant.permissionManager!!, this, this
            )
        } catch (e: Exception) {
            Log.e("onGetLocation", "Exception: ${e.message}")
        }
    }

    /**
     * Does nothing for a null location. Coordinates are rounded to six decimals before saving, so
     * 21.4224779 is stored as 21.422478.
     */
    fun updateGPSCoordinates(location: Location?) {
        if (location != null) {
            try {
                val getLatitude = location.latitude
                val getLongitude = location.longitude
                val getAltitude = location.altitude
                // Fixed locale so the decimal separator always parses back
                val lat_value = String.format(Locale.US, "%.6f", getLatitude).toDouble()
                val lon_value = String.format(Locale.US, "%.6f", getLongitude).toDouble()
                val alt_value = String.format(Locale.US, "%.6f", getAltitude).toDouble()

                Log.e("getLatitude", "" + lat_value)
                Log.e("getLongitude", "" + lon_value)
                Log.e("getAltitude", "" + alt_value)

                duaSharedpreference!!.putDouble_to_Long("Latitude", lat_value)
                duaSharedpreference!!.putDouble_to_Long("Longitude", lon_value)
                duaSharedpreference!!.putDouble_to_Long("Altitude", alt_value)
                // display_city_state_country geocodes these
                Constant_Data.dbl_value_Latitude = lat_value
                Constant_Data.dbl_value_Longitude = lon_value

                /*Time Zone*/
                val time_zone = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000.0
                Log.e("time_zone==mainActivity", "" + time_zone)
                duaSharedpreference!!.putString("KEY_time_zone", "" + time_zone)
                // Saves false under "Is_updated_settings" each time new coordinates are stored
                // here.
                duaSharedpreference!!.putBoolean("Is_updated_settings", false)

                AppFusedLocation.requestLocationUpdates()
                display_city_state_country()
            } catch (e: Exception) {
                AppLog.e("Exception" + e)
            }
        }
    }

    /**
     * Reverse-geocodes the global coordinates that updateGPSCoordinates has just set. It builds
     * "City, Country", or just one part when the other is missing or empty, and that text is only
     * logged.
     */
    fun display_city_state_country() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val geocoder = Geocoder(this@MainActivity, Locale.getDefault())
                val addresses: List<Address>? = geocoder.getFromLocation(
                    Constant_Data.dbl_value_Latitude,
                    Constant_Data.dbl_value_Longitude,
                    1
                )

                val cityName = addresses?.getOrNull(0)?.locality
                val countryName = addresses?.getOrNull(0)?.countryName
                val countryCode = addresses?.getOrNull(0)?.countryCode

                var cityStr: String? = null
                cityName?.takeIf { it.isNotEmpty() }
                    ?.also { cityStr = it }

                countryName?.takeIf { it.isNotEmpty() }
                    ?.also { cityStr = if (cityStr == null) it else "$cityStr, $it" }

                withContext(Dispatchers.Main) {
                    // Subscribes to a per-country messaging topic, named by
                    // Constant_Data.getCountryTopic, only when both the country name and the
                    // country code are present.
                    if (!countryName.isNullOrEmpty() && countryCode != null) {
                        FirebaseMessaging.getInstance().subscribeToTopic(Constant_Data.getCountryTopic(countryCode))
                    }

                    Log.e("RamadanTimings cityName", cityStr.toString())
                }

            } catch (e: Exception) {
                Log.e("GeocoderError", "Error getting location: ${e.message}")
            }
        }

    }

    override fun onGetLocationDismissed(error: ResolvableApiException) {
        try {
            // Launches the system dialog that asks to turn on location settings. Its result
            // arrives in resolutionForResult.
            val pendingIntent = error.resolution
            val intentSenderRequest = IntentSenderRequest.Builder(pendingIntent).build()
            resolutionForResult.launch(intentSenderRequest)
        } catch (ignored: IntentSender.SendIntentException) {
        }
    }

    override fun onGetLocationError(error: String) {

    }

    override fun onPermissionGranted(permissionOption: Int) {
        when (permissionOption) {
            // Only the location grant, option 1, starts detection. A notification grant needs no
            // further step here.
            1 -> {
                AppFusedLocation.startLastLocationDetection(
                    permissionOption, this, this, this
                )
            }
        }
    }

    override fun onPermissionReject(permissionOption: Int) {
        // A rejection only shows a toast for the matching option. Nothing is retried.
        when (permissionOption) {
            1 -> {
                Toast.makeText(
                    this@MainActivity,
                    getString(R.string.gps_permsission_is_required_to_use_this_app),
                    Toast.LENGTH_SHORT
                ).show()

            }

            2 -> {
                Toast.makeText(
                    this@MainActivity,
                    getString(R.string.notification_permsission_is_required_to_use_this_app),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    override fun onPermissionError() {
    }

    /**
     * Registered as a property initializer, so it exists before the activity starts, which
     * registerForActivityResult requires. OK restarts location updates; a cancel only shows a
     * toast.
     */
    private val resolutionForResult = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) {
        when (it.resultCode) {
            Activity.RESULT_OK -> {
                AppToast.lCenter(this, getString(R.string.gps_is_turned_on))
                AppFusedLocation.requestLocationUpdates()
            }

            Activity.RESULT_CANCELED -> {
                AppToast.lCenter(
                    this,
                    getString(R.string.gps_is_required_to_use_this_app)
                )
            }
        }
    }
}
