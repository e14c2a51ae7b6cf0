/*
 * Checks the daily dua reminder alarm. Its trigger time comes from the stored notification_hours
 * and notification_mins, and it repeats once a day. Firing it posts notification 100 on the
 * default channel, titled with the daily-dua text; its body is one of the topic names and it opens
 * MainActivity. The second test pins the device zone to about noon and calls
 * MainActivity.localNotificationForDua directly. It checks that today or tomorrow is chosen, and
 * that no alarm is left when notifications are off. reminderAlarm finds the alarm by the receiver
 * its intent targets and fails on a second match.
 */
package com.bridenor.islamicdua.duas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;

import com.bridenor.islamicdua.AppRunner;
import com.bridenor.islamicdua.R;
import com.bridenor.islamicdua.customComponant.Constant_Data;
import com.bridenor.islamicdua.customComponant.SharedPreference;
import com.bridenor.islamicdua.ui.Local_Notification_Receiver;
import com.bridenor.islamicdua.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/** The daily dua reminder. */
@RunWith(RobolectricTestRunner.class)
public class DuaReminderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startSetsDailyReminderAtStoredTimeAndItPostsATopic() {
        AppRunner.setDeviceLocation(21.4225, 39.8262);
        MainActivity main = (MainActivity) AppRunner.startApp();
        // With no stored time the reminder fires at 09:00 plus one second in the device's zone;
        // nanoseconds are dropped so only the time of day is compared.
        assertEquals(LocalTime.of(9, 0, 1), local(reminderAlarm(main).getTriggerAtMs()).toLocalTime().withNano(0));

        // The user picks 18:30 (the settings screen stores it); the next start keeps it.
        storeTime(18, 30);
        // The old main screen is finished so the second start builds a fresh one after the new
        // time is stored.
        main.finish();
        main = (MainActivity) AppRunner.startApp();
        ScheduledAlarm alarm = reminderAlarm(main);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(LocalTime.of(18, 30, 1), local(alarm.getTriggerAtMs()).toLocalTime().withNano(0));
        // The trigger lies ahead but within one day, so it is the next 18:30:01 and not one on an
        // earlier or later day.
        long wait = alarm.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(wait > 0 && wait <= AlarmManager.INTERVAL_DAY);

        // Fires the alarm by hand; the idle that follows lets the receiver post its notification.
        shadowOf(main.getSystemService(AlarmManager.class)).fireAlarm(alarm);
        AppRunner.idle(100);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(notifications).getNotification(100);
        assertEquals(main.getString(R.string.fcm_default_channel), notification.getChannelId());
        assertNotNull(notifications.getNotificationChannel(notification.getChannelId()));
        assertEquals(main.getString(R.string.str_Dua_Daily_notification),
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The body must equal one of the values of en_topicName in the topic table.
        assertTrue(topicNames().contains(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString()));
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void reminderStartsAtStoredTimeTodayOrElseTomorrowAndNotWhenOff() {
        // The device's zone puts it about noon: 00:01 has passed today and 23:59 has not.
        long utcMinute = System.currentTimeMillis() / 60000 % 1440;
        // utcMinute counts minutes since UTC midnight, and an offset of 720 minus that puts local
        // time at 12:00. For example, at 03:15 UTC utcMinute is 195, the offset is +8:45, and
        // local time is 12:00. The offset stays between -11:59 and +12:00.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds((int) (720 - utcMinute) * 60)));
        LocalDateTime now = local(System.currentTimeMillis());

        storeTime(23, 59);
        MainActivity.localNotificationForDua(app);
        // At noon 23:59 has not yet come, so the trigger is today at 23:59:01.
        assertEquals(now.toLocalDate().atTime(23, 59, 1), local(reminderAlarm(app).getTriggerAtMs()).withNano(0));

        storeTime(0, 1);
        MainActivity.localNotificationForDua(app);
        // 00:01 has already passed today, so the trigger moves to tomorrow at 00:01:01.
        assertEquals(now.toLocalDate().plusDays(1).atTime(0, 1, 1), local(reminderAlarm(app).getTriggerAtMs()).withNano(0));

        SharedPreference.putBoolean_new("notification_on_off", false);
        MainActivity.localNotificationForDua(app);
        // With the switch off, the call leaves no reminder alarm, so the one set just before is
        // removed, not kept.
        assertNull(reminderAlarm(app));
    }

    private static LocalDateTime local(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault());
    }

    private void storeTime(int hours, int mins) {
        SharedPreference.getInstance(app).putInt("notification_hours", hours);
        SharedPreference.getInstance(app).putInt("notification_mins", mins);
    }

    /** The one alarm that starts the reminder receiver, or null (the host keeps alarms per context). */
    private static ScheduledAlarm reminderAlarm(Context context) {
        ScheduledAlarm found = null;
        for (ScheduledAlarm alarm : shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (alarm.operation != null && Local_Notification_Receiver.class.getName()
                    .equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                // A second match fails the test, so each scheduling has to replace the earlier
                // alarm rather than add another.
                assertNull("a second reminder alarm", found);
                found = alarm;
            }
        }
        return found;
    }

    private static List<String> topicNames() {
        List<String> names = new ArrayList<>();
        // Reads en_topicName from every row of topic through Constant_Data.dbAdapter.
        try (Cursor cursor = Constant_Data.dbAdapter.execQuery("SELECT en_topicName FROM topic", null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }
}
