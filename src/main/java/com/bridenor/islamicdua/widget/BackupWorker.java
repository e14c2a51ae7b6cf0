package com.bridenor.islamicdua.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.bridenor.islamicdua.Data.PrayerTimeData;
import com.bridenor.islamicdua.customComponant.Constant_Data;
import com.bridenor.islamicdua.customComponant.PrayTime;
import com.bridenor.islamicdua.customComponant.SharedPreference;
import com.bridenor.islamicdua.ui.RTQ_Prayer_AlarmReceiver;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Takes WakeUPService's place on Android 12 and above (MainActivity and WakeUPService enqueue it
 * there). It re-arms today's prayer alarms as the service does, one alarm-clock broadcast per
 * prayer except Sunset with the service's request codes (10002 on) and action, and then keeps
 * itself running every 15 minutes, WorkManager's shortest period, as the service's timer does.
 */
public class BackupWorker extends Worker {

    private static final String TAG = "BackupWorker";
    private static final String ALARM_ACTION = "com.islamic.MyAlarm";

    public BackupWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        try {
            azan_time_onstart(context);
        } catch (Exception e) {
            Log.e(TAG, "azan_time_onstart " + e);
        }
        WorkManager.getInstance(context).enqueueUniquePeriodicWork("BACKUP_WORKER_PERIODIC", ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(BackupWorker.class, 15, TimeUnit.MINUTES).addTag("BACKUP_WORKER_TAG").build());
        return Result.success();
    }

    private void azan_time_onstart(Context context) {
        SharedPreference sharedPreference = SharedPreference.getInstance(context);
        Constant_Data.dbl_value_Latitude = sharedPreference.getDouble_to_Long("Latitude", Constant_Data.Makka_Latitude);
        Constant_Data.dbl_value_Longitude = sharedPreference.getDouble_to_Long("Longitude", Constant_Data.Makka_Longitude);

        PrayTime prayTime = new PrayTime();
        prayTime.setTimeFormat(0);
        prayTime.setAdjustHighLats(sharedPreference.getInt("adjusting_Methods_new", 3));
        prayTime.setAsrJuristic(sharedPreference.getInt("juristic_Methods", 0));
        prayTime.setCalcMethod(sharedPreference.getInt("calculation_Methods", 3));
        // The stored zone, as the prayer screen uses it; without one, the device's zone now.
        double timezone = Double.parseDouble(sharedPreference.getString("KEY_time_zone", "1000"));
        if (timezone == 1000) {
            timezone = prayTime.getBaseTimeZone() + prayTime.detectDaylightSaving() / 3600000;
        }
        // daylights_time 1 moves every time back one hour, 2 forward, as on the prayer screen.
        int daylightsTime = sharedPreference.getInt("daylights_time", 0);
        int hourShift = daylightsTime == 1 ? -1 : daylightsTime == 2 ? 1 : 0;

        ArrayList<String> prayerTimes = prayTime.getPrayerTimes(Calendar.getInstance(), Constant_Data.dbl_value_Latitude, Constant_Data.dbl_value_Longitude, timezone);
        ArrayList<String> prayerNames = prayTime.getTimeNames();

        Gson gson = new Gson();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancels the previous set, whether the prayer screen and receiver (request code
        // current_time, no action) or this worker and the service (notify id and action) set it.
        String json = sharedPreference.getString("Pending_Intent", "");
        if (json != null && !TextUtils.isEmpty(json)) {
            ArrayList<PrayerTimeData> oldList = gson.fromJson(json, new TypeToken<ArrayList<PrayerTimeData>>() {
            }.getType());
            for (PrayerTimeData old : oldList) {
                cancelAlarm(context, alarmManager, old.getCurrent_time(), null);
                cancelAlarm(context, alarmManager, old.getNotify_id(), ALARM_ACTION);
            }
        }

        ArrayList<PrayerTimeData> prayerList = new ArrayList<>();
        int notifyId = 10001;
        for (int i = 0; i < prayerTimes.size(); i++) {
            if (prayerNames.get(i).equalsIgnoreCase("Sunset")) {
                continue;
            }
            String[] parts = prayerTimes.get(i).split(":");
            int hours = (Integer.parseInt(parts[0]) + hourShift + 24) % 24;
            int minutes = Integer.parseInt(parts[1]);
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hours);
            calendar.set(Calendar.MINUTE, minutes);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // A time already past today is set for tomorrow.
            if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
                calendar.add(Calendar.DATE, 1);
            }
            notifyId++;

            PrayerTimeData prayerTimeData = new PrayerTimeData();
            prayerTimeData.setId(i);
            prayerTimeData.setPrayer_name(prayerNames.get(i));
            prayerTimeData.setPrayer_time(String.format(Locale.ENGLISH, "%02d:%02d", hours, minutes));
            prayerTimeData.setCal_date(calendar);
            prayerTimeData.setNotify_id(notifyId);
            prayerTimeData.setCurrent_time(notifyId);

            Intent azanIntent = new Intent(context, RTQ_Prayer_AlarmReceiver.class);
            azanIntent.putExtra(Constant_Data.INDEX, notifyId);
            azanIntent.putExtra(Constant_Data.NAME, prayerTimeData.getPrayer_name());
            azanIntent.putExtra(Constant_Data.TIME, prayerTimeData.getPrayer_time());
            azanIntent.setAction(ALARM_ACTION);
            PendingIntent azanPendingIntent = PendingIntent.getBroadcast(context, notifyId, azanIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), azanPendingIntent), azanPendingIntent);
            prayerList.add(prayerTimeData);
        }
        sharedPreference.putString("Pending_Intent", gson.toJson(prayerList));
    }

    private void cancelAlarm(Context context, AlarmManager alarmManager, int requestCode, String action) {
        Intent intent = new Intent(context, RTQ_Prayer_AlarmReceiver.class);
        intent.setAction(action);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
        }
    }
}
