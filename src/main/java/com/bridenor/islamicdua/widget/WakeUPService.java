/*
 * Foreground service that keeps one alarm per daily prayer time armed. onCreate posts the
 * foreground notification and loads settings. It then calls azan_time_onstart right away and every
 * 5 minutes from a Timer thread. Each run of azan_time_onstart does five things in order: compute
 * today's times with PrayTime, cancel the alarms recorded by the previous run, set an alarm clock
 * for each time except Sunset, move times already past to tomorrow, and save the new list as JSON
 * for the next run to cancel. When the service is destroyed or its task removed, it restarts
 * itself: on API 31+ through a one-time BackupWorker, which calls azan_time_onstart with the
 * application context, and otherwise through startForegroundService.
 */
package com.bridenor.islamicdua.widget;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.bridenor.islamicdua.Data.PrayerTimeData;
import com.bridenor.islamicdua.R;
import com.bridenor.islamicdua.customComponant.Constant_Data;
import com.bridenor.islamicdua.customComponant.PrayTime;
import com.bridenor.islamicdua.customComponant.SharedPreference;
import com.bridenor.islamicdua.ui.RTQ_Prayer_AlarmReceiver;
import com.bridenor.islamicdua.utils.AppConstant;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class WakeUPService extends Service {
    /**
     * Id of the low-importance channel used by the foreground notification.
     */
    public static final String CHANNEL_ID = "20000";
    String NOTIFICATION_CHANNEL_ID = "Default_channel";
    /**
     * SharedPreference key holding the JSON list of alarms set by the latest run, read back so
     * they can be cancelled.
     */
    private final String PENDING_INTENT = "Pending_Intent";
    private int NOTIFICATION_ID_RECEIVED;
    /**
     * timezone is the offset computed from the device, and current_timezone is the stored
     * KEY_time_zone setting.
     */
    private double timezone, current_timezone;
    private Calendar cal_prayer_time;
    private ArrayList<PrayerTimeData> prayer_list;
    private ArrayList<PrayerTimeData> prayer_list_cancel;
    /**
     * APP_ID is the base for alarm request codes: the first kept prayer gets 10002, the next
     * 10003, and so on.
     */
    private int adjusting_Methods, calculation_Methods, juristic_Methods, manage_Notification, devicesize_flag, APP_ID = 10001;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private Notification myNotication;
    private boolean fajar, sunrise, dhur, asar, magrib, isha, sunset;
    private String time, name;
    private boolean sound_play_flag = false;
    private int adhan_sound = 0, Manage_Vibration = 0;
    private SharedPreference QCP_sharedPreference;
    /**
     * Repeats azan_time_onstart every 5 minutes; cancelled in onDestroy.
     */
    private Timer timering;

    public WakeUPService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients can only start the service, not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Done first because a service started with startForegroundService must call
        // startForeground promptly.
        createNotification_Channel();
        QCP_sharedPreference = SharedPreference.getInstance(WakeUPService.this);
        notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        this.Manage_Vibration = QCP_sharedPreference.getInt("Manage_Vibration", 0);
        this.adhan_sound = QCP_sharedPreference.getInt("Adhan_sound", 0);
        this.manage_Notification = QCP_sharedPreference.getInt("manage_Notification", 0);
        this.devicesize_flag = QCP_sharedPreference.getInt("devicesize_flag", 0);
        this.calculation_Methods = QCP_sharedPreference.getInt("calculation_Methods", 3);
        this.juristic_Methods = QCP_sharedPreference.getInt("juristic_Methods", 0);
        this.adjusting_Methods = QCP_sharedPreference.getInt("adjusting_Methods_new", 3);
        // This parse is outside any try, so a non-numeric stored zone throws from onCreate.
        this.current_timezone = Double.parseDouble(QCP_sharedPreference.getString("KEY_time_zone", Constant_Data.Makka_Timezone));

        // Together with the Timer's zero delay, this makes azan_time_onstart run twice at startup.
        azan_time_onstart(WakeUPService.this);
        timering = new Timer();
        // TimerTask runs on the Timer's own thread, so the fields and the static Constant_Data
        // coordinates are also written off the main thread.
        timering.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.e("azan_time_onstart_called_again", "onServiceCreate azan_time_onstart");
                azan_time_onstart(WakeUPService.this);
            }
        }, 0, 1000 * 60 * 5);

    }

    private void createNotification_Channel() {
        Log.e("LocationService ", "onCreate()");
        try {
            String Channel_id = createNotificationChannel(WakeUPService.this);
            Notification notification = new Notification.Builder(this, Channel_id)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.app_name))
                    .setSmallIcon(R.drawable.icon_notify)
                    .setPriority(Notification.PRIORITY_LOW)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setAutoCancel(true)
                    .build();
            int notificationId = 1000;
            // The foreground notification uses the fixed id 1000.
            startForeground(notificationId, notification);
        } catch (Exception e) {
            Log.e("startForeground_Exception", "" + e.toString());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("onStartCommand", "onStartCommand");
        // No intent extras are read; the result is the base Service's.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timering != null) {
            timering.cancel();
        }
        // Restarts the service right after the timer is cancelled, so destruction through stopSelf
        // also leads to a restart.
        startService();
    }

    private String createNotificationChannel(Context context) {
        try {
            CharSequence K_chennal_name = getString(R.string.app_name);
            // The channel has IMPORTANCE_LOW. Errors are swallowed and the same id is returned
            // either way.
            NotificationChannel K_chennel = new NotificationChannel(CHANNEL_ID, K_chennal_name, NotificationManager.IMPORTANCE_LOW);
            NotificationManager k_notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            k_notificationManager.createNotificationChannel(K_chennel);
        } catch (Exception e) {

        }
        // Returns CHANNEL_ID even when creating the channel threw, so the caller always gets the
        // same id.
        return CHANNEL_ID;
    }

    public void stopForegroundService() {
        // Removes the foreground notification before stopping; onDestroy then runs and calls
        // startService.
        stopForeground(true);
        stopSelf();
    }

    private void compareTime() {
        Calendar calendar_current = Calendar.getInstance();
        SimpleDateFormat stz_D = new SimpleDateFormat("dd/M/yyyy h:mm");
        String current_time = stz_D.format(calendar_current.getTime());

        Log.d("compareTime in SimpleSevice CurrenTime", "" + current_time);
        Log.d("compareTime in SimpleSevice givenTime", "19/3/2021 5:02");

        current_time.equals("19/3/2021 5:02");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Restarts the service when the user removes the app's task.
        startService();
    }

    public void startService() {
        Intent intent = new Intent(this, WakeUPService.class);

        // On API 31 (Android 12) and above, a one-time BackupWorker is queued instead of starting
        // the foreground service directly.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(BackupWorker.class).addTag("BACKUP_WORKER_TAG").build();
            WorkManager.getInstance(this).enqueue(work);
        } else {
            startForegroundService(intent);
        }
    }

    /**
     * Reads every setting and system service through the context argument rather than this
     * Service, which lets BackupWorker call it on an instance it creates itself; it also writes
     * the stored coordinates into static Constant_Data fields.
     */
    public void azan_time_onstart(Context context) {
        QCP_sharedPreference = SharedPreference.getInstance(context);
        Constant_Data.dbl_value_Latitude = QCP_sharedPreference.getDouble_to_Long("Latitude", Constant_Data.Makka_Latitude);
        Constant_Data.dbl_value_Longitude = QCP_sharedPreference.getDouble_to_Long("Longitude", Constant_Data.Makka_Longitude);
        Manage_Vibration = QCP_sharedPreference.getInt("Manage_Vibration", 0);
        adhan_sound = QCP_sharedPreference.getInt("Adhan_sound", 0);
        manage_Notification = QCP_sharedPreference.getInt("manage_Notification", 0);
        devicesize_flag = QCP_sharedPreference.getInt("devicesize_flag", 0);
        calculation_Methods = QCP_sharedPreference.getInt("calculation_Methods", 3);
        juristic_Methods = QCP_sharedPreference.getInt("juristic_Methods", 0);
        adjusting_Methods = QCP_sharedPreference.getInt("adjusting_Methods_new", 3);
        // Also outside the try, so a non-numeric KEY_time_zone throws to the caller.
        current_timezone = Double.parseDouble(QCP_sharedPreference.getString("KEY_time_zone", Constant_Data.Makka_Timezone));
        try {
            Log.d("dbl_value_Longitude", "" + Constant_Data.dbl_value_Longitude);
            Log.d("dbl_value_Latitude", "" + Constant_Data.dbl_value_Latitude);

            PrayTime prayersTime = new PrayTime();
            double getBaseTimeZone = prayersTime.getBaseTimeZone();
            Log.e("getBaseTimeZone", "" + getBaseTimeZone);
            double daylight_saving_val = prayersTime.detectDaylightSaving();
            Log.e("detectDaylightSaving", "" + daylight_saving_val);
            int tempDayLights = AppConstant.Companion.getDayLightsTime(context);
            // timezone = base offset + daylight part + the app's stored daylight adjustment; e.g.
            // base 5.0, daylight 0 and adjustment 1 give 6.0.
            if (daylight_saving_val > 0) {
                // A positive daylight value goes, cast to long, to
                // Constant_Data.getHoursFromMillis, and the returned string is parsed as a double;
                // zero or negative is added as it is.
                timezone = getBaseTimeZone + (Double.parseDouble(Constant_Data.getHoursFromMillis((long) daylight_saving_val))) + tempDayLights;
            } else {
                timezone = getBaseTimeZone + daylight_saving_val + tempDayLights;
            }
            Log.e("timezone", "" + current_timezone);
            // Later code splits each time on ':' and puts the first part in HOUR_OF_DAY, so the
            // strings produced here must be hour:minute.
            prayersTime.setTimeFormat(0);

            // The stored setting values map directly onto PrayTime's option indices
            if (adjusting_Methods == 0) {
                prayersTime.setAdjustHighLats(0);
            } else if (adjusting_Methods == 1) {
                prayersTime.setAdjustHighLats(1);
            } else if (adjusting_Methods == 2) {
                prayersTime.setAdjustHighLats(2);
            } else if (adjusting_Methods == 3) {
                prayersTime.setAdjustHighLats(3);
            }

            // Values other than 0 or 1 leave PrayTime's own juristic setting.
            if (juristic_Methods == 0) {
                prayersTime.setAsrJuristic(0);
            } else if (juristic_Methods == 1) {
                prayersTime.setAsrJuristic(1);
            }

            // Values outside 0 to 7 leave PrayTime's own calculation method.
            if (calculation_Methods == 0) {
                prayersTime.setCalcMethod(0);
            } else if (calculation_Methods == 1) {
                prayersTime.setCalcMethod(1);
            } else if (calculation_Methods == 2) {
                prayersTime.setCalcMethod(2);
            } else if (calculation_Methods == 3) {
                prayersTime.setCalcMethod(3);
            } else if (calculation_Methods == 4) {
                prayersTime.setCalcMethod(4);
            } else if (calculation_Methods == 5) {
                prayersTime.setCalcMethod(5);
            } else if (calculation_Methods == 6) {
                prayersTime.setCalcMethod(6);
            } else if (calculation_Methods == 7) {
                prayersTime.setCalcMethod(7);
            }
            // Seven zero offsets, so no time is shifted by tuning.
            int[] offsets = {0, 0, 0, 0, 0, 0, 0};
            prayersTime.tune(offsets);
            Date now = new Date();
            cal_prayer_time = Calendar.getInstance();

            ArrayList<String> prayerTimes;
            ArrayList<String> prayerNames;

            // With Is_updated_settings (default true), the offset computed above is used; otherwise
            // the stored KEY_time_zone, as the widgets do.
            if (QCP_sharedPreference.getBoolean("Is_updated_settings", true)) {
                prayerTimes = prayersTime.getPrayerTimes(cal_prayer_time, Constant_Data.dbl_value_Latitude, Constant_Data.dbl_value_Longitude, timezone);
                prayerNames = prayersTime.getTimeNames();
            } else {
                prayerTimes = prayersTime.getPrayerTimes(cal_prayer_time, Constant_Data.dbl_value_Latitude, Constant_Data.dbl_value_Longitude, current_timezone);
                prayerNames = prayersTime.getTimeNames();
            }

            // An empty result leaves the stored alarm list and existing alarms as they are.
            if (prayerTimes.size() > 0) {
                int notification_id = APP_ID;
                prayer_list = new ArrayList<PrayerTimeData>();
                for (int i = 0; i < prayerTimes.size(); i++) {
                    // Sunset is skipped, case-insensitively; ids are given only to kept entries,
                    // while setId keeps the original index i.
                    if (!prayerNames.get(i).equalsIgnoreCase("Sunset")) {
                        PrayerTimeData prayers = new PrayerTimeData();
                        prayers.setId(i);
                        prayers.setPrayer_name(prayerNames.get(i));
                        prayers.setPrayer_time(prayerTimes.get(i));

                        String[] strdata = prayerTimes.get(i).split(":");
                        // A local that shadows the field: today's date with the parsed hour and
                        // minute, e.g. "13:05" gives today at 13:05:00.000.
                        Calendar cal_prayer_time = Calendar.getInstance();
                        Log.e("strdata[0]", "" + strdata[0]);
                        Log.e("strdata[1]", "" + strdata[1]);
                        cal_prayer_time.set(Calendar.HOUR_OF_DAY, Integer.parseInt(strdata[0]));
                        cal_prayer_time.set(Calendar.MINUTE, Integer.parseInt(strdata[1]));
                        cal_prayer_time.set(Calendar.SECOND, 0);
                        cal_prayer_time.set(Calendar.MILLISECOND, 0);

                        prayers.setCal_date(cal_prayer_time);
                        notification_id = notification_id + 1;
                        prayers.setNotify_id(notification_id);
                        prayer_list.add(prayers);
                    }
                }

                prayer_list_cancel = new ArrayList<PrayerTimeData>();
                Gson gson = new Gson();
                // The list saved by the previous run; an empty string means there is nothing to
                // cancel.
                String json_array_Cancel = QCP_sharedPreference.getString(PENDING_INTENT, "");

                AlarmManager mAlarmManager_Kaba = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                if (json_array_Cancel != null && !TextUtils.isEmpty(json_array_Cancel)) {
                    Type listType = new TypeToken<ArrayList<PrayerTimeData>>() {
                    }.getType();
                    prayer_list_cancel = (ArrayList<PrayerTimeData>) gson.fromJson(json_array_Cancel, listType);
                    for (int i = 0; i < prayer_list_cancel.size(); i++) {
                        // The intent is rebuilt with the same component and action, and the
                        // request code is the stored notify_id, so the PendingIntent matches the
                        // alarm scheduled earlier; extras do not affect the match.
                        Intent i_Schedule_Kaba = new Intent(context, RTQ_Prayer_AlarmReceiver.class);
                        i_Schedule_Kaba.putExtra(Constant_Data.INDEX, prayer_list_cancel.get(i).getNotify_id());
                        i_Schedule_Kaba.putExtra(Constant_Data.NAME, prayer_list_cancel.get(i).getPrayer_name());
                        i_Schedule_Kaba.putExtra(Constant_Data.TIME, prayer_list_cancel.get(i).getPrayer_time());
                        i_Schedule_Kaba.setAction("com.islamic.MyAlarm");
                        Log.d("TAG", "azan_time_onstart: wakeUP==" + prayer_list_cancel.get(i).getNotify_id() + "==" + prayer_list_cancel.get(i).getPrayer_name() + "==" + prayer_list_cancel.get(i).getPrayer_time());
                        PendingIntent schedule_Pending_Kaba = PendingIntent.getBroadcast(context, prayer_list_cancel.get(i).getNotify_id(), i_Schedule_Kaba, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        mAlarmManager_Kaba.cancel(schedule_Pending_Kaba);
                    }
                }

                // Starts a fresh list to record the alarms set in this run.
                prayer_list_cancel = new ArrayList<PrayerTimeData>();
                for (int i = 0; i < prayer_list.size(); i++) {
                    PrayerTimeData prayers = new PrayerTimeData();

                    // Stored in each entry for the saved JSON.
                    int current_time = (int) System.currentTimeMillis();
                    Log.e("currentTime", "" + current_time);
                    Intent azanIntent = new Intent(context, RTQ_Prayer_AlarmReceiver.class);
                    azanIntent.putExtra(Constant_Data.INDEX, prayer_list.get(i).getNotify_id());
                    azanIntent.putExtra(Constant_Data.NAME, prayer_list.get(i).getPrayer_name());
                    azanIntent.putExtra(Constant_Data.TIME, prayer_list.get(i).getPrayer_time());
                    azanIntent.setAction("com.islamic.MyAlarm");

                    prayers.setId(prayer_list.get(i).getId());
                    prayers.setNotify_id(prayer_list.get(i).getNotify_id());
                    prayers.setPrayer_name(prayer_list.get(i).getPrayer_name());
                    prayers.setPrayer_time(prayer_list.get(i).getPrayer_time());
                    prayers.setCal_date(prayer_list.get(i).getCal_date());
                    prayers.setCurrent_time(current_time);

                    // Uses the same request code the next run will cancel with;
                    // FLAG_UPDATE_CURRENT refreshes the extras of any existing PendingIntent.
                    PendingIntent azanPendingIntent = PendingIntent.getBroadcast(context, prayer_list.get(i).getNotify_id(), azanIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    Calendar calendar_azan = prayer_list.get(i).getCal_date();
                    Log.e("ExampleJobService time ", "" + calendar_azan.getTimeInMillis());
                    Log.e(" ExampleJobService current ", "" + System.currentTimeMillis());
                    // A time at or before now moves to tomorrow, e.g. at 14:00 a 05:10 prayer is
                    // set for 05:10 the next day; add changes the Calendar held in prayer_list
                    // too.
                    if (calendar_azan.getTimeInMillis() <= System.currentTimeMillis()) {
                        calendar_azan = prayer_list.get(i).getCal_date();
                        calendar_azan.add(Calendar.DATE, 1);
                        Log.e("ExampleJobService if ", "if");
                        Log.e("ExampleJobService cal_next_date.getTime()", "" + calendar_azan.getTime());
                        prayers.setCal_date(calendar_azan);
                        Log.e("NAME set=", "" + prayer_list.get(i).getPrayer_name());
                        Log.e("TIME set=", "" + prayer_list.get(i).getPrayer_time());
                        // setAlarmClock sets an exact alarm that fires even in idle mode, with
                        // this PendingIntent shown as the alarm's info intent.
                        mAlarmManager_Kaba.setAlarmClock(new AlarmManager.AlarmClockInfo(calendar_azan.getTimeInMillis(), azanPendingIntent), azanPendingIntent);
                    } else {
                        Log.e("ExampleJobService calendar_azan.getTime()", "" + calendar_azan.getTime());
                        Log.e("ExampleJobService else ", "else");
                        mAlarmManager_Kaba.setAlarmClock(new AlarmManager.AlarmClockInfo(prayer_list.get(i).getCal_date().getTimeInMillis(), azanPendingIntent), azanPendingIntent);
                    }
                    prayer_list_cancel.add(prayers);
                }
                // Saves what was just scheduled so the next call can cancel it before
                // rescheduling.
                String json_set = gson.toJson(prayer_list_cancel);
                QCP_sharedPreference.putString(PENDING_INTENT, json_set);
            }
        } catch (Exception e) {
            // Any exception, such as a bad time string or malformed JSON, is only logged; alarms
            // after that point in the run are not set.
            Log.e("azan_time_onstart", "" + e.toString());
        }
    }
}
