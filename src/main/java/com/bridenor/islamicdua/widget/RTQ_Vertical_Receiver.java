/*
 * Refreshes a vertical prayer-time home-screen widget in response to broadcasts. Each broadcast
 * first loads location and calculation settings from SharedPreference into Constant_Data statics
 * and instance fields, then acts on the intent action. On a date change it computes today's times
 * with PrayTime, colours the row of the next prayer and looks up the city name on a background
 * thread. On the widget's own actions it toggles one stored alarm flag and its icon, or starts
 * MainActivity. Every change is recorded on one RemoteViews held in a field and pushed as a
 * partial update to all instances of RTQ_Vertical_Widget, and the city lookup pushes that same
 * object a second time later.
 */
package com.bridenor.islamicdua.widget;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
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
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The settings fields and remoteViews are filled at the start of onReceive, so the private methods
 * below depend on running after that within the same broadcast.
 */
public class RTQ_Vertical_Receiver extends BroadcastReceiver {
    private SharedPreference dua_sharedPreference;
    /**
     * Set to the current moment by azan_time and again by set_seleacted_high_light; prayer times
     * are computed for the date it holds.
     */
    private Calendar cal_prayer_time;
    /**
     * Setting codes loaded at the start of every onReceive. The calculation codes reach PrayTime
     * only when inside their handled ranges, and time_Formats and daylightsTimePosition also
     * choose how the displayed times are reformatted.
     */
    private int devicesize_flag, calculation_Methods, juristic_Methods, adjusting_Methods, time_Formats, daylightsTimePosition;
    /**
     * Raw UTC offset of the device's default time zone in milliseconds, recorded by azan_time.
     */
    private int mGMTOffset;
    /**
     * Index in PrayTime's result list of the prayer to highlight, or -1 when none was chosen; the
     * flag records that the first match was taken so later entries cannot override it.
     */
    private int current_prayer_Time = -1;
    private boolean current_prayer_Time_flag = false;
    /**
     * timezone is the offset in hours computed from PrayTime plus the app's daylight setting;
     * current_timezone comes from the stored preference, and a stored value of 1000 is replaced by
     * timezone.
     */
    private double timezone, current_timezone;
    /**
     * Parallel lists from PrayTime: the time and the name at the same index describe one entry,
     * which the highlight search relies on.
     */
    private ArrayList<String> prayerTimes;
    private ArrayList<String> prayerNames;
    private Context context;
    private RemoteViews remoteViews;
    /**
     * Formatted times for indexes 0 to 6 of the current list, in the order named; only five of
     * them are written to the widget.
     */
    private String strFajr, strSunrise, strDhuhr, strAsr, strSunset, strMaghrib, strIsha;
    private long current_time_stamp;
    private TextView txt_fajr;


    /**
     * Settings are read before the action is examined because every branch below uses them.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // A new RemoteViews is built from the layout on every broadcast. Whatever the branches
        // below set reaches the widget only through the single partiallyUpdateAppWidget call at the end.
        this.remoteViews = new RemoteViews(context.getPackageName(), R.layout.rtq_vertical_widget);
        // Kept in a field because azan_time reads it for the app's daylight offset without taking
        // a parameter.
        this.context = context;
        dua_sharedPreference = SharedPreference.getInstance(context);

        //region set latitude, longitude and altitude
        Constant_Data.dbl_value_Latitude = dua_sharedPreference.getDouble_to_Long("Latitude", Constant_Data.Makka_Latitude );
        // Coordinates fall back to the Makka constants when none are stored and are written to
        // Constant_Data statics, which the time calculation and the city lookup read later in this
        // broadcast.
        Constant_Data.dbl_value_Longitude = dua_sharedPreference.getDouble_to_Long("Longitude", Constant_Data.Makka_Longitude );
        Constant_Data.dbl_value_Altitude = dua_sharedPreference.getDouble_to_Long("Altitude");
        //endregion

        devicesize_flag = dua_sharedPreference.getInt("devicesize_flag", 0);

        //region get time calculation settings
        calculation_Methods = this.dua_sharedPreference.getInt("calculation_Methods", 3);
        // Defaults apply when a key is missing: calculation 3, juristic 0, high-latitude 3, time
        // format 0, daylight position 0. The high-latitude value comes from the key with the _new
        // suffix.
        juristic_Methods = this.dua_sharedPreference.getInt("juristic_Methods", 0);
        adjusting_Methods = this.dua_sharedPreference.getInt("adjusting_Methods_new", 3);
        time_Formats = this.dua_sharedPreference.getInt("time_Formats", 0);
        daylightsTimePosition = this.dua_sharedPreference.getInt("daylights_time", 0);
        //endregion

        current_timezone = Double.parseDouble(Constant_Data.getStoredTimeZone(dua_sharedPreference));

        // The stored time zone string parsed just above must be numeric, or parseDouble throws
        // before any action runs, and getAction() must not be null. This check stands apart from
        // the chain below, so a date change falls through to that chain as well, where it matches
        // nothing.
        if (intent.getAction().equals(Intent.ACTION_DATE_CHANGED)) {
            azan_time();
            set_seleacted_high_light(context);
            display_city_state_country(context);
        }

        // Each widget action toggles one prayer's alarm flag and icon or opens the app; an unknown
        // action changes nothing here but still reaches the update below.
        if(intent.getAction().equals("ACTION_WIDGET_Alarm_Fajr")){
            set_Alarm_Fajr(context);
        } else if(intent.getAction().equals("ACTION_WIDGET_Alarm_Dhur")){
            set_Alarm_Dhur(context);
        } else if(intent.getAction().equals("ACTION_WIDGET_Alarm_Asar")){
            set_Alarm_Asar(context);
        } else if(intent.getAction().equals("ACTION_WIDGET_Alarm_Magrib")){
            set_Alarm_Magrib(context);
        } else if(intent.getAction().equals("ACTION_WIDGET_Alarm_Isha")){
            set_Alarm_Isha(context);
        } else if(intent.getAction().equals("ACTION_WIDGET_Open_APP")){
            call_Activity(context);
        }


        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidgetpi = new ComponentName(context, RTQ_Vertical_Widget.class);
        // getAppWidgetIds returns every placed instance of RTQ_Vertical_Widget, so all are
        // updated. A partial update applies only the actions recorded on remoteViews and keeps the
        // rest of each widget's current state, which lets a toggle broadcast change one icon
        // without recomputing the times.
        appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(thisWidgetpi), remoteViews);


    }

    /**
     * Computes today's times with the stored settings and writes the date labels and five prayer
     * times into remoteViews. Any exception, such as a short result list or an unparsable decimal
     * in format 3, is caught at the end, and the views set before it stay set.
     */
    private void azan_time() {
        try {





            //region get system time zone

                PrayTime prayers = new PrayTime();

                // The offset handed to PrayTime is its base zone plus the daylight amount plus the
                // app's own daylight setting.
                double baseTimeZone = prayers.getBaseTimeZone();
                Log.e("getBaseTimeZone", "" + baseTimeZone);

                double detectDaylightSaving = prayers.detectDaylightSaving();
                Log.e("detectDaylightSaving", "" + detectDaylightSaving);

                if (detectDaylightSaving > 0) {
                    // A positive daylight value is treated as milliseconds and converted to hours;
                    // zero or a negative value is added as is.
                    timezone = baseTimeZone+  Double.parseDouble(Constant_Data.getHoursFromMillis((long) detectDaylightSaving)) + AppConstant.Companion.getDayLightsTime(context);
                } else {
                    timezone = baseTimeZone + detectDaylightSaving + AppConstant.Companion.getDayLightsTime(context);
                }

                // A stored value of exactly 1000 is replaced by the computed offset, so later
                // steps never calculate with 1000 itself.
                if(current_timezone == 1000)
                    current_timezone = timezone;

                Log.e("timezone", "" + current_timezone);
            //endregion



            if (time_Formats == 0) {
                prayers.setTimeFormat(0);
            } else if (time_Formats == 1) {
                prayers.setTimeFormat(1);
            } else if (time_Formats == 2) {
                prayers.setTimeFormat(2);
            } else if (time_Formats == 3) {
                prayers.setTimeFormat(3);
            }

            // As with the time format above, each setting code is passed on only inside its
            // handled range: 0 to 3 here, 0 to 1 for juristic and 0 to 7 for calculation. Any
            // other stored code leaves PrayTime's own default in place.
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

            // Seven zero offsets, one per entry of the time list, are passed to tune.
            int[] offsets = {0, 0, 0, 0, 0, 0, 0};
            prayers.tune(offsets);


            Date date = new Date();
            TimeZone timeZone = TimeZone.getDefault();
            // Recorded for the device's zone only; the calculation below uses the offsets chosen
            // above, not this value.
            mGMTOffset = timeZone.getRawOffset();
            Log.d("Time zone", "" + timeZone.getDisplayName(true, TimeZone.LONG));


            // The date labels come from the same Calendar the times are computed for, so both
            // describe the same day.
            cal_prayer_time = Calendar.getInstance();
            String strDate = String.valueOf(cal_prayer_time.get(Calendar.DATE));
            String week_day = Constant_Data.day_full_mFormatter.format(cal_prayer_time.getTime());
            String txt_actual_month = Constant_Data.month_full_mFormatter.format(cal_prayer_time.getTime());


            // With Is_updated_settings set, the freshly computed offset is used; otherwise the
            // stored one is used, which equals the computed one only when it was 1000. For
            // example, a stored 5.0 against a computed 6.0 gives times one hour earlier unless the
            // flag is set.
            if (SharedPreference.getBoolean("Is_updated_settings")) {
                 prayerTimes = prayers.getPrayerTimes(cal_prayer_time, Constant_Data.dbl_value_Latitude, Constant_Data.dbl_value_Longitude, timezone);
                 prayerNames = prayers.getTimeNames();
            } else {
                 prayerTimes = prayers.getPrayerTimes(cal_prayer_time, Constant_Data.dbl_value_Latitude, Constant_Data.dbl_value_Longitude, current_timezone);
                 prayerNames = prayers.getTimeNames();
            }

            // Indexes 0 to 6 are read without a size check; a list with fewer than seven entries
            // throws, and the catch below skips the display steps. Upper-casing leaves digits
            // alone and capitalises any letters, such as an am/pm suffix, before the parsers
            // below.
            strFajr = prayerTimes.get(0).toUpperCase();
            strSunrise = prayerTimes.get(1).toUpperCase();
             strDhuhr = prayerTimes.get(2).toUpperCase();
             strAsr = prayerTimes.get(3).toUpperCase();
             strSunset = prayerTimes.get(4).toUpperCase();
             strMaghrib = prayerTimes.get(5).toUpperCase();
             strIsha = prayerTimes.get(6).toUpperCase();

            // Format 3 gives decimal hours, and its entries must parse as decimal numbers. They are
            // shown to two places, e.g. "5.4166" becomes "5.42", using the default locale's decimal
            // separator.
            if (time_Formats == 3) {
                strFajr = String.format("%.2f", Double.parseDouble(strFajr));
                strSunrise = String.format("%.2f", Double.parseDouble(strSunrise));
                strDhuhr = String.format("%.2f", Double.parseDouble(strDhuhr));
                strAsr = String.format("%.2f", Double.parseDouble(strAsr));
                strSunset = String.format("%.2f", Double.parseDouble(strSunset));
                strMaghrib = String.format("%.2f", Double.parseDouble(strMaghrib));
                strIsha = String.format("%.2f", Double.parseDouble(strIsha));
            } else if(daylightsTimePosition == 1) {
                strFajr = get_minus_one(strFajr);
                strSunrise = get_minus_one(strSunrise);
                strDhuhr = get_minus_one(strDhuhr);
                strAsr = get_minus_one(strAsr);
                strSunset = get_minus_one(strSunset);
                strMaghrib = get_minus_one(strMaghrib);
                strIsha = get_minus_one(strIsha);

            }  else if(daylightsTimePosition == 2) {
                strFajr = get_plus_one(strFajr);
                strSunrise = get_plus_one(strSunrise);
                strDhuhr = get_plus_one(strDhuhr);
                strAsr = get_plus_one(strAsr);
                strSunset = get_plus_one(strSunset);
                strMaghrib = get_plus_one(strMaghrib);
                strIsha = get_plus_one(strIsha);
            } else {
                // Input without an AM/PM marker fails to parse here and is shown unchanged, e.g.
                // "17:30" stays "17:30".
                strFajr = get_24_format_auto_time(strFajr);
                strSunrise = get_24_format_auto_time(strSunrise);
                strDhuhr = get_24_format_auto_time(strDhuhr);
                strAsr = get_24_format_auto_time(strAsr);
                strSunset = get_24_format_auto_time(strSunset);
                strMaghrib = get_24_format_auto_time(strMaghrib);
                strIsha = get_24_format_auto_time(strIsha);
            }

            // Sunrise and Sunset are computed and formatted above, but only the five prayers below
            // get a text view.
            remoteViews.setTextViewText(R.id.txt_day, week_day);
            remoteViews.setTextViewText(R.id.txt_month, txt_actual_month);
            remoteViews.setTextViewText(R.id.txt_date, strDate);


            remoteViews.setTextViewText(R.id.txt_fajr, strFajr);
            remoteViews.setTextViewText(R.id.txt_duhur, strDhuhr);
            remoteViews.setTextViewText(R.id.txt_asr, strAsr);
            remoteViews.setTextViewText(R.id.txt_magrib, strMaghrib);
            remoteViews.setTextViewText(R.id.txt_isha, strIsha);




        } catch (Exception e) {
            // Logging is the only handling; the method returns normally and onReceive goes on to
            // the highlight step.
            Log.e("widget azan_time Exception", "" + e.toString());
        }
    }


    /**
     * Finds the next prayer after the current moment and colours its row. It repeats azan_time's
     * PrayTime setup but forces time format 0. The loop below splits each entry on ':' and parses
     * both parts as integers, so entries must be plain hour:minute text; a failing parse is caught
     * by the outer handler and no highlight is set.
     */
    public void set_seleacted_high_light(Context context) {
        try {
            // Reset on every call so a result from an earlier run cannot carry over.
            current_prayer_Time = -1;
            current_prayer_Time_flag = false;



            cal_prayer_time = Calendar.getInstance();
            // Prayers are compared against a moment 62 seconds ahead. For example, at 12:29:30
            // with Dhuhr at 12:30 the stamp is 12:30:32, which is after Dhuhr, so Dhuhr is passed
            // over and the next prayer is chosen.
            current_time_stamp = cal_prayer_time.getTimeInMillis() + 62000; // one min more


                    PrayTime prayers = new PrayTime();

                    double baseTimeZone = prayers.getBaseTimeZone();
                    Log.e("getBaseTimeZone", "" + baseTimeZone);

                    double detectDaylightSaving = prayers.detectDaylightSaving();
                    Log.e("detectDaylightSaving", "" + detectDaylightSaving);

                    if (detectDaylightSaving > 0) {
                        timezone = baseTimeZone +  Double.parseDouble(Constant_Data.getHoursFromMillis((long) detectDaylightSaving)) + AppConstant.Companion.getDayLightsTime(context);
                    } else {
                        timezone = baseTimeZone + detectDaylightSaving + AppConstant.Companion.getDayLightsTime(context);
                    }
                    if(current_timezone == 1000)
                        current_timezone = timezone;

            Log.e("timezone", "" + current_timezone);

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

                    int[] offsets = {0, 0, 0, 0, 0, 0, 0};
                    prayers.tune(offsets);

                    // Uses the same offset choice as azan_time so the highlighted row matches the
                    // displayed times.
                    if (SharedPreference.getBoolean("Is_updated_settings")) {
                         prayerTimes = prayers.getPrayerTimes(cal_prayer_time, Constant_Data.dbl_value_Latitude, Constant_Data.dbl_value_Longitude, timezone);
                         prayerNames = prayers.getTimeNames();
                    } else {
                         prayerTimes = prayers.getPrayerTimes(cal_prayer_time, Constant_Data.dbl_value_Latitude, Constant_Data.dbl_value_Longitude, current_timezone);
                         prayerNames = prayers.getTimeNames();
                    }


                    // An empty list leaves current_prayer_Time at -1, and nothing is coloured.
                    if (prayerTimes.size() > 0) {
                        for (int i = 0; i < prayerTimes.size(); i++) {
                            // Entries named Sunrise and Sunset never become the highlight; only
                            // the other entries are compared with the stamp.
                            if(prayerNames.get(i).equalsIgnoreCase("Sunrise")){

                            } else  if (prayerNames.get(i).equalsIgnoreCase("Sunset")){
                                String time = prayerTimes.get(i);
                                String[] parts = time.split(":");
                                int hour = Integer.parseInt(parts[0]);
                                int minute = Integer.parseInt(parts[1]);

                                Calendar cal = Calendar.getInstance();
                                cal.set(Calendar.HOUR_OF_DAY, hour);
                                cal.set(Calendar.MINUTE, minute);
                                cal.set(Calendar.SECOND, 0);
                                cal.set(Calendar.MILLISECOND, 0);

                            }else {

                                // The entry's hour and minute are placed on today's date with
                                // seconds zeroed, so the comparison is at whole minutes.
                                String time = prayerTimes.get(i);
                                String[] parts = time.split(":");
                                int hour = Integer.parseInt(parts[0]);
                                int minute = Integer.parseInt(parts[1]);

                                Calendar cal = Calendar.getInstance();
                                cal.set(Calendar.HOUR_OF_DAY, hour);
                                cal.set(Calendar.MINUTE, minute);
                                cal.set(Calendar.SECOND, 0);
                                cal.set(Calendar.MILLISECOND, 0);
                                // The same one-hour shift that azan_time applies to the displayed
                                // times is applied here, and it is skipped for format 3 in the
                                // same way, so the comparison follows the displayed shift.
                                if (time_Formats != 3 && daylightsTimePosition == 1) {
                                    cal.add(Calendar.HOUR_OF_DAY, -1);
                                } else if (time_Formats != 3 && daylightsTimePosition == 2) {
                                    cal.add(Calendar.HOUR_OF_DAY, 1);
                                }


                                try {
                                    // The first entry at or after the stamp wins. If nothing has
                                    // matched when Isha is reached and Isha is also past, index 0
                                    // is chosen: at 22:00 with Isha at 20:15 every entry is past,
                                    // so Fajr is highlighted.
                                    if (!current_prayer_Time_flag) {
                                        if (current_time_stamp <= cal.getTimeInMillis()) {
                                            current_prayer_Time = i;
                                            current_prayer_Time_flag = true;
                                        } else {
                                            if(prayerNames.get(i).equalsIgnoreCase("Isha")) {    // current time is past isha, so fajr comes next
                                                current_prayer_Time = 0;
                                                current_prayer_Time_flag = true;
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    Log.e("Exception", "" + e.toString());
                                }
                            }

                        }
                        Log.e("Muslim_Athan_Horizontal_Widget current_prayer_Time", "" + current_prayer_Time);

                        // With -1 no colours are set, so each widget keeps its previous highlight
                        // through the partial update.
                        if (current_prayer_Time != -1) {
                            set_current_prayer_time_bg(context, current_prayer_Time);
                        }
                    }
        } catch (Exception e) {
            Log.e("RTQVerticalReceiver azan_time_start", "" + e.toString());
        }
    }



    /**
     * The index follows PrayTime's list, so 0, 2, 3, 5 and 6 map to the five rows. Every row is
     * first reset to a transparent background, primary-coloured text and a black icon tint, and
     * then the chosen row gets the dark background and white text and icon. Without the reset, a
     * partial update would leave the previously highlighted row coloured too. Indexes 1 and 4 have
     * empty branches, so only the reset applies.
     */
    private void  set_current_prayer_time_bg(Context context, int current_prayer_Time) {

            this.remoteViews.setInt(R.id.ll_fajr, "setBackgroundColor", context.getResources().getColor(R.color.fully_transparent_color));
            this.remoteViews.setInt(R.id.ll_duhur, "setBackgroundColor", context.getResources().getColor(R.color.fully_transparent_color));
            this.remoteViews.setInt(R.id.ll_asr, "setBackgroundColor", context.getResources().getColor(R.color.fully_transparent_color));
            this.remoteViews.setInt(R.id.ll_magrib, "setBackgroundColor", context.getResources().getColor(R.color.fully_transparent_color));
            this.remoteViews.setInt(R.id.ll_isha, "setBackgroundColor", context.getResources().getColor(R.color.fully_transparent_color));

        this.remoteViews.setTextColor(R.id.txt_fajr, context.getResources().getColor(R.color.colorPrimary));
        this.remoteViews.setTextColor(R.id.txt_duhur, context.getResources().getColor(R.color.colorPrimary));
        this.remoteViews.setTextColor(R.id.txt_asr, context.getResources().getColor(R.color.colorPrimary));
        this.remoteViews.setTextColor(R.id.txt_magrib, context.getResources().getColor(R.color.colorPrimary));
        this.remoteViews.setTextColor(R.id.txt_isha, context.getResources().getColor(R.color.colorPrimary));

        this.remoteViews.setTextColor(R.id.lbl_fajr, context.getResources().getColor(R.color.colorPrimary));
        this.remoteViews.setTextColor(R.id.lbl_duhur, context.getResources().getColor(R.color.colorPrimary));
        this.remoteViews.setTextColor(R.id.lbl_asr, context.getResources().getColor(R.color.colorPrimary));
        this.remoteViews.setTextColor(R.id.lbl_magrib, context.getResources().getColor(R.color.colorPrimary));
        this.remoteViews.setTextColor(R.id.lbl_isha, context.getResources().getColor(R.color.colorPrimary));


            // The tint goes on the same image views the alarm toggles swap, so a highlighted row
            // shows a white tint over whichever sound icon is set.
            this.remoteViews.setInt(R.id.img_fajr, "setColorFilter", context.getResources().getColor(R.color.black));
            this.remoteViews.setInt(R.id.img_dhur, "setColorFilter", context.getResources().getColor(R.color.black));
            this.remoteViews.setInt(R.id.img_asar, "setColorFilter", context.getResources().getColor(R.color.black));
            this.remoteViews.setInt(R.id.img_magrib, "setColorFilter", context.getResources().getColor(R.color.black));
            this.remoteViews.setInt(R.id.img_isha, "setColorFilter", context.getResources().getColor(R.color.black));

            if (current_prayer_Time == 0) {

                this.remoteViews.setInt(R.id.ll_fajr, "setBackgroundColor", context.getResources().getColor(R.color.colorPrimaryDark));
                this.remoteViews.setTextColor(R.id.txt_fajr, context.getResources().getColor(R.color.textwhitecolor));
                this.remoteViews.setTextColor(R.id.lbl_fajr, context.getResources().getColor(R.color.textwhitecolor));

                this.remoteViews.setInt(R.id.img_fajr, "setColorFilter", context.getResources().getColor(R.color.background_whitecolor));


            } else if (current_prayer_Time == 1) {

            } else if (current_prayer_Time == 2) {

                this.remoteViews.setInt(R.id.ll_duhur, "setBackgroundColor", context.getResources().getColor(R.color.colorPrimaryDark));
                this.remoteViews.setTextColor(R.id.txt_duhur, context.getResources().getColor(R.color.textwhitecolor));
                this.remoteViews.setTextColor(R.id.lbl_duhur, context.getResources().getColor(R.color.textwhitecolor));
                this.remoteViews.setInt(R.id.img_dhur, "setColorFilter", context.getResources().getColor(R.color.background_whitecolor));

            } else if (current_prayer_Time == 3) {

                this.remoteViews.setInt(R.id.ll_asr, "setBackgroundColor", context.getResources().getColor(R.color.colorPrimaryDark));
                this.remoteViews.setTextColor(R.id.txt_asr, context.getResources().getColor(R.color.textwhitecolor));
                this.remoteViews.setTextColor(R.id.lbl_asr, context.getResources().getColor(R.color.textwhitecolor));
                this.remoteViews.setInt(R.id.img_asar, "setColorFilter", context.getResources().getColor(R.color.background_whitecolor));

            } else if (current_prayer_Time == 4) {
            } else if (current_prayer_Time == 5) {

                this.remoteViews.setInt(R.id.ll_magrib, "setBackgroundColor", context.getResources().getColor(R.color.colorPrimaryDark));
                this.remoteViews.setTextColor(R.id.txt_magrib, context.getResources().getColor(R.color.textwhitecolor));
                this.remoteViews.setTextColor(R.id.lbl_magrib, context.getResources().getColor(R.color.textwhitecolor));
                this.remoteViews.setInt(R.id.img_magrib, "setColorFilter", context.getResources().getColor(R.color.background_whitecolor));
            } else if (current_prayer_Time == 6) {

                this.remoteViews.setInt(R.id.ll_isha, "setBackgroundColor", context.getResources().getColor(R.color.colorPrimaryDark));
                this.remoteViews.setTextColor(R.id.txt_isha, context.getResources().getColor(R.color.textwhitecolor));
                this.remoteViews.setTextColor(R.id.lbl_isha, context.getResources().getColor(R.color.textwhitecolor));
                this.remoteViews.setInt(R.id.img_isha, "setColorFilter", context.getResources().getColor(R.color.background_whitecolor));

            }


    }

    /**
     * Flips the stored alarm flag and swaps the icon to match the new state. A missing key reads
     * as on, so the first tap stores false and shows sound_off. Only the preference and this
     * RemoteViews change here; the update at the end of onReceive delivers the icon.
     */
    private void set_Alarm_Fajr(Context context) {

        try {


            if (dua_sharedPreference.getBoolean("KEY_Alarm_fajr", true)) {
                remoteViews.setImageViewResource(R.id.img_fajr, R.drawable.sound_off);
                dua_sharedPreference.putBoolean("KEY_Alarm_fajr", false);
            } else {
                remoteViews.setImageViewResource(R.id.img_fajr, R.drawable.sound_on);
                dua_sharedPreference.putBoolean("KEY_Alarm_fajr", true);
            }


        } catch (Exception e) {
            Log.e("set_Alarm_Fajr display_alram_images_on_off", e.toString());
        }
    }

    /**
     * Same toggle as Fajr, with a missing key read as on.
     */
    private void set_Alarm_Dhur(Context context) {

        try {


            if (dua_sharedPreference.getBoolean("KEY_Alarm_dhur", true)) {
                remoteViews.setImageViewResource(R.id.img_dhur, R.drawable.sound_off);
                dua_sharedPreference.putBoolean("KEY_Alarm_dhur", false);
            } else {
                remoteViews.setImageViewResource(R.id.img_dhur, R.drawable.sound_on);
                dua_sharedPreference.putBoolean("KEY_Alarm_dhur", true);
            }


        } catch (Exception e) {
            Log.e("set_Alarm_Dhur display_alram_images_on_off", e.toString());
        }
    }

    /**
     * Same toggle as Fajr, with a missing key read as on.
     */
    private void set_Alarm_Asar(Context context) {

        try {


            if (dua_sharedPreference.getBoolean("KEY_Alarm_asar", true)) {
                remoteViews.setImageViewResource(R.id.img_asar, R.drawable.sound_off);
                dua_sharedPreference.putBoolean("KEY_Alarm_asar", false);
            } else {
                remoteViews.setImageViewResource(R.id.img_asar, R.drawable.sound_on);
                dua_sharedPreference.putBoolean("KEY_Alarm_asar", true);
            }


        } catch (Exception e) {
            Log.e("set_Alarm_Asar display_alram_images_on_off", e.toString());
        }
    }

    /**
     * Unlike the other four toggles, a missing key reads as off here, so the first tap stores true
     * and shows sound_on.
     */
    private void set_Alarm_Magrib(Context context) {

        try {


            if (dua_sharedPreference.getBoolean("KEY_Alarm_magrib", false)) {
                remoteViews.setImageViewResource(R.id.img_magrib, R.drawable.sound_off);
                dua_sharedPreference.putBoolean("KEY_Alarm_magrib", false);
            } else {
                remoteViews.setImageViewResource(R.id.img_magrib, R.drawable.sound_on);
                dua_sharedPreference.putBoolean("KEY_Alarm_magrib", true);
            }


        } catch (Exception e) {
            Log.e("set_Alarm_Magrib display_alram_images_on_off", e.toString());
        }
    }

    /**
     * Same toggle as Fajr, with a missing key read as on.
     */
    private void set_Alarm_Isha(Context context) {

        try {


            if (dua_sharedPreference.getBoolean("KEY_Alarm_isha", true)) {
                remoteViews.setImageViewResource(R.id.img_isha, R.drawable.sound_off);
                dua_sharedPreference.putBoolean("KEY_Alarm_isha", false);
            } else {
                remoteViews.setImageViewResource(R.id.img_isha, R.drawable.sound_on);
                dua_sharedPreference.putBoolean("KEY_Alarm_isha", true);
            }


        } catch (Exception e) {
            Log.e("set_Alarm_Isha display_alram_images_on_off", e.toString());
        }
    }

    private void call_Activity(Context context) {
        try {
            Intent intent=new Intent(context, MainActivity.class);
            // A receiver's context is not an activity, so NEW_TASK is needed to start one; without
            // it startActivity throws, and the catch only logs.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (Exception e) {
            Log.e("widget MainActivity", e.toString());
        }

    }

    private  String get_plus_one(String time) {

        // The input must be in 12-hour "hh:mm a" form in format 1, parsed with the default locale's
        // AM/PM markers, and "HH:mm" in the others. For example, "05:30 PM" becomes "18:30", and
        // "11:30 PM" becomes "00:30" because only the time of day is formatted. If parsing fails,
        // the input is returned unchanged.
        SimpleDateFormat smFormat = new SimpleDateFormat(time_Formats == 1 ? "hh:mm a" : "HH:mm");
        String currentDateTimeString = null;

        try {
            Calendar cal = Calendar.getInstance();
            Date date = smFormat.parse(time);
            // getHours and getMinutes read the parsed date in the default zone, the same zone it
            // was parsed in, and only these two fields are copied onto today's Calendar.
            int hours = (int) date.getHours();
            int min = (int) date.getMinutes();
            Log.e("hours", "" + hours);
            Log.e("min", "" + min);

            cal.set(Calendar.HOUR_OF_DAY, hours);
            cal.set(Calendar.MINUTE, min);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            cal.add(Calendar.HOUR_OF_DAY, 1);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            currentDateTimeString = simpleDateFormat.format(cal.getTime());
            Log.e("str_new_time", "" + currentDateTimeString);


        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("Exception", "" + e.toString());
        }
        return currentDateTimeString == null ? time : currentDateTimeString;
    }

    /**
     * Works like get_plus_one but subtracts an hour: "00:30" in "HH:mm" becomes "23:30", because
     * the result moves to the previous day and only the time is formatted. In format 1 the 12-hour
     * input comes back as 24-hour text, e.g. "12:15 AM" becomes "23:15". Any failure returns the
     * input unchanged.
     */
    private  String get_minus_one(String time) {
        SimpleDateFormat smFormat = new SimpleDateFormat(time_Formats == 1 ? "hh:mm a" : "HH:mm");
        String currentDateTimeString = null;

        try {
            Calendar cal = Calendar.getInstance();

            Date date = smFormat.parse(time);
            int hours = (int) date.getHours();
            int min =  (int) date.getMinutes();
            Log.e("hours", "" + hours);
            Log.e("min", "" + min);


            cal.set(Calendar.HOUR_OF_DAY, hours);
            cal.set(Calendar.MINUTE, min);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            cal.add(Calendar.HOUR_OF_DAY, -1);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            currentDateTimeString = simpleDateFormat.format(cal.getTime());
            Log.e("str_new_time", "" + currentDateTimeString);

        } catch (Exception e) {
            Log.e("Exception", "" + e.toString());
        }
        return currentDateTimeString == null ? time : currentDateTimeString;
    }

    /**
     * Converts 12-hour "hh:mm a" text to "HH:mm" with no shift, e.g. "05:30 PM" becomes "17:30";
     * the AM/PM marker is matched against the default locale. Any failure returns the input
     * unchanged.
     */
    private  String get_24_format_auto_time(String time) {


        SimpleDateFormat smFormat = new SimpleDateFormat("hh:mm a");
        String currentDateTimeString=null;

        try {
            Calendar cal = Calendar.getInstance();

            Date date = smFormat.parse(time);
            int hours = (int) date.getHours();
            int min =  (int) date.getMinutes();
            Log.e("hours", "" + hours);
            Log.e("min", "" + min);

            cal.set(Calendar.HOUR_OF_DAY, hours);
            cal.set(Calendar.MINUTE, min);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            currentDateTimeString = simpleDateFormat.format(cal.getTime());
            Log.e("str_new_time", "" + currentDateTimeString);


        } catch (Exception e) {
            Log.e("Exception", "" + e.toString());
        }
        return currentDateTimeString == null ? time : currentDateTimeString;
    }

    /**
     * Looks up a locality name for the stored coordinates off the main thread and shows it in
     * txt_city. The coordinates are copied into locals first, so the background task uses the
     * values read at call time.
     */
    private void display_city_state_country(Context mContext) {
        double latitude = Constant_Data.dbl_value_Latitude;
        double longitude = Constant_Data.dbl_value_Longitude;

        // A new single-thread executor is made on each call. Calling shutdown right after execute
        // lets the queued lookup finish and then ends the thread, without blocking onReceive.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // Bound to the main looper, so the widget update below runs on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(() -> {
            try {
                Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
                // A blocking call that may need the network. An IOException or other failure lands
                // in the catch below, and a null or empty result skips the update; either way the
                // city text stays as it was.
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);

                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    String locality = address.getLocality();
                    // A missing locality becomes an empty string, which blanks the city view.
                    String cityName = locality == null ? "" : locality;

                    // Return result on UI thread
                    handler.post(() -> {
                        // remoteViews is read from the field when this runs, so the second update
                        // re-sends the actions already recorded on that object along with the city
                        // text.
                        remoteViews.setTextViewText(R.id.txt_city,  cityName);
                        AppWidgetManager manager = AppWidgetManager.getInstance(mContext);
                        manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(new ComponentName(mContext, RTQ_Vertical_Widget.class)), remoteViews);
                        Log.e("cityName", cityName);
                    });
                }

            } catch (Exception e) {
                Log.e("getFromLocation", "Error: " + e.getMessage());

            }
        });
        executor.shutdown();
    }
}
