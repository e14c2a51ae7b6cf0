/*
 * Shows today's date, five prayer times, the city and alarm icons on a home-screen widget, and
 * highlights the next prayer to come. onUpdate and onReceive copy the user's settings into fields
 * and into Constant_Data's static coordinates, then run one chain: azan_time computes and formats
 * the times, set_seleacted_high_light recomputes them to pick the highlighted row,
 * display_city_state_country looks up the city off the main thread, and
 * display_alram_images_on_off sets the sound icons. Each step writes into the shared remoteViews
 * field, which must be created first. Taps go as broadcasts to RTQ_Vertical_Receiver, and
 * onEnabled subscribes to date changes so the widget redraws each new day.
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
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.RemoteViews;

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
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//Widget

public class RTQ_Vertical_Widget extends AppWidgetProvider {
    /**
     * Wall-clock time plus 62 seconds, set at the start of set_seleacted_high_light; a prayer
     * counts as still to come only if its start is at or after this value.
     */
    private long current_time_stamp;
    /**
     * Static so that onDisabled, which may run on a different provider instance than onEnabled,
     * can still find and unregister the receiver; null means nothing is registered in this
     * process.
     */
    private static BroadcastReceiver registeredReceiver ;
    /**
     * Recreated at the start of each onReceive and updateAppWidget pass; every display helper
     * writes into whichever object is current, and the background city lookup reads the field only
     * when its posted task runs.
     */
    private RemoteViews remoteViews;
    private SharedPreference dua_sharedPreference;
    /**
     * Display texts for the seven times, filled by azan_time after formatting and any one-hour
     * shift.
     */
    private String strFajr, strDhuhr, strAsr, strMaghrib, strIsha, strSunrise, strSunset;

    /**
     * Parallel to prayerNames: index u in one list describes the same time in the other, in the
     * order fajr, sunrise, dhuhr, asr, sunset, maghrib, isha that azan_time reads by position.
     */
    private ArrayList<String> prayerTimes;
    private ArrayList<String> prayerNames;
    /**
     * User settings reloaded from preferences at the start of every onUpdate and onReceive, so
     * each pass reflects the current choices rather than values from an earlier instance.
     */
    private int devicesize_flag, calculation_Methods, juristic_Methods, adjusting_Methods, time_Formats, daylights_time;

    /**
     * Each action string makes its click PendingIntent distinct, so RTQ_Vertical_Receiver can tell
     * which icon was tapped.
     */
    public static final String ACTION_WIDGET_Alarm_Fajr = "ACTION_WIDGET_Alarm_Fajr";
    public static final String ACTION_WIDGET_Alarm_Dhur = "ACTION_WIDGET_Alarm_Dhur";
    public static final String ACTION_WIDGET_Alarm_Asar = "ACTION_WIDGET_Alarm_Asar";
    public static final String ACTION_WIDGET_Alarm_Magrib = "ACTION_WIDGET_Alarm_Magrib";
    public static final String ACTION_WIDGET_Alarm_Isha = "ACTION_WIDGET_Alarm_Isha";
    public static final String ACTION_WIDGET_Open_APP = "ACTION_WIDGET_Open_APP";
    /**
     * current_timezone is the stored zone, or the marker 1000 until azan_time or
     * set_seleacted_high_light replaces it with the computed zone; timezone is always the zone
     * computed from PrayTime plus daylight adjustments.
     */
    private double current_timezone,timezone;
    public static final String TAG = "RTQ_Vertical_Widget";
    private int mGMTOffset;
    private Calendar cal_prayer_time = null;
    /**
     * Index into prayerTimes of the row to highlight; -1 means no row was chosen and the highlight
     * colours are left alone.
     */
    private int current_prayer_Time = -1;
    /**
     * Set once the first match is found, so later prayers in the loop cannot overwrite the choice.
     */
    private boolean current_prayer_Time_flag = false;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Settings must be loaded before the loop below, because updateAppWidget and its helpers
        // read only these fields and the Constant_Data statics.
        dua_sharedPreference = SharedPreference.getInstance(context);
        // When no place has been stored, latitude and longitude fall back to the Makka constants,
        // so the widget still shows times and a city.
        Constant_Data.dbl_value_Latitude = dua_sharedPreference.getDouble_to_Long(
                "Latitude", Constant_Data.Makka_Latitude);
        Constant_Data.dbl_value_Longitude = dua_sharedPreference.getDouble_to_Long(
                "Longitude", Constant_Data.Makka_Longitude);
        Constant_Data.dbl_value_Altitude = dua_sharedPreference.getDouble_to_Long(
                "Altitude");
        devicesize_flag = dua_sharedPreference.getInt("devicesize_flag",0);
        calculation_Methods = dua_sharedPreference.getInt("calculation_Methods",3);
        juristic_Methods = dua_sharedPreference.getInt("juristic_Methods",0);
        adjusting_Methods = dua_sharedPreference.getInt("adjusting_Methods_new", 3);
        time_Formats = dua_sharedPreference.getInt("time_Formats",0);
        daylights_time = dua_sharedPreference.getInt("daylights_time",0);
        // "1000" is the default when a place but no zone is stored and is the not-set marker tested later. A
        // stored value that is not a number makes parseDouble throw here, outside any try, so the
        // whole update fails.
        current_timezone = Double.parseDouble(Constant_Data.getStoredTimeZone(dua_sharedPreference));

        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            // Each id gets its own newly built RemoteViews and a full update, which is the only
            // path that attaches the click intents.
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
        super.onUpdate(context,appWidgetManager,appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        Log.d(TAG,"Registering BatteryLine broadcast receiver...");
        // Registering through the application context is needed because a manifest receiver's own
        // context is not allowed to register receivers; each ACTION_DATE_CHANGED then reaches
        // onReceive, which redraws the widget for the new day.
        registeredReceiver = this;
        context.getApplicationContext().registerReceiver(registeredReceiver,
                new IntentFilter(Intent.ACTION_DATE_CHANGED));
    }

    @Override
    public void onDisabled(Context context) {
        Log.d(TAG,"Cleaning up Battery Line...");
        // The static is also null after the process has been restarted, in which case there is no
        // live registration to remove.
        if(registeredReceiver !=null){
            try{
                context.getApplicationContext().unregisterReceiver(registeredReceiver);
            }catch(Exception e){
                Log.d(TAG,"Unable to deregister broadcast receiver: "+e);
            }finally{
                // Cleared in finally so a failed unregister is not retried on a later disable.
                registeredReceiver = null;
            }
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // onReceive runs for every broadcast this provider gets, including the standard widget
        // updates and the date change, so the settings are reloaded here as well as in onUpdate.
        dua_sharedPreference = SharedPreference.getInstance(context);
        Constant_Data.dbl_value_Latitude = dua_sharedPreference.getDouble_to_Long(
                "Latitude", Constant_Data.Makka_Latitude);
        Constant_Data.dbl_value_Longitude = dua_sharedPreference.getDouble_to_Long(
                "Longitude", Constant_Data.Makka_Longitude);
        Constant_Data.dbl_value_Altitude = dua_sharedPreference.getDouble_to_Long(
                "Altitude");
        devicesize_flag = dua_sharedPreference.getInt("devicesize_flag",0);
        calculation_Methods = dua_sharedPreference.getInt("calculation_Methods",3);
        juristic_Methods = dua_sharedPreference.getInt("juristic_Methods",0);
        adjusting_Methods = dua_sharedPreference.getInt("adjusting_Methods_new", 3);
        time_Formats = dua_sharedPreference.getInt("time_Formats",0);
        daylights_time = dua_sharedPreference.getInt("daylights_time",0);
        current_timezone = Double.parseDouble(Constant_Data.getStoredTimeZone(dua_sharedPreference));

        // No click intents are attached on this path; a partial update leaves in place those set
        // by the last full update from updateAppWidget.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.rtq_vertical_widget);
        azan_time(context);
        set_seleacted_high_light(context);
        display_city_state_country(context);
        display_alram_images_on_off(context);
        ComponentName widgetComponent = new ComponentName(context, RTQ_Vertical_Widget.class);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        // The same views are applied onto every placed instance of this widget, unlike the
        // per-id full update in updateAppWidget.
        widgetManager.partiallyUpdateAppWidget(widgetManager.getAppWidgetIds(widgetComponent), remoteViews);
        // The superclass call dispatches standard widget broadcasts to onUpdate, onEnabled and
        // onDisabled, so an update broadcast is first drawn partially above and then drawn fully
        // in onUpdate.
        super.onReceive(context, intent);
    }


    /**
     * Attaches one broadcast PendingIntent per alarm icon and one for the whole layout. All use
     * request code 0 yet stay separate because their actions differ, and FLAG_IMMUTABLE is
     * required for PendingIntents on recent Android releases.
     */
    private void call_click_event(Context context) {
        //Click  events

        Intent intentFajr = new Intent(context, RTQ_Vertical_Receiver.class);
        intentFajr.setAction(ACTION_WIDGET_Alarm_Fajr);
        PendingIntent pendingIntentFajr = PendingIntent.getBroadcast(context, 0, intentFajr, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.img_fajr, pendingIntentFajr);

        Intent intentDhur = new Intent(context, RTQ_Vertical_Receiver.class);
        intentDhur.setAction(ACTION_WIDGET_Alarm_Dhur);
        PendingIntent pendingIntentDhur = PendingIntent.getBroadcast(context, 0, intentDhur, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.img_dhur, pendingIntentDhur);

        Intent intentAsar = new Intent(context, RTQ_Vertical_Receiver.class);
        intentAsar.setAction(ACTION_WIDGET_Alarm_Asar);
        PendingIntent pendingIntentAsar = PendingIntent.getBroadcast(context, 0, intentAsar, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.img_asar, pendingIntentAsar);

        Intent intentMagrib = new Intent(context, RTQ_Vertical_Receiver.class);
        intentMagrib.setAction(ACTION_WIDGET_Alarm_Magrib);
        PendingIntent pendingIntentMagrib = PendingIntent.getBroadcast(context, 0, intentMagrib, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.img_magrib, pendingIntentMagrib);

        Intent intentIsha = new Intent(context, RTQ_Vertical_Receiver.class);
        intentIsha.setAction(ACTION_WIDGET_Alarm_Isha);
        PendingIntent pendingIntentIsha = PendingIntent.getBroadcast(context, 0, intentIsha, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.img_isha, pendingIntentIsha);

        Intent intentLayout = new Intent(context,RTQ_Vertical_Receiver.class);
        intentLayout.setAction(ACTION_WIDGET_Open_APP);
        PendingIntent pendingIntentLayout = PendingIntent.getBroadcast(context, 0, intentLayout, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.widget_vertical_layout_main, pendingIntentLayout);
    }


    /**
     * Full replacement for one widget id: every helper must have written into remoteViews before
     * the final call, since that call pushes the views as they stand; the city text arrives later
     * through its own partial update.
     */
    private void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                 int appWidgetId) {
        // Construct the RemoteViews object
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.rtq_vertical_widget);

        call_click_event(context);
        azan_time(context);
        set_seleacted_high_light(context);
        display_city_state_country(context);
        display_alram_images_on_off(context);
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    private static void setRemoteAdapter(Context context, RemoteViews views) {
    }

    private static void setRemoteAdapterV11(Context context, RemoteViews views) {
    }

    /**
     * Builds a PrayTime from the stored settings, computes today's times for the stored
     * coordinates and writes the date and five prayer texts into remoteViews. Any exception is
     * logged and the texts are left unset for this pass.
     */
    private void azan_time(Context context) {
        try {
            PrayTime prayers = new PrayTime();
            // The zone actually used is PrayTime's base offset plus daylight saving plus the app's
            // daylight setting; for example, with a daylight value of 0 it is simply the base
            // offset plus AppConstant's daylight time.
            double timeZone = prayers.getBaseTimeZone();
            Log.e("getBaseTimeZone", "" + timeZone);
            double daylightsaaving_time = prayers.detectDaylightSaving();
            Log.e("detectDaylightSaving", "" + daylightsaaving_time);

            // A positive daylight-saving value goes through getHoursFromMillis and is parsed back
            // to a double before being added; zero or negative is added as is. The user's
            // daylight-time setting is added through AppConstant.getDayLightsTime.
            if (daylightsaaving_time>0){
                //Convert TimeZone
                String str_result=Constant_Data.getHoursFromMillis((long)daylightsaaving_time);
                double dbl_double = Double.parseDouble(str_result);
                timezone=timeZone+dbl_double+AppConstant.Companion.getDayLightsTime(context);
            }else {
                timezone=timeZone + daylightsaaving_time+AppConstant.Companion.getDayLightsTime(context);
            }

            // 1000 means no time zone was stored, so fall back to the computed one
            if (current_timezone==1000){
                current_timezone = timezone;
            }

            Log.e("timezone", "" + current_timezone);

            // Values outside 0–3 make no call and leave PrayTime's own default format; 3 is
            // rounded after the times are fetched.
            if (time_Formats==0){
                prayers.setTimeFormat(0);
            }else if (time_Formats==1){
                prayers.setTimeFormat(1);
            }else if (time_Formats==2){
                prayers.setTimeFormat(2);
            }else if (time_Formats==3){
                prayers.setTimeFormat(3);
            }

            // The stored default for this setting is 3; values outside 0 to 3 make no call and
            // keep PrayTime's default.
            if (adjusting_Methods==0){
                prayers.setAdjustHighLats(0);
            }else if (adjusting_Methods==1){
                prayers.setAdjustHighLats(1);
            }else if (adjusting_Methods==2){
                prayers.setAdjustHighLats(2);
            }else if (adjusting_Methods==3){
                prayers.setAdjustHighLats(3);
            }

            // Only 0 and 1 are passed on; any other stored value keeps PrayTime's default Asr
            // rule.
            if (juristic_Methods==0){
                prayers.setAsrJuristic(0);
            }else if (juristic_Methods==1){
                prayers.setAsrJuristic(1);
            }

            // Stored default is 3; values outside 0 to 7 make no call, so PrayTime's own default
            // method applies.
            if (calculation_Methods==0){
                prayers.setCalcMethod(0);
            }else if (calculation_Methods==1){
                prayers.setCalcMethod(1);
            }else if (calculation_Methods==2){
                prayers.setCalcMethod(2);
            }else if (calculation_Methods==3){
                prayers.setCalcMethod(3);
            }else if (calculation_Methods==4){
                prayers.setCalcMethod(4);
            }else if (calculation_Methods==5){
                prayers.setCalcMethod(5);
            }else if (calculation_Methods==6){
                prayers.setCalcMethod(6);
            }else if (calculation_Methods == 7) {
                prayers.setCalcMethod(7);
            }

            // Tune times 0 minutes late
            int[] offsets = {0, 0, 0, 0, 0, 0, 0};
            prayers.tune(offsets);

            Date now = new Date();
            TimeZone tz = TimeZone.getDefault();
            mGMTOffset = tz.getRawOffset();
            Log.d("Time zone", "" + tz.getDisplayName(true, TimeZone.LONG));

            cal_prayer_time = Calendar.getInstance();

            // Day of the month without padding, for example 7 rather than 07.
            String str_Date = "" + cal_prayer_time.get(Calendar.DATE);

            String str_day = Constant_Data.day_full_mFormatter.format(cal_prayer_time.getTime());
            String str_month = Constant_Data.month_full_mFormatter.format(cal_prayer_time.getTime());


            // When the flag is set, the freshly computed zone is used; otherwise the stored zone
            // is used, which equals the computed one only while the 1000 marker was in place.
            if (SharedPreference.getBoolean("Is_updated_settings")) {
                prayerTimes = prayers.getPrayerTimes(cal_prayer_time, Constant_Data.dbl_value_Latitude,
                        Constant_Data.dbl_value_Longitude, timezone);
                prayerNames = prayers.getTimeNames();

            } else {

                prayerTimes = prayers.getPrayerTimes(cal_prayer_time, Constant_Data.dbl_value_Latitude,
                        Constant_Data.dbl_value_Longitude, current_timezone);
                prayerNames = prayers.getTimeNames();

            }
            // Reads seven fixed positions, so a list with fewer entries throws here and the catch
            // below skips every text update for this pass.
            strFajr = prayerTimes.get(0).toUpperCase(); // fajr
            strSunrise = prayerTimes.get(1).toUpperCase(); // sunrise
            strDhuhr = prayerTimes.get(2).toUpperCase(); // dhur
            strAsr = prayerTimes.get(3).toUpperCase(); // asr
            strSunset = prayerTimes.get(4).toUpperCase(); // sunset
            strMaghrib = prayerTimes.get(5).toUpperCase(); // maghrib
            strIsha = prayerTimes.get(6).toUpperCase(); // isha

            // Example: a decimal value of 5.2567 is shown as 5.26. The format follows the default
            // locale, so the decimal separator may be a comma.
            if (time_Formats==3){
                //Decimal time is selected
                strFajr = String.format("%.2f", Double.parseDouble(strFajr));
                strSunrise = String.format("%.2f", Double.parseDouble(strSunrise));
                strDhuhr = String.format("%.2f", Double.parseDouble(strDhuhr));
                strAsr = String.format("%.2f", Double.parseDouble(strAsr));
                strSunset = String.format("%.2f", Double.parseDouble(strSunset));
                strMaghrib = String.format("%.2f", Double.parseDouble(strMaghrib));
                strIsha = String.format("%.2f", Double.parseDouble(strIsha));

            }else {

                // Convert AM PM to Autometic Time Formate
                if (daylights_time==1){
                    //Time -1 hours
                    strFajr=get_minus_one(strFajr);
                    strSunrise=get_minus_one(strSunrise);
                    strDhuhr=get_minus_one(strDhuhr);
                    strAsr=get_minus_one(strAsr);
                    strSunset=get_minus_one(strSunset);
                    strMaghrib=get_minus_one(strMaghrib);
                    strIsha=get_minus_one(strIsha);
                }else if (daylights_time==2){
                    //Time +1 hours
                    strFajr=get_plus_one(strFajr);
                    strSunrise=get_plus_one(strSunrise);
                    strDhuhr=get_plus_one(strDhuhr);
                    strAsr=get_plus_one(strAsr);
                    strSunset=get_plus_one(strSunset);
                    strMaghrib=get_plus_one(strMaghrib);
                    strIsha=get_plus_one(strIsha);
                }else {
                    //No daylight saving
                    strFajr=get_24_format_auto_time(strFajr);
                    strSunrise=get_24_format_auto_time(strSunrise);
                    strDhuhr=get_24_format_auto_time(strDhuhr);
                    strAsr=get_24_format_auto_time(strAsr);
                    strSunset=get_24_format_auto_time(strSunset);
                    strMaghrib=get_24_format_auto_time(strMaghrib);
                    strIsha=get_24_format_auto_time(strIsha);
                }
            }


            // All texts are set together only after every step above succeeded; on an exception
            // none are set, so a full update shows the layout's defaults and a partial one keeps
            // the previous texts.
            remoteViews.setTextViewText(R.id.txt_day, str_day);
            remoteViews.setTextViewText(R.id.txt_month, str_month);
            remoteViews.setTextViewText(R.id.txt_date, str_Date);
            remoteViews.setTextViewText(R.id.txt_fajr, strFajr);
            remoteViews.setTextViewText(R.id.txt_duhur, strDhuhr);
            remoteViews.setTextViewText(R.id.txt_asr, strAsr);
            remoteViews.setTextViewText(R.id.txt_magrib, strMaghrib);
            remoteViews.setTextViewText(R.id.txt_isha, strIsha);

        } catch (Exception ex) {
            Log.e("widget azan_time Exception", ""+ex.toString());
        }
    }

    /**
     * Recomputes today's times in format 0, independent of the user's display format, finds the
     * first prayer whose start lies at least 62 seconds ahead, and highlights its row. Sunrise and
     * sunset are skipped, and when every prayer up to Isha has passed, Fajr is chosen.
     */
    public void set_seleacted_high_light(Context context) {
        try{
            current_prayer_Time = -1;
            current_prayer_Time_flag = false;
            cal_prayer_time = Calendar.getInstance();
            // Adds one minute plus two seconds to now. Example: at 12:00:00 with Dhuhr at 12:01,
            // the stamp is 12:01:02, later than 12:01:00, so Dhuhr is treated as passed and the
            // search moves on to Asr.
            current_time_stamp = cal_prayer_time.getTimeInMillis()+(60*1000) + 2000;

            PrayTime prayers = new PrayTime();
            double timeZone = prayers.getBaseTimeZone();
            Log.e("getBaseTimeZone", "" + timeZone);
            double daylightsaaving_time = prayers.detectDaylightSaving();
            Log.e("detectDaylightSaving", "" + daylightsaaving_time);

            if (daylightsaaving_time>0){
                //Convert TimeZone to hour and minute
                String str_result=Constant_Data.getHoursFromMillis((long)daylightsaaving_time);
                double dbl_double = Double.parseDouble(str_result);
                timezone=timeZone+dbl_double+AppConstant.Companion.getDayLightsTime(context);
            }else {
                timezone=timeZone + daylightsaaving_time+AppConstant.Companion.getDayLightsTime(context);
            }

            // 1000 means no time zone was stored, so fall back to the computed one
            if (current_timezone == 1000) {
                current_timezone = timezone;
            }

            Log.e("timezone", "" + current_timezone);
            // Format 0 is fixed here so the split on ':' below sees the same shape whatever the
            // user chose for display.
            prayers.setTimeFormat(0);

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
            // Tune times 0 minutes late
            int[] offsets = {0, 0, 0, 0, 0, 0, 0};
            prayers.tune(offsets);

            if (SharedPreference.getBoolean("Is_updated_settings")) {
                prayerTimes = prayers.getPrayerTimes(cal_prayer_time, Constant_Data.dbl_value_Latitude,
                        Constant_Data.dbl_value_Longitude, timezone);
                prayerNames = prayers.getTimeNames();

            } else {

                prayerTimes = prayers.getPrayerTimes(cal_prayer_time, Constant_Data.dbl_value_Latitude,
                        Constant_Data.dbl_value_Longitude, current_timezone);
                prayerNames = prayers.getTimeNames();

            }

            // An empty list leaves current_prayer_Time at -1, so no colours change.
            if (prayerTimes.size() > 0) {
                for (int u = 0; u < prayerTimes.size(); u++) {

                    if (prayerNames.get(u).equalsIgnoreCase("Sunrise")) {
                        // sunrise is never highlighted
                    }else if (prayerNames.get(u).equalsIgnoreCase("Sunset")) {
                        String[] parts = prayerTimes.get(u).split(":");
                        Calendar startDate = Calendar.getInstance();
                        startDate.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
                        startDate.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
                        startDate.set(Calendar.SECOND, 0);
                        startDate.set(Calendar.MILLISECOND, 0);
                    } else {

                        // Both parts must parse as integers; a NumberFormatException here is
                        // outside the inner try, so the outer catch ends the method and no row is
                        // highlighted.
                        String[] parts = prayerTimes.get(u).split(":");
                        Calendar startDate = Calendar.getInstance();
                        startDate.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
                        startDate.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
                        startDate.set(Calendar.SECOND, 0);
                        startDate.set(Calendar.MILLISECOND, 0);
                        // Applies the same one-hour shift that azan_time applied to the displayed
                        // text, so the chosen row matches the time the user sees; decimal format 3
                        // gets no shift there and none here.
                        if (time_Formats!=3 && daylights_time==1){
                            startDate.add(Calendar.HOUR_OF_DAY,-1);
                        }else if (time_Formats!=3 && daylights_time==2){
                            startDate.add(Calendar.HOUR_OF_DAY,1);
                        }

                        try {
                            // first prayer not yet passed is the current one; after Isha wrap to Fajr
                            if (current_prayer_Time_flag==false){
                                // Equality counts as still to come, so a start exactly at the
                                // stamp is chosen.
                                if (current_time_stamp <= startDate.getTimeInMillis()){
                                    current_prayer_Time=u;
                                    current_prayer_Time_flag=true;

                                }else {
                                    // Only reached while no earlier prayer matched; if Isha has
                                    // also passed, the next prayer is tomorrow's Fajr at index 0.
                                    if (prayerNames.get(u).equalsIgnoreCase("Isha")){
                                        current_prayer_Time=0;
                                        current_prayer_Time_flag = true;
                                    }

                                }
                            }
                        } catch (Exception ex) {
                            Log.e("Exception", ""+ex.toString());
                        }
                    }
                }
                Log.e("Muslim_Athan_Horizontal_Widget current_prayer_Time",  ""+current_prayer_Time);
                 // Stays -1 when nothing matched, for example if no name equals Isha, and then the
                 // previous colours are kept.
                 if (current_prayer_Time!=-1){
                     set_current_prayer_time_bg(context,current_prayer_Time);
                 }

            }

        } catch (Exception e) {
            Log.e("RTQVerticalWidget azan_time_start", "" + e.toString());
        }
    }

    /**
     * First resets all five rows to the plain colours, then colours the one at position. The reset
     * is needed because a partial update keeps whatever highlight an earlier pass set. Positions
     * are prayerTimes indices, so 1 and 4 change nothing after the reset.
     */
    private void set_current_prayer_time_bg(Context context, int position) {

        remoteViews.setInt(R.id.ll_fajr, "setBackgroundColor", context.getResources().getColor(R.color.fully_transparent_color));
        remoteViews.setInt(R.id.ll_duhur, "setBackgroundColor", context.getResources().getColor(R.color.fully_transparent_color));
        remoteViews.setInt(R.id.ll_asr, "setBackgroundColor", context.getResources().getColor(R.color.fully_transparent_color));
        remoteViews.setInt(R.id.ll_magrib, "setBackgroundColor", context.getResources().getColor(R.color.fully_transparent_color));
        remoteViews.setInt(R.id.ll_isha, "setBackgroundColor", context.getResources().getColor(R.color.fully_transparent_color));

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

        remoteViews.setInt(R.id.img_fajr, "setColorFilter",  context.getResources().getColor(R.color.black));
        remoteViews.setInt(R.id.img_dhur, "setColorFilter", context.getResources().getColor(R.color.black));
        remoteViews.setInt(R.id.img_asar, "setColorFilter",  context.getResources().getColor(R.color.black));
        remoteViews.setInt(R.id.img_magrib, "setColorFilter",  context.getResources().getColor(R.color.black));
        remoteViews.setInt(R.id.img_isha, "setColorFilter",  context.getResources().getColor(R.color.black));


        // Highlighted row: dark background, white text and label, and a white icon tint in place
        // of black.
        if (position==0){
            remoteViews.setInt(R.id.ll_fajr, "setBackgroundColor",  context.getResources().getColor(R.color.colorPrimaryDark));

            remoteViews.setTextColor(R.id.txt_fajr, context.getResources().getColor(R.color.textwhitecolor));
            remoteViews.setTextColor(R.id.lbl_fajr, context.getResources().getColor(R.color.textwhitecolor));
            remoteViews.setInt(R.id.img_fajr, "setColorFilter",  context.getResources().getColor(R.color.background_whitecolor));

        }else if (position==1){
            // sunrise has no row in the widget

        }else if (position==2){
            remoteViews.setInt(R.id.ll_duhur, "setBackgroundColor",  context.getResources().getColor(R.color.colorPrimaryDark));

            remoteViews.setTextColor(R.id.txt_duhur, context.getResources().getColor(R.color.textwhitecolor));
            remoteViews.setTextColor(R.id.lbl_duhur, context.getResources().getColor(R.color.textwhitecolor));
            remoteViews.setInt(R.id.img_dhur, "setColorFilter",  context.getResources().getColor(R.color.background_whitecolor));

        }else if (position==3){
            remoteViews.setInt(R.id.ll_asr, "setBackgroundColor",  context.getResources().getColor(R.color.colorPrimaryDark));

            remoteViews.setTextColor(R.id.txt_asr, context.getResources().getColor(R.color.textwhitecolor));
            remoteViews.setTextColor(R.id.lbl_asr, context.getResources().getColor(R.color.textwhitecolor));
            remoteViews.setInt(R.id.img_asar, "setColorFilter",  context.getResources().getColor(R.color.background_whitecolor));

        }else if (position==4){
            // sunset has no row in the widget

        }else if (position==5){
            remoteViews.setInt(R.id.ll_magrib, "setBackgroundColor",  context.getResources().getColor(R.color.colorPrimaryDark));

            remoteViews.setTextColor(R.id.txt_magrib, context.getResources().getColor(R.color.textwhitecolor));
            remoteViews.setTextColor(R.id.lbl_magrib, context.getResources().getColor(R.color.textwhitecolor));
            remoteViews.setInt(R.id.img_magrib, "setColorFilter",  context.getResources().getColor(R.color.background_whitecolor));

        }else if (position==6){
            remoteViews.setInt(R.id.ll_isha, "setBackgroundColor",  context.getResources().getColor(R.color.colorPrimaryDark));

            remoteViews.setTextColor(R.id.txt_isha, context.getResources().getColor(R.color.textwhitecolor));
            remoteViews.setTextColor(R.id.lbl_isha, context.getResources().getColor(R.color.textwhitecolor));
            remoteViews.setInt(R.id.img_isha, "setColorFilter",  context.getResources().getColor(R.color.background_whitecolor));
        }
    }

    /**
     * Picks the on or off sound icon for each of the five prayer rows from its stored alarm flag.
     * With no stored value, Fajr, Dhuhr, Asr and Isha show on and Maghrib shows off.
     */
    private void display_alram_images_on_off(Context context) {

        try{
            boolean is_alarm_fajr=dua_sharedPreference.getBoolean("KEY_Alarm_fajr",true);
            boolean is_alarm_sunrise=dua_sharedPreference.getBoolean("KEY_Alarm_sunrise",false);
            boolean is_alarm_dhur=dua_sharedPreference.getBoolean("KEY_Alarm_dhur",true);
            boolean is_alarm_asar=dua_sharedPreference.getBoolean("KEY_Alarm_asar",true);
            boolean is_alarm_sunset=dua_sharedPreference.getBoolean("KEY_Alarm_sunset",true);
            boolean is_alarm_magrib=dua_sharedPreference.getBoolean("KEY_Alarm_magrib",false);
            boolean is_alarm_isha=dua_sharedPreference.getBoolean("KEY_Alarm_isha",true);

            if (is_alarm_fajr){
                remoteViews.setImageViewResource(R.id.img_fajr, R.drawable.sound_on);
            }else {
                remoteViews.setImageViewResource(R.id.img_fajr, R.drawable.sound_off);
            }

            if (is_alarm_dhur){
                remoteViews.setImageViewResource(R.id.img_dhur, R.drawable.sound_on);
            }else {
                remoteViews.setImageViewResource(R.id.img_dhur, R.drawable.sound_off);
            }

            if (is_alarm_asar){
                remoteViews.setImageViewResource(R.id.img_asar, R.drawable.sound_on);
            }else {
                remoteViews.setImageViewResource(R.id.img_asar, R.drawable.sound_off);
            }

            if (is_alarm_magrib){
                remoteViews.setImageViewResource(R.id.img_magrib, R.drawable.sound_on);
            }else {
                remoteViews.setImageViewResource(R.id.img_magrib, R.drawable.sound_off);
            }

            if (is_alarm_isha){
                remoteViews.setImageViewResource(R.id.img_isha, R.drawable.sound_on);
            }else {
                remoteViews.setImageViewResource(R.id.img_isha, R.drawable.sound_off);
            }

        }catch (Exception ex){
            Log.e("widget display_alram_images_on_off", ex.toString());
        }
    }

    /**
     * Parses a 12-hour "hh:mm a" time in format 1, "HH:mm" in the others, and returns it one hour
     * later as 24-hour "HH:mm", e.g. "05:30 PM" gives "18:30" and "11:30 PM" wraps to "00:30". If
     * the text does not parse (AM/PM markers that differ in the default locale), the input comes
     * back unchanged.
     */
    private String get_plus_one(String str_old_time) {
        // Example with format 1: 08:15 AM parses to 8:15 and leaves as 09:15 in 24-hour form.
        SimpleDateFormat parseFormat = new SimpleDateFormat(time_Formats == 1 ? "hh:mm a" : "HH:mm");
        String str_new_time = null;
        try{

            Calendar startDate = Calendar.getInstance();
            Date date = parseFormat.parse(str_old_time);
            int hours = date.getHours();
            int min = date.getMinutes();
            Log.e("hours", ""+hours);
            Log.e("min", ""+min);
            startDate.set(Calendar.HOUR_OF_DAY, hours);
            startDate.set(Calendar.MINUTE, min);
            startDate.set(Calendar.SECOND, 0);
            startDate.set(Calendar.MILLISECOND, 0);
            startDate.add(Calendar.HOUR_OF_DAY,1);

            SimpleDateFormat mformat = new SimpleDateFormat("HH:mm");
            str_new_time=mformat.format(startDate.getTime());
            Log.e("str_new_time", str_new_time);

        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("Exception", "" + e.toString());
        }
        if (str_new_time==null){
            str_new_time=str_old_time;
        }
        return str_new_time;
    }

    /**
     * Mirror of get_plus_one with one hour subtracted: parses 12-hour text in format 1 and 24-hour
     * text otherwise, returns 24-hour HH:mm, and wraps past midnight, for example 00:30 gives
     * 23:30 and 12:15 AM gives 23:15. Unparsable text is returned as given.
     */
    private String get_minus_one(String str_old_time) {
        SimpleDateFormat parseFormat = new SimpleDateFormat(time_Formats == 1 ? "hh:mm a" : "HH:mm");
        String str_new_time = null;
        try{
            Calendar startDate = Calendar.getInstance();
            Date date = parseFormat.parse(str_old_time);
            int hours = date.getHours();
            int min = date.getMinutes();
            Log.e("hours", ""+hours);
            Log.e("min", ""+min);
            startDate.set(Calendar.HOUR_OF_DAY, hours);
            startDate.set(Calendar.MINUTE, min);
            startDate.set(Calendar.SECOND, 0);
            startDate.set(Calendar.MILLISECOND, 0);
            startDate.add(Calendar.HOUR_OF_DAY,-1);

            SimpleDateFormat mformat = new SimpleDateFormat("HH:mm");
            str_new_time=mformat.format(startDate.getTime());
            Log.e("str_new_time", str_new_time);

        } catch (Exception e) {
            Log.e("Exception", "" + e.toString());
        }
        if (str_new_time==null){
            str_new_time=str_old_time;
        }
        return str_new_time;
    }


    /**
     * Converts 12-hour hh:mm a text to 24-hour HH:mm without shifting, for example 07:05 PM
     * becomes 19:05. Text not in that shape, such as an already 24-hour time, fails to parse and
     * is returned unchanged.
     */
    private String get_24_format_auto_time(String str_old_time) {
        SimpleDateFormat parseFormat = new SimpleDateFormat("hh:mm a");
        String str_new_time = null;
        try{
            Calendar startDate = Calendar.getInstance();
            Date date = parseFormat.parse(str_old_time);
            int hours = date.getHours();
            int min = date.getMinutes();
            Log.e("hours", ""+hours);
            Log.e("min", ""+min);
            startDate.set(Calendar.HOUR_OF_DAY, hours);
            startDate.set(Calendar.MINUTE, min);
            startDate.set(Calendar.SECOND, 0);
            startDate.set(Calendar.MILLISECOND, 0);
            SimpleDateFormat mformat = new SimpleDateFormat("HH:mm");
            str_new_time=mformat.format(startDate.getTime());
            Log.e("str_new_time", str_new_time);

        } catch (Exception e) {
            Log.e("Exception", "" + e.toString());
        }
        if (str_new_time==null){
            str_new_time=str_old_time;
        }
        return str_new_time;

    }

    /**
     * Geocoder.getFromLocation blocks on a lookup, so it runs on a background thread and only the
     * view change is posted back to the main looper. The posted task reads the remoteViews field
     * when it runs and applies it onto the placed widgets as a partial update. A null
     * locality becomes an empty string; an empty result or an exception leaves the city text as it
     * was.
     */
    private void display_city_state_country(Context context) {

        // A new single-thread executor is made per call; shutdown below refuses further tasks but
        // lets the submitted lookup finish, after which the thread ends.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new android.os.Handler(Looper.getMainLooper());
        executor.execute(() -> {

            try {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                List<Address> list_address = geocoder.getFromLocation(
                        Constant_Data.dbl_value_Latitude, Constant_Data.dbl_value_Longitude, 1);
                if ((list_address != null) && (!list_address.isEmpty())) {
                    Address address = list_address.get(0);
                    String cityName = address.getLocality();
                    if (cityName==null){
                        cityName="";
                    }

                    String str_cityName=cityName;
                    // RemoteViews changes and the widget push are done on the main looper, with
                    // the locality copied into an effectively final local for the lambda.
                    handler.post(()->{
                        remoteViews.setTextViewText(R.id.txt_city, str_cityName);
                        AppWidgetManager manager = AppWidgetManager.getInstance(context);
                        manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(new ComponentName(context, RTQ_Vertical_Widget.class)), remoteViews);
                        Log.e("cityName", str_cityName);

                    });

                }

            } catch (Exception e) {

                        Log.e("getFromLocation", e.toString());

            }

        });
        executor.shutdown();
    }
}
