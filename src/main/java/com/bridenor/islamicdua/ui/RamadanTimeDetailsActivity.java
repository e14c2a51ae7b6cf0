/*
 * Shows one day's Ramadan timings handed over by the screen that launches it. onCreate reads six
 * string extras (year, Hijri date, full date, weekday, suhur and iftar times) into fields, builds
 * the custom header and copies the strings into text views. It hides the date row when no Hijri
 * date arrived. It also picks one of eight mosque backgrounds at random, logs a page-visit
 * analytics event and starts banner and interstitial ads. Each onResume calls
 * Constant_Data.startWakeLock_alarm, and onDestroy calls stopWakeLock_alarm.
 */
package com.bridenor.islamicdua.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;

import com.bridenor.islamicdua.R;
import com.bridenor.islamicdua.customComponant.BaseActivityMain;
import com.bridenor.islamicdua.customComponant.Constant_Data;
import com.bridenor.islamicdua.customComponant.InsetsWithKeyboardCallback;
import com.bridenor.islamicdua.utils.AppAdmob;
import com.bridenor.islamicdua.utils.AppLog;
import com.bridenor.islamicdua.utils.AppTheme;
import com.bridenor.islamicdua.utils.FBAnalytics;

import java.util.Random;

public class RamadanTimeDetailsActivity extends BaseActivityMain {

    /**
     * Set only from intent extras; each stays null when the bundle is missing or lacks that key,
     * and setText(null) then leaves its view empty.
     */
    private String str_getCurrent_year, str_getHijri_date, str_getFormated_Date_full, str_getFormated_day, str_getIftar_time, str_getShuhoor_time;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ramadan_time_activity);
        LinearLayout mRoot = findViewById(R.id.llMain);
        // One callback object serves as both the insets listener and the insets-animation callback
        // on the root view, so static insets and keyboard animation are handled in one place.
        InsetsWithKeyboardCallback insetsWithKeyboardCallback = new InsetsWithKeyboardCallback(getWindow());
        ViewCompat.setOnApplyWindowInsetsListener(mRoot, insetsWithKeyboardCallback);
        ViewCompat.setWindowInsetsAnimationCallback(mRoot, insetsWithKeyboardCallback);
        // The layout supplies its own header row (tvTitle, imgSetting, imgPlaceFinder), so the
        // system action bar is hidden.
        ActionBar mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.hide();
        }

        FBAnalytics.Companion.onFirebaseEventLog(this, "ramadan_timing_page_visit");
        AppCompatTextView txt_ramadan_year = (AppCompatTextView) findViewById(R.id.txt_ramadan_year);
        AppCompatTextView txt_ramadan_date = (AppCompatTextView) findViewById(R.id.txt_ramadan_date);
        AppCompatTextView txt_current_date = (AppCompatTextView) findViewById(R.id.txt_current_date);
        AppCompatTextView txt_current_day = (AppCompatTextView) findViewById(R.id.txt_current_day);
        AppCompatTextView txt_suhur_time = (AppCompatTextView) findViewById(R.id.txt_suhur_time);
        AppCompatTextView txt_iftar_time = (AppCompatTextView) findViewById(R.id.txt_iftar_time);
        // These header fields are declared further down and must be assigned here before setHeader
        // runs, because it dereferences all three.
        tvHeaderTitle = findViewById(R.id.tvTitle);
        ivBackArrow = findViewById(R.id.imgSetting);
        ivInfo = findViewById(R.id.imgPlaceFinder);

        ImageView img_prayer_day_night = findViewById(R.id.img_prayer_day_night);
        Random random = new Random();
        // nextInt(8) yields 0 to 7, so the check below never fires with this bound; it only pins
        // the index to 0 if the bound changes. Indexing requires the array from
        // get_ramadan_bg_mosque to hold at least eight entries.
        int randomNumber = random.nextInt(8);
        Log.e("random ", randomNumber + "");
        if (randomNumber < 0 || randomNumber > 7) {
            randomNumber = 0;
        }
        img_prayer_day_night.setImageResource(Constant_Data.get_ramadan_bg_mosque(this)[randomNumber]);
        // The extra keys must match the ones the launching screen puts; a missing key yields null
        // for that field.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            str_getCurrent_year = bundle.getString("getCurrent_year");
            str_getHijri_date = bundle.getString("getHijri_date");
            str_getFormated_Date_full = bundle.getString("getFormated_Date_full");
            str_getFormated_day = bundle.getString("getFormated_day");
            str_getIftar_time = bundle.getString("getIftar_time");
            str_getShuhoor_time = bundle.getString("getShuhoor_time");
        }
        setHeader();
        try {
            txt_ramadan_year.setText(str_getCurrent_year);
            txt_ramadan_date.setText(str_getHijri_date);
            txt_current_date.setText(str_getFormated_Date_full);
            txt_current_day.setText(str_getFormated_day);
            txt_suhur_time.setText(str_getShuhoor_time);
            txt_iftar_time.setText(str_getIftar_time);
        } catch (Exception e) {
            Log.e("Exception", "" + e);
        }
        // Only the Hijri date decides whether the llDate row is shown; a null year or time leaves
        // its view visible but empty.
        if (str_getHijri_date == null) {
            findViewById(R.id.llDate).setVisibility(View.GONE);
        }

        loadAdaptivBannerAd();
        try {
            // Wrapped so that an ad failure is only logged and the screen still opens.
            AppAdmob.Companion.checkInterstitialAdTimer(this, this);
        } catch (Exception e) {
            AppLog.e("Exception" + e);
        }
    }

    /**
     * Turns the shared title bar into a back bar for this screen: title text, a white-tinted left
     * arrow that closes the activity, and a hidden info icon.
     */
    private void setHeader() {
        tvHeaderTitle.setText(getString(R.string.title_drawer_Ramadan_Timings));
        ivBackArrow.setImageResource(R.drawable.left_arrow);
        // Converts 5 dp to pixels with rounding: at density 2.0 this is (int)(10 + 0.5) = 10 px,
        // and at 1.5 it is (int)(7.5 + 0.5) = 8 px.
        int padding = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
        ivBackArrow.setPadding(padding, padding, padding, padding);
        ivBackArrow.setColorFilter(getColor(R.color.background_whitecolor));
        ivBackArrow.setOnClickListener(view -> finish());
        // INVISIBLE rather than GONE keeps the icon's space, so the title does not shift.
        ivInfo.setVisibility(View.INVISIBLE);
    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Re-reads the action bar into the field on each resume and applies the theme colour
            // before hiding it again.
            mActionBar = getSupportActionBar();
            if (mActionBar != null) {
                AppTheme.Companion.setActionbarColor(mActionBar, this);
                mActionBar.hide();
            }
        } catch (Exception e) {
            Log.e("DuaDetailsActivitygetSupportActionBar =>", e.toString());
        }
        try {
            // Runs on every resume, not only on the first one; a failure is logged and ignored.
            Constant_Data.startWakeLock_alarm(this);
        } catch (Exception e) {
            AppLog.e("Exception" + e);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Paired with the start call in onResume; an exception is logged so destruction still
            // completes.
            Constant_Data.stopWakeLock_alarm();
        } catch (Exception e) {
            AppLog.e("Exception" + e);
        }
    }

    /**
     * Header views shared between onCreate, which finds them, and setHeader, which styles them.
     */
    AppCompatTextView tvHeaderTitle;
    AppCompatImageView ivBackArrow;
    AppCompatImageView ivInfo;
    private ActionBar mActionBar;

    private void loadAdaptivBannerAd() {
        // The banner is placed inside the adContainerView layout.
        LinearLayout llBannerParent = findViewById(R.id.adContainerView);
        AppAdmob.Companion.loadBannerAds(this, llBannerParent, "all");
    }
}
