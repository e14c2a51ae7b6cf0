/*
 * Shows the launch screen for 2.5 seconds, then opens MainActivity, possibly after an app-open ad.
 * During that delay a background thread prepares the database. Meanwhile the main thread stores
 * the device id and its MD5, the launch timestamp and the chosen language in SharedPreference.
 * When the delayed callback runs, MainActivity opens at once if ad removal is stored or consent is
 * missing. Otherwise AppApplication shows its app-open ad and MainActivity opens on any ad
 * outcome. Back press and onDestroy remove the pending callback, so leaving the splash stops the
 * main screen from opening later.
 */
package com.bridenor.islamicdua.ui.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;

import com.bridenor.islamicdua.AppApplication;
import com.bridenor.islamicdua.Database.DatabaseHelper;
import com.bridenor.islamicdua.R;
import com.bridenor.islamicdua.customComponant.BaseActivityMain;
import com.bridenor.islamicdua.customComponant.Constant_Data;
import com.bridenor.islamicdua.customComponant.SharedPreference;
import com.bridenor.islamicdua.ui.main.MainActivity;
import com.bridenor.islamicdua.utils.AppLog;
import com.bridenor.islamicdua.utils.AppTheme;
import com.bridenor.islamicdua.utils.FBAnalytics;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

public class Splashscreen extends BaseActivityMain {
    /**
     * Milliseconds the delayed callback waits before choosing between the ad and the main screen;
     * 2500 gives 2.5 seconds.
     */
    int SPLASH_DISPLAY_LENGTH = 2500;    //1000 = 1 second
    /**
     * Static field, reassigned to this instance in both onCreate and onResume.
     */
    public static  AppCompatActivity appCompatActivity ;
    /**
     * Bound to the Looper of the constructing thread; requireNonNull throws NullPointerException
     * if that thread has no Looper.
     */
    private Handler handler = new Handler(Objects.requireNonNull(Looper.myLooper()));
    private boolean adRemoveFlag = false;

    private ActionBar mActionBar;
    private ConsentInformation consentInformation;
    public static boolean isFromNotification = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // installSplashScreen has to run before super.onCreate for the androidx splash to take
        // effect.
        SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Called before setContentView, so any theme it applies is in place when the layout
        // inflates.
        AppTheme.Companion.changeAppTheme(this);
        setContentView(R.layout.splashscreen);
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        appCompatActivity = Splashscreen.this;

        FBAnalytics.onFirebaseEventLog(Splashscreen.this, "splash_page_visit");

        SharedPreference sharedPreference = SharedPreference.getInstance(Splashscreen.this);

        // Runs early so the stored time format is back in range before other screens read it.
        checkForTimeFormat();

        String languageToLoad = sharedPreference.getString("Language_code", "en");
        adRemoveFlag = SharedPreference.getBoolean("Ad_Remove_Count");

        // Captured as a local so the delayed lambda reads the value as it was at launch.
        boolean isConsentGiven = SharedPreference.getBoolean("consent");

        // Fire-and-forget thread; the delayed launch of MainActivity does not wait for it to
        // finish.
        new Thread(() -> {
            String dbPath;
            try {
                // The parent directory of the database file, e.g. "/x/databases/dua.sqlite3"
                // becomes "/x/databases".
                String path = getDatabasePath("dua.sqlite3").getAbsolutePath();
                dbPath = path.substring(0, path.lastIndexOf("/"));
            } catch (Exception e) {
                // The fallback builds the same "databases" folder from the app data directory.
                dbPath = getFilesDir().getParent() + "/databases";
            }
            try {
                DatabaseHelper myDbHelper = new DatabaseHelper(Splashscreen.this, dbPath);
                myDbHelper.prepareDatabase();
            } catch (IOException e) {
                // A failed preparation is only logged; the splash carries on to the main screen.
                android.util.Log.e("TDC_Splashscreen", "Database prep failed: " + e.getMessage());
            }
        }).start();

        try {
            // A null ANDROID_ID leaves both stored keys unchanged; any error is logged and startup
            // continues.
            @SuppressLint("HardwareIds")
            String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            if (deviceId != null) {
                // The MD5 is upper-cased before saving, next to the raw id.
                String md5deviceId = Constant_Data.md5(deviceId).toUpperCase();

                sharedPreference.putString("device_ID",deviceId);
                sharedPreference.putString("device_ID_MD5",md5deviceId);
            }
        } catch (Exception e) {
            android.util.Log.e("ANDROID_ID", e.toString());
        }

        Calendar calendar = Calendar.getInstance();
        long timestamp = calendar.getTimeInMillis();
        // Stores the launch time in epoch milliseconds.
        sharedPreference.putLong(SharedPreference.KEY_Curr_Timestamp, timestamp);

        try {
            SharedPreference.language = languageToLoad;
            sharedPreference.putString("Language_code",languageToLoad);
            Locale myLocale = new Locale(languageToLoad);
            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            config.locale = myLocale;
            // Updates the base context's resources with a fresh Configuration that carries only
            // the chosen locale.
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        } catch (Exception e) {
            android.util.Log.e("Default Locale: ", e.toString());
        }

        // Replaces the field's handler; nothing has been posted to the old one yet.
        handler = new Handler(Objects.requireNonNull(Looper.myLooper()));
        handler.postDelayed(() -> {
            // Stops the launch if the activity is already finishing.
            if (isFinishing()) {
                return;
            }

            try {
                // With ads removed, consent and the ad are skipped entirely.
                if (adRemoveFlag) {
                    call_start_main_screen(this);
                    return;
                }
                if (isConsentGiven) {
                    Application AppApp = getApplication();

                    // The ad is only attempted when the Application is an AppApplication;
                    // otherwise the main screen opens directly.
                    if (AppApp instanceof AppApplication) {
                        android.util.Log.e("Splashscreen "," showAdOpen ");
                        ((AppApplication) AppApp).showAdOpen(this, new AppApplication.OnShowAdCompleteListener() {
                            @Override
                            public void onAdDismissed() {
                                call_start_main_screen(Splashscreen.this);
                            }

                            @Override
                            public void onAdFailed() {
                                call_start_main_screen(Splashscreen.this);
                            }

                            @Override
                            public void onAdNotAvailable() {
                                call_start_main_screen(Splashscreen.this);
                            }
                        });
                    } else {
                        call_start_main_screen(this);
                    }
                } else {
                    call_start_main_screen(this);
                }
            } catch (Exception e) {
                AppLog.e("Splash handler Timer: " + e.getMessage());
                call_start_main_screen(this);
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            mActionBar = getSupportActionBar();
            if (mActionBar != null) {
                AppTheme.Companion.setActionbarColor(mActionBar,this);
                // The action bar is hidden on every resume, after the theme color is applied to
                // it.
                mActionBar.hide();
            }
        } catch (Exception e) {
            android.util.Log.e("getSupportActionBar ", e.toString());
        }
        appCompatActivity = Splashscreen.this;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Removes the pending delayed launch so backing out does not start MainActivity later.
        handler_remove();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler_remove();
    }

    private void handler_remove() {
        if (handler != null) {
            android.util.Log.e("Removing Handler", "");
            // A null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
        }

    }

    private void checkForTimeFormat() {
        try {
            int getTime_Format = SharedPreference.getInstance(Splashscreen.this).getInt("time_Formats", 0);
            // Only values above 2 reset to 0, e.g. 3 becomes 0; negative values are left as they
            // are.
            if (getTime_Format > 2) {
                SharedPreference.getInstance(Splashscreen.this).putInt("time_Formats", 0);
            }
        } catch (Exception e) {
            android.util.Log.e("checkForTimeFormat ", e.toString());
        }
    }

    public void call_start_main_screen(Activity activity) {
        if (activity != null) {
            try {
                Intent i = new Intent(activity, MainActivity.class);
                // CLEAR_TASK with NEW_TASK makes MainActivity the new task root, so back does not
                // return to the splash.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                activity.startActivity(i);
                activity.finish();
                // Must follow startActivity and finish; (0, 0) suppresses the transition
                // animation.
                activity.overridePendingTransition(0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
