/*
 * Runs the app's main screen. On creation it inflates the bound layout, applies remote config and
 * the theme, and opens a shared database adapter once. It then asks for location and notification
 * permissions and schedules a daily reminder alarm on the first launch with notifications on. It
 * loads banner and interstitial ads, and links the bottom navigation to the nav host. The header's
 * place-finder button first opens a rewarded-ad screen, and that screen's result, returned through
 * onActivityResult, decides whether the finder opens. Update checks go through AppUpdate, which
 * reports back through the listener callbacks implemented here and gets results for request code
 * 6666 handed back to it.
 */
package com.bridenor.islamicdua.ui

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import com.bridenor.islamicdua.Coustom_Componant.BaseActivityMain
import com.bridenor.islamicdua.Coustom_Componant.Constant_Data
import com.bridenor.islamicdua.Coustom_Componant.SharedPreference
import com.bridenor.islamicdua.Database.DBAdapter
import com.bridenor.islamicdua.R
import com.bridenor.islamicdua.databinding.ActivityMainNewBinding
import com.bridenor.islamicdua.utils.AppAdmob
import com.bridenor.islamicdua.utils.AppLog
import com.bridenor.islamicdua.utils.AppRatings
import com.bridenor.islamicdua.utils.AppTextUtils
import com.bridenor.islamicdua.utils.AppTheme
import com.bridenor.islamicdua.utils.AppToast
import com.bridenor.islamicdua.utils.AppUpdate
import com.bridenor.islamicdua.utils.FBRemoteConfig
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

/**
 * Implements the AppUpdate listener so the update flow can close the app, warn when the update is
 * cancelled or announce a relaunch.
 */
class MainActivity : BaseActivityMain(), AppUpdate.Companion.OnAppUpdateListener {
    private lateinit var binding: ActivityMainNewBinding
    private var duaSharedpreference: SharedPreference? = null
    /**
     * Assigned in onCreate before LocalNotificationForDua runs, which dereferences it with !!, so
     * that order must be kept.
     */
    private var am: AlarmManager? = null
    /**
     * Read from the "Ad_Remove_Count" key; when true only the interstitial setup is skipped, and
     * the banner still loads.
     */
    private var adRemoveFlag = false

    private var mActionBar: ActionBar? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainNewBinding.inflate(
            layoutInflater
        )
        val view = binding.root
        setContentView(view)
        FBRemoteConfig.setFirebaseRemoteConfig(this)
        AppTheme.changeAppTheme(this)
        // The adapter is held statically, so it is created and opened only the first time; later
        // instances of this activity reuse the already opened one.
        if (Constant_Data.dbAdapter == null) {
            Constant_Data.dbAdapter = DBAdapter(this)
            Constant_Data.dbAdapter.open()
        }
        am = getSystemService(ALARM_SERVICE) as AlarmManager
        duaSharedpreference = SharedPreference.getInstance(this)
        // SDK_INT > 22 means API 23 and up, where permissions are granted at runtime.
        if (Build.VERSION.SDK_INT > 22) {
            if (!Constant_Data.hasPermissions(
                    this,
                    *Constant_Data.LOCATION_requiredPermissions
                )
            ) {
                recordStoregePermission()
            }
        }
        val notification_On_Off = SharedPreference.getBoolean_new("notification_on_off")
        val FirstTimeAlarm = SharedPreference.getBoolean_new("FirstTimeAlarm")
        adRemoveFlag = SharedPreference.getBoolean("Ad_Remove_Count")
        // Both flags must be true. Clearing FirstTimeAlarm afterwards means later launches skip
        // scheduling, e.g. first launch with both true schedules and stores false, and the next
        // launch does nothing here.
        if (notification_On_Off && FirstTimeAlarm) {
            LocalNotificationForDua()
            SharedPreference.putBoolean_new("FirstTimeAlarm", false)
        }
        loadAdaptivBannerAd()
        if (!adRemoveFlag) {
            AppAdmob.setInterstitialAdTimer(this)
            AppAdmob.loadInterstitialAd(
                this,
                this,
                "high"
            )
        }
        appThemeBottomDialogOpen()
        AppRatings.setRatingsCounter(this)
        checkAppUpdate()
        // The layout must contain this nav host fragment, or the !! below throws during creation.
        val navHostFragment = supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment_content_main2) as NavHostFragment?
        val navController = navHostFragment!!.navController
        val navView = binding.navView
        NavigationUI.setupWithNavController(
            navView, navController
        )
        setHeader()
        // Starts on the dua title; other screens can change it through setHeaderTitle.
        val title = getString(R.string.menu_dua)
        setHeaderTitle(title)
    }

    override fun onResume() {
        super.onResume()
        try {
            // Hidden on every resume because the screen draws its own header view with title and
            // buttons.
            mActionBar = supportActionBar
            if (mActionBar != null && mActionBar != null) {
                mActionBar!!.hide()
            }
        } catch (e: Exception) {
            Log.e("getSupportActionBar ", e.toString())
        }
    }

    /**
     * Public so other screens can switch tabs; setting the selected id goes through the listener
     * NavigationUI installed, so the destination changes as if tapped.
     */
    fun setPrayerNavigation() {
        binding.navView.selectedItemId = R.id.nav_prayer
    }
    fun setHeaderTitle(title: String) {
        binding.llHeaderView.tvTitle.text = title
    }

    private fun setHeader() {
        // Opens settings, then lets AppAdmob decide from its timer whether an interstitial is due.
        binding.llHeaderView.imgSetting.setOnClickListener(View.OnClickListener {
            Constant_Data.openSettingActivity(this@MainActivity)
            AppAdmob.checkInterstitialAdTimer(
                this@MainActivity,
                this@MainActivity
            )
        })
        binding.llHeaderView.imgPlaceFinder.setOnClickListener(View.OnClickListener {
            val intent = Intent(
                this@MainActivity,
                ActivityRewardedAds::class.java
            )
            // The rewarded-ad screen is told which feature is being unlocked; its result comes
            // back with Reward_Add_POPUP.
            intent.putExtra("screenType", "Mosques Finder")
            startActivityForResult(intent, Constant_Data.Reward_Add_POPUP)
        })
    }

    private fun loadAdaptivBannerAd() {
        val adLayout = findViewById<LinearLayout>(R.id.adContainerView)
        AppAdmob.loadBannerAds(
            this@MainActivity,
            adLayout,
            "high"
        )
    }


    /**
     * Collects each of the three permissions not yet granted and requests them together with code
     * 100, which onRequestPermissionsResult matches; when all are held nothing is requested.
     */
    private fun recordStoregePermission() {
        if (Build.VERSION.SDK_INT > 22) {
            if (!Constant_Data.hasPermissions(
                    this,
                    *Constant_Data.LOCATION_requiredPermissions
                )
            ) {
                val permissionsNeeded: MutableList<String> =
                    ArrayList()
                val permissionsList: MutableList<String> =
                    ArrayList()
                // addPermission adds the permission to permissionsList when it is missing, and a
                // label goes into permissionsNeeded when it is missing and no rationale is
                // suggested.
                if (!addPermission(
                        permissionsList,
                        Manifest.permission.ACCESS_FINE_LOCATION, this
                    )
                ) permissionsNeeded.add("ACCESS FINE LOCATION")
                if (!addPermission(
                        permissionsList,
                        Manifest.permission.ACCESS_COARSE_LOCATION, this
                    )
                ) permissionsNeeded.add("POST NOTIFICATIONS")
                if (!addPermission(
                        permissionsList,
                        Manifest.permission.POST_NOTIFICATIONS, this
                    )
                ) permissionsNeeded.add("POST NOTIFICATIONS")
                if (permissionsList.size > 0) {
                    if (permissionsNeeded.size > 0) {
                        requestPermissions(
                            permissionsList.toTypedArray(),
                            100
                        )
                        return
                    }
                    requestPermissions(permissionsList.toTypedArray(), 100)
                    return
                }
            }
        }
    }

    /**
     * Only code 100 is handled here. Any denial shows one toast, and full grant does nothing
     * further.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == 100) {
            // Seeded as granted so permissions left out of the request, because they were already
            // held, don't count as denied. Only entries in the result overwrite them. E.g. only
            // POST_NOTIFICATIONS requested and denied leaves that one entry denied, and the toast
            // shows.
            val perms = HashMap<String, Int>()
            perms[Manifest.permission.ACCESS_FINE_LOCATION] = PackageManager.PERMISSION_GRANTED
            perms[Manifest.permission.ACCESS_COARSE_LOCATION] = PackageManager.PERMISSION_GRANTED
            perms[Manifest.permission.POST_NOTIFICATIONS] = PackageManager.PERMISSION_GRANTED
            var i = 0
            // i walks the same indices as the loop, pairing each permission with its grant result.
            for (size in permissions.indices) perms[permissions[i]] = grantResults[i++]
            if (perms[Manifest.permission.ACCESS_FINE_LOCATION]!! == PackageManager.PERMISSION_GRANTED && perms[Manifest.permission.ACCESS_COARSE_LOCATION]!! == PackageManager.PERMISSION_GRANTED && perms[Manifest.permission.POST_NOTIFICATIONS]!! == PackageManager.PERMISSION_GRANTED) {
            } else {
                Toast.makeText(
                    this,
                    resources.getString(R.string.str_permission_is_denied),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
        } else super.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
    }

    /**
     * Returns true when the permission is already granted. Otherwise it adds it to the list and
     * returns whether the system suggests showing a rationale.
     */
    private fun addPermission(
        permissionsList: MutableList<String>,
        permission: String, activity: Activity
    ): Boolean {
        if (ContextCompat.checkSelfPermission(
                activity,
                permission
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permissionsList.add(permission)
            return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
        }
        return true
    }

    /**
     * Schedules a daily broadcast to Local_Notification_Receiver at the stored time; any exception
     * is logged and scheduling is skipped.
     */
    private fun LocalNotificationForDua() {
        try {
            val notification_hours =
                duaSharedpreference!!.getInt("notification_hours")
            val notification_mins =
                duaSharedpreference!!.getInt("notification_mins")
            val intent = Intent(this, Local_Notification_Receiver::class.java)
            // Request code 100 with the same intent always yields the same PendingIntent, so
            // cancel below hits the alarm set on an earlier call.
            val pendingIntent = PendingIntent.getBroadcast(
                this,
                100,
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            // Only the time of day is replaced; a time that has already passed today is moved to
            // the same time tomorrow below.
            val firingCal = Calendar.getInstance()
            firingCal.timeInMillis = System.currentTimeMillis()
            // Fall back to 09:00 when no reminder time has been chosen
            if (notification_hours == 0 && notification_mins == 0) {
                // A stored 00:00 can't be told apart from unset, so it also gives 09:00:01.
                firingCal[Calendar.HOUR_OF_DAY] = 9
                firingCal[Calendar.MINUTE] = 0
                firingCal[Calendar.SECOND] = 1
            } else {
                firingCal[Calendar.HOUR_OF_DAY] = notification_hours
                firingCal[Calendar.MINUTE] = notification_mins
                firingCal[Calendar.SECOND] = 1
            }
            // E.g. now 10:30 with 08:15 stored gives 08:15:01 today, already past, so the first
            // firing moves to 08:15:01 tomorrow and then repeats every INTERVAL_DAY.
            if (firingCal.timeInMillis <= System.currentTimeMillis()) {
                firingCal.add(Calendar.DAY_OF_MONTH, 1)
            }
            // Removes any earlier alarm for this PendingIntent before setting the new repeating
            // one.
            am!!.cancel(pendingIntent)
            am!!.setRepeating(
                AlarmManager.RTC_WAKEUP,
                firingCal.timeInMillis,
                AlarmManager.INTERVAL_DAY,
                pendingIntent
            )
        } catch (e: Exception) {
            Log.e("Alarm", ":::$e")
        }
    }

    /**
     * Runs only when AppUpdate.showAppUpdate allows it and a live version name is stored under
     * "android_version_name". The in-app update starts only when checkAppVersion says the stored
     * version calls for it. Exceptions are logged and swallowed so onCreate continues.
     */
    private fun checkAppUpdate() {
        try {
            val isShowAppUpdate = AppUpdate.showAppUpdate(this)
            AppLog.e("AppUpdate :isShowAppUpdate: $isShowAppUpdate")
            if (isShowAppUpdate) {
                AppUpdate.appLiveVersion = SharedPreference.getInstance(this)
                    .getString(
                        "android_version_name", ""
                    )
                if (AppTextUtils.isNotNullOrEmptyText(AppUpdate.appLiveVersion)) {
                    val isShowUpdateDialog =
                        AppUpdate.checkAppVersion(AppUpdate.appLiveVersion)
                    AppLog.e("AppUpdate :checkAppVersion: $isShowUpdateDialog")
                    if (isShowUpdateDialog) {
                        // Passes this activity both as host and as listener for the callbacks
                        // below.
                        AppUpdate.initInAppUpdate(this, this)
                    }
                }
            }
        } catch (e: Exception) {
            AppLog.e("AppUpdate :checkAppUpdate: $e")
        }
    }

    /**
     * Closes every activity in this task once the update flow asks the app to close.
     */
    override fun onAppUpdatedAppClose() {
        finishAffinity()
    }

    /**
     * The message is ignored; a fixed prompt to update is shown instead.
     */
    override fun onAppUpdateCanceled(message: String) {
        AppToast.sBottom(
            this,
            getString(R.string.str_please_update_app_before_you_use)
        )
    }

    override fun onAppUpdateError(message: String) {}
    override fun onDownloading() {}
    override fun onDownloaded() {
        AppToast.sBottom(this, getString(R.string.str_your_app_will_relaunch))
    }

    override fun onAppUpdatedSuccess() {}
    /**
     * Code 6666 goes back to AppUpdate. A rewarded-ad result of RESULT_OK opens the place finder,
     * cancellation is only logged, and all other codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        AppLog.e("onActivityResult resultCode : $resultCode")
        AppLog.e("onActivityResult requestCode : $requestCode")
        if (requestCode == 6666) {
            AppUpdate.onActivityResult(requestCode, resultCode, data)
        } else if (requestCode == Constant_Data.Reward_Add_POPUP) {
            if (resultCode == Activity.RESULT_OK) {
                Log.e("RESULT", "RESULT_OK")
                Constant_Data.openPlaceFinderActivity(this@MainActivity)
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.e("RESULT", "RESULT_CANCELED")
            }
        }
    }

    /**
     * Leaves it to AppTheme to decide whether the theme bottom sheet is shown.
     */
    private fun appThemeBottomDialogOpen() {
        AppTheme.checkAppThemeBottomFragment(this)
    }
}
