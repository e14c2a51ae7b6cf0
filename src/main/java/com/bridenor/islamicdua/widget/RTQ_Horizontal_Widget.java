/*
 * A home-screen widget that shows five of the day's prayer times in a row, colors the next one,
 * and shows a sound on/off icon for each. Both onUpdate and onReceive load the location and
 * calculation settings from SharedPreference into instance fields and the static Constant_Data
 * coordinates. They then create the shared remoteViews, which azan_time fills with times,
 * set_seleacted_high_light colors, and display_alram_images_on_off gives icons; the helpers expect
 * settings loaded and remoteViews created first. Only onUpdate attaches tap intents that broadcast
 * to RTQ_Horizontal_Receiver, while onReceive pushes a partial update to every instance. onEnabled
 * and onDisabled add and remove a date-change registration.
 */
package com.bridenor.islamicdua.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.bridenor.islamicdua.R;
import com.bridenor.islamicdua.customComponant.Constant_Data;
import com.bridenor.islamicdua.customComponant.PrayTime;
import com.bridenor.islamicdua.customComponant.SharedPreference;
import com.bridenor.islamicdua.utils.AppConstant;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * The instance fields are reloaded at the start of onUpdate and onReceive, so they carry state
 * only between the helpers of a single call and not from one broadcast to the next.
 */
public class RTQ_Horizontal_Widget extends AppWidgetProvider {
    public static final String TAG = "RTQ_Horizontal_Widget";
    /**
     * Static, so the object registered in onEnabled can be found again in onDisabled, which may
     * run on a different provider instance.
     */
    private static BroadcastReceiver registeredReceiver;
    /**
     * Shared by the helpers. updateAppWidget and onReceive create it, each helper adds actions to
     * it, and the caller then pushes it to the widget manager.
     */
    private RemoteViews remoteViews;
    private SharedPreference dua_sharedPreference;
    private TextView txt_fajr;
    private int devicesize_flag;
    private int calculation_Methods;
    private int juristic_Methods;
    private int adjusting_Methods;
    private int time_Formats;
    /**
     * Offset in hours built from the device zone, the detected daylight saving and the user's
     * daylight correction; used for the calculation when Is_updated_settings is true.
     */
    private double timezone;
    private Calendar cal_prayer_time;
    private ArrayList<String> prayerTimes;
    private ArrayList<String> prayerNames;
    private String strFajr, strSunrise, strDhuhr, strAsr, strSunset, strMaghrib, strIsha;
    private int mGMTOffset;
    /**
     * Stored zone in hours, or the 1000 marker until a helper replaces it with the computed
     * timezone.
     */
    private double current_timezone;
    /**
     * Index into the seven computed times of the entry to color; -1 means none was found, and then
     * no colors are changed.
     */
    private int current_prayer_Time = -1;
    private boolean current_prayer_Time_flag = false;
    /**
     * The current time plus 62 seconds in epoch milliseconds, compared against each prayer's time
     * on today's date.
     */
    private long current_time_stamp;
    /**
     * 1 shifts the shown times back one hour, 2 forward one hour; any other value converts them to
     * 24-hour text without a shift.
     */
    private int daylightsTimePosition;

    /**
     * Set as the actions of the broadcast intents built in call_click_event. Each tap target gets
     * its own action, so each PendingIntent stays distinct even though they share a request code.
     */
    public static final String ACTION_WIDGET_Alarm_Fajr = "ACTION_WIDGET_Alarm_Fajr";
    public static final String ACTION_WIDGET_Alarm_Dhur = "ACTION_WIDGET_Alarm_Dhur";
    public static final String ACTION_WIDGET_Alarm_Asar = "ACTION_WIDGET_Alarm_Asar";
    public static final String ACTION_WIDGET_Alarm_Magrib = "ACTION_WIDGET_Alarm_Magrib";
    public static final String ACTION_WIDGET_Alarm_Isha = "ACTION_WIDGET_Alarm_Isha";
    public static final String ACTION_WIDGET_Open_APP = "ACTION_WIDGET_Open_APP";


    /**
     * Builds a fresh RemoteViews for one widget id with times, tap targets, highlight and alarm icons.
     * The fields read by the helpers must already be loaded from preferences.
     */
    private void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // A new RemoteViews for each widget id, so the actions added for one id are not carried
        // over into the next.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.rtq_horizontal_widget);

        // Only this full update attaches the tap intents. The partial update in onReceive leaves
        // them in place, so they must be set here for a new widget to respond to taps.
        call_click_event(context);
        azan_time(context);
        set_seleacted_high_light(context);
        display_alram_images_on_off(context);
        // A full update replaces the widget's whole view with this RemoteViews, including the
        // click intents set above.
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Settings are read again on every update, so a change made in the app shows on the next
        // refresh. Latitude and longitude fall back to Makka's coordinates when none are stored.
        dua_sharedPreference = SharedPreference.getInstance(context);
        // These are static fields of Constant_Data shared with the rest of the app, not per-widget
        // state, so writing them here also changes what other readers see.
        Constant_Data.dbl_value_Latitude = dua_sharedPreference.getDouble_to_Long("Latitude", Constant_Data.Makka_Latitude);
        Constant_Data.dbl_value_Longitude = dua_sharedPreference.getDouble_to_Long("Longitude", Constant_Data.Makka_Longitude);
        Constant_Data.dbl_value_Altitude = dua_sharedPreference.getDouble_to_Long("Altitude");

        devicesize_flag = dua_sharedPreference.getInt("devicesize_flag", 0);
        // Defaults when nothing is stored: calculation method 3, juristic method 0, high-latitude
        // adjustment 3, time format 0 and daylight position 0, which takes the unshifted 24-hour
        // branch in azan_time.
        calculation_Methods = dua_sharedPreference.getInt("calculation_Methods", 3);
        juristic_Methods = dua_sharedPreference.getInt("juristic_Methods", 0);
        adjusting_Methods = dua_sharedPreference.getInt("adjusting_Methods_new", 3);
        time_Formats = dua_sharedPreference.getInt("time_Formats", 0);
        daylightsTimePosition = dua_sharedPreference.getInt("daylights_time", 0);
        // The "1000" default is a marker for "a stored place, no stored zone" and is checked in azan_time and
        // set_seleacted_high_light.
        current_timezone = Double.parseDouble(Constant_Data.getStoredTimeZone(dua_sharedPreference));

        // There may be multiple widgets active, so update all of them
        final int N = appWidgetIds.length;
        for (int i = 0; i < N; i++) {
            updateAppWidget(context, appWidgetManager, appWidgetIds[i]);
        }


        // The base class is called after all the views have been pushed.
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    private static void setRemoteAdapter(Context context, RemoteViews views) {
    }

    private static void setRemoteAdapterV11(Context context, RemoteViews views) {
    }

    @Override
    public void onEnabled(Context context) {
        // When the first widget is created, listen for DATE_CHANGED broadcasts so the widget
        // refreshes when the day changes.
        Log.d(TAG, "Registering BatteryLine broadcast receiver...");
        // The static field keeps this exact object reachable, so onDisabled can unregister the
        // same receiver it registered.
        registeredReceiver = this;

        // Registered on the application context so the registration is not tied to the short-lived
        // context passed in. DATE_CHANGED broadcasts then reach onReceive of this instance and
        // refresh the times for the new day.
        context.getApplicationContext().registerReceiver(registeredReceiver,
                new IntentFilter(Intent.ACTION_DATE_CHANGED));
    }

    @Override
    public void onDisabled(Context context) {

        // The last widget was removed, so stop listening for DATE_CHANGED broadcasts.
        Log.d(TAG, "Cleaning up Battery Line...");

        // Null when nothing was registered in this process, since static fields start over when
        // the process starts again.
        if (registeredReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered; the catch logs that instead of failing the disable callback.
                context.getApplicationContext().unregisterReceiver(registeredReceiver);
            } catch (Exception e) {
                Log.d(TAG, "Unable to deregister broadcast receiver: " + e);
            } finally {
                // Cleared in finally, so a later onEnabled registers anew even when unregistering
                // failed.
                registeredReceiver = null;
            }
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Runs for every broadcast this provider gets, including DATE_CHANGED and the update
        // broadcasts that super.onReceive later passes to onUpdate, so the settings are loaded
        // here as well.
        dua_sharedPreference = SharedPreference.getInstance(context);
        Constant_Data.dbl_value_Latitude = dua_sharedPreference.getDouble_to_Long("Latitude", Constant_Data.Makka_Latitude);
        Constant_Data.dbl_value_Longitude = dua_sharedPreference.getDouble_to_Long("Longitude", Constant_Data.Makka_Longitude);
        Constant_Data.dbl_value_Altitude = dua_sharedPreference.getDouble_to_Long("Altitude");

        devicesize_flag = dua_sharedPreference.getInt("devicesize_flag", 0);
        calculation_Methods = dua_sharedPreference.getInt("calculation_Methods", 3);
        juristic_Methods = dua_sharedPreference.getInt("juristic_Methods", 0);
        adjusting_Methods = dua_sharedPreference.getInt("adjusting_Methods_new", 3);
        time_Formats = dua_sharedPreference.getInt("time_Formats", 0);
        daylightsTimePosition = dua_sharedPreference.getInt("daylights_time", 0);
        current_timezone = Double.parseDouble(Constant_Data.getStoredTimeZone(dua_sharedPreference));


        // No click intents are set here. partiallyUpdateAppWidget merges these actions into the
        // views already shown, so the intents from the last full update stay attached.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.rtq_horizontal_widget);

        azan_time(context);
        set_seleacted_high_light(context);
        display_alram_images_on_off(context);

        ComponentName thisWidget = new ComponentName(context, RTQ_Horizontal_Widget.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // One RemoteViews is sent to every id of this provider, so all instances show the same
        // times and highlight.
        appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(thisWidget), remoteViews);
        // AppWidgetProvider.onReceive passes update, enable, disable and delete broadcasts to the
        // matching callbacks. An update broadcast is therefore handled here first and then again,
        // in full, by onUpdate.
        super.onReceive(context, intent);
    }

    private void call_click_event(Context context) {

        // Every tap target broadcasts to RTQ_Horizontal_Receiver with its own action. All of them
        // use request code 0, but PendingIntent matching compares actions, so the six still
        // resolve to separate PendingIntents. FLAG_IMMUTABLE stops the sender from filling in the
        // intent.
        Intent intentClick = new Intent(context, RTQ_Horizontal_Receiver.class);
        intentClick.setAction(ACTION_WIDGET_Alarm_Fajr);
        PendingIntent pendingIntentClick_fajr = PendingIntent.getBroadcast(
                context, 0, intentClick, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.img_fajr, pendingIntentClick_fajr);


        Intent intentClick_dhur = new Intent(context, RTQ_Horizontal_Receiver.class);
        intentClick_dhur.setAction(ACTION_WIDGET_Alarm_Dhur);
        PendingIntent pendingIntentClick_dhur = PendingIntent.getBroadcast(
                context, 0, intentClick_dhur, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.img_dhur, pendingIntentClick_dhur);

        Intent intentClick_asar = new Intent(context, RTQ_Horizontal_Receiver.class);
        intentClick_asar.setAction(ACTION_WIDGET_Alarm_Asar);
        PendingIntent pendingIntentClick_asar = PendingIntent.getBroadcast(
                context, 0, intentClick_asar, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.img_asar, pendingIntentClick_asar);

        Intent intentClick_magrib = new Intent(context, RTQ_Horizontal_Receiver.class);
        intentClick_magrib.setAction(ACTION_WIDGET_Alarm_Magrib);
        PendingIntent pendingIntentClick_magrib = PendingIntent.getBroadcast(
                context, 0, intentClick_magrib, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.img_magrib, pendingIntentClick_magrib);

        Intent intentClick_isha = new Intent(context, RTQ_Horizontal_Receiver.class);
        intentClick_isha.setAction(ACTION_WIDGET_Alarm_Isha);
        PendingIntent pendingIntentClick_isha = PendingIntent.getBroadcast(
                context, 0, intentClick_isha, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.img_isha, pendingIntentClick_isha);

        Intent intentClick_main = new Intent(context, RTQ_Horizontal_Receiver.class);
        intentClick_main.setAction(ACTION_WIDGET_Open_APP);
        PendingIntent pendingIntentClick_main = PendingIntent.getBroadcast(
                context, 0, intentClick_main, PendingIntent.FLAG_IMMUTABLE);
        // A tap anywhere on the row outside the five icons sends the open-app action.
        remoteViews.setOnClickPendingIntent(R.id.widget_horizontal_layout_main, pendingIntentClick_main);
    }


    /**
     * Computes today's times with PrayTime from the loaded settings and writes five of them into
     * the text views. Any exception, such as a short list or text that does not parse as a number
     * in format 3, is logged, and no text is set for that update.
     */
    private void azan_time(Context context) {

        try {
            PrayTime prayers = new PrayTime();


            double baseTimezone = prayers.getBaseTimeZone();
            Log.e("getBaseTimeZone", "" + baseTimezone);


            // A positive result is cast to long, passed through getHoursFromMillis, and the
            // returned text is parsed as a double. Zero or a negative result is added as it is.
            // The user's daylight correction is added on top, so base 5.0, detection 0 and
            // correction 1 give 6.0.
            double timezoneOffset = prayers.detectDaylightSaving();
            Log.e("detectDaylightSaving", "" + timezoneOffset);
            int daylightsTime = AppConstant.Companion.getDayLightsTime(context);
            if (timezoneOffset > 0) {
                timezone = baseTimezone + Double.parseDouble(Constant_Data.getHoursFromMillis((long) timezoneOffset)) + daylightsTime;
            } else {
                timezone = baseTimezone + timezoneOffset + daylightsTime;
            }
            // Replaces the 1000 marker with the computed zone, so the stored-zone branch below
            // never calculates with 1000 hours.
            if (current_timezone == 1000) {
                current_timezone = timezone;
            }
            Log.e("timezone", "" + current_timezone);

            // Time format
            if (time_Formats == 0) {
                prayers.setTimeFormat(0);
            } else if (time_Formats == 1) {
                prayers.setTimeFormat(1);
            } else if (time_Formats == 2) {
                prayers.setTimeFormat(2);
            } else if (time_Formats == 3) {
                prayers.setTimeFormat(3);
            }

            // Higher latitude adjustment
            if (adjusting_Methods == 0) {
                prayers.setAdjustHighLats(0);
            } else if (adjusting_Methods == 1) {
                prayers.setAdjustHighLats(1);
            } else if (adjusting_Methods == 2) {
                prayers.setAdjustHighLats(2);
            } else if (adjusting_Methods == 3) {
                prayers.setAdjustHighLats(3);
            }

            // A value outside the listed cases leaves PrayTime's own setting in place. The same
            // holds for the format, high-latitude and calculation chains.
            if (juristic_Methods == 0) {
                prayers.setAsrJuristic(0);
            } else if (juristic_Methods == 1) {
                prayers.setAsrJuristic(1);
            }

            // Calculation Methods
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

            // Seven zero offsets, one per computed time, so no minute tuning is applied.
            prayers.tune(new int[]{0, 0, 0, 0, 0, 0, 0});
            Date now = new Date();
            TimeZone tz = TimeZone.getDefault();
            // Raw offset of the device's default zone in milliseconds, without daylight saving.
            mGMTOffset = tz.getRawOffset();
            Log.d("Time zone", "" + tz.getDisplayName(true, TimeZone.LONG));
            cal_prayer_time = Calendar.getInstance();

            // When Is_updated_settings is true the freshly computed zone is used. Otherwise the
            // stored zone is used, or the computed one if the stored value was the marker.
            if (SharedPreference.getBoolean("Is_updated_settings")) {
                prayerTimes = prayers.getPrayerTimes(cal_prayer_time, Constant_Data.dbl_value_Latitude, Constant_Data.dbl_value_Longitude, timezone);
                prayerNames = prayers.getTimeNames();
            } else {
                prayerTimes = prayers.getPrayerTimes(cal_prayer_time, Constant_Data.dbl_value_Latitude, Constant_Data.dbl_value_Longitude, current_timezone);
                prayerNames = prayers.getTimeNames();
            }


            // The list is read by position: 0 Fajr, 1 Sunrise, 2 Dhuhr, 3 Asr, 4 Sunset, 5
            // Maghrib, 6 Isha. A list with fewer than seven entries throws here, and the catch
            // then skips all five views.
            strFajr = prayerTimes.get(0).toUpperCase();
            strSunrise = prayerTimes.get(1).toUpperCase();
            strDhuhr = prayerTimes.get(2).toUpperCase();
            strAsr = prayerTimes.get(3).toUpperCase();
            strSunset = prayerTimes.get(4).toUpperCase();
            strMaghrib = prayerTimes.get(5).toUpperCase();
            strIsha = prayerTimes.get(6).toUpperCase();


            // Format 3 text is parsed as a decimal number and shown with two decimals, so 5.2166
            // becomes 5.22. String.format uses the default locale, so the decimal separator
            // follows it. No hour shift is applied in this format.
            if (time_Formats == 3) {
                strFajr = String.format("%.2f", Double.parseDouble(strFajr));
                strSunrise = String.format("%.2f", Double.parseDouble(strSunrise));
                strDhuhr = String.format("%.2f", Double.parseDouble(strDhuhr));
                strAsr = String.format("%.2f", Double.parseDouble(strAsr));
                strSunset = String.format("%.2f", Double.parseDouble(strSunset));
                strMaghrib = String.format("%.2f", Double.parseDouble(strMaghrib));
                strIsha = String.format("%.2f", Double.parseDouble(strIsha));
            } else {
                // Every branch below returns 24-hour HH:mm text. The shift helpers read format 1
                // as 12-hour text, and any text that fails to parse is shown unchanged.
                if (daylightsTimePosition == 1) {
                    //minus_one hour
                    strFajr = get_minus_one(strFajr);
                    strSunrise = get_minus_one(strSunrise);
                    strDhuhr = get_minus_one(strDhuhr);
                    strAsr = get_minus_one(strAsr);
                    strSunset = get_minus_one(strSunset);
                    strMaghrib = get_minus_one(strMaghrib);
                    strIsha = get_minus_one(strIsha);

                } else if (daylightsTimePosition == 2) {
                    //plus_one hour
                    strFajr = get_plus_one(strFajr);
                    strSunrise = get_plus_one(strSunrise);
                    strDhuhr = get_plus_one(strDhuhr);
                    strAsr = get_plus_one(strAsr);
                    strSunset = get_plus_one(strSunset);
                    strMaghrib = get_plus_one(strMaghrib);
                    strIsha = get_plus_one(strIsha);

                } else {

                    //auto_time
                    strFajr = get_24_format_auto_time(strFajr);
                    strSunrise = get_24_format_auto_time(strSunrise);
                    strDhuhr = get_24_format_auto_time(strDhuhr);
                    strAsr = get_24_format_auto_time(strAsr);
                    strSunset = get_24_format_auto_time(strSunset);
                    strMaghrib = get_24_format_auto_time(strMaghrib);
                    strIsha = get_24_format_auto_time(strIsha);
                }
            }

            // Only five times reach the row; sunrise and sunset are computed but not written to
            // any view.
            remoteViews.setTextViewText(R.id.txt_fajr, strFajr);
            remoteViews.setTextViewText(R.id.txt_duhur, strDhuhr);
            remoteViews.setTextViewText(R.id.txt_asr, strAsr);
            remoteViews.setTextViewText(R.id.txt_magrib, strMaghrib);
            remoteViews.setTextViewText(R.id.txt_isha, strIsha);
        } catch (Exception e) {
            Log.e("widget azan_time Exception", "" + e.toString());
        }
    }


    /**
     * Recomputes the times in its own pass and colors the first prayer not yet reached. At
     * 12:28:50 with Dhuhr at 12:30, the stamp is 12:29:52, which is not later than 12:30:00, so
     * index 2 is chosen. At 12:29:00 the stamp is 12:30:02, so Dhuhr counts as passed and Asr is
     * tried next.
     */
    public void set_seleacted_high_light(Context context) {

        try {

            // Reset on each call because these fields outlive the loop; without the reset, a flag
            // left over from an earlier call would block any new match.
            current_prayer_Time = -1;
            current_prayer_Time_flag = false;
            cal_prayer_time = Calendar.getInstance();
            current_time_stamp = cal_prayer_time.getTimeInMillis() + 62000;

            // This PrayTime is set to format 0 whatever the display format is, because the loop
            // below splits each time on ':' and parses both parts as integers.
            PrayTime prayers = new PrayTime();

            // Same zone computation as azan_time, so the comparison uses the same offset as the
            // displayed times.
            double baseTimezone = prayers.getBaseTimeZone();
            Log.e("getBaseTimeZone", "" + baseTimezone);


            double timezoneOffset = prayers.detectDaylightSaving();
            Log.e("detectDaylightSaving", "" + timezoneOffset);
            int daylightsTime = AppConstant.Companion.getDayLightsTime(context);
            if (timezoneOffset > 0) {
                timezone = baseTimezone + Double.parseDouble(Constant_Data.getHoursFromMillis((long) timezoneOffset)) + daylightsTime;
            } else {
                timezone = baseTimezone + timezoneOffset + daylightsTime;
            }
            if (current_timezone == 1000) {
                current_timezone = timezone;
            }
            Log.e("timezone", "" + current_timezone);


            // Time format
            prayers.setTimeFormat(0);


            // Higher latitude adjustment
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

            // Calculation Methods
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

            prayers.tune(new int[]{0, 0, 0, 0, 0, 0, 0});

            if (SharedPreference.getBoolean("Is_updated_settings")) {
                prayerTimes = prayers.getPrayerTimes(cal_prayer_time, Constant_Data.dbl_value_Latitude, Constant_Data.dbl_value_Longitude, timezone);
                prayerNames = prayers.getTimeNames();
            } else {
                prayerTimes = prayers.getPrayerTimes(cal_prayer_time, Constant_Data.dbl_value_Latitude, Constant_Data.dbl_value_Longitude, current_timezone);
                prayerNames = prayers.getTimeNames();
            }
            // Sunrise is skipped, and the Sunset entry is parsed but never compared, so only
            // indices 0, 2, 3, 5 and 6 can be chosen.
            if (prayerTimes.size() > 0) {
                for (int i = 0; i < prayerTimes.size(); i++) {
                    if (prayerNames.get(i).equalsIgnoreCase("Sunrise")) {
                        continue;
                    }
                    if (prayerNames.get(i).equalsIgnoreCase("Sunset")) {
                        String[] array = prayerTimes.get(i).split(":");
                        Calendar cal_temp = Calendar.getInstance();
                        cal_temp.set(Calendar.HOUR_OF_DAY, Integer.parseInt(array[0]));
                        cal_temp.set(Calendar.MINUTE, Integer.parseInt(array[1]));
                        cal_temp.set(Calendar.SECOND, 0);
                        cal_temp.set(Calendar.MILLISECOND, 0);

                    } else {
                        String[] array = prayerTimes.get(i).split(":");
                        Calendar cal_temp = Calendar.getInstance();
                        cal_temp.set(Calendar.HOUR_OF_DAY, Integer.parseInt(array[0]));
                        cal_temp.set(Calendar.MINUTE, Integer.parseInt(array[1]));
                        cal_temp.set(Calendar.SECOND, 0);
                        cal_temp.set(Calendar.MILLISECOND, 0);
                        // Applies the same one-hour shift as the displayed text, so the highlight
                        // follows what the row shows. Format 3 is never shifted on screen, so it
                        // is not shifted here either.
                        if (time_Formats != 3 && daylightsTimePosition == 1) {
                            cal_temp.add(Calendar.HOUR_OF_DAY, -1);
                        } else if (time_Formats != 3 && daylightsTimePosition == 2) {
                            cal_temp.add(Calendar.HOUR_OF_DAY, 1);
                        }
                        try {
                            if (!current_prayer_Time_flag) {
                                // Entries are checked in list order and the flag stops any later
                                // match, so the earliest time still ahead of the stamp wins.
                                if (current_time_stamp <= cal_temp.getTimeInMillis()) {
                                    current_prayer_Time = i;
                                    current_prayer_Time_flag = true;
                                } else {
                                    // once Isha has passed, highlight Fajr
                                    if (prayerNames.get(i).equalsIgnoreCase("Isha")) {
                                        // Reached only when the Isha entry is already past, and
                                        // every earlier entry failed too, so Fajr at index 0 is
                                        // colored as the next prayer.
                                        current_prayer_Time = 0;
                                        current_prayer_Time_flag = true;
                                    }
                                }
                            }

                        } catch (Exception ex) {
                            Log.e("Exception", "" + ex.toString());
                        }
                    }
                }
                Log.e("Muslim_Athan_Horizontal_Widget current_prayer_Time", "" + current_prayer_Time);
                // With -1 no colors are set, so a partial update leaves the previous highlight as
                // it was.
                if (current_prayer_Time != -1) {
                    set_current_prayer_time_bg(context, current_prayer_Time);
                }

            }
        } catch (Exception e) {
            Log.e("RTQHorizontalWidget azan_time_start", "" + e.toString());
        }
    }

    /**
     * All five times, labels and icons are first reset to the normal colors, then the chosen index
     * gets textmaincolor text and a colorPrimary icon tint. The reset is needed because a partial
     * update merges onto the old views, which would otherwise keep the last highlight as well.
     */
    private void set_current_prayer_time_bg(Context context, int current_prayer_Time) {
        remoteViews.setTextColor(R.id.txt_fajr, context.getResources().getColor(R.color.colorPrimary));
        remoteViews.setTextColor(R.id.txt_duhur, context.getResources().getColor(R.color.colorPrimary));
        remoteViews.setTextColor(R.id.txt_asr, context.getResources().getColor(R.color.colorPrimary));
        remoteViews.setTextColor(R.id.txt_magrib, context.getResources().getColor(R.color.colorPrimary));
        remoteViews.setTextColor(R.id.txt_isha, context.getResources().getColor(R.color.colorPrimary));
        remoteViews.setTextColor(R.id.lbl_fajr, context.getResources().getColor(R.color.colorPrimary));
        remoteViews.setTextColor(R.id.lbl_duhur, context.getResources().getColor(R.color.colorPrimary));
        remoteViews.setTextColor(R.id.lbl_asr, context.getResources().getColor(R.color.colorPrimary));
        remoteViews.setTextColor(R.id.lbl_magrib, context.getResources().getColor(R.color.colorPrimary));
        remoteViews.setTextColor(R.id.lbl_isha, context.getResources().getColor(R.color.colorPrimary));


        // setColorFilter is called by name on each ImageView through RemoteViews, tinting the icon
        // with the given color.
        remoteViews.setInt(R.id.img_fajr, "setColorFilter", context.getResources().getColor(R.color.black));
        remoteViews.setInt(R.id.img_dhur, "setColorFilter", context.getResources().getColor(R.color.black));
        remoteViews.setInt(R.id.img_asar, "setColorFilter", context.getResources().getColor(R.color.black));
        remoteViews.setInt(R.id.img_magrib, "setColorFilter", context.getResources().getColor(R.color.black));
        remoteViews.setInt(R.id.img_isha, "setColorFilter", context.getResources().getColor(R.color.black));

        switch (current_prayer_Time) {
            case 0: //Fajr
                remoteViews.setTextColor(R.id.txt_fajr, context.getResources().getColor(R.color.textmaincolor));
                remoteViews.setTextColor(R.id.lbl_fajr, context.getResources().getColor(R.color.textmaincolor));
                remoteViews.setInt(R.id.img_fajr, "setColorFilter", context.getResources().getColor(R.color.colorPrimary));
                break;
            // Indices 1 and 4 leave every item in the reset colors.
            case 1: //Sunrise
                break;
            case 2: //Dhur
                remoteViews.setTextColor(R.id.txt_duhur, context.getResources().getColor(R.color.textmaincolor));
                remoteViews.setTextColor(R.id.lbl_duhur, context.getResources().getColor(R.color.textmaincolor));
                remoteViews.setInt(R.id.img_dhur, "setColorFilter", context.getResources().getColor(R.color.colorPrimary));
                break;
            case 3: //Asr
                remoteViews.setTextColor(R.id.txt_asr, context.getResources().getColor(R.color.textmaincolor));
                remoteViews.setTextColor(R.id.lbl_asr, context.getResources().getColor(R.color.textmaincolor));
                remoteViews.setInt(R.id.img_asar, "setColorFilter", context.getResources().getColor(R.color.colorPrimary));
                break;
            case 4: //Sunset
                break;
            case 5: //Magrib
                remoteViews.setTextColor(R.id.txt_magrib, context.getResources().getColor(R.color.textmaincolor));
                remoteViews.setTextColor(R.id.lbl_magrib, context.getResources().getColor(R.color.textmaincolor));
                remoteViews.setInt(R.id.img_magrib, "setColorFilter", context.getResources().getColor(R.color.colorPrimary));
                break;
            case 6: //Isha
                remoteViews.setTextColor(R.id.txt_isha, context.getResources().getColor(R.color.textmaincolor));
                remoteViews.setTextColor(R.id.lbl_isha, context.getResources().getColor(R.color.textmaincolor));
                remoteViews.setInt(R.id.img_isha, "setColorFilter", context.getResources().getColor(R.color.colorPrimary));

                break;
        }
    }


    /**
     * Each of the five icons shows sound_on or sound_off from its stored alarm flag. With nothing
     * stored, Fajr, Dhuhr, Asr and Isha show on and Maghrib shows off. The same ImageViews carry
     * the tap intents from call_click_event.
     */
    private void display_alram_images_on_off(Context context) {
        try {

            boolean isFajr = dua_sharedPreference.getBoolean("KEY_Alarm_fajr", true);
            boolean isSunrise = dua_sharedPreference.getBoolean("KEY_Alarm_sunrise", false);
            boolean isDhur = dua_sharedPreference.getBoolean("KEY_Alarm_dhur", true);
            boolean isAsar = dua_sharedPreference.getBoolean("KEY_Alarm_asar", true);
            boolean isSunset = dua_sharedPreference.getBoolean("KEY_Alarm_sunset", true);
            boolean isMagrib = dua_sharedPreference.getBoolean("KEY_Alarm_magrib", false);
            boolean isIsha = dua_sharedPreference.getBoolean("KEY_Alarm_isha", true);

            if (isFajr) {
                remoteViews.setImageViewResource(R.id.img_fajr, R.drawable.sound_on);
            } else {
                remoteViews.setImageViewResource(R.id.img_fajr, R.drawable.sound_off);
            }
            if (isDhur) {
                remoteViews.setImageViewResource(R.id.img_dhur, R.drawable.sound_on);
            } else {
                remoteViews.setImageViewResource(R.id.img_dhur, R.drawable.sound_off);
            }
            if (isAsar) {
                remoteViews.setImageViewResource(R.id.img_asar, R.drawable.sound_on);
            } else {
                remoteViews.setImageViewResource(R.id.img_asar, R.drawable.sound_off);
            }
            if (isMagrib) {
                remoteViews.setImageViewResource(R.id.img_magrib, R.drawable.sound_on);
            } else {
                remoteViews.setImageViewResource(R.id.img_magrib, R.drawable.sound_off);
            }
            if (isIsha) {
                remoteViews.setImageViewResource(R.id.img_isha, R.drawable.sound_on);
            } else {
                remoteViews.setImageViewResource(R.id.img_isha, R.drawable.sound_off);
            }
        } catch (Exception e) {
            Log.e("widget display_alram_images_on_off", "" + e.toString());
        }
    }

    /**
     * Parses 12-hour "hh:mm a" text in format 1, "HH:mm" in the others, moves it forward one hour
     * and returns 24-hour "HH:mm". For example, "11:30 PM" becomes "00:30": the date rolls over
     * but only hour and minute are printed. Text that does not parse is returned unchanged.
     */
    private String get_plus_one(String strFajr) {

        String str_new_time = null;
        SimpleDateFormat format = new SimpleDateFormat(time_Formats == 1 ? "hh:mm a" : "HH:mm");
        try {


            Calendar cal_prayer_time_ = Calendar.getInstance();

            // Parsing gives a Date on the epoch day. Only its hour and minute are copied onto
            // today's calendar, and adding to HOUR_OF_DAY then rolls the date rather than
            // producing hour 24.
            Date date = format.parse(strFajr);
            int hours = (int) (date.getHours());
            int min = (int) (date.getMinutes());
            Log.e("hours", "" + hours);
            Log.e("min", "" + min);


            cal_prayer_time_.set(Calendar.HOUR_OF_DAY, hours);
            cal_prayer_time_.set(Calendar.MINUTE, min);
            cal_prayer_time_.set(Calendar.SECOND, 0);
            cal_prayer_time_.set(Calendar.MILLISECOND, 0);
            cal_prayer_time_.add(Calendar.HOUR_OF_DAY, 1);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            str_new_time = simpleDateFormat.format(cal_prayer_time_.getTime());
            Log.e("str_new_time", "" + str_new_time);


        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("Exception", "" + e.toString());
        }
        if (str_new_time == null) {
            return strFajr;
        } else {
            return str_new_time;
        }
    }

    /**
     * Same steps as get_plus_one with one hour subtracted. In format 1, "12:15 AM" parses as hour
     * 0 and becomes "23:15"; in the other formats, "08:40" becomes "07:40". Text that fails to
     * parse is returned unchanged.
     */
    private String get_minus_one(String strFajr) {

        String str_new_time = null;
        SimpleDateFormat format = new SimpleDateFormat(time_Formats == 1 ? "hh:mm a" : "HH:mm");
        try {


            Calendar cal_prayer_time_ = Calendar.getInstance();

            Date date = format.parse(strFajr);
            int hours = (int) (date.getHours());
            int min = (int) (date.getMinutes());
            Log.e("hours", "" + hours);
            Log.e("min", "" + min);


            cal_prayer_time_.set(Calendar.HOUR_OF_DAY, hours);
            cal_prayer_time_.set(Calendar.MINUTE, min);
            cal_prayer_time_.set(Calendar.SECOND, 0);
            cal_prayer_time_.set(Calendar.MILLISECOND, 0);
            cal_prayer_time_.add(Calendar.HOUR_OF_DAY, -1);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            str_new_time = simpleDateFormat.format(cal_prayer_time_.getTime());
            Log.e("str_new_time", "" + str_new_time);


        } catch (Exception e) {
            Log.e("Exception", "" + e.toString());
        }
        if (str_new_time == null) {
            return strFajr;
        } else {
            return str_new_time;
        }
    }

    /**
     * Converts 12-hour "hh:mm a" text to 24-hour "HH:mm" without shifting it, so "05:07 PM"
     * becomes "17:07". The pattern is fixed, so text with no am/pm marker fails to parse and is
     * returned as it came, which leaves text already in 24-hour form untouched.
     */
    private String get_24_format_auto_time(String strFajr) {

        String str_new_time = null;
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a");
        try {


            Calendar cal_prayer_time_ = Calendar.getInstance();

            Date date = format.parse(strFajr);
            int hours = (int) (date.getHours());
            int min = (int) (date.getMinutes());
            Log.e("hours", "" + hours);
            Log.e("min", "" + min);


            cal_prayer_time_.set(Calendar.HOUR_OF_DAY, hours);
            cal_prayer_time_.set(Calendar.MINUTE, min);
            cal_prayer_time_.set(Calendar.SECOND, 0);
            cal_prayer_time_.set(Calendar.MILLISECOND, 0);

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            str_new_time = simpleDateFormat.format(cal_prayer_time_.getTime());
            Log.e("str_new_time", "" + str_new_time);


        } catch (Exception e) {
            Log.e("Exception", "" + e.toString());
        }
        if (str_new_time == null) {
            return strFajr;
        } else {
            return str_new_time;
        }
    }

}
