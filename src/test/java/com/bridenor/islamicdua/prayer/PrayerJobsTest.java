/*
 * Exercises the app's prayer features under Robolectric: the Prayer tab's times, dates and
 * next-prayer highlight, the time zone stored for a device fix or a manually picked place, the
 * adhan alarms and their receiver, and the keep-alive service and worker. Most tests set a default
 * time zone and a device location, start the app, and open the Prayer tab while waiting for the
 * zone lookups queued as AsyncTasks. They then compare shown or scheduled times with the Sun
 * reference through expected. Alarm checks read the shadow AlarmManager, keeping only alarms aimed
 * at the prayer receiver, and forResult stands in for a child activity returning its result. The
 * default zone is put back and any started server stopped after each test.
 */
package com.bridenor.islamicdua.prayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.widget.TextView;

import com.bridenor.islamicdua.AppRunner;
import com.bridenor.islamicdua.R;
import com.bridenor.islamicdua.customComponant.Constant_Data;
import com.bridenor.islamicdua.customComponant.SharedPreference;
import com.bridenor.islamicdua.ui.ActivityRewardedAds;
import com.bridenor.islamicdua.ui.RTQ_Prayer_AlarmReceiver;
import com.bridenor.islamicdua.ui.main.MainActivity;
import com.bridenor.islamicdua.utils.AppConstant;
import com.bridenor.islamicdua.widget.WakeUPService;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteActivity;

import androidx.startup.InitializationProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import localserver.LocalApiServer;

/** Prayer times, location, adhan alarms and the keep-alive, each from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class PrayerJobsTest {

    /**
     * Row order matches expected's array and the calculator's output order, so one index addresses
     * a text view, its label and its reference time.
     */
    private static final int[] ROWS = {R.id.txtFajr, R.id.txtSunrise, R.id.txtDhuhr, R.id.txtAsr, R.id.txtSunset,
            R.id.txtMaghrib, R.id.txtIsha};
    private static final int[] LABELS = {R.id.lblFajr, R.id.lblSunrise, R.id.lblDhuhr, R.id.lblAsr, R.id.lblSunset,
            R.id.lblMaghrib, R.id.lblIsha};
    /**
     * Tests change the JVM's default zone, and the value seen when the test object was built is
     * put back after each test.
     */
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * Started in openPrayerTab, or replaced inside a test, so tearDown stops whichever one is
     * current.
     */
    private LocalApiServer server;

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        // Some tests never start a server, hence the null check.
        if (server != null) server.stop();
    }

    /** First start on a device at the place and in the zone, then a tap on the Prayer tab. */
    private MainActivity openPrayerTab(double lat, double lng, String tz) throws Exception {
        // The default zone is set before the app starts, so the app takes it as the device's zone.
        TimeZone.setDefault(TimeZone.getTimeZone(tz));
        server = AppRunner.startServer();
        AppRunner.setDeviceLocation(lat, lng);
        MainActivity main = (MainActivity) AppRunner.startApp();
        main.findViewById(R.id.nav_prayer).performClick();
        AppRunner.idle(1000);
        finishZoneLookups();
        return main;
    }

    /** Waits for the zone lookups (AsyncTasks, run one after another) and delivers their results. */
    private static void finishZoneLookups() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in the order they were submitted, so this no-op
        // runs only after every lookup queued before it; the idle afterwards delivers their
        // results on the main thread.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        AppRunner.idle(1000);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Today's Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib, Isha by the reference (Maghrib at sunset). */
    private static double[] expected(double lat, double lng, double tz, double fajr, double isha, int asr) {
        // Uses today's date, and entries 4 and 5 both take the sunset because Maghrib is at sunset
        // in the methods these tests use.
        LocalDate d = LocalDate.now();
        double sunset = Sun.at(d, lat, lng, tz, -0.833, false);
        return new double[]{Sun.at(d, lat, lng, tz, -fajr, true), Sun.at(d, lat, lng, tz, -0.833, true),
                Sun.noon(d, lng, tz), Sun.asr(d, lat, lng, tz, asr), sunset, sunset, Sun.at(d, lat, lng, tz, -isha, false)};
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds, each with 100 ms of looper time and a 50 ms real sleep, give
        // background work real time to finish.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            AppRunner.idle(100);
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The prayer alarms set through this context's AlarmManager (Robolectric keeps one per context). */
    private static List<ScheduledAlarm> prayerAlarms(Context context) {
        // Only alarms whose saved intent names the prayer receiver are counted, so alarms set
        // elsewhere in the app are skipped.
        AlarmManager am = context.getSystemService(AlarmManager.class);
        List<ScheduledAlarm> found = new ArrayList<>();
        for (ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            if (i.getComponent().getClassName().equals(RTQ_Prayer_AlarmReceiver.class.getName())) found.add(a);
        }
        return found;
    }

    private static ScheduledAlarm alarm(Context context, String name) {
        for (ScheduledAlarm a : prayerAlarms(context)) {
            // Returns the first prayer alarm whose name extra matches, or null when none does.
            if (name.equals(shadowOf(a.operation).getSavedIntent().getStringExtra(Constant_Data.NAME))) return a;
        }
        return null;
    }

    /** Runs the activity the main screen started for a result, lets act finish it, and hands the result back. */
    private static void forResult(MainActivity main, Class<? extends Activity> cls, Consumer<Activity> act) {
        // Taking the next started activity removes it from the shadow's queue, so each call
        // consumes one request, in order.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), started.getComponent().getClassName());
        Activity child = Robolectric.buildActivity(cls, started).setup().get();
        act.accept(child);
        AppRunner.idle(1000);
        // act must make the child finish; its result code and intent are then delivered to the
        // main screen, as Android would deliver them.
        assertTrue(child.isFinishing());
        shadowOf(main).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    @Test
    public void prayerTabShowsTimesDatesAndNextPrayerInTheChosenSettings() throws Exception {
        // Mendoza keeps UTC-3 all year, so Dhuhr falls after 13:00; 12-hour format, ISNA (15/15), Hanafi.
        SharedPreference prefs = SharedPreference.getInstance(RuntimeEnvironment.getApplication());
        prefs.putInt("time_Formats", 1);
        prefs.putInt("calculation_Methods", 2);
        prefs.putInt("juristic_Methods", 1);
        MainActivity main = openPrayerTab(-32.8895, -68.8458, "America/Argentina/Mendoza");

        // expected gets the same settings as plain numbers: offset -3, Fajr and Isha at 15 degrees
        // and Asr factor 2.
        double[] exp = expected(-32.8895, -68.8458, -3, 15, 15, 2);
        for (int i = 0; i < 7; i++) Sun.assertNear("row " + i, exp[i], text(main, ROWS[i]));
        assertTrue(text(main, R.id.txtDhuhr).endsWith(" PM"));
        // The Gregorian line must equal today formatted with this pattern in the default locale.
        assertEquals(new SimpleDateFormat("EE MMMM d, yyyy").format(Calendar.getInstance().getTime()), text(main, R.id.tvDate));
        // The app's arithmetic Hijri calendar is within two days of Umm al-Qura's.
        List<String> hijri = new ArrayList<>();
        String[] months = ("muharram safar rabial_awwal rabial_thani jumada_al_awwal jumada_al_thani rajab shaaban ramadan"
                + " shawwal dhu_al_qidah dhu_al_hijjah").split(" ");
        for (int d = -2; d <= 2; d++) {
            HijrahDate h = HijrahDate.from(LocalDate.now().plusDays(d));
            // Month names come from string resources named str_ plus the month key, and the day is
            // zero-padded, as in 05.
            int month = main.getResources().getIdentifier("str_" + months[h.get(ChronoField.MONTH_OF_YEAR) - 1], "string", main.getPackageName());
            hijri.add(String.format(Locale.ENGLISH, "%02d %s %d", h.get(ChronoField.DAY_OF_MONTH), main.getString(month), h.get(ChronoField.YEAR)));
        }
        assertTrue(hijri + " / " + text(main, R.id.tvHijriDate), hijri.contains(text(main, R.id.tvHijriDate)));
        // The next prayer (a minute's grace, Sunset skipped, after Isha Fajr) is in the theme colour.
        Calendar now = Calendar.getInstance();
        double nowH = now.get(Calendar.HOUR_OF_DAY) + now.get(Calendar.MINUTE) / 60.0 + now.get(Calendar.SECOND) / 3600.0;
        int next = 0;
        // Walking from Isha back to Fajr, the last assignment wins, so next ends as the earliest
        // prayer less than a minute past; when all have passed it stays 0, Fajr.
        for (int i : new int[]{6, 5, 3, 2, 1, 0}) {
            String[] hm = text(main, ROWS[i]).substring(0, 5).split(":");
            // Hours are taken modulo 12 and a PM suffix adds 12: "01:15 PM" gives 13.25 and "12:30
            // PM" gives 12.5.
            double t = Integer.parseInt(hm[0]) % 12 + Integer.parseInt(hm[1]) / 60.0 + (text(main, ROWS[i]).endsWith("PM") ? 12 : 0);
            if (nowH <= t + 1 / 60.0) next = i;
        }
        // Only the next prayer's label may have the first theme colour; every other label must
        // differ from it.
        int theme = main.getColor(Constant_Data.themeColorList[0]);
        for (int i = 0; i < 7; i++) {
            assertEquals("row " + i, i == next, ((TextView) main.findViewById(LABELS[i])).getCurrentTextColor() == theme);
        }
    }

    /** First start on a device at the place and in the zone; the Duas tab's header shows the next prayer there. */
    private static void assertFirstStartHeader(double lat, double lng, String tz) {
        // Each call sets the default zone before the app starts, so the stored offset and the
        // header follow that zone.
        TimeZone.setDefault(TimeZone.getTimeZone(tz));
        // The app's shared "HH:mm" format takes the zone once, as in a process started in this zone.
        AppConstant.Companion.getSimpleDateFormatHHmm().setTimeZone(TimeZone.getDefault());
        AppRunner.setDeviceLocation(lat, lng);
        MainActivity main = (MainActivity) AppRunner.startApp();
        // The expected offset is the zone's current one in hours, so summer time counts: New York
        // in summer gives -4.0, and the app must store exactly String.valueOf of it.
        double offset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000.0;
        assertEquals(String.valueOf(offset), SharedPreference.getInstance(main).getString("KEY_time_zone"));
        String name = text(main, R.id.txt_next_prayer_name);
        // Sunset has an empty name in this list, so the header's name maps to the index of the
        // matching reference time.
        int i = Arrays.asList("Fajr", "Sunrise", "Dhuhr", "Asr", "", "Maghrib", "Isha").indexOf(name);
        // The reference uses the default settings as numbers: 18 and 17 degree angles and shadow
        // factor 1.
        Sun.assertNear(name, expected(lat, lng, offset, 18, 17, 1)[i], text(main, R.id.txt_next_prayer_time));
    }

    @Test
    public void firstStartHeaderShowsTheNextPrayerOfTheDevicesPlace() {
        assertFirstStartHeader(40.7128, -74.006, "America/New_York");
    }

    @Test
    public void zoneStoredFromTheDeviceKeepsSummerTime() {
        // Summer time is in effect in Sydney or in New York on any date.
        boolean sydney = TimeZone.getTimeZone("Australia/Sydney").inDaylightTime(new java.util.Date());
        // The two places have opposite seasons, so the one now in summer time is tested and its
        // stored offset must include the extra hour.
        if (sydney) assertFirstStartHeader(-33.8688, 151.2093, "Australia/Sydney");
        else assertFirstStartHeader(40.7128, -74.006, "America/New_York");
    }

    @Test
    public void manualPlaceTakesItsZoneFromTheServerAndRecomputes() throws Exception {
        MainActivity main = openPrayerTab(24.8607, 67.0011, "Asia/Karachi");
        main.findViewById(R.id.txtLocation).performClick();
        // Item 1 of the location dialog is the manual pick, which passes through the rewarded ad
        // before the place search.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        forResult(main, ActivityRewardedAds.class, a -> a.findViewById(R.id.tvWatchNow).performClick());
        // Istanbul: UTC+3 now, UTC+2 in 1970 (a request without a timestamp), not Karachi's UTC+5.
        forResult(main, AutocompleteActivity.class, a -> ((AutocompleteActivity) a).choose(Place.builder().setName("Istanbul")
                .setAddress("Istanbul, Turkey").setLatLng(new LatLng(41.0082, 28.9784)).build()));
        // The device's zone stands in until the lookup's answer is stored and the times recomputed.
        SharedPreference prefs = SharedPreference.getInstance(main);
        // The reference uses the server's offset of 3, not Karachi's 5 from the device.
        double[] exp = expected(41.0082, 28.9784, 3, 18, 17, 1);
        // Both conditions are awaited because the stored zone can appear before the times on
        // screen are recomputed.
        waitFor(() -> "3.0".equals(prefs.getString("KEY_time_zone")) && Sun.near(exp[0], text(main, R.id.txtFajr)));
        assertEquals("3.0", prefs.getString("KEY_time_zone"));
        // Location_selection 1 records that the place was picked by hand.
        assertEquals(1, prefs.getInt("Location_selection", 0));
        assertEquals(41.0082, prefs.getDouble_to_Long("Latitude"), 1e-6);
        assertEquals("Istanbul, Turkey", text(main, R.id.txtLocation));
        for (int i = 0; i < 7; i++) Sun.assertNear("row " + i, exp[i], text(main, ROWS[i]));
        // The alarms are armed again for the picked place.
        Sun.assertNear("Dhuhr alarm", exp[2], shadowOf(alarm(main, "Dhuhr").operation).getSavedIntent().getStringExtra(Constant_Data.TIME));
        // Kathmandu keeps its quarter hour: UTC+5:45.
        main.findViewById(R.id.txtLocation).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        forResult(main, ActivityRewardedAds.class, a -> a.findViewById(R.id.tvWatchNow).performClick());
        forResult(main, AutocompleteActivity.class, a -> ((AutocompleteActivity) a).choose(Place.builder().setName("Kathmandu")
                .setAddress("Kathmandu, Nepal").setLatLng(new LatLng(27.7172, 85.324)).build()));
        // 5 h 45 min is stored as 5 + 45/60 = 5.75.
        waitFor(() -> "5.75".equals(prefs.getString("KEY_time_zone")));
        assertEquals("5.75", prefs.getString("KEY_time_zone"));
    }

    @Test
    public void zoneLookupFailuresKeepTheDevicesZone() throws Exception {
        MainActivity main = openPrayerTab(24.8607, 67.0011, "Asia/Karachi");
        SharedPreference prefs = SharedPreference.getInstance(main);
        // No network (nothing answers), then a server error (the key is refused): the automatic
        // choice takes the device's new fix and keeps the device's zone.
        double[][] places = {{41.0082, 28.9784}, {25.2048, 55.2708}};
        for (double[] place : places) {
            // The first place is tried with the server stopped, the second with a restarted server
            // and an empty API key, and server is reassigned so tearDown stops the new one.
            if (place == places[0]) {
                server.stop();
            } else {
                server = AppRunner.startServer();
                Constant_Data.Api_key = "";
            }
            AppRunner.setDeviceLocation(place[0], place[1]);
            main.findViewById(R.id.txtLocation).performClick();
            // Item 0 is the automatic choice, which takes the device fix set just above.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            // Waits until the stored latitude equals the new fix exactly.
            waitFor(() -> prefs.getDouble_to_Long("Latitude") == place[0]);
            finishZoneLookups();
            assertEquals("5.0", prefs.getString("KEY_time_zone"));
            // Dhuhr depends only on longitude and offset, so this checks the new place's longitude
            // together with the device's offset of 5.
            Sun.assertNear("Dhuhr", Sun.noon(LocalDate.now(), place[1], 5), text(main, R.id.txtDhuhr));
        }
    }

    @Test
    public void alarmsAreSetAndTheReceiverNotifiesAndReArms() throws Exception {
        MainActivity main = openPrayerTab(21.4225, 39.8262, "Asia/Riyadh");
        List<String> names = new ArrayList<>();
        // Sunset has no alarm; the names of the other six prayers are sorted for the comparison.
        for (ScheduledAlarm a : prayerAlarms(main)) names.add(shadowOf(a.operation).getSavedIntent().getStringExtra(Constant_Data.NAME));
        names.sort(null);
        assertEquals(Arrays.asList("Asr", "Dhuhr", "Fajr", "Isha", "Maghrib", "Sunrise"), names);

        // Fajr's adhan toggled off: its alarm still notifies, with the plain notification sound.
        main.findViewById(R.id.img_fajr).performClick();
        // The tap turns off Fajr's adhan flag, which is read here with true as its default.
        assertFalse(SharedPreference.getInstance(main).getBoolean("KEY_Alarm_fajr", true));
        ScheduledAlarm fajr = alarm(main, "Fajr");
        // Sending the pending intent delivers the alarm to the receiver as the system would.
        fajr.operation.send();
        AppRunner.idle(1000);
        Intent fired = shadowOf(fajr.operation).getSavedIntent();
        NotificationManager nm = main.getSystemService(NotificationManager.class);
        // The notification's id is the alarm's INDEX extra.
        Notification n = shadowOf(nm).getNotification(fired.getIntExtra(Constant_Data.INDEX, 0));
        assertEquals("Fajr " + fired.getStringExtra(Constant_Data.TIME), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // With the adhan off, the notification's channel carries the system's default notification
        // sound.
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, nm.getNotificationChannel(n.getChannelId()).getSound());
        // Re-armed: six alarms, each ahead and exact.
        List<ScheduledAlarm> again = prayerAlarms(main);
        assertEquals(6, again.size());
        for (ScheduledAlarm a : again) {
            // A trigger time after now and a zero window mean an exact alarm set for a future
            // time.
            assertTrue(a.triggerAtTime > System.currentTimeMillis());
            assertEquals(0, a.getWindowLengthMs());
        }
        // Swiping the notification away removes it; 62 s after the alarm the widget is told to refresh.
        n.deleteIntent.send();
        // 62 seconds of looper time covers the delayed widget refresh after the alarm.
        AppRunner.idle(62000);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        boolean refreshed = false;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            refreshed |= AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(i.getAction());
        }
        assertTrue(refreshed);
        // Dhuhr's adhan is on: the adhan plays once, from the ringtone, though a plain notification came first.
        ScheduledAlarm dhuhr = alarm(main, "Dhuhr");
        // Media info for the adhan is registered before the alarm fires so the player can open it.
        playable(main);
        dhuhr.operation.send();
        AppRunner.idle(1000);
        int id = shadowOf(dhuhr.operation).getSavedIntent().getIntExtra(Constant_Data.INDEX, 0);
        // The Dhuhr channel has no sound of its own; the adhan plays from
        // Constant_Data.notification_ringtone, whose URI is read by reflection.
        assertEquals(null, nm.getNotificationChannel(shadowOf(nm).getNotification(id).getChannelId()).getSound());
        assertEquals("android.resource://" + main.getPackageName() + "/" + R.raw.azan_modena,
                ReflectionHelpers.callInstanceMethod(Constant_Data.notification_ringtone, "getUri").toString());
    }

    @Test
    public void startsOfTheTabOnAListedMakerLeaveOneAlarmPerPrayer() throws Exception {
        // The maker is replaced so that the listed-maker paths run when the app starts.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "vivo");
        MainActivity main = openPrayerTab(21.4225, 39.8262, "Asia/Riyadh");
        // Leaving and re-entering the tab twice runs the Prayer tab's start again; any alarm set
        // twice would show up as a repeated name.
        for (int i = 0; i < 2; i++) {
            main.findViewById(R.id.nav_duas).performClick();
            main.findViewById(R.id.nav_prayer).performClick();
            AppRunner.idle(1000);
        }
        List<String> names = new ArrayList<>();
        for (ScheduledAlarm a : prayerAlarms(main)) {
            // Only alarms whose intent has no action are counted here.
            if (shadowOf(a.operation).getSavedIntent().getAction() == null) names.add(shadowOf(a.operation).getSavedIntent().getStringExtra(Constant_Data.NAME));
        }
        names.sort(null);
        assertEquals(Arrays.asList("Asr", "Dhuhr", "Fajr", "Isha", "Maghrib", "Sunrise"), names);
    }

    /** Lets the host's media player open the adhan, as a device's can. */
    private static void playable(Context context) {
        // The shadow player needs media info for a data source before it can open it, so empty
        // info is registered for the adhan resource.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.azan_modena)),
                new ShadowMediaPlayer.MediaInfo());
    }

    @Test
    public void receiverWithoutAStoredZoneStillReArmsAndRingsTheAdhan() {
        Application app = RuntimeEnvironment.getApplication();
        // The intent carries what a scheduled alarm carries: a name, a time string and the index
        // used as the notification id.
        Intent intent = new Intent(app, RTQ_Prayer_AlarmReceiver.class)
                .putExtra(Constant_Data.NAME, "Asr").putExtra(Constant_Data.TIME, "15:30").putExtra(Constant_Data.INDEX, 10000);
        playable(app);
        // The receiver is called directly on an application with no stored zone, and it must still
        // arm six alarms.
        new RTQ_Prayer_AlarmReceiver().onReceive(app, intent);
        assertEquals(6, prayerAlarms(app).size());
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertEquals(null, nm.getNotificationChannel(shadowOf(nm).getNotification(10000).getChannelId()).getSound());
        assertEquals("android.resource://" + app.getPackageName() + "/" + R.raw.azan_modena,
                ReflectionHelpers.callInstanceMethod(Constant_Data.notification_ringtone, "getUri").toString());
    }

    @Test
    public void keepAliveServiceUsesTheStoredZoneOfAManualPlace() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Karachi"));
        Application app = RuntimeEnvironment.getApplication();
        SharedPreference prefs = SharedPreference.getInstance(app);
        // as a manual pick of Istanbul leaves them
        prefs.putDouble_to_Long("Latitude", 41.0082);
        prefs.putDouble_to_Long("Longitude", 28.9784);
        prefs.putString("KEY_time_zone", "3.0");
        prefs.putBoolean("Is_updated_settings", false);
        // get() without create() does not run onCreate, so the service's preference field is set
        // by reflection before the call.
        WakeUPService service = Robolectric.buildService(WakeUPService.class).get();
        ReflectionHelpers.setField(service, "QCP_sharedPreference", prefs);
        // The device zone is Karachi but the stored zone is 3.0, so Dhuhr must follow longitude
        // 28.9784 with an offset of 3.
        service.azan_time_onstart(app);
        for (ScheduledAlarm a : prayerAlarms(app)) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            if ("Dhuhr".equals(i.getStringExtra(Constant_Data.NAME))) {
                Sun.assertNear("Dhuhr", Sun.noon(LocalDate.now(), 28.9784, 3), i.getStringExtra(Constant_Data.TIME));
            }
        }
        assertEquals(6, prayerAlarms(app).size());
    }

    @Test
    public void keepAliveWorkerReArmsOnListedMakers() throws Exception {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "xiaomi");
        // Android creates the start-up provider (it starts WorkManager) with the process; Robolectric only on first use.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.bridenor.islamicdua.androidx-startup");
        // The alarms are awaited rather than read at once because they are set after the start
        // returns.
        AppRunner.setDeviceLocation(21.4225, 39.8262);
        AppRunner.startApp();
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> prayerAlarms(app).size() == 6);
        for (ScheduledAlarm a : prayerAlarms(app)) {
            // Each alarm must be an alarm-clock alarm and carry the fixed action string, not just
            // the prayer receiver as its target.
            assertNotNull(a.getAlarmClockInfo());
            assertEquals("com.islamic.MyAlarm", shadowOf(a.operation).getSavedIntent().getAction());
        }
    }
}
