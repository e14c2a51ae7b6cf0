/*
 * Runs the app's main screen: a navigation drawer that swaps fragments into one container, a
 * banner ad area, a daily reminder alarm, a location permission request, a rating prompt on exit
 * and an in-app update check. onCreate opens the shared database adapter if none exists, wires the
 * toolbar and drawer, and ends by clearing the back stack and opening a fresh fragmentTransaction.
 * Each drawer choice first calls set_fragment_popBackStack to empty the back stack and open a new
 * transaction, then fills and commits it. The mosque finder works differently: it launches the
 * rewarded ad screen, and onActivityResult commits that fragment only when the screen returns
 * RESULT_OK for the remembered item id.
 */
package com.bridenor.islamicdua.Navigation_View;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.appaspect.rateapp.ratinglibrary.RateAppPopUp;
import com.bridenor.islamicdua.Coustom_Componant.BaseActivityMain;
import com.bridenor.islamicdua.Coustom_Componant.Constant_Data;
import com.bridenor.islamicdua.Coustom_Componant.SharedPreference;
import com.bridenor.islamicdua.Database.DBAdapter;
import com.bridenor.islamicdua.InAppBilling.AppPurchase;
import com.bridenor.islamicdua.Navigation_View.Fragment.Favourite_Duas_Fragment;
import com.bridenor.islamicdua.Navigation_View.Fragment.Mousque_Finder_Fragment;
import com.bridenor.islamicdua.Navigation_View.Fragment.Prayer_Time_Fragment;
import com.bridenor.islamicdua.R;
import com.bridenor.islamicdua.ui.ActivityRewardedAds;
import com.bridenor.islamicdua.ui.Local_Notification_Receiver;
import com.bridenor.islamicdua.utils.AppAdmob;
import com.bridenor.islamicdua.utils.AppLog;
import com.bridenor.islamicdua.utils.AppRatings;
import com.bridenor.islamicdua.utils.AppTextUtils;
import com.bridenor.islamicdua.utils.AppToast;
import com.bridenor.islamicdua.utils.AppUpdate;
import com.bridenor.islamicdua.utils.FBRemoteConfig;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Navigation_Activity extends BaseActivityMain implements NavigationView.OnNavigationItemSelectedListener, AppUpdate.Companion.OnAppUpdateListener {

    /**
     * Fetched in onCreate; Local_Notification_For_Dua uses it, so onCreate must set it before that
     * call.
     */
    private AlarmManager am;

    private SharedPreference dua_sharedPreference;
    /**
     * rating_flag caches the stored "Is_RATING" value; when adRemoveFlag is true, onCreate skips
     * interstitial setup.
     */
    private boolean rating_flag, adRemoveFlag = false;
    private DrawerLayout drawer;
    private NavigationView navigationView;
    /**
     * Opened by set_fragment_popBackStack and shared with onNavigationItemSelected, which adds a
     * replace and commits it. A committed transaction cannot be reused, so every drawer choice
     * opens a new one first.
     */
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;
    private ActionBar actionBar;
    /**
     * Assigned only in loadAdaptivBannerAd; onNavigationItemSelected uses it, so onCreate must
     * load the banner before any drawer item can be picked.
     */
    private LinearLayout adContainerView;
    /**
     * Holds the drawer item that is waiting for the rewarded ad result; it is -1 until the mosque
     * finder is chosen, and onActivityResult checks it.
     */
    private int navigation_item_id = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_main);
        FBRemoteConfig.Companion.setFirebaseRemoteConfig(this);
        // The adapter lives in a static field, so only the first creation opens it and later
        // recreations reuse it.
        if (Constant_Data.dbAdapter == null) {
            Constant_Data.dbAdapter = new DBAdapter(this);
            Constant_Data.dbAdapter.open();
        }

        dua_sharedPreference = SharedPreference.getInstance(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        am = (AlarmManager) this.getSystemService(ALARM_SERVICE);

        // Runtime permissions apply only above Lollipop MR1; the request is made only while the
        // location permissions are still missing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && !Constant_Data.hasPermissions(this, Constant_Data.LOCATION_requiredPermissions)) {
            record_storege_permission();
        }

        boolean notification_on_off = SharedPreference.getBoolean_new("notification_on_off");
        boolean FirstTimeAlarm = SharedPreference.getBoolean_new("FirstTimeAlarm");
        adRemoveFlag = SharedPreference.getBoolean("Ad_Remove_Count");
        // The alarm is scheduled only when notifications are on and FirstTimeAlarm is still set;
        // clearing the flag stops later launches from scheduling it again.
        if (notification_on_off && FirstTimeAlarm) {
            Local_Notification_For_Dua();
            SharedPreference.putBoolean_new("FirstTimeAlarm", false);
        }
        if (!adRemoveFlag) {
            AppAdmob.Companion.setInterstitialAdTimer(this);
            AppAdmob.Companion.loadInterstitialAd(this, this, "high");
        }
        loadAdaptivBannerAd();

        AppRatings.Companion.setRatingsCounter(this);
        AppPurchase.Companion.setPurchasePopUpCounter(this);
        checkAppUpdate();

        // Clears the back stack and opens a transaction; nothing is added to it here.
        set_fragment_popBackStack(Navigation_Activity.this);
        set_title_actionbar(getString(R.string.str_nav_islamic_dua));
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Constant_Data.hideSoftKeyboard(this);
        // Hidden first, so only the branches that set it VISIBLE show the banner; an id that no
        // branch matches leaves it hidden.
        adContainerView.setVisibility(View.GONE);
        int id = item.getItemId();

        if (id == R.id.nav_islamic_dua) {
            adContainerView.setVisibility(View.VISIBLE);
            // For the home item the transaction stays empty; committing it leaves only the cleared
            // back stack, which brings back the base content.
            set_fragment_popBackStack(Navigation_Activity.this);
            set_title_actionbar(getString(R.string.str_nav_islamic_dua));

        } else if (id == R.id.nav_favorite) {
            adContainerView.setVisibility(View.VISIBLE);
            set_fragment_popBackStack(Navigation_Activity.this);
            // The entry goes on the back stack, so Back sees a count above zero in onBackPressed
            // and pops back to the base content.
            fragmentTransaction.replace(R.id.container, new Favourite_Duas_Fragment(), "Favourite_Duas_Fragment").addToBackStack("Islamic_Duas_Fragment");
            set_title_actionbar(getString(R.string.str_nav_favorite));

        } else if (id == R.id.drawer_Prayer_Timings) {
            adContainerView.setVisibility(View.VISIBLE);
            set_fragment_popBackStack(Navigation_Activity.this);
            fragmentTransaction.replace(R.id.container, new Prayer_Time_Fragment(), "Prayer_Time_Fragment").addToBackStack("Islamic_Duas_Fragment");
            set_title_actionbar(getString(R.string.str_title_Prayer_Timings));

        } else if (id == R.id.nav_mosque_finder) {
            // The mosque finder opens only after the rewarded ad screen returns RESULT_OK
            set_fragment_popBackStack(Navigation_Activity.this);
            // Remembered so onActivityResult can tell that the ad result belongs to this item.
            navigation_item_id = id;
            adContainerView.setVisibility(View.GONE);
            Intent intent = new Intent(Navigation_Activity.this, ActivityRewardedAds.class);
            intent.putExtra("screenType", "Mosques Finder");
            // No commit happens here; NavigationItemSelected_Mosque_Finder opens and commits its
            // own transaction once the result arrives.
            startActivityForResult(intent, Constant_Data.Reward_Add_POPUP);

        } else if (id == R.id.nav_setting) {
            adContainerView.setVisibility(View.VISIBLE);
            set_fragment_popBackStack(Navigation_Activity.this);
            set_title_actionbar(getString(R.string.str_action_settings));

        } else if (id == R.id.nav_info) {
            adContainerView.setVisibility(View.VISIBLE);
            set_fragment_popBackStack(Navigation_Activity.this);
            set_title_actionbar(getString(R.string.str_title_drawer_Info));
        }

        // Skipped for the mosque finder, whose fragment and checked item are set only after
        // RESULT_OK.
        if (id != R.id.nav_mosque_finder) {
            fragmentTransaction.commit();
            navigationView.setCheckedItem(id);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The drawer closes for every item, including the mosque finder before its ad screen
        // returns.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        rating_flag = SharedPreference.getBoolean("Is_RATING");
        // Read through the instance with a default of false, so a missing key means the rating
        // prompt is never considered.
        boolean showRateDailog = dua_sharedPreference.getBoolean("AppLaunch_FirstTime", false);

        AppLog.e("onBackPressed getBackStackEntryCount " + fragmentManager.getBackStackEntryCount());
        // Order of checks: an open drawer is closed first; otherwise a fragment is popped if any
        // are stacked. Only on the base screen is the rating prompt considered, and only when
        // "AppLaunch_FirstTime" is true, a connection is available and the user has not yet rated
        // or declined. Every other case falls through to the normal back behaviour.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (fragmentManager.getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else if (!showRateDailog) {
            super.onBackPressed();
        } else if (Constant_Data.isInternetConnectionAvailable(this)) {
            if (!rating_flag) {
                rate_dailog();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Checks the stored flag again, then shows the popup; the activity is not finished until one
     * of the listeners fires. Rate and No thanks both store "Is_RATING" as true, so the prompt
     * never shows again, while Later finishes without storing anything, so the prompt returns on
     * the next exit.
     */
    private void rate_dailog() {
        rating_flag = SharedPreference.getBoolean("Is_RATING");
        if (rating_flag) {
            super.onBackPressed();
        } else {
            RateAppPopUp s = new RateAppPopUp(Navigation_Activity.this, "");
            s.setTitle(getResources().getString(R.string.app_name))
                    .setHeader_Background_Color(getResources().getColor(R.color.colorPrimary))
                    .setHeader_Text_Color(getResources().getColor(R.color.text_color_white))
                    .setTheme(11)
                    .setRatingRestriction(3)
                    .showAfter(1);

            s.setRateAppListener(() -> {
                dua_sharedPreference.putBoolean("Is_RATING", true);
                finish();
            });
            s.setLaterListener(Navigation_Activity.this::finish);
            s.setNoThanksListener(() -> {
                dua_sharedPreference.putBoolean("Is_RATING", true);
                finish();
            });
        }
    }

    /**
     * Schedules a broadcast to Local_Notification_Receiver that repeats daily at the saved hour
     * and minute. Request code 100 with FLAG_CANCEL_CURRENT replaces any earlier PendingIntent,
     * and cancelling before setRepeating removes the old alarm, so at most one reminder stays
     * scheduled.
     */
    public void Local_Notification_For_Dua() {
        try {
            int hours = dua_sharedPreference.getInt("notification_hours");
            int mins = dua_sharedPreference.getInt("notification_mins");
            Intent alarmIntent = new Intent(Navigation_Activity.this, Local_Notification_Receiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(Navigation_Activity.this, 100, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());

            // No time chosen yet: default to 9:00
            if (hours == 0 && mins == 0) {
                cal.set(Calendar.HOUR_OF_DAY, 9);
                cal.set(Calendar.MINUTE, 0);
                // Seconds are set to 1 in both branches; milliseconds keep the current time's
                // value.
                cal.set(Calendar.SECOND, 1);
            } else {
                cal.set(Calendar.HOUR_OF_DAY, hours);
                cal.set(Calendar.MINUTE, mins);
                cal.set(Calendar.SECOND, 1);
            }
            am.cancel(pendingIntent);
            // If today's time has already passed, for example a 09:00 setting at 14:30, the
            // trigger time lies in the past and AlarmManager fires it promptly before the daily
            // repeats.
            am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

        } catch (Exception e) {
            Log.e("Alarm", ":::" + e);
        }
    }

    private void set_title_actionbar(String title) {
        // getSupportActionBar can return null, so the title is set only when an action bar exists.
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    public void set_fragment_popBackStack(Context context) {
        try {
            fragmentManager = getSupportFragmentManager();
            // popBackStack is asynchronous, so the count stays the same during the loop and one
            // pop is queued per entry; for example, two entries queue two pops. Queued pops run
            // before the later commit, so the new fragment lands on an empty stack.
            for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
                fragmentManager.popBackStack();
            }
            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
        } catch (Exception e) {
            AppLog.e("Exception" + e);
        }
    }

    private void record_storege_permission() {
        // Repeats the onCreate check, so the method does nothing once both permissions are
        // granted.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && !Constant_Data.hasPermissions(Navigation_Activity.this, Constant_Data.LOCATION_requiredPermissions)) {
            List<String> permissionsList = new ArrayList<String>();
            List<String> permissionsNeeded = new ArrayList<String>();

            if (!addPermission(permissionsList, Manifest.permission.ACCESS_FINE_LOCATION, Navigation_Activity.this)) {
                permissionsNeeded.add("ACCESS FINE LOCATION");
            }
            if (!addPermission(permissionsList, Manifest.permission.ACCESS_COARSE_LOCATION, Navigation_Activity.this)) {
                permissionsNeeded.add("ACCESS COARSE LOCATION");
            }

            // Both branches send the same missing permissions with code 100, and
            // onRequestPermissionsResult handles the answer.
            if (permissionsList.size() > 0) {
                if (permissionsNeeded.size() > 0) {
                    requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 100);
                    return;
                }
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 100);
                return;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 100: {
                // Both permissions start as granted, so one missing from the result arrays does
                // not count as denied. Only an explicit non-granted result shows the toast; for
                // example, denying fine but granting coarse still shows it. Empty arrays from an
                // interrupted request show nothing.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Initial
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }

                if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(Navigation_Activity.this, getResources().getString(R.string.str_permission_is_denied), Toast.LENGTH_SHORT).show();
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Adds the permission to the list only when it is not granted. Returns true when it is already
     * granted or when a rationale should be shown, and false otherwise.
     */
    private boolean addPermission(List<String> permissionsList, String permission, Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);

            return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        } else
            return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.e("onActivityResult resultCode : " + resultCode);
        AppLog.e("onActivityResult requestCode : " + requestCode);
        // The ad screen's result acts only when the mosque finder is the pending item; a cancel
        // leaves the screen, title and checked item as they were.
        if (requestCode == Constant_Data.Reward_Add_POPUP) {
            if (navigation_item_id == R.id.nav_mosque_finder) {
                if (resultCode == RESULT_OK) {
                    Log.e("RESULT", "RESULT_OK");
                    set_title_actionbar(getString(R.string.str_title_drawer_Mosques_Finder));
                    NavigationItemSelected_Mosque_Finder();
                    navigationView.setCheckedItem(navigation_item_id);
                } else if (resultCode == RESULT_CANCELED) {
                    Log.e("RESULT", "RESULT_CANCELED");
                }
            }
        } else if (requestCode == 6666) {
            AppUpdate.Companion.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Opens its own transaction because the drawer handler never committed one for this item; the
     * back stack entry lets Back return to the base content.
     */
    public void NavigationItemSelected_Mosque_Finder() {
        try {
            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container, new Mousque_Finder_Fragment(), "Mousque_Finder_Fragment").addToBackStack("Islamic_Duas_Fragment");
            fragmentTransaction.commit();
        } catch (Exception e) {
            Log.e("MousqueException", "" + e);
        }
    }

    private void loadAdaptivBannerAd() {
        // Shows the spacer and binds adContainerView, which the drawer handler later shows or
        // hides.
        LinearLayout linearLayout = findViewById(R.id.spaceBeforad);
        linearLayout.setVisibility(View.VISIBLE);
        adContainerView = findViewById(R.id.adContainerView);
        AppAdmob.Companion.loadBannerAds(this, adContainerView, "high");
    }

    //           >>>>>>>>>>>>>>>>>>>>>>>>  App Update Starts <<<<<<<<<<<<<<<<<<<<<<<<<<<
    public void checkAppUpdate() {
        // The in-app update flow starts only when AppUpdate allows it and a non-empty stored live
        // version passes checkAppVersion. This activity is passed as the listener for the
        // callbacks below, and any exception is only logged.
        try {
            boolean isShowAppUpdate = AppUpdate.Companion.showAppUpdate(this);
            AppLog.e("AppUpdate :isShowAppUpdate: " + isShowAppUpdate);
            if (isShowAppUpdate) {
                AppUpdate.appLiveVersion = SharedPreference.getInstance(this)
                        .getString("android_version_name", "");
                if (AppTextUtils.isNotNullOrEmptyText(AppUpdate.appLiveVersion)) {
                    boolean checkAppVersion = AppUpdate.Companion.checkAppVersion(AppUpdate.appLiveVersion);
                    AppLog.e("AppUpdate :checkAppVersion: " + checkAppVersion);
                    if (checkAppVersion) {
                        AppUpdate.Companion.initInAppUpdate(this, this);
                    }
                }
            }
        } catch (Exception e) {
            AppLog.e("AppUpdate :checkAppUpdate: " + e);
        }
    }

    @Override
    public void onDownloaded() {
        AppToast.sBottom(this, getString(R.string.str_your_app_will_relaunch));
    }

    @Override
    public void onAppUpdatedAppClose() {
        // Closes this activity together with every activity below it in the task.
        finishAffinity();
    }

    @Override
    public void onAppUpdateCanceled(String msg) {
        // Only shows a message; the activity stays open.
        AppToast.sBottom(this, getString(R.string.str_please_update_app_before_you_use));
    }

    @Override
    public void onAppUpdateError(String msg) {
    }

    @Override
    public void onAppUpdatedSuccess() {
    }

    @Override
    public void onDownloading() {
    }
    //           >>>>>>>>>>>>>>>>>>>>>>>>  App Update Ends <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
}
