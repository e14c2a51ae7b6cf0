/*
 * Handles broadcasts for a horizontal home-screen prayer-time widget and pushes the result to
 * every instance of it through a partial update. On a date change it first recomputes the five
 * displayed prayer times from the stored location and calculation settings, and reformats them
 * according to the stored time format and hour-shift choice. It then highlights the next upcoming
 * prayer, using a second PrayTime calculator built with the same settings and timezone. Five other
 * actions each flip one stored per-prayer alarm flag and swap that prayer's icon, and one opens
 * the main screen. All work for one broadcast collects in a single RemoteViews created at the
 * start of onReceive, so every helper must run before the final update call.
 */
package com.bridenor.islamicdua.widget;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.bridenor.islamicdua.R;
import com.bridenor.islamicdua.customComponant.Constant_Data;
import com.bridenor.islamicdua.customComponant.PrayTime;
import com.bridenor.islamicdua.customComponant.SharedPreference;
import com.bridenor.islamicdua.ui.main.MainActivity;
import com.bridenor.islamicdua.utils.AppConstant;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class RTQ_Horizontal_Receiver extends BroadcastReceiver {
    private Context context;
    private SharedPreference dua_sharedPreference;
    /**
     * Created fresh in every onReceive, so it holds only the changes made during that broadcast;
     * helpers write into it and onReceive sends it at the end.
     */
    private RemoteViews remoteViews;
    /**
     * Set once the highlight loop has picked a prayer, so later entries cannot overwrite the
     * choice.
     */
    private boolean current_prayer_Time_flag = false;
    /**
     * Index into the prayer list of the time to highlight; -1 means none was found, and then the
     * colors are left as they were.
     */
    private int current_prayer_Time = -1;
    /**
     * Current time plus 62 seconds, the moment each prayer time is compared against.
     */
    private long current_time_stamp;
    private TextView txt_fajr;
    private int adjusting_Methods;
    private int juristic_Methods;
    private int calculation_Methods;
    private int time_Formats;
    /**
     * Zone computed from the device base zone, the detected daylight saving and the app's extra
     * hour difference; used instead of current_timezone when Is_updated_settings is true.
     */
    private double timezone;
    private int mGMTOffset;
    private int daylightsTimePosition;
    private ArrayList<String> prayerTimes;
    private ArrayList<String> prayerNames;
    private String strFajr;
    private String strSunrise;
    private String strDhuhr;
    private String strAsr;
    private String strSunset;
    private String strMaghrib;
    private String strIsha;
    private int devicesize_flag;
    /**
     * Zone read from storage. It is replaced by the computed zone when it holds the sentinel.
     */
    private double current_timezone;
    private Calendar cal_prayer_time;


    @Override
    public void onReceive(Context context, Intent intent) {

        // onReceive matches the incoming action against these literal strings, so whatever sends
        // these broadcasts must use exactly the same text.
        String ACTION_WIDGET_Alarm_Fajr = "ACTION_WIDGET_Alarm_Fajr";
        String ACTION_WIDGET_Alarm_Dhur = "ACTION_WIDGET_Alarm_Dhur";
        String ACTION_WIDGET_Alarm_Asar = "ACTION_WIDGET_Alarm_Asar";
        String ACTION_WIDGET_Alarm_Magrib = "ACTION_WIDGET_Alarm_Magrib";
        String ACTION_WIDGET_Alarm_Isha = "ACTION_WIDGET_Alarm_Isha";
        String ACTION_WIDGET_Open_APP = "ACTION_WIDGET_Open_APP";

        // Each broadcast starts from an empty set of view changes for the horizontal layout;
        // nothing from an earlier broadcast is carried over.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.rtq_horizontal_widget);
        this.context = context;
        dua_sharedPreference = SharedPreference.getInstance(context);

        // Writes the stored coordinates into static fields of Constant_Data, where both prayer
        // calculations read them. Latitude and longitude fall back to the Makka values when
        // nothing is stored.
        Constant_Data.dbl_value_Latitude = dua_sharedPreference.getDouble_to_Long("Latitude", Constant_Data.Makka_Latitude);
        Constant_Data.dbl_value_Longitude = dua_sharedPreference.getDouble_to_Long("Longitude", Constant_Data.Makka_Longitude);
        Constant_Data.dbl_value_Altitude = dua_sharedPreference.getDouble_to_Long("Altitude");

        // All the settings below are read on every broadcast, so changes made elsewhere in the app
        // take effect the next time the widget recomputes.
        devicesize_flag = dua_sharedPreference.getInt("devicesize_flag", 0);
        calculation_Methods = dua_sharedPreference.getInt("calculation_Methods", 3);
        juristic_Methods = dua_sharedPreference.getInt("juristic_Methods", 0);
        adjusting_Methods = dua_sharedPreference.getInt("adjusting_Methods_new", 3);
        time_Formats = dua_sharedPreference.getInt("time_Formats", 0);
        daylightsTimePosition = dua_sharedPreference.getInt("daylights_time", 0);
        // "1000" is the sentinel for a saved place without a saved zone. Both time calculations replace it with the
        // computed zone.
        current_timezone = Double.parseDouble(Constant_Data.getStoredTimeZone(dua_sharedPreference));

        // Only a date change recomputes the times and the highlight. The alarm and open actions
        // leave the text untouched, and the partial update keeps what the widget already shows.
        if (intent.getAction().equals(Intent.ACTION_DATE_CHANGED)){
            azan_time();
            set_seleacted_high_light(context);
        }

        // The alarm and open actions form one chain, so at most one of them runs per broadcast. It
        // runs after any date-change work.
        if (intent.getAction().equals(ACTION_WIDGET_Alarm_Fajr)) {
            set_Alarm_Fajr(context);
        } else if (intent.getAction().equals(ACTION_WIDGET_Alarm_Dhur)) {
            set_Alarm_Dhur(context);
        } else if (intent.getAction().equals(ACTION_WIDGET_Alarm_Asar)) {
            set_Alarm_Asar(context);
        } else if (intent.getAction().equals(ACTION_WIDGET_Alarm_Magrib)) {
            set_Alarm_Magrib(context);
        }  else if (intent.getAction().equals(ACTION_WIDGET_Alarm_Isha)) {
            set_Alarm_Isha(context);
        } else if (intent.getAction().equals(ACTION_WIDGET_Open_APP)) {
            call_Activity(context);
        }

        // Applies the views set in this call onto every instance of the horizontal widget.
        ComponentName widgetCpn = new ComponentName(context, RTQ_Horizontal_Widget.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // A partial update merges these changes into what each widget already displays. A toggle
        // that sets only one icon therefore leaves every other view as it was.
        appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(widgetCpn), remoteViews);


    }


    /**
     * Fills the five prayer-time texts for today. It builds a PrayTime calculator from the stored
     * settings, takes seven times in the order Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib, Isha,
     * and reformats them for display. Any exception, such as a short list or a failed number
     * parse, is logged, and the texts stay unchanged.
     */
    private void azan_time() {
        try {
            PrayTime prayers = new PrayTime();

            // The timezone is built in hours. The device base offset is added to the
            // daylight-saving amount and to the app's stored hour difference.
            double timezoneMillis = prayers.getBaseTimeZone();
            Log.e("getBaseTimeZone", "" + timezoneMillis);
            double isAutoDayLightSaving = prayers.detectDaylightSaving();
            Log.e("detectDaylightSaving", "" + isAutoDayLightSaving);

            // Extra whole-hour difference kept by the app; it is added to the zone in both
            // branches below.
            int diff = AppConstant.Companion.getDayLightsTime(context);

            // A positive daylight-saving value is converted from milliseconds to hours first.
            // Otherwise the value is added as it is. Example: a base of 5.0, a conversion result
            // of 1 and a diff of 0 give a timezone of 6.0.
            if (isAutoDayLightSaving > 0) {
                timezoneMillis = timezoneMillis + Double.parseDouble(Constant_Data.getHoursFromMillis((long) isAutoDayLightSaving)) + diff;
            } else {
                timezoneMillis = timezoneMillis + isAutoDayLightSaving + diff;
            }
            timezone = timezoneMillis;
            if(current_timezone == 1000){
                current_timezone = timezone;
            }

            Log.e("timezone", "" + current_timezone);

            // Each setting below is passed only when it is in its known range: format 0–3,
            // high-latitude 0–3, Asr 0–1, method 0–7. Any other stored value leaves PrayTime's own
            // default in place.
            if (time_Formats == 0) {
                prayers.setTimeFormat(0);
            } else if (time_Formats == 1) {
                prayers.setTimeFormat(1);
            } else if (time_Formats == 2) {
                prayers.setTimeFormat(2);
            } else if (time_Formats == 3) {
                prayers.setTimeFormat(3);
            }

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

            // Seven zero offsets, one per returned time, so no minute adjustment is applied to any
            // prayer.
            prayers.tune(new int[]{0, 0, 0, 0, 0, 0, 0});

            Date now = new Date();
            TimeZone mTimeZone = TimeZone.getDefault();
            mGMTOffset = mTimeZone.getRawOffset();

            Log.d("Time zone", "" + mTimeZone.getDisplayName(true, TimeZone.LONG));

            cal_prayer_time = Calendar.getInstance();


            // Read through the static accessor. When true, the freshly computed zone is used;
            // otherwise the stored zone is used, which equals the computed zone only if the stored
            // value was the sentinel.
            if(SharedPreference.getBoolean("Is_updated_settings")){
                prayerTimes = prayers.getPrayerTimes(cal_prayer_time, Constant_Data.dbl_value_Latitude, Constant_Data.dbl_value_Longitude, timezone);
                prayerNames = prayers.getTimeNames();
            } else {
                prayerTimes = prayers.getPrayerTimes(cal_prayer_time,Constant_Data.dbl_value_Latitude ,Constant_Data.dbl_value_Longitude , current_timezone);
                prayerNames = prayers.getTimeNames();
            }

            // Fixed positions are assumed: 0 Fajr, 1 Sunrise, 2 Dhuhr, 3 Asr, 4 Sunset, 5 Maghrib,
            // 6 Isha. A list with fewer than seven entries throws, and the catch skips all text
            // for this update.
            strFajr = prayerTimes.get(0).toUpperCase();
            strSunrise = prayerTimes.get(1).toUpperCase();
            strDhuhr = prayerTimes.get(2).toUpperCase();
            strAsr = prayerTimes.get(3).toUpperCase();
            strSunset = prayerTimes.get(4).toUpperCase();
            strMaghrib = prayerTimes.get(5).toUpperCase();
            strIsha = prayerTimes.get(6).toUpperCase();

            // Format 3 gives decimal hours, and each value must parse as a number, otherwise the
            // catch skips all text for this update. String.format uses the default locale, so the
            // decimal separator can be a comma.
            if(time_Formats == 3){
                strFajr = String.format("%.2f", Double.parseDouble(strFajr));
                strSunrise = String.format("%.2f", Double.parseDouble(strSunrise));
                strDhuhr = String.format("%.2f", Double.parseDouble(strDhuhr));
                strAsr = String.format("%.2f", Double.parseDouble(strAsr));
                strSunset = String.format("%.2f", Double.parseDouble(strSunset));
                strMaghrib = String.format("%.2f", Double.parseDouble(strMaghrib));
                strIsha = String.format("%.2f", Double.parseDouble(strIsha));

            } else if(daylightsTimePosition == 1){
                strFajr = get_minus_one(strFajr);
                strSunrise = get_minus_one(strSunrise);
                strDhuhr = get_minus_one(strDhuhr);
                strAsr = get_minus_one(strAsr);
                strSunset = get_minus_one(strSunset);
                strMaghrib = get_minus_one(strMaghrib);
                strIsha = get_minus_one(strIsha);
            }
            else if(daylightsTimePosition == 2){
                strFajr = get_plus_one(strFajr);
                strSunrise = get_plus_one(strSunrise);
                strDhuhr = get_plus_one(strDhuhr);
                strAsr = get_plus_one(strAsr);
                strSunset = get_plus_one(strSunset);
                strMaghrib = get_plus_one(strMaghrib);
                strIsha = get_plus_one(strIsha);
            }
            else{
                // Any other position keeps the time as it is and only converts 12-hour text to
                // "HH:mm". Text that does not match "hh:mm a" comes back unchanged.
                strFajr = get_24_format_auto_time(strFajr);
                strSunrise = get_24_format_auto_time(strSunrise);
                strDhuhr = get_24_format_auto_time(strDhuhr);
                strAsr = get_24_format_auto_time(strAsr);
                strSunset = get_24_format_auto_time(strSunset);
                strMaghrib = get_24_format_auto_time(strMaghrib);
                strIsha = get_24_format_auto_time(strIsha);
            }

            // Only five prayers have text views. Sunrise and sunset are computed but not
            // displayed.
            remoteViews.setTextViewText(R.id.txt_fajr,strFajr);
            remoteViews.setTextViewText(R.id.txt_duhur,strDhuhr);
            remoteViews.setTextViewText(R.id.txt_asr,strAsr);
            remoteViews.setTextViewText(R.id.txt_magrib,strMaghrib);
            remoteViews.setTextViewText(R.id.txt_isha,strIsha);

        } catch (Exception e) {
            Log.e("widget azan_time Exception", "" + e.toString());
        }
    }

    /**
     * Finds the prayer to highlight and applies its colors. It repeats the zone and settings setup
     * of azan_time, fixes the format, walks the times in order, and picks the first non-sunrise,
     * non-sunset prayer still at least 62 seconds ahead. If Isha has also passed, it wraps around
     * to Fajr.
     */
    public void set_seleacted_high_light(Context context) {

        try {
            // Both markers are reset so a reused instance cannot keep the previous choice.
            current_prayer_Time = -1;
            current_prayer_Time_flag = false;
            cal_prayer_time = Calendar.getInstance();
            // The extra 62 seconds mean a prayer starting within about a minute counts as passed.
            // Example: at 12:14:30, Dhuhr at 12:15 lies before the stamp of 12:15:32, so the next
            // prayer is highlighted instead.
            current_time_stamp = cal_prayer_time.getTimeInMillis() + (1000 * 60) + 2000;

            PrayTime prayers = new PrayTime();

            double timezoneMillis = prayers.getBaseTimeZone();
            Log.e("getBaseTimeZone", "" + timezoneMillis);
            double isAutoDayLightSaving = prayers.detectDaylightSaving();
            Log.e("detectDaylightSaving", "" + isAutoDayLightSaving);

            int diff = AppConstant.Companion.getDayLightsTime(context);

            if (isAutoDayLightSaving > 0) {
                timezoneMillis = timezoneMillis + Double.parseDouble(Constant_Data.getHoursFromMillis((long) isAutoDayLightSaving)) + diff;
            } else {
                timezoneMillis = timezoneMillis + isAutoDayLightSaving + diff;
            }
            timezone = timezoneMillis;


            if(current_timezone == 1000){
                current_timezone = timezone;
            }

            Log.e("timezone", "" + current_timezone);

            // The loop below splits each time on ':' and parses hour and minute as integers. The
            // stored time_Formats is therefore not applied to this calculation; it is only used
            // for the hour shift below.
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

            prayers.tune(new int[]{0, 0, 0, 0, 0, 0, 0});


            if(SharedPreference.getBoolean("Is_updated_settings")){
                prayerTimes = prayers.getPrayerTimes(cal_prayer_time, Constant_Data.dbl_value_Latitude, Constant_Data.dbl_value_Longitude, timezone);
                prayerNames = prayers.getTimeNames();
            } else {
                prayerTimes = prayers.getPrayerTimes(cal_prayer_time,Constant_Data.dbl_value_Latitude ,Constant_Data.dbl_value_Longitude , current_timezone);
                prayerNames = prayers.getTimeNames();
            }

            // An empty list skips the search entirely, and no highlight is set.
            if (prayerTimes.size() > 0) {

                String[] prayerOurs;
                for (int i = 0; i < prayerTimes.size(); i++) {
                    Calendar current_calendar;
                    // Sunrise takes no part in the search, so index 1 is never chosen.
                    if (prayerNames.get(i).equalsIgnoreCase("Sunrise")) {
                        // Sunrise is never highlighted
                    } else if (prayerNames.get(i).equalsIgnoreCase("Sunset")) {
                        prayerOurs = prayerTimes.get(i).split(":");
                        current_calendar = Calendar.getInstance();
                        current_calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(prayerOurs[0]));
                        current_calendar.set(Calendar.MINUTE, Integer.parseInt(prayerOurs[1]));
                        current_calendar.set(Calendar.SECOND, 0);
                        current_calendar.set(Calendar.MILLISECOND, 0);

                    } else {
                        // Each time is placed on today's date at its hour and minute, with seconds
                        // cleared, so it compares directly with the stamp.
                        prayerOurs = prayerTimes.get(i).split(":");
                        current_calendar = Calendar.getInstance();
                        current_calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(prayerOurs[0]));
                        current_calendar.set(Calendar.MINUTE, Integer.parseInt(prayerOurs[1]));
                        current_calendar.set(Calendar.SECOND, 0);
                        current_calendar.set(Calendar.MILLISECOND, 0);
                        // The same one-hour shift as the displayed text is applied, so the
                        // highlight matches what the widget shows. Format 3 is excluded here just
                        // as it is in azan_time.
                        if (time_Formats != 3 && daylightsTimePosition == 1) {
                            current_calendar.add(Calendar.HOUR_OF_DAY, -1);
                        } else if (time_Formats != 3 && daylightsTimePosition == 2) {
                            current_calendar.add(Calendar.HOUR_OF_DAY, 1);
                        }

                        try {
                            // The first prayer whose time is at or after the stamp wins. Example:
                            // at 13:00 with Dhuhr at 12:15 and Asr at 15:40, Dhuhr is skipped and
                            // Asr, index 3, is chosen.
                            if (!current_prayer_Time_flag) {
                                if (current_time_stamp <= current_calendar.getTimeInMillis()) {
                                    current_prayer_Time = i;
                                    current_prayer_Time_flag = true;
                                } else {
                                    // Reaching Isha with every prayer already past means the day
                                    // is over, so Fajr, index 0, is chosen as the next prayer.
                                    if (prayerNames.get(i).equalsIgnoreCase("Isha")) {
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

                // Still -1 when no entry matched, for example when the list ends before Isha; the
                // existing colors are then kept.
                if (current_prayer_Time != -1) {
                    set_current_prayer_time_bg(context, current_prayer_Time);
                }
            }
        } catch (Exception e) {
            Log.e("RTQHorizontalReceiver azan_time_start", "" + e.toString());
        }
    }

    /**
     * All five prayers are first reset to the normal colors: primary text color and black icon
     * tint. Then only the chosen index gets the main text color and a primary-tinted icon. Index
     * values follow the prayer list order, so 1 and 4 leave everything in the reset state.
     */
    private void set_current_prayer_time_bg(Context context, int current_prayer_time) {

        remoteViews.setTextColor(R.id.txt_fajr,context.getResources().getColor(R.color.colorPrimary));
        remoteViews.setTextColor(R.id.txt_duhur,context.getResources().getColor(R.color.colorPrimary));
        remoteViews.setTextColor(R.id.txt_asr,context.getResources().getColor(R.color.colorPrimary));
        remoteViews.setTextColor(R.id.txt_magrib,context.getResources().getColor(R.color.colorPrimary));
        remoteViews.setTextColor(R.id.txt_isha,context.getResources().getColor(R.color.colorPrimary));

        remoteViews.setTextColor(R.id.lbl_fajr,context.getResources().getColor(R.color.colorPrimary));
        remoteViews.setTextColor(R.id.lbl_duhur,context.getResources().getColor(R.color.colorPrimary));
        remoteViews.setTextColor(R.id.lbl_asr,context.getResources().getColor(R.color.colorPrimary));
        remoteViews.setTextColor(R.id.lbl_magrib,context.getResources().getColor(R.color.colorPrimary));
        remoteViews.setTextColor(R.id.lbl_isha,context.getResources().getColor(R.color.colorPrimary));

        remoteViews.setInt(R.id.img_fajr,"setColorFilter",context.getResources().getColor(R.color.black));
        remoteViews.setInt(R.id.img_dhur,"setColorFilter",context.getResources().getColor(R.color.black));
        remoteViews.setInt(R.id.img_asar,"setColorFilter",context.getResources().getColor(R.color.black));
        remoteViews.setInt(R.id.img_magrib,"setColorFilter",context.getResources().getColor(R.color.black));
        remoteViews.setInt(R.id.img_isha,"setColorFilter",context.getResources().getColor(R.color.black));

        switch (current_prayer_time) {
            case 0:
                remoteViews.setTextColor(R.id.txt_fajr,context.getResources().getColor(R.color.textmaincolor));
                remoteViews.setTextColor(R.id.lbl_fajr,context.getResources().getColor(R.color.textmaincolor));
                remoteViews.setInt(R.id.img_fajr,"setColorFilter",context.getResources().getColor(R.color.colorPrimary));
                break;

            case 1:
                break;

            case 2:
                remoteViews.setTextColor(R.id.txt_duhur,context.getResources().getColor(R.color.textmaincolor));
                remoteViews.setTextColor(R.id.lbl_duhur,context.getResources().getColor(R.color.textmaincolor));
                remoteViews.setInt(R.id.img_dhur,"setColorFilter",context.getResources().getColor(R.color.colorPrimary));
                break;

            case 3:
                remoteViews.setTextColor(R.id.txt_asr,context.getResources().getColor(R.color.textmaincolor));
                remoteViews.setTextColor(R.id.lbl_asr,context.getResources().getColor(R.color.textmaincolor));
                remoteViews.setInt(R.id.img_asar,"setColorFilter",context.getResources().getColor(R.color.colorPrimary));
                break;

            case 4:
                break;

            case 5:
                remoteViews.setTextColor(R.id.txt_magrib,context.getResources().getColor(R.color.textmaincolor));
                remoteViews.setTextColor(R.id.lbl_magrib,context.getResources().getColor(R.color.textmaincolor));
                remoteViews.setInt(R.id.img_magrib,"setColorFilter",context.getResources().getColor(R.color.colorPrimary));
                break;

            case 6:
                remoteViews.setTextColor(R.id.txt_isha,context.getResources().getColor(R.color.textmaincolor));
                remoteViews.setTextColor(R.id.lbl_isha,context.getResources().getColor(R.color.textmaincolor));
                remoteViews.setInt(R.id.img_isha,"setColorFilter",context.getResources().getColor(R.color.colorPrimary));
                break;
            default:
                break;

        }
    }


    /**
     * Flips the stored Fajr alarm flag, which defaults to true, and shows the icon for the state
     * just left. A true flag turns into false with the sound-off icon, and the reverse gives the
     * sound-on icon.
     */
    private void set_Alarm_Fajr(Context context) {
        try{
            if (dua_sharedPreference.getBoolean("KEY_Alarm_fajr", true)) {
                remoteViews.setImageViewResource(R.id.img_fajr,R.drawable.sound_off);
                dua_sharedPreference.putBoolean("KEY_Alarm_fajr", false);
            } else {
                remoteViews.setImageViewResource(R.id.img_fajr,R.drawable.sound_on);
                dua_sharedPreference.putBoolean("KEY_Alarm_fajr", true);
            }
        }catch (Exception e){
            Log.e("set_Alarm_Fajr display_alram_images_on_off", e.toString());
        }

    }

    /**
     * The same flip for Dhuhr, with the flag defaulting to true.
     */
    private void set_Alarm_Dhur(Context context) {
        try{
            if (dua_sharedPreference.getBoolean("KEY_Alarm_dhur", true)) {
                remoteViews.setImageViewResource(R.id.img_dhur,R.drawable.sound_off);
                dua_sharedPreference.putBoolean("KEY_Alarm_dhur", false);
            } else {
                remoteViews.setImageViewResource(R.id.img_dhur,R.drawable.sound_on);
                dua_sharedPreference.putBoolean("KEY_Alarm_dhur", true);
            }

        }catch (Exception e){
            Log.e("set_Alarm_Dhur display_alram_images_on_off", e.toString());
        }

    }

    /**
     * The same flip for Asr, with the flag defaulting to true.
     */
    private void set_Alarm_Asar(Context context) {
        try{
            if (dua_sharedPreference.getBoolean("KEY_Alarm_asar", true)) {
                remoteViews.setImageViewResource(R.id.img_asar,R.drawable.sound_off);
                dua_sharedPreference.putBoolean("KEY_Alarm_asar", false);
            } else {
                remoteViews.setImageViewResource(R.id.img_asar,R.drawable.sound_on);
                dua_sharedPreference.putBoolean("KEY_Alarm_asar", true);
            }

        }catch (Exception e){
            Log.e("set_Alarm_Asar display_alram_images_on_off", e.toString());
        }

    }

    /**
     * Unlike the other prayers, the Maghrib flag defaults to false. With nothing stored, the first
     * tap stores true and shows the sound-on icon.
     */
    private void set_Alarm_Magrib(Context context) {
        try{
            if (dua_sharedPreference.getBoolean("KEY_Alarm_magrib", false)) {
                remoteViews.setImageViewResource(R.id.img_magrib,R.drawable.sound_off);
                dua_sharedPreference.putBoolean("KEY_Alarm_magrib", false);
            } else {
                remoteViews.setImageViewResource(R.id.img_magrib,R.drawable.sound_on);
                dua_sharedPreference.putBoolean("KEY_Alarm_magrib", true);
            }

        }catch (Exception e){
            Log.e("set_Alarm_Magrib display_alram_images_on_off", e.toString());
        }

    }

    /**
     * The same flip for Isha, with the flag defaulting to true.
     */
    private void set_Alarm_Isha(Context context) {
        try{
            if (dua_sharedPreference.getBoolean("KEY_Alarm_isha", true)) {
                remoteViews.setImageViewResource(R.id.img_isha,R.drawable.sound_off);
                dua_sharedPreference.putBoolean("KEY_Alarm_isha", false);
            } else {
                remoteViews.setImageViewResource(R.id.img_isha,R.drawable.sound_on);
                dua_sharedPreference.putBoolean("KEY_Alarm_isha", true);
            }

        }catch (Exception e){
            Log.e("set_Alarm_Isha display_alram_images_on_off", e.toString());
        }

    }


    /**
     * Starts the main screen from the widget when the open action arrives. Failures are only
     * logged.
     */
    private void call_Activity(Context context) {
        try{
            Intent intent = new Intent(context,MainActivity.class);
            // A receiver context is not an activity, so the platform requires a new task to start
            // an activity from it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }catch (Exception e){
            Log.e("widget MainActivity", e.toString());
        }
    }


    /**
     * Expects a 12-hour string with an AM/PM marker in format 1, which is why times are
     * upper-cased first, and "HH:mm" in the others. Output is always 24-hour "HH:mm". "11:30 PM"
     * becomes "00:30": the calendar rolls into the next day, but only hour and minute are
     * printed. If parsing fails, the input comes back unchanged.
     */
    private String get_plus_one(String str_old_time) {
        // The pattern depends on the stored format: format 1 is read as 12-hour text with a
        // marker, and every other format as "HH:mm".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(time_Formats == 1 ? "hh:mm a" : "HH:mm");
        String str_new_time = null;
        try {
            Calendar calendar = Calendar.getInstance();
            Date date = simpleDateFormat.parse(str_old_time);

            // Only hour and minute are kept from the parsed Date, which carries the epoch date.
            // They are copied onto today's calendar, and the hour is added there.
            int hours = date.getHours();
            int min = date.getMinutes();
            Log.e("hours", "" + hours);
            Log.e("min", "" + min);

            calendar.set(Calendar.HOUR_OF_DAY, hours);
            calendar.set(Calendar.MINUTE, min);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            calendar.add(Calendar.HOUR_OF_DAY, 1);
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            str_new_time = format.format(calendar.getTime());
            Log.e("str_new_time", "" + str_new_time);

        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            Log.e("Exception", "" + ex.toString());
        }

        if(str_new_time == null){
            return str_old_time;
        } else {
            return str_new_time;
        }
    }

    /**
     * Mirror of get_plus_one. It parses with the same format-dependent pattern, subtracts one hour
     * and prints 24-hour "HH:mm". For example, "00:30" becomes "23:30" as the calendar rolls back
     * a day, and any failure returns the input unchanged.
     */
    private String get_minus_one(String str_old_time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(time_Formats == 1 ? "hh:mm a" : "HH:mm");
        String str_new_time = null;
        try {
            Calendar calendar = Calendar.getInstance();
            Date date = simpleDateFormat.parse(str_old_time);

            int hours = date.getHours();
            int min = date.getMinutes();
            Log.e("hours", "" + hours);
            Log.e("min", "" + min);

            calendar.set(Calendar.HOUR_OF_DAY, hours);
            calendar.set(Calendar.MINUTE, min);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            // Subtracting on the calendar, not on the hour number, lets midnight wrap to 23
            // instead of going negative.
            calendar.add(Calendar.HOUR_OF_DAY, -1);
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            str_new_time = format.format(calendar.getTime());
            Log.e("str_new_time", "" + str_new_time);

        } catch (Exception ex) {
            Log.e("Exception", "" + ex.toString());
        }

        if(str_new_time == null){
            return str_old_time;
        } else {
            return str_new_time;
        }
    }


    /**
     * Converts 12-hour text with an AM/PM marker to 24-hour "HH:mm", so "01:05 PM" becomes
     * "13:05". It always parses with the 12-hour pattern, whatever the stored format is. Any input
     * that does not fit the pattern fails in the catch and is returned unchanged.
     */
    private String get_24_format_auto_time(String str_old_time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a");
        String str_new_time = null;
        try {
            Calendar calendar = Calendar.getInstance();
            Date date = simpleDateFormat.parse(str_old_time);

            int hours = date.getHours();
            int min = date.getMinutes();
            Log.e("hours", "" + hours);
            Log.e("min", "" + min);

            calendar.set(Calendar.HOUR_OF_DAY, hours);
            calendar.set(Calendar.MINUTE, min);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            str_new_time = format.format(calendar.getTime());
            Log.e("str_new_time", "" + str_new_time);

        } catch (Exception ex) {
            Log.e("Exception", "" + ex.toString());
        }

        if(str_new_time == null){
            return str_old_time;
        } else {
            return str_new_time;
        }
    }

}
