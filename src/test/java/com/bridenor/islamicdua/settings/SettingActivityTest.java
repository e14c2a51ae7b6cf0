/*
 * Opens the settings screen from the main screen's header or directly, and picks spinner items by
 * their labels. It then checks the key and value each choice stores, whether the settings-updated
 * flag is set, and the reminder switch and time. It also checks that the expected analytics events
 * appear in the log. The 12-hour choice is followed through to the prayer tab's displayed times.
 */
package com.bridenor.islamicdua.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.bridenor.islamicdua.AppRunner;
import com.bridenor.islamicdua.R;
import com.bridenor.islamicdua.customComponant.SharedPreference;
import com.bridenor.islamicdua.ui.SettingActivity;
import com.bridenor.islamicdua.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The settings screen from the main screen's header, and what each choice stores. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void headerIconOpensSettingsAndTwelveHourFormatReachesPrayerTab() {
        AppRunner.setDeviceLocation(21.4225, 39.8262);
        MainActivity main = (MainActivity) AppRunner.startApp();
        main.binding.llHeaderView.imgSetting.performClick();
        // Follows the activity the header icon started, so the settings screen actually runs.
        Activity settings = AppRunner.follow(main, 5);
        assertTrue(settings instanceof SettingActivity);

        choose(settings, R.id.spTimeFormat, "12-hour (01:30 PM)");
        settings.findViewById(R.id.imgSetting).performClick();
        // Switching to the prayer tab makes it show times in the newly stored format.
        main.binding.navView.setSelectedItemId(R.id.nav_prayer);
        AppRunner.idle(1000);

        String fajr = ((TextView) main.findViewById(R.id.txtFajr)).getText().toString();
        String isha = ((TextView) main.findViewById(R.id.txtIsha)).getText().toString();
        // At Makkah Fajr falls in the morning and Isha in the evening, so each carries its own
        // suffix with two-digit hours.
        assertTrue(fajr, fajr.matches("\\d\\d:\\d\\d AM"));
        assertTrue(isha, isha.matches("\\d\\d:\\d\\d PM"));
    }

    @Test
    public void eachChoiceWritesTheKeyAndValueItsReadersExpect() throws Exception {
        // Launched directly, without the main screen, so only this screen's own writes reach the
        // store.
        Activity settings = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        SharedPreference store = SharedPreference.getInstance(settings);
        // Unset keys show the readers' defaults.
        int[] spinners = {R.id.spCalculationMethod, R.id.spAdjustingMethod, R.id.spHijriAdjustment,
                R.id.spSohoorTime, R.id.spRadius};
        // Each spinner shows the default that the readers of its key use when the key is unset.
        String[] defaults = {"Muslim World League", "Angle based", "None", "10 minutes", "2 km"};
        for (int i = 0; i < spinners.length; i++) {
            assertEquals(defaults[i], ((Spinner) settings.findViewById(spinners[i])).getSelectedItem());
        }

        // Choices that leave the prayer times alone do not mark the settings updated.
        choose(settings, R.id.spAdhanSound, "Allahu Akbar");
        choose(settings, R.id.spManageNotification, "Only at prayer times");
        choose(settings, R.id.spDistanceUnit, "Miles");
        choose(settings, R.id.spRadius, "50 km");
        ((SwitchCompat) settings.findViewById(R.id.swVibration)).performClick();
        assertEquals(1, store.getInt("Adhan_sound", 0));
        assertEquals(1, store.getInt("manage_Notification", 0));
        assertEquals(1, store.getInt("distance Unit", 0));
        // 50 km is stored as 6. Reading with a default of 2 makes sure the value was really
        // written.
        assertEquals(6, store.getInt("radius", 2));
        assertEquals(1, store.getInt("Manage_Vibration", 0));
        assertFalse(SharedPreference.getBoolean("Is_updated_settings"));

        choose(settings, R.id.spTimeFormat, "12-hour (01:30)");
        choose(settings, R.id.spCalculationMethod, "Umm al-Qura, Makkah");
        choose(settings, R.id.spJuristicMethod, "Hanafi");
        choose(settings, R.id.spAdjustingMethod, "None");
        choose(settings, R.id.spDaylightTime, "+1 hour");
        choose(settings, R.id.spHijriAdjustment, "-2 days");
        choose(settings, R.id.spSohoorTime, "30 minutes");
        // The 12-hour choice without AM/PM is stored as 2.
        assertEquals(2, store.getInt("time_Formats", 0));
        // Umm al-Qura is stored as 4, and the readers' default is 3.
        assertEquals(4, store.getInt("calculation_Methods", 3));
        assertEquals(1, store.getInt("juristic_Methods", 0));
        assertEquals(0, store.getInt("adjusting_Methods_new", 3));
        assertEquals(2, store.getInt("daylights_time", 0));
        // -2 days is stored as 0, and the default is 2.
        assertEquals(0, store.getInt("Hijri_Adjustment", 2));
        // The suhoor choice stores its minutes, so 30 minutes is stored as 30.
        assertEquals(30, store.getInt("sohoor_time_before", 10));
        assertTrue(SharedPreference.getBoolean("Is_updated_settings"));

        // The reminder is on while unset; switching it off is stored as MainActivity reads it.
        SwitchCompat reminder = settings.findViewById(R.id.swDuaReminder);
        assertTrue(reminder.isChecked());
        reminder.performClick();
        // The reminder flag is read through getBoolean_new, the accessor that holds it.
        assertFalse(SharedPreference.getBoolean_new("notification_on_off"));
        settings.findViewById(R.id.btnReminderTime).performClick();
        // The button's time picker is the latest dialog shown.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(18, 30);
        // Confirming stores hours and minutes under separate keys, so 18:30 becomes 18 and 30.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(18, store.getInt("notification_hours"));
        assertEquals(30, store.getInt("notification_mins"));

        // A mutable copy: each event is removed once found, in any order.
        List<String> expected = new ArrayList<>(List.of("settings_page_visit", "settings_time_formats",
                "settings_calculation_methods", "settings_juristic_methods", "settings_adjusting_methods",
                "settings_daylight_time", "daily_dua_notification_off", "settings_dua_notification_time"));
        // Analytics may log after the clicks return, so the log is polled up to 50 times, 100 ms
        // apart (about 5 s). The trailing space in the match keeps one event name from matching
        // another that merely starts with it.
        for (int i = 0; i < 50 && !expected.isEmpty(); i++) {
            Thread.sleep(100);
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
                expected.removeIf(e -> item.msg.startsWith("logEvent " + e + " "));
            }
        }
        assertTrue("not logged: " + expected, expected.isEmpty());
    }

    /** Picks the spinner item with this text, as a user would. */
    private static void choose(Activity activity, int spinnerId, String label) {
        Spinner spinner = activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Items are compared with equals, so the label must match the item's text exactly.
            if (label.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                // The idle lets the selection listener run and store its value before the caller
                // checks.
                AppRunner.idle(100);
                return;
            }
        }
        // The error names the missing label, so a renamed item shows which choice failed.
        throw new AssertionError(label);
    }
}
