/*
 * Builds the settings screen and keeps each control in step with the shared preference store.
 * onCreate loads the layout, logs the visit and sets up the header. It then binds eleven spinners
 * through setChoice and wires two switches and a reminder time button. Each control shows the
 * stored value first; the spinners write back only on a real change. Prayer time spinners also
 * raise the Is_updated_settings flag. The reminder switch and time picker store their value and
 * then call MainActivity.localNotificationForDua.
 */
package com.bridenor.islamicdua.ui;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import com.bridenor.islamicdua.R;
import com.bridenor.islamicdua.customComponant.BaseActivityMain;
import com.bridenor.islamicdua.customComponant.SharedPreference;
import com.bridenor.islamicdua.ui.main.MainActivity;
import com.bridenor.islamicdua.utils.FBAnalytics;

import java.util.Locale;

/**
 * The settings screen opened from the main screen's header (Constant_Data.openSettingActivity).
 * Each control writes one key of the shared store, with the values and defaults its readers use;
 * a change is stored at once.
 */
public class SettingActivity extends BaseActivityMain {

    /**
     * Set in onCreate before any control reads it; every instance-level read and write below goes
     * through it.
     */
    private SharedPreference sharedPreference;
    private Button btnReminderTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        sharedPreference = SharedPreference.getInstance(this);
        FBAnalytics.onFirebaseEventLog(this, FBAnalytics.SettingEvent.SETTINGS_PAGE_VISIT);
        setHeader();

        // Prayer time settings: the prayer screens and widgets recalculate from these.
        setChoice(R.id.spTimeFormat, "time_Formats", 0, null, FBAnalytics.SettingEvent.SETTINGS_TIME_FORMATS, true);
        // With no values array the stored int is the spinner position, so an unset
        // calculation_Methods shows entry 3, the fourth.
        setChoice(R.id.spCalculationMethod, "calculation_Methods", 3, null, FBAnalytics.SettingEvent.SETTINGS_CALCULATION_METHODS, true);
        setChoice(R.id.spJuristicMethod, "juristic_Methods", 0, null, FBAnalytics.SettingEvent.SETTINGS_JURISTIC_METHODS, true);
        setChoice(R.id.spAdjustingMethod, "adjusting_Methods_new", 3, null, FBAnalytics.SettingEvent.SETTINGS_ADJUSTING_METHODS, true);
        setChoice(R.id.spDaylightTime, "daylights_time", 0, null, FBAnalytics.SettingEvent.SETTINGS_DAYLIGHT_TIME, true);
        setChoice(R.id.spHijriAdjustment, "Hijri_Adjustment", 2, null, null, true);
        // Sohoor stores minutes, not positions: the default 10 is matched against the
        // setting_sohoor_minutes array to find its position.
        setChoice(R.id.spSohoorTime, "sohoor_time_before", 10, getResources().getIntArray(R.array.setting_sohoor_minutes), null, true);

        // Adhan alarms and the mosque finder.
        setChoice(R.id.spAdhanSound, "Adhan_sound", 0, null, null, false);
        setChoice(R.id.spManageNotification, "manage_Notification", 0, null, null, false);
        // The key contains a space as written; anything reading this setting must use the same
        // string.
        setChoice(R.id.spDistanceUnit, "distance Unit", 0, null, null, false);
        setChoice(R.id.spRadius, "radius", 2, null, null, false);

        SwitchCompat swVibration = findViewById(R.id.swVibration);
        // Vibration is kept as an int, 1 on and 0 off, and unset reads as off.
        swVibration.setChecked(sharedPreference.getInt("Manage_Vibration", 0) == 1);
        swVibration.setOnCheckedChangeListener((buttonView, isChecked) ->
                sharedPreference.putInt("Manage_Vibration", isChecked ? 1 : 0));

        // Daily dua reminder: read by MainActivity through getBoolean_new, so written through
        // putBoolean_new.
        SwitchCompat swDuaReminder = findViewById(R.id.swDuaReminder);
        // Unset reads as on, so a fresh install shows the reminder enabled.
        swDuaReminder.setChecked(SharedPreference.getBoolean_new("notification_on_off"));
        swDuaReminder.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SharedPreference.putBoolean_new("notification_on_off", isChecked);
            FBAnalytics.onFirebaseEventLog(this, isChecked
                    ? FBAnalytics.SettingEvent.SETTINGS_DAILY_DUA_NOTIFICATION_ON
                    : FBAnalytics.SettingEvent.SETTINGS_DAILY_DUA_NOTIFICATION_OFF);
            // Runs after the new value is stored, for both on and off.
            MainActivity.localNotificationForDua(this);
        });

        btnReminderTime = findViewById(R.id.btnReminderTime);
        showReminderTime();
        // The picker opens at the stored time, 00:00 when unset, and uses a 24-hour clock only
        // when time_Formats is 0.
        btnReminderTime.setOnClickListener(v -> new TimePickerDialog(this, (view, hourOfDay, minute) -> {
            sharedPreference.putInt("notification_hours", hourOfDay);
            sharedPreference.putInt("notification_mins", minute);
            FBAnalytics.onFirebaseEventLog(this, FBAnalytics.SettingEvent.SETTINGS_DUA_NOTIFICATION_TIME);
            showReminderTime();
            MainActivity.localNotificationForDua(this);
        }, sharedPreference.getInt("notification_hours"), sharedPreference.getInt("notification_mins"),
                sharedPreference.getInt("time_Formats", 0) == 0).show());
    }

    private void setHeader() {
        AppCompatTextView tvHeaderTitle = findViewById(R.id.tvTitle);
        AppCompatImageView ivBackArrow = findViewById(R.id.imgSetting);
        tvHeaderTitle.setText(R.string.setting_title);
        ivBackArrow.setImageResource(R.drawable.left_arrow);
        // Converts 5 dp to pixels with rounding: density 2.75 gives 5 * 2.75 + 0.5 = 14.25, cast
        // to 14 px.
        int padding = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
        ivBackArrow.setPadding(padding, padding, padding, padding);
        ivBackArrow.setColorFilter(getColor(R.color.background_whitecolor));
        ivBackArrow.setOnClickListener(view -> finish());
        // INVISIBLE keeps the hidden icon's space in the header.
        findViewById(R.id.imgPlaceFinder).setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the stored int of key on the spinner and stores the user's choice. The value is the
     * position, or values[position] when values is given. A prayer time setting also sets
     * Is_updated_settings to true, as the prayer screens and widgets expect after a change.
     */
    private void setChoice(int spinnerId, final String key, int defValue, final int[] values,
                           final String event, final boolean prayerTimes) {
        Spinner spinner = findViewById(spinnerId);
        int stored = sharedPreference.getInt(key, defValue);
        int position = stored;
        if (values != null) {
            position = 0;
            // Finds the position holding the stored value. With duplicates the last match wins,
            // and a value not in the array leaves position 0. For example, if values were {5, 10,
            // 15} and 10 were stored, position would be 1.
            for (int i = 0; i < values.length; i++) {
                if (values[i] == stored) {
                    position = i;
                }
            }
        }
        // Covers both branches when the stored value cannot be shown, such as a stored 7 on a
        // five-entry list.
        if (position < 0 || position >= spinner.getCount()) {
            position = 0;
        }
        // A one-element array, so the listener, which can only capture final locals, can update
        // the position it last saw.
        final int[] shown = {position};
        spinner.setSelection(position, false);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first call only reports the selection set above.
                if (position == shown[0]) {
                    return;
                }
                shown[0] = position;
                // Stores the mapped value: with values {5, 10, 15}, position 1 stores 10; without
                // values, position 1 stores 1.
                sharedPreference.putInt(key, values != null ? values[position] : position);
                if (prayerTimes) {
                    // Raised on every change to a prayer setting; this screen only ever sets it to
                    // true.
                    sharedPreference.putBoolean("Is_updated_settings", true);
                }
                if (event != null) {
                    FBAnalytics.onFirebaseEventLog(SettingActivity.this, event);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void showReminderTime() {
        // Locale.US keeps Western digits, and %02d pads each part, so 7 and 5 show as 07:05
        // whatever time_Formats holds.
        btnReminderTime.setText(String.format(Locale.US, "%02d:%02d",
                sharedPreference.getInt("notification_hours"), sharedPreference.getInt("notification_mins")));
    }
}
