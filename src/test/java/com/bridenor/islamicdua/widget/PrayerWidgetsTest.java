/*
 * Places the horizontal and vertical prayer widgets through Robolectric's widget host and reads
 * their times, marked row, city, bell icons and tap targets. liveAt sets up the setting: it moves
 * the JVM's default zone so that now is a chosen local minute, and stores a longitude whose solar
 * noon falls near 12:00. The widgets' times can then be compared with the app's own PrayTime
 * calculator. Shadows stand in for the launcher's partial updates and the geocoder. The default
 * zone is changed by every test, so it is restored after each one.
 */
package com.bridenor.islamicdua.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.bridenor.islamicdua.AppRunner;
import com.bridenor.islamicdua.R;
import com.bridenor.islamicdua.customComponant.Constant_Data;
import com.bridenor.islamicdua.customComponant.PrayTime;
import com.bridenor.islamicdua.customComponant.SharedPreference;
import com.bridenor.islamicdua.ui.RTQ_Prayer_AlarmReceiver;
import com.bridenor.islamicdua.ui.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The home-screen prayer widgets, their bell and body taps, and how they pick the next prayer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PrayerWidgetsTest.Launcher.class, PrayerWidgetsTest.Places.class})
public class PrayerWidgetsTest {

    /** The launcher applies a partial update onto the widget it shows (Robolectric's host takes only full ones). */
    @Implements(AppWidgetManager.class)
    public static class Launcher extends ShadowAppWidgetManager {
        /**
         * For each widget id, the partial views are reapplied onto the view the host holds, so
         * getViewFor shows partial updates as well as full ones.
         */
        @Implementation
        protected void partiallyUpdateAppWidget(int[] appWidgetIds, RemoteViews views) {
            for (int id : appWidgetIds) {
                views.reapply(RuntimeEnvironment.getApplication(), getViewFor(id));
            }
        }
    }

    /** The device's geocoder names every place Medina. */
    @Implements(Geocoder.class)
    public static class Places {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // Only the locality is set, so the city text is the one thing this address can supply.
            Address address = new Address(Locale.US);
            address.setLocality("Medina");
            return Collections.singletonList(address);
        }
    }

    // The rows run in prayer order, so an index into this array is the row number used by
    // marked().
    private static final int[] TIMES = {R.id.txt_fajr, R.id.txt_duhur, R.id.txt_asr, R.id.txt_magrib, R.id.txt_isha};
    private static final double LATITUDE = 21.4225;

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager launcher = shadowOf(AppWidgetManager.getInstance(app));
    // The raw preferences file is used so the bell keys can be removed and read back directly.
    private final SharedPreferences store = app.getSharedPreferences(SharedPreference.PREFS_NAME, 0);
    // The zone is captured when the test object is created, before liveAt replaces the default.
    private final TimeZone deviceZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(deviceZone);
    }

    /** Puts the device in a zone where it is now about the given local minute and stores a location whose noon is 12:00 there. */
    private double liveAt(int localMinute) {
        // Minutes since midnight UTC, from 0 to 1439.
        int utcMinute = (int) (Calendar.getInstance().getTimeInMillis() / 60000 % 1440);
        // The gap between the wanted local minute and UTC is wrapped into -720 to 719. For
        // example, for 10:00 local at 23:00 UTC: 600 - 1380 + 720 = -60, floorMod gives 1380, and
        // subtracting 720 gives +660, so UTC+11, and 23:00 + 11 h is 10:00.
        int offset = Math.floorMod(localMinute - utcMinute + 720, 1440) - 720;
        TimeZone.setDefault(new SimpleTimeZone(offset * 60000, "Test"));
        SharedPreference.getInstance(app).putDouble_to_Long("Latitude", LATITUDE);
        // The sun crosses 1 degree of longitude every 4 minutes, so 660 minutes give 165 degrees,
        // and local noon comes out near 12:00.
        SharedPreference.getInstance(app).putDouble_to_Long("Longitude", offset / 4.0);
        // The offset is returned in hours, and callers multiply it by 15 to get back the stored
        // longitude.
        return offset / 60.0;
    }

    /** Fajr, Dhuhr, Asr, Maghrib and Isha of today from the app's calculator (its defaults are the app's). */
    private static List<String> todaysTimes(double longitude, double zone) {
        // Indices 1 and 4 of the calculator's list are left out.
        List<String> all = new PrayTime().getPrayerTimes(Calendar.getInstance(), LATITUDE, longitude, zone);
        return List.of(all.get(0), all.get(2), all.get(3), all.get(5), all.get(6));
    }

    private int[] placeBoth() {
        // Each call places a fresh pair of widgets, so each test reads widgets built under its own
        // zone and settings.
        return new int[]{launcher.createWidget(RTQ_Horizontal_Widget.class, R.layout.rtq_horizontal_widget),
                launcher.createWidget(RTQ_Vertical_Widget.class, R.layout.rtq_vertical_widget)};
    }

    private List<String> shown(int id) {
        List<String> texts = new ArrayList<>();
        for (int time : TIMES) {
            texts.add(((TextView) launcher.getViewFor(id).findViewById(time)).getText().toString());
        }
        return texts;
    }

    /** Row (0 Fajr .. 4 Isha) whose time is drawn in the highlight colour, -1 if none. */
    private int marked(int id) {
        for (int i = 0; i < TIMES.length; i++) {
            TextView time = launcher.getViewFor(id).findViewById(TIMES[i]);
            // A row counts as marked when its colour differs from the plain primary colour; the
            // first such row is returned.
            if (time.getCurrentTextColor() != app.getColor(R.color.colorPrimary)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void placedWidgetsShowTodaysTimesPlaceAndNextPrayerAndFollowTheAlarmRefresh() throws Exception {
        // At 10:00 with noon near 12:00, the next prayer is Dhuhr, which is row 1.
        double zone = liveAt(10 * 60);
        int[] ids = placeBoth();
        for (int id : ids) {
            assertEquals(todaysTimes(zone * 15, zone), shown(id));
            assertEquals(1, marked(id));
        }
        TextView city = launcher.getViewFor(ids[1]).findViewById(R.id.txt_city);
        // The city is filled in later, so this polls for up to about five seconds (250 rounds of
        // 20 ms).
        for (int i = 0; i < 250 && city.getText().length() == 0; i++) {
            Thread.sleep(20);
            AppRunner.idle(10);
        }
        assertEquals("Medina", city.getText().toString());

        // The location moves an hour west; a prayer alarm refreshes the horizontal widget a minute later.
        SharedPreference.getInstance(app).putDouble_to_Long("Longitude", zone * 15 - 15);
        app.sendBroadcast(new Intent(app, RTQ_Prayer_AlarmReceiver.class)
                .putExtra(Constant_Data.NAME, "Dhuhr").putExtra(Constant_Data.TIME, "12:00"));
        // The alarm receiver schedules the refresh rather than running it at once.
        AppRunner.idle(1000);
        // The host delivers the alarms due within the minute.
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        for (ShadowAlarmManager.ScheduledAlarm due : alarms.getScheduledAlarms()) {
            // 62000 ms is the one-minute delay plus two seconds of slack.
            if (due.triggerAtTime <= System.currentTimeMillis() + 62000) alarms.fireAlarm(due);
        }
        AppRunner.idle(10);
        // Only the horizontal widget is checked, and its times must follow the moved longitude.
        assertEquals(todaysTimes(zone * 15 - 15, zone), shown(ids[0]));
    }

    @Test
    public void bellTapTogglesThePrayersAlarmAndItsIcon() {
        liveAt(10 * 60);
        for (int id : placeBoth()) {
            // The key is removed on each pass, so both widgets start with the bell off.
            store.edit().remove("KEY_Alarm_magrib").commit();
            ImageView bell = launcher.getViewFor(id).findViewById(R.id.img_magrib);
            assertEquals(R.drawable.sound_off, shadowOf(bell.getDrawable()).getCreatedFromResId());

            bell.performClick();
            AppRunner.idle(100);
            // The tap writes the alarm flag and swaps the icon on the same widget.
            assertTrue(store.getBoolean("KEY_Alarm_magrib", false));
            assertEquals(R.drawable.sound_on, shadowOf(bell.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void bodyTapOpensTheMainScreen() {
        liveAt(10 * 60);
        int[] ids = placeBoth();
        int[] bodies = {R.id.widget_horizontal_layout_main, R.id.widget_vertical_layout_main};
        Class<?>[] receivers = {RTQ_Horizontal_Receiver.class, RTQ_Vertical_Receiver.class};
        for (int i = 0; i < 2; i++) {
            launcher.getViewFor(ids[i]).findViewById(bodies[i]).performClick();
            AppRunner.idle(100);
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            // The tap goes first to the widget's own receiver, which is the last broadcast sent,
            // and then starts the main screen.
            assertEquals(receivers[i].getName(), sent.get(sent.size() - 1).getComponent().getClassName());
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void nextPrayerAfterIshaAndAfterMidnightIsFajr() {
        // 23:30 falls after Isha and 00:30 falls before Fajr, and both must mark Fajr.
        for (int localMinute : new int[]{23 * 60 + 30, 30}) {
            liveAt(localMinute);
            for (int id : placeBoth()) {
                assertEquals(0, marked(id));
            }
        }
    }

    @Test
    public void afterASettingsChangeTimesAndMarkUseTheDeviceZone() {
        double zone = liveAt(10 * 60);
        SharedPreference prefs = SharedPreference.getInstance(app);
        prefs.putBoolean("Is_updated_settings", true);
        // The stored zone is four hours off the device's, but the shown times still follow the
        // device zone.
        prefs.putString("KEY_time_zone", String.valueOf(zone - 4));
        prefs.putInt("daylights_time", 2);
        List<String> later = new ArrayList<>();
        // LocalTime prints whole minutes as HH:mm, so the expected strings are 24-hour times moved
        // one hour later.
        for (String time : todaysTimes(zone * 15, zone)) later.add(LocalTime.parse(time).plusHours(1).toString());
        for (int id : placeBoth()) {
            // The 24-hour times shown an hour later, as the daylight setting asks.
            assertEquals(later, shown(id));
            // Dhuhr still comes after 10:00 once the times move an hour later, so row 1 stays
            // marked.
            assertEquals(1, marked(id));
        }
    }
}
