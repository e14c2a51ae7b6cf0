/*
 * Handles each prayer alarm broadcast: it loads the user's prayer settings from SharedPreference,
 * decides whether the adhan should sound for the prayer named in the intent, posts a notification
 * and schedules a home-screen widget refresh. Unless Constant_Data.checkManufacturer() returns
 * true, it also recomputes today's prayer times with PrayTime, cancels the alarms recorded under
 * the "Pending_Intent" key, and arms one exact alarm per prayer back at this same receiver, so the
 * chain keeps itself going. The settings are copied into instance fields at the start of
 * onReceive, and azan_time_onstart and the notification helpers read them from there, so onReceive
 * must run first. The alarm list is stored as Gson JSON so that the next run can rebuild and
 * cancel each PendingIntent by its saved request code.
 */
package com.bridenor.islamicdua.ui;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.bridenor.islamicdua.Data.PrayerTimeData;
import com.bridenor.islamicdua.R;
import com.bridenor.islamicdua.customComponant.Constant_Data;
import com.bridenor.islamicdua.customComponant.PrayTime;
import com.bridenor.islamicdua.customComponant.SharedPreference;
import com.bridenor.islamicdua.ui.main.MainActivity;
import com.bridenor.islamicdua.ui.splash.Splashscreen;
import com.bridenor.islamicdua.utils.AppConstant;
import com.bridenor.islamicdua.utils.AppLog;
import com.bridenor.islamicdua.widget.NotificationDismissReceiver;
import com.bridenor.islamicdua.widget.RTQ_Horizontal_Widget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

/**
 * The fields carry per-broadcast state from onReceive to the helper methods. None of them is read
 * before onReceive assigns it, apart from sound_play_flag's initial false.
 */
public class RTQ_Prayer_AlarmReceiver extends BroadcastReceiver {
    private NotificationManager notificationManager;
    private Notification myNotication;
    /**
     * Set from the trimmed "KEY_time_zone" text, so " 5.5 " gives 5.5. When no text is stored, the
     * field keeps its earlier value, which is 0.0 on a new instance. It is passed unchanged to
     * PrayTime.getPrayerTimes.
     */
    private double current_timezone;
    private String time, name;
    /**
     * These come from preferences with defaults 3, 0, 3 and 0. daylightsTimePosition 1 shifts
     * every computed time back one hour, 2 shifts it forward one hour, and any other value leaves
     * the times unchanged.
     */
    private int calculation_Methods, juristic_Methods, adjusting_Methods, daylightsTimePosition;
    private SharedPreference QCP_sharedPreference;
    /**
     * This is set to true only when the prayer's alarm switch is on. It then selects the adhan
     * sound, the silent adhan channel and the Ringtone playback instead of the default
     * notification sound.
     */
    private boolean sound_play_flag = false;
    /**
     * adhan_sound 0 picks azan_modena and 1 to 3 pick allahu_akbar. Manage_Vibration 0 gives a
     * no-vibration pattern and 1 gives the default vibration.
     */
    private int adhan_sound = 0, Manage_Vibration = 0;                /*notification sound set method*/
    /**
     * Taken from the Constant_Data.INDEX extra, defaulting to 0. It serves as the notification id
     * and as the request code of the content and dismiss PendingIntents.
     */
    private int NOTIFICATION_ID_RECEIVED;
    /**
     * Base of the channel ids, which get a sound and vibration suffix in
     * sendNotification_when_no_popup.
     */
    String NOTIFICATION_CHANNEL_ID = "Sample_channel";
    private NotificationCompat.Builder notificationBuilder;

    /**
     * Reads the settings, works out the sound flag, optionally re-arms the day's alarms, posts the
     * notification and then queues the widget refresh. Each stage catches its own exceptions, so a
     * failure in one stage still lets the widget update run.
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        Log.e("onReceive@@", "onReceive");
        // All preference reads happen here, before any helper runs, because the helpers use only
        // the fields, never the preferences directly.
        QCP_sharedPreference = SharedPreference.getInstance(context);
        notificationManager = (NotificationManager) (context.getApplicationContext()).getSystemService(Context.NOTIFICATION_SERVICE);
        Manage_Vibration = QCP_sharedPreference.getInt("Manage_Vibration", 0);
        adhan_sound = QCP_sharedPreference.getInt("Adhan_sound", 0);
        // 0 posts a notification whatever the flag is, and 1 posts one only when a time extra
        // exists. Any other value posts nothing but still re-arms the alarms and refreshes the
        // widget.
        int manage_Notification = QCP_sharedPreference.getInt("manage_Notification", 0);
        calculation_Methods = QCP_sharedPreference.getInt("calculation_Methods", 3);
        juristic_Methods = QCP_sharedPreference.getInt("juristic_Methods", 0);
        adjusting_Methods = QCP_sharedPreference.getInt("adjusting_Methods_new", 3);
        daylightsTimePosition = QCP_sharedPreference.getInt("daylights_time", 0);
        String timezone = QCP_sharedPreference.getString("KEY_time_zone");
        if (timezone != null && !timezone.trim().isEmpty()) {
            current_timezone = Double.parseDouble(timezone.trim());
        } else {
            Log.e("Error", "Timezone value is null or empty");
        }

        if (intent != null) {
            // These extras are the ones azan_time_onstart puts on each alarm intent: a PrayTime
            // name such as "Fajr" and its "HH:mm" time.
            name = intent.getStringExtra(Constant_Data.NAME);
            time = intent.getStringExtra(Constant_Data.TIME);
        } else {
            Log.e("intentData", "intentData=null");
        }

        // When no location is stored, the Makka coordinates are used. The values go into static
        // Constant_Data fields, which azan_time_onstart reads for the calculation.
        Constant_Data.dbl_value_Latitude = QCP_sharedPreference.getDouble_to_Long("Latitude", Constant_Data.Makka_Latitude);
        Constant_Data.dbl_value_Longitude = QCP_sharedPreference.getDouble_to_Long("Longitude", Constant_Data.Makka_Longitude);
        try {
            // Sunrise and Maghrib default to off, and the other five default to on.
            boolean Alarm_fajr = QCP_sharedPreference.getBoolean("KEY_Alarm_fajr", true);
            boolean Alarm_sunrise = QCP_sharedPreference.getBoolean("KEY_Alarm_sunrise", false);
            boolean Alarm_dhur = QCP_sharedPreference.getBoolean("KEY_Alarm_dhur", true);
            boolean Alarm_asar = QCP_sharedPreference.getBoolean("KEY_Alarm_asar", true);
            boolean Alarm_sunset = QCP_sharedPreference.getBoolean("KEY_Alarm_sunset", true);
            boolean Alarm_magrib = QCP_sharedPreference.getBoolean("KEY_Alarm_magrib", false);
            boolean Alarm_isha = QCP_sharedPreference.getBoolean("KEY_Alarm_isha", true);

            // The name is matched case-insensitively against the seven labels. A null or unmatched
            // name leaves sound_play_flag false, so the notification uses the default sound.
            if (name != null) {
                if (name.equalsIgnoreCase("Fajr")) {
                    if (Alarm_fajr == true) {
                        sound_play_flag = true;
                    }
                } else if (name.equalsIgnoreCase("Sunrise")) {
                    if (Alarm_sunrise == true) {
                        sound_play_flag = true;
                    }
                } else if (name.equalsIgnoreCase("Dhuhr")) {
                    if (Alarm_dhur == true) {
                        sound_play_flag = true;
                    }
                } else if (name.equalsIgnoreCase("Asr")) {
                    if (Alarm_asar == true) {
                        sound_play_flag = true;
                    }
                } else if (name.equalsIgnoreCase("Sunset")) {
                    if (Alarm_sunset == true) {
                        sound_play_flag = true;
                    }
                } else if (name.equalsIgnoreCase("Maghrib")) {
                    if (Alarm_magrib == true) {
                        sound_play_flag = true;
                    }
                } else if (name.equalsIgnoreCase("Isha")) {
                    if (Alarm_isha == true) {
                        sound_play_flag = true;
                    }
                }
            }

        } catch (Exception e) {
            AppLog.e("Exception" + e);
        }

        // The next day's alarms come only from this call, since each alarm is one-shot. When it is
        // skipped, nothing in this receiver arms further prayer alarms.
        if (!Constant_Data.checkManufacturer())
        {
            azan_time_onstart(context);
        }

        // Both branches post the same notification through sendNotification. The flag only changes
        // which sound and channel are used.
        if (manage_Notification == 0) {
            if (sound_play_flag == true) {
                try {
                    Log.e("name==0", name);
                    Log.e("time==0", time);
                    Log.e("sending_notification@@", "manage_Notification==0");
                    Log.e("sending_notification@@", "sound_play_flag=true");
                    Intent i = new Intent(context, MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.putExtra(Constant_Data.NAME, name);
                    i.putExtra(Constant_Data.TIME, time);
                    i.putExtra(Constant_Data.Sound_Play, sound_play_flag);
                    // Each alarm armed by azan_time_onstart carries 10001 here, so every prayer
                    // notification shares one id and replaces the one still showing.
                    NOTIFICATION_ID_RECEIVED = intent.getIntExtra(Constant_Data.INDEX, 0);

                    sendNotification(context, name, time, NOTIFICATION_ID_RECEIVED, sound_play_flag);
                    Log.d("TAG", "onReceive: simple");

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Exception@@@>", e.toString());
                }

            } else {
                Intent i = new Intent(context, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.putExtra(Constant_Data.NAME, name);
                i.putExtra(Constant_Data.TIME, time);
                i.putExtra(Constant_Data.Sound_Play, sound_play_flag);
                NOTIFICATION_ID_RECEIVED = intent.getIntExtra(Constant_Data.INDEX, 0);
                Log.e("RTQPrayerAlarmReceiver", "sound_play_flag false :::  name => " + name + " : time => " + time);
                sendNotification(context, name, time, NOTIFICATION_ID_RECEIVED, sound_play_flag);
            }
        } else if (manage_Notification == 1) {
            try {
                Log.e("name==1", name);
                Log.e("time==1", time);
                NOTIFICATION_ID_RECEIVED = intent.getIntExtra(Constant_Data.INDEX, 0);
                AppLog.e("sending_notification@@ sending_notification");
                // Without a time extra, nothing is posted in this mode.
                if (time != null)
                    sendNotification(context, name, time, NOTIFICATION_ID_RECEIVED, sound_play_flag);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        try {
            // The widget refresh runs last and whatever the notification outcome was.
            update_Islamic_World_Horizontal_Widget(context);
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Targets every RTQ_Horizontal_Widget instance with the standard APPWIDGET_UPDATE action.
     * Request code 0 and FLAG_UPDATE_CURRENT make each call reuse one PendingIntent, and
     * AlarmManager.set replaces an alarm that has an equal intent, so only the latest queued
     * refresh fires.
     */
    private void update_Islamic_World_Horizontal_Widget(Context context) {
        try {
            Intent widgetIntent = new Intent(context, RTQ_Horizontal_Widget.class);
            widgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            int[] widgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, RTQ_Horizontal_Widget.class));
            widgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
            // The update broadcast is handed to AlarmManager and sent 62 000 ms later, so it does
            // not depend on this process staying alive.
            PendingIntent widgetPendingIntent = PendingIntent.getBroadcast(context, 0, widgetIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager widgetAlarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // RTC does not wake the device, so while it sleeps the refresh is delivered at the
            // next wake-up.
            widgetAlarm.set(AlarmManager.RTC, System.currentTimeMillis() + 62000, widgetPendingIntent);
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Marks the launch as coming from a notification through the static Splashscreen flag. It then
     * forwards to sendNotification_when_no_popup with the id field, which onReceive assigns to the
     * same value just before each call.
     */
    private void sendNotification(Context context, String name, String time, int NOTIFICATION_ID_RECEIVED, boolean sound_play_flag) {
        Splashscreen.isFromNotification = true;
        Log.e("sendNotification@@ ", "sendNotification");
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            sendNotification_when_no_popup(context, name, time, this.NOTIFICATION_ID_RECEIVED, sound_play_flag);
            Log.d("TAG", "sendNotification: 26 plus notification");


    }

    /**
     * Builds today's prayer schedule and replaces the stored alarms with fresh ones. It reads the
     * setting fields and QCP_sharedPreference, so onReceive must have filled them. Any exception
     * stops the work and is only logged.
     */
    public void azan_time_onstart(Context context) {
        try {
            Log.d("dbl_value_Longitude", "" + Constant_Data.dbl_value_Longitude);
            Log.d("dbl_value_Latitude", "" + Constant_Data.dbl_value_Latitude);
            PrayTime prayers = new PrayTime();
            Log.e("getBaseTimeZone", "" + QCP_sharedPreference.getString("KEY_time_zone"));

            double detectDaylightSaving = prayers.detectDaylightSaving();
            Log.e("detectDaylightSaving", "" + detectDaylightSaving);
            AppConstant.Companion.getDayLightsTime(context);
            if (detectDaylightSaving > 0) {
                String hoursFromMillis = Constant_Data.getHoursFromMillis((long) detectDaylightSaving);
                detectDaylightSaving = Double.parseDouble(hoursFromMillis);
            }
            Log.e("timezone", "" + current_timezone);
            // The code below splits each time on ':' and reads a 0 to 23 hour from the first part,
            // so this format must yield "HH:mm" text.
            prayers.setTimeFormat(0);
            // Values 0 to 3 pass straight through. Any other value leaves PrayTime's own
            // high-latitude setting in place.
            if (adjusting_Methods == 0) {
                prayers.setAdjustHighLats(0);
            } else if (adjusting_Methods == 1) {
                prayers.setAdjustHighLats(1);
            } else if (adjusting_Methods == 2) {
                prayers.setAdjustHighLats(2);
            } else if (adjusting_Methods == 3) {
                prayers.setAdjustHighLats(3);
            }
            if (juristic_Methods == 0) {
                prayers.setAsrJuristic(0);
            } else if (juristic_Methods == 1) {
                prayers.setAsrJuristic(1);
            }

            // Values 0 to 7 map to the same method index. Out-of-range values keep PrayTime's
            // default method.
            if (calculation_Methods == 0) {
                prayers.setCalcMethod(0);
            } else if (calculation_Methods == 1) {
                prayers.setCalcMethod(1);
            } else if (calculation_Methods == 2) {
                prayers.setCalcMethod(2);
            } else if (calculation_Methods == 3) {
                prayers.setCalcMethod(3);
            } else if (calculation_Methods == 4) {
                prayers.setCalcMethod(4);
            } else if (calculation_Methods == 5) {
                prayers.setCalcMethod(5);
            } else if (calculation_Methods == 6) {
                prayers.setCalcMethod(6);
            } else if (calculation_Methods == 7) {
                prayers.setCalcMethod(7);
            }

            // Seven zero offsets, so no minutes are added to or taken from any computed time.
            int[] customParams = {0, 0, 0, 0, 0, 0, 0};

            prayers.tune(customParams);
            ArrayList<String> prayerTimes = new ArrayList<>();

            Calendar now = Calendar.getInstance();
            boolean is_updated_settings = QCP_sharedPreference.getBoolean("Is_updated_settings", true);
            if (is_updated_settings) {
                prayerTimes = prayers.getPrayerTimes(
                        now, Constant_Data.dbl_value_Latitude, Constant_Data.dbl_value_Longitude, current_timezone);
            } else {
                prayerTimes = prayers.getPrayerTimes(
                        now,Constant_Data.dbl_value_Latitude, Constant_Data.dbl_value_Longitude, current_timezone);
            }

            if (daylightsTimePosition == 1) {
                // Subtract 1 hour from each time
                for (int i = 0; i < prayerTimes.size(); i++) {
                    // Only the hour changes and the minute text is copied as it is. The date is
                    // not changed, so "00:15" becomes "23:15" of the same day.
                    String[] data = prayerTimes.get(i).split(":");
                    int hour = Integer.parseInt(data[0]);
                    hour -= 1;
                    if (hour < 0) {
                        hour = 23; // Adjust for negative hours
                    }
                    // "%02d" pads the hour back to two digits, so 4 becomes "04" and the split
                    // below still works.
                    prayerTimes.set(i, String.format("%02d:%s", hour, data[1]));
                }
                Log.e("PrayerTimes ppppp", "daylightsTimePosition -1" + prayerTimes.toString());
            } else if (daylightsTimePosition == 2) {
                // Add 1 hour to each time
                for (int i = 0; i < prayerTimes.size(); i++) {
                    // Mirrors the branch above. "23:40" wraps to "00:40" on the same day rather
                    // than the next.
                    String[] data = prayerTimes.get(i).split(":");
                    int hour = Integer.parseInt(data[0]);
                    hour += 1;
                    if (hour > 23) {
                        hour = 0; // Adjust for hours exceeding 23
                    }
                    prayerTimes.set(i, String.format("%02d:%s", hour, data[1]));
                }
                Log.e("PrayerTimes ppppp", "daylightsTimePosition +1" + prayerTimes.toString());
            } else {
                // No change for 0
                Log.e("PrayerTimes ppppp", "daylightsTimePosition " + prayerTimes.toString());
            }

            // The names list is read by the same index as the times, so both lists must stay in
            // PrayTime's order and length.
            ArrayList<String> prayerNames = prayers.getTimeNames();

            if (prayerTimes.size() > 0) {
                ArrayList<PrayerTimeData> prayerTimeData = new ArrayList<>();
                for (int i = 0; i < prayerTimes.size(); i++) {
                    // Sunset gets no entry and so no alarm. The id keeps the original index i,
                    // which means the ids skip Sunset's position.
                    if (!prayerNames.get(i).equalsIgnoreCase("Sunset")) {
                        PrayerTimeData arrayEntryClass = new PrayerTimeData();
                        arrayEntryClass.setId(i);
                        arrayEntryClass.setPrayer_name(prayerNames.get(i));
                        arrayEntryClass.setPrayer_time(prayerTimes.get(i));

                        // Builds a Calendar for today at the listed hour and minute, with seconds
                        // and milliseconds zeroed so the alarm fires at the start of that minute.
                        String[] data = prayerTimes.get(i).split(":");
                        Calendar cal1 = Calendar.getInstance();
                        Log.e("strdata[0]", "" + data[0]);
                        Log.e("strdata[1]", "" + data[1]);
                        cal1.set(Calendar.HOUR_OF_DAY, Integer.parseInt(data[0]));
                        cal1.set(Calendar.MINUTE, Integer.parseInt(data[1]));
                        cal1.set(Calendar.SECOND, 0);
                        cal1.set(Calendar.MILLISECOND, 0);
                        arrayEntryClass.setCal_date(cal1);


                        arrayEntryClass.setNotify_id(10001);
                        prayerTimeData.add(arrayEntryClass);


                    }
                }
                ArrayList<PrayerTimeData> updated_array = new ArrayList<>();
                Gson gson = new Gson();
                // Holds the JSON list written at the end of the previous run. The current_time of
                // each entry is the request code its alarm was armed with.
                String storehashmap = QCP_sharedPreference.getString("Pending_Intent", "");
                AlarmManager am = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
                // On a first run, or when an empty string is stored, there is nothing to cancel
                // and this step is skipped.
                if (storehashmap != null && !TextUtils.isEmpty(storehashmap)) {
                    Type type = new TypeToken<ArrayList<PrayerTimeData>>() {
                    }.getType();
                    ArrayList<PrayerTimeData> arrayList = gson.fromJson(storehashmap, type);
                    // Cancel alarms
                    for (int i = 0; i < arrayList.size(); i++) {
                        Intent alarmIntent = new Intent(context, RTQ_Prayer_AlarmReceiver.class);
                        alarmIntent.putExtra(Constant_Data.INDEX, arrayList.get(i).getNotify_id());
                        alarmIntent.putExtra(Constant_Data.NAME, arrayList.get(i).getPrayer_name());
                        alarmIntent.putExtra(Constant_Data.TIME, arrayList.get(i).getPrayer_time());

                        // PendingIntent equality ignores extras, so rebuilding an intent for this
                        // receiver with the stored request code finds the armed alarm and lets
                        // cancel remove it.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                                context, arrayList.get(i).getCurrent_time(), alarmIntent, PendingIntent.FLAG_IMMUTABLE
                        );
                        am.cancel(pendingIntent);
                    }
                }

                ArrayList<PrayerTimeData> pendingintent = new ArrayList<>();

                // Each kept prayer gets its own alarm intent plus a copy of its data in
                // pendingintent, which is saved at the end for the next cancellation pass.
                for (int i = 0; i < prayerTimeData.size(); i++) {
                    PrayerTimeData classarray = new PrayerTimeData();
                    // The cast keeps only the low 32 bits of the clock, so the value can be
                    // negative; the loop index keeps codes made within one millisecond apart. It is
                    // stored in classarray so the next run can cancel this alarm with the same code.
                    int currentTime = (int) System.currentTimeMillis() + i;
                    Log.e("currentTime", "" + currentTime);

                    Intent intent1 = new Intent(context, RTQ_Prayer_AlarmReceiver.class);
                    intent1.putExtra(Constant_Data.INDEX, prayerTimeData.get(i).getNotify_id());
                    intent1.putExtra(Constant_Data.NAME, prayerTimeData.get(i).getPrayer_name());
                    intent1.putExtra(Constant_Data.TIME, prayerTimeData.get(i).getPrayer_time());
                    classarray.setId(prayerTimeData.get(i).getId());
                    classarray.setNotify_id(prayerTimeData.get(i).getNotify_id());
                    classarray.setPrayer_name(prayerTimeData.get(i).getPrayer_name());
                    classarray.setPrayer_time(prayerTimeData.get(i).getPrayer_time());
                    classarray.setCal_date(prayerTimeData.get(i).getCal_date());
                    classarray.setCurrent_time(currentTime);
                    // Every alarm intent targets the same component with no action, and extras do
                    // not count for equality. Only this distinct request code keeps the
                    // PendingIntents apart; with one shared code, each alarm would replace the one
                    // before it.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, currentTime, intent1, PendingIntent.FLAG_IMMUTABLE);
                    // A time already passed today is moved to the same clock time tomorrow,
                    // because an alarm set in the past would fire at once. At 14:00, for example,
                    // a 05:10 Fajr is armed for 05:10 the next day. Each alarm is exact, as the
                    // Prayer tab sets it, and each firing re-arms the day's alarms.
                    if (prayerTimeData.get(i).getCal_date().getTimeInMillis() <= System.currentTimeMillis()) {
                        Calendar cal_next_date = prayerTimeData.get(i).getCal_date();
                        cal_next_date.add(Calendar.DAY_OF_MONTH, 1);
                        Log.e("cal_next_date.getTime()", "" + cal_next_date.getTime());
                        classarray.setCal_date(cal_next_date);
                        am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal_next_date.getTimeInMillis(), pendingIntent);
                        Log.d("TAG", "azan_time_onstart:===1 " +cal_next_date.getTimeInMillis());
                    } else {
                        Log.e("getTime()", "" + prayerTimeData.get(i).getCal_date().getTime());
                        am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, prayerTimeData.get(i).getCal_date().getTimeInMillis(), pendingIntent);
                        Log.d("TAG", "azan_time_onstart:===2 " +prayerTimeData.get(i).getCal_date().getTimeInMillis());
                    }
                    pendingintent.add(classarray);
                }
                // The saved list replaces the previous one, so afterwards only the alarms armed in
                // this run can be cancelled by code.
                String json = gson.toJson(pendingintent);
                QCP_sharedPreference.putString("Pending_Intent", json);

            }
        } catch (Exception e) {
            AppLog.e("azan_time_onstart" + e);
        }
    }

    /**
     * For the five manufacturer names listed, this posts the notification from the current field
     * values. For any other device it does nothing.
     */
    private void checkManufacturer(Context context) {
        try {
            String manufacturer = android.os.Build.MANUFACTURER;
            if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                sendNotification_when_no_popup(context, name, time, NOTIFICATION_ID_RECEIVED, sound_play_flag);
            } else if ("oppo".equalsIgnoreCase(manufacturer)) {       //note => for oppo...
                sendNotification_when_no_popup(context, name, time, NOTIFICATION_ID_RECEIVED, sound_play_flag);
            } else if ("vivo".equalsIgnoreCase(manufacturer)) {     //note => for vivo.../
                sendNotification_when_no_popup(context, name, time, NOTIFICATION_ID_RECEIVED, sound_play_flag);
            } else if ("Letv".equalsIgnoreCase(manufacturer)) {  //note => for Letv.../
                sendNotification_when_no_popup(context, name, time, NOTIFICATION_ID_RECEIVED, sound_play_flag);
            } else if ("Honor".equalsIgnoreCase(manufacturer)) {  //note => for HONOR.../
                sendNotification_when_no_popup(context, name, time, NOTIFICATION_ID_RECEIVED, sound_play_flag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and posts the prayer notification twice under the same id. The second post, on the
     * channel chosen below, replaces the first. When the adhan flag is set, the sound is played by
     * a Ringtone rather than by the channel.
     */
    private void sendNotification_when_no_popup(Context context, String name, String time, int NOTIFICATION_ID_RECEIVED, boolean sound_play_flag) {
        Splashscreen.isFromNotification = true;

        // notification popup....
        Log.e("sendNotificationPopup ", "sendNotification");
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent notificationIntent = new Intent(context, MainActivity.class);

        // NEW_TASK is needed because the activity is started from outside an activity context.
        // CLEAR_TASK makes a tap open MainActivity on a fresh task.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent intent = null;
        // From Android 12, every PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
        // added on those versions only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            intent = PendingIntent.getActivity(context, NOTIFICATION_ID_RECEIVED, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            intent = PendingIntent.getActivity(context, NOTIFICATION_ID_RECEIVED, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // This builder has no channel id. Its sound and vibration settings below apply only to the
        // first post.
        notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.notification_icon_100)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(name + " " + time)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_MAX)
                .setOnlyAlertOnce(true)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_icon_100))
                .setContentIntent(intent);

        // This is also the fallback: any adhan_sound outside 0 to 3 keeps azan_modena.
        Uri notificationSound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.azan_modena);

        if (adhan_sound == 0) {
            notificationSound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.azan_modena);
        } else if (adhan_sound == 1) {
            notificationSound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.allahu_akbar);
        } else if (adhan_sound == 2) {
            notificationSound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.allahu_akbar);
        } else if (adhan_sound == 3) {
            notificationSound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.allahu_akbar);
        }
        // A {0L} pattern is a zero delay with no vibration segment, so nothing vibrates. With the
        // flag off, the default notification sound is used instead of the adhan.
        if (sound_play_flag == true) {
            if (Manage_Vibration == 0) {
                notificationBuilder.setVibrate(new long[]{0L});
            } else if (Manage_Vibration == 1) {
                notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
            }
            notificationBuilder.setSound(notificationSound);
        } else {
            if (Manage_Vibration == 0) {
                notificationBuilder.setVibrate(new long[]{0L});
            } else if (Manage_Vibration == 1) {
                notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
            }
            notificationBuilder.setSound(alarmSound);
        }

        long when = System.currentTimeMillis();
        myNotication = new Notification(R.drawable.notification_icon_100, "", when);
        myNotication = notificationBuilder.build();
        // The request code is the notification id, so with the shared 10001 id every call gets the
        // same dismiss PendingIntent back.
        Intent dismissIntent = new Intent(context, NotificationDismissReceiver.class);
        dismissIntent.putExtra("NOTIFICATION_ID", NOTIFICATION_ID_RECEIVED);
        PendingIntent dismissPendingIntent = PendingIntent.getBroadcast(
                context,
                NOTIFICATION_ID_RECEIVED,
                dismissIntent,
                PendingIntent.FLAG_IMMUTABLE);
        notificationManager.notify(NOTIFICATION_ID_RECEIVED, myNotication);

        NotificationChannel notificationChannel;
        // Configure notification channel: one for the adhan and one for the plain sound, each per
        // vibration setting
        String channel_id = sound_play_flag ? NOTIFICATION_CHANNEL_ID + "_" + Manage_Vibration : NOTIFICATION_CHANNEL_ID + "_plain_" + Manage_Vibration;

        notificationChannel = new NotificationChannel(channel_id, "Your Notifications", NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setDescription("");
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.RED);
        // Any nonzero vibration setting turns channel vibration on, and only 0 turns it off.
        notificationChannel.enableVibration(Manage_Vibration != 0);

        // USAGE_ALARM makes the channel sound follow the alarm stream and its volume rather than
        // the notification volume.
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build();

        if (sound_play_flag == true) {
            Log.e("sound_play_flag@@", "true");
            if (Manage_Vibration == 0) {
                notificationBuilder.setVibrate(new long[]{0L});
            } else if (Manage_Vibration == 1) {
                notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
            }
            notificationChannel.setSound(null, null);
            try {
                // The Ringtone is kept in a static field, replacing any earlier reference. The
                // adhan channel has no sound of its own, so only this Ringtone plays the adhan.
                Constant_Data.notification_ringtone = RingtoneManager.getRingtone(context.getApplicationContext(), notificationSound);
                Constant_Data.notification_ringtone.play();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Log.e("sound_play_flag@@", "false");
            if (Manage_Vibration == 0) {
                notificationBuilder.setVibrate(new long[]{0L});
            } else if (Manage_Vibration == 1) {
                notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
            }
            // The plain channel carries the default notification sound itself, played with the
            // alarm attributes above.
            notificationChannel.setSound(alarmSound, audioAttributes);
        }
        // Creating a channel whose id already exists updates only its name and description. Sound,
        // vibration and lights stay as they were when the channel was first created, hence a
        // channel for each sound and vibration setting.
        Objects.requireNonNull(notificationManager).createNotificationChannel(notificationChannel);
        NotificationChannel channel = notificationManager.getNotificationChannel(channel_id);
        boolean canBypassDnD = channel.canBypassDnd();
        // The delete intent tells NotificationDismissReceiver the id when the user swipes the
        // notification away. Tapping it opens MainActivity through the same content intent as the
        // first post.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel_id);
        builder.setSmallIcon(R.drawable.icon_notify)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(name + " " + time)
                .setAutoCancel(true)
                .setDeleteIntent(dismissPendingIntent)
                .setPriority(Notification.PRIORITY_MAX)
                .setOnlyAlertOnce(true)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_icon_100))
                .setContentIntent(intent);

        // Posted under NOTIFICATION_ID_RECEIVED, the id the delete intent reports to
        // NotificationDismissReceiver; 1000 is the keep-alive service's notification.
        notificationManager.notify(NOTIFICATION_ID_RECEIVED, builder.build());

    }

    /**
     * Builds a dismiss PendingIntent equal to the one made inline above: the request code is the
     * notification id, and the id is passed as the "NOTIFICATION_ID" extra.
     */
    private PendingIntent createDeleteIntent(Context context, int notificationId) {
        Intent intent = new Intent(context, NotificationDismissReceiver.class);
        intent.putExtra("NOTIFICATION_ID", notificationId);
        return PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
