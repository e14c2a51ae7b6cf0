/*
 * Shows today's prayer times for a stored or detected location, highlights the next prayer with a
 * per-second countdown, and schedules daily repeating alarms for each prayer except Sunrise and
 * Sunset. Settings read from SharedPreference configure a PrayTime calculator in
 * create_prayer_object; azan_time fills the on-screen times in the user's chosen format, while
 * azan_time_onstart recomputes in format 0 to find the next prayer, start the countdown and
 * replace the alarms scheduled on the previous pass. Coordinates come from the network or GPS
 * provider, or from a Places autocomplete pick reached through a rewarded-ad screen; every path
 * stores them in Constant_Data statics and preferences, and some paths also fetch a time zone from
 * a web service, before rerunning the calculations and reverse-geocoding the title. Lifecycle
 * order matters: onCreate builds the calculator, onActivityCreated and onStart compute first, and
 * prayer_time_flag makes the first onResume after view creation skip a repeat.
 */
package com.bridenor.islamicdua.Navigation_View.Fragment;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.bridenor.islamicdua.Coustom_Componant.Constant_Data;
import com.bridenor.islamicdua.Coustom_Componant.PrayTime;
import com.bridenor.islamicdua.Coustom_Componant.SharedPreference;
import com.bridenor.islamicdua.Data.PrayerTimeData;
import com.bridenor.islamicdua.Data.Util;
import com.bridenor.islamicdua.Navigation_View.Navigation_Activity;
import com.bridenor.islamicdua.R;
import com.bridenor.islamicdua.ui.ActivityRewardedAds;
import com.bridenor.islamicdua.ui.RTQ_Prayer_AlarmReceiver;
import com.bridenor.islamicdua.utils.AppLog;
import com.bridenor.islamicdua.utils.FBAnalytics;
import com.bridenor.islamicdua.widget.RTQ_Horizontal_Widget;
import com.bridenor.islamicdua.widget.RTQ_Vertical_Widget;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.chrono.IslamicChronology;
import org.json.JSONObject;

/**
 * Handles its own clicks for the seven alarm toggle icons and the location title. State lives in
 * instance fields shared by lifecycle callbacks, location callbacks, an AsyncTask, Handler
 * runnables and a widget-refresh thread, plus Constant_Data statics that hold the active
 * coordinates.
 */
public class Prayer_Time_Fragment extends Fragment implements View.OnClickListener {

    /**
     * Single store for settings, coordinates, the time zone string, the alarm toggles and the JSON
     * list of scheduled alarm intents.
     */
    private SharedPreference dua_sharedPreference;
    /**
     * Static, so it outlives this instance; onCreate and onResume both refresh it from the current
     * host activity.
     */
    public static ActionBar mActionBar;
    private TextView txt_next_prayer_time, txt_next_prayer_name, lblFajr, lblSunrise, lblDhuhr, lblAsr, lblSunset, lblMaghrib, lblIsha, txt_Location_Title,
            txtFajr, txtSunrise, txtDhuhr, txtAsr, txtSunset, txtMaghrib, txtIsha;

    private ImageView img_fajr_icon, img_sunrise_icon, img_dhur_icon, img_asar_icon, img_magrib_icon, img_isha_icon, img_fajr, img_sunrise, img_dhur, img_asar, img_sunset,
            img_magrib, img_isha;
    /**
     * Mirror the KEY_Alarm_* preferences. onResume loads them with Fajr, Dhuhr, Asr, Sunset and
     * Isha on by default and Sunrise and Maghrib off, and onClick flips flag and preference
     * together.
     */
    private boolean dhur_on, magrib_on, fajr_on, sunset_on, asar_on, isha_on, sunrise_on;
    /**
     * Provider states sampled on each location request; when both are false the settings alert is
     * shown instead of requesting updates.
     */
    private boolean isGPSEnabled, isNetworkEnabled;
    private Navigation_Activity navigation_activity;
    private LocationManager locationManager;
    private LocationListener mlocListener;
    /**
     * Last fix obtained during a location request. A non-null value after the network step makes
     * the request skip the GPS provider.
     */
    private Location LocationObj;
    /**
     * timezone is rebuilt from the device on every calculation as base zone plus detected daylight
     * saving plus daylights_time. current_timezone comes from the KEY_time_zone preference, where
     * 1000 means nothing is stored yet and is replaced by timezone.
     */
    private double timezone, current_timezone;
    private PrayTime prayers;
    /**
     * Integer choices taken from preferences and passed to the PrayTime setters; a value outside
     * the ranges tested in create_prayer_object leaves that PrayTime setting at whatever it
     * already holds.
     */
    private int calculation_Methods, juristic_Methods, adjusting_Methods, time_Formats, daylights_time;
    /**
     * cal_prayer_time is the day fed to PrayTime and to the Hijri conversion and is reset to now
     * in several places; calender only supplies the Gregorian action bar title and is set once in
     * onCreate.
     */
    private Calendar cal_prayer_time, calender;
    /**
     * month is one-based, as Joda-Time's DateTime constructor expects, whereas Calendar.MONTH is
     * zero-based.
     */
    private int year, month, day, location_selection;
    private String hijri_date, hijri_month, hiji_year;
    /**
     * Index 0 is Muharram through index 11 for the last month, so a Hijri month number m is shown
     * as islam_months[m - 1].
     */
    private String[] islam_months;
    /**
     * Formats the date part of the countdown strings; dateFormat_event below parses the joined
     * "date time" text, so the time part must be "HH:mm".
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private final SimpleDateFormat dateFormat_event = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Supplies the date part of the last-prayer string built in azan_time_onstart; in this class
     * it is assigned only in onCreate.
     */
    private Calendar cal_last_prayer_time;
    /**
     * calendar holds the instant captured by azan_time_onstart; c is reset there too and moved one
     * day ahead when Isha has already passed, so the countdown targets the next day's Fajr.
     */
    private Calendar calendar, c;
    /**
     * Instant of the next prayer; the countdown runnable compares the clock against it every
     * second.
     */
    private Date eventDate;
    /**
     * At most one countdown runnable is kept: the old one is removed before a new one is posted,
     * and onStop removes it.
     */
    private Runnable runnable;
    private Handler handler;
    /**
     * Upper-cased prayer time strings at indexes 0 to 6 of prayerTimes: Fajr, Sunrise, Dhuhr, Asr,
     * Sunset, Maghrib, Isha.
     */
    private String strFajr, strSunrise, strDhuhr, strAsr, strSunset, strMaghrib, strIsha;
    /**
     * Parallel lists returned by PrayTime; the same index selects a time and its name, and the
     * code below reads index 0 as Fajr and index 6 as Isha.
     */
    private ArrayList<String> prayerTimes, prayerNames;
    /**
     * current_time_stamp is in milliseconds and anchors the next-prayer search; create_timestamp
     * is the same instant in seconds and is sent in the time zone request.
     */
    private long current_time_stamp, create_timestamp;
    /**
     * Separates the Places autocomplete result from the rewarded-ad result in onActivityResult.
     */
    private final int REQUEST_CODE_AUTOCOMPLETE = 1234;

    /**
     * Loads every setting before create_prayer_object runs, because that method copies the
     * calculation, juristic, high-latitude and format choices from these fields into the new
     * PrayTime object. Coordinates fall back to the Makka constants when none are stored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dua_sharedPreference = SharedPreference.getInstance(getActivity());
        mActionBar = getActionBar();
        c = Calendar.getInstance();
        FBAnalytics.onFirebaseEventLog(getActivity(), "prayer_timings_page_visit");

        // Values 0 to 4 shift the date used for the Hijri subtitle by -2, -1, 0, +1 or +2 days in
        // onResume; the default 2 means no shift.
        Hijri_Adjustment = dua_sharedPreference.getInt("Hijri_Adjustment", 2);

        calculation_Methods = dua_sharedPreference.getInt("calculation_Methods", 3);
        juristic_Methods = dua_sharedPreference.getInt("juristic_Methods", 0);
        adjusting_Methods = dua_sharedPreference.getInt("adjusting_Methods_new", 3);
        time_Formats = dua_sharedPreference.getInt("time_Formats", 0);
        Constant_Data.dbl_value_Latitude = dua_sharedPreference.getDouble_to_Long("Latitude", Constant_Data.Makka_Latitude);
        Constant_Data.dbl_value_Longitude = dua_sharedPreference.getDouble_to_Long("Longitude", Constant_Data.Makka_Longitude);
        daylights_time = dua_sharedPreference.getInt("daylights_time", 0);
        // The "1000" default parses to 1000.0, which the calculation methods treat as no stored
        // zone and replace with the device-derived timezone.
        current_timezone = Double.parseDouble(dua_sharedPreference.getString("KEY_time_zone", "1000"));

        // The order must follow Islamic month numbers, since onResume indexes this array with the
        // parsed Hijri month minus one.
        islam_months = new String[12];
        islam_months[0] = getResources().getString(R.string.str_muharram);
        islam_months[1] = getResources().getString(R.string.str_safar);
        islam_months[2] = getResources().getString(R.string.str_rabial_awwal);
        islam_months[3] = getResources().getString(R.string.str_rabial_thani);
        islam_months[4] = getResources().getString(R.string.str_jumada_al_awwal);
        islam_months[5] = getResources().getString(R.string.str_jumada_al_thani);
        islam_months[6] = getResources().getString(R.string.str_rajab);
        islam_months[7] = getResources().getString(R.string.str_shaaban);
        islam_months[8] = getResources().getString(R.string.str_ramadan);
        islam_months[9] = getResources().getString(R.string.str_shawwal);
        islam_months[10] = getResources().getString(R.string.str_dhu_al_qidah);
        islam_months[11] = getResources().getString(R.string.str_dhu_al_hijjah);

        // Called before the calendars below exist; it only needs the settings and the device time
        // zone, not a date.
        create_prayer_object();

        cal_prayer_time = Calendar.getInstance();
        calender = Calendar.getInstance();
        cal_last_prayer_time = Calendar.getInstance();
        calendar = Calendar.getInstance();
        current_time_stamp = calendar.getTimeInMillis();
        // The listener is created here so that onDestroy and the location requests always have an
        // instance to unregister.
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        mlocListener = new MyLocationListener();
    }

    /**
     * The cast throws ClassCastException unless the host activity is a Navigation_Activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        navigation_activity = (Navigation_Activity) context;
    }

    /**
     * Binds all rows, icons and toggles; the seven toggles and the location title all route to
     * this fragment's onClick.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.rtq_prayer_time, container, false);
        img_fajr_icon = (ImageView) rootView.findViewById(R.id.img_fajr_icon);
        img_sunrise_icon = (ImageView) rootView.findViewById(R.id.img_sunrise_icon);
        img_dhur_icon = (ImageView) rootView.findViewById(R.id.img_dhur_icon);
        img_asar_icon = (ImageView) rootView.findViewById(R.id.img_asar_icon);
        img_magrib_icon = (ImageView) rootView.findViewById(R.id.img_magrib_icon);
        img_isha_icon = (ImageView) rootView.findViewById(R.id.img_isha_icon);
        img_fajr = (ImageView) rootView.findViewById(R.id.img_fajr);
        img_sunrise = (ImageView) rootView.findViewById(R.id.img_sunrise);
        img_dhur = (ImageView) rootView.findViewById(R.id.img_dhur);
        img_asar = (ImageView) rootView.findViewById(R.id.img_asar);
        img_sunset = (ImageView) rootView.findViewById(R.id.img_sunset);
        img_magrib = (ImageView) rootView.findViewById(R.id.img_magrib);
        img_isha = (ImageView) rootView.findViewById(R.id.img_isha);

        img_fajr.setOnClickListener(this);
        img_sunrise.setOnClickListener(this);
        img_dhur.setOnClickListener(this);
        img_asar.setOnClickListener(this);
        img_sunset.setOnClickListener(this);
        img_magrib.setOnClickListener(this);
        img_isha.setOnClickListener(this);

        txt_next_prayer_time = (TextView) rootView.findViewById(R.id.txt_next_prayer_time);
        txt_next_prayer_name = (TextView) rootView.findViewById(R.id.txt_next_prayer_name);
        lblFajr = (TextView) rootView.findViewById(R.id.lblFajr);
        lblSunrise = (TextView) rootView.findViewById(R.id.lblSunrise);
        lblDhuhr = (TextView) rootView.findViewById(R.id.lblDhuhr);
        lblAsr = (TextView) rootView.findViewById(R.id.lblAsr);
        lblSunset = (TextView) rootView.findViewById(R.id.lblSunset);
        lblMaghrib = (TextView) rootView.findViewById(R.id.lblMaghrib);
        lblIsha = (TextView) rootView.findViewById(R.id.lblIsha);
        txt_Location_Title = (TextView) rootView.findViewById(R.id.txt_Location_Title);
        txtFajr = (TextView) rootView.findViewById(R.id.txtFajr);
        txtSunrise = (TextView) rootView.findViewById(R.id.txtSunrise);
        txtDhuhr = (TextView) rootView.findViewById(R.id.txtDhuhr);
        txtAsr = (TextView) rootView.findViewById(R.id.txtAsr);
        txtSunset = (TextView) rootView.findViewById(R.id.txtSunset);
        txtMaghrib = (TextView) rootView.findViewById(R.id.txtMaghrib);
        txtIsha = (TextView) rootView.findViewById(R.id.txtIsha);

        txt_Location_Title.setOnClickListener(this);

        // Tells the first onResume after the view is created to skip recalculation, since
        // onActivityCreated and onStart have just done it.
        Constant_Data.prayer_time_flag = true;
        setHasOptionsMenu(true);
        return rootView;
    }

    /**
     * Recomputes the next prayer, countdown and alarms every time the fragment becomes visible;
     * this runs before onResume re-reads location and settings.
     */
    @Override
    public void onStart() {
        azan_time_onstart();
        super.onStart();
    }


    /**
     * Getting action bar
     **/
    public ActionBar getActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    /**
     * Re-reads coordinates, mode and time zone because they may have been changed by a location
     * dialog, a time zone fetch or another screen while the fragment was paused.
     */
    @Override
    public void onResume() {
        mActionBar = getActionBar();
        Constant_Data.dbl_value_Latitude = dua_sharedPreference.getDouble_to_Long("Latitude", Constant_Data.Makka_Latitude);
        Constant_Data.dbl_value_Longitude = dua_sharedPreference.getDouble_to_Long("Longitude", Constant_Data.Makka_Longitude);
        location_selection = dua_sharedPreference.getInt("Location_selection", 0);
        current_timezone = Double.parseDouble(dua_sharedPreference.getString("KEY_time_zone", "1000"));
        // Location_selection 0 is the automatic mode written by updateGPSCoordinates_settings; 1
        // is the manual mode written after an autocomplete pick, which keeps the stored
        // coordinates.
        if (location_selection == 0) {
            get_current_location();
        }
        display_city_state_country();


        // Shifts the day before converting it to Hijri. For example, with Hijri_Adjustment 1 on 10
        // March the Hijri date is computed for 9 March; the shift is undone further down when
        // cal_prayer_time is reset to now.
        if (Hijri_Adjustment == 0) {
            cal_prayer_time.add(Calendar.DATE, -2);
        } else if (Hijri_Adjustment == 1) {
            cal_prayer_time.add(Calendar.DATE, -1);
        } else if (Hijri_Adjustment == 2) {

        } else if (Hijri_Adjustment == 3) {
            cal_prayer_time.add(Calendar.DATE, 1);
        } else if (Hijri_Adjustment == 4) {
            cal_prayer_time.add(Calendar.DATE, 2);
        }
        year = cal_prayer_time.get(Calendar.YEAR);
        month = cal_prayer_time.get(Calendar.MONTH) + 1;
        day = cal_prayer_time.get(Calendar.DAY_OF_MONTH);
        Log.e("year)", "" + year);
        Log.e("month)", "" + month);
        Log.e("day)", "" + day);
        // Converts midnight of the shifted Gregorian day to Joda-Time's Islamic chronology;
        // toString then yields ISO text in Islamic fields, such as
        // "1445-09-12T00:00:00.000+03:00", and only the part before "T" is kept.
        DateTime _dtIslamic = new DateTime(year, month, day, 0, 0, 0, 0).withChronology(IslamicChronology.getInstance());
        String str_dt_date = _dtIslamic.toString();
        String str_mydate = str_dt_date.substring(0, str_dt_date.indexOf("T"));
        Log.e("_dtIslamic)", "" + _dtIslamic);
        Log.e("islamic_date)", "" + str_mydate);

        // Splits "1445-09-12" at the first and last hyphen into day "12", month "09" and year
        // "1445".
        hijri_date = str_mydate.substring(str_mydate.lastIndexOf("-") + 1);
        hijri_month = str_mydate.substring(str_mydate.indexOf("-") + 1, str_mydate.lastIndexOf("-"));
        hiji_year = str_mydate.substring(0, str_mydate.indexOf("-"));
        Log.e("hijri_date", "" + hijri_date);
        Log.e("hijri_month", "" + hijri_month);
        Log.e("hiji_year", "" + hiji_year);


        // Uses calender, which onCreate captured, so the title shows the day the fragment was
        // created rather than the shifted day.
        SimpleDateFormat simpledateFormat = new SimpleDateFormat("EE MMMM d, yyyy");
        String str_gregorian = simpledateFormat.format(calender.getTime());
        mActionBar.setTitle(str_gregorian);

        // Integer.parseInt("09") gives 9, so islam_months[8] is shown; a month outside 1 to 12
        // would throw here, since onResume has no try block.
        mActionBar.setSubtitle(hijri_date + " " + islam_months[Integer.parseInt(hijri_month) - 1] + " " + hiji_year);

        // Defaults here must match the ones onClick assumes when it flips a toggle.
        fajr_on = dua_sharedPreference.getBoolean("KEY_Alarm_fajr", true);
        sunrise_on = dua_sharedPreference.getBoolean("KEY_Alarm_sunrise", false);
        dhur_on = dua_sharedPreference.getBoolean("KEY_Alarm_dhur", true);
        asar_on = dua_sharedPreference.getBoolean("KEY_Alarm_asar", true);
        sunset_on = dua_sharedPreference.getBoolean("KEY_Alarm_sunset", true);
        magrib_on = dua_sharedPreference.getBoolean("KEY_Alarm_magrib", false);
        isha_on = dua_sharedPreference.getBoolean("KEY_Alarm_isha", true);

        // Each toggle icon shows the sound-on or sound-off drawable according to its stored flag.
        if (fajr_on) {
            img_fajr.setImageResource(R.drawable.sound_on_white);

        } else {
            img_fajr.setImageResource(R.drawable.sound_off_white);
        }
        if (sunrise_on) {
            img_sunrise.setImageResource(R.drawable.sound_on_white);
        } else {
            img_sunrise.setImageResource(R.drawable.sound_off_white);
        }
        if (dhur_on) {
            img_dhur.setImageResource(R.drawable.sound_on_white);
        } else {
            img_dhur.setImageResource(R.drawable.sound_off_white);
        }
        if (asar_on) {
            img_asar.setImageResource(R.drawable.sound_on_white);
        } else {
            img_asar.setImageResource(R.drawable.sound_off_white);
        }
        if (sunset_on) {
            img_sunset.setImageResource(R.drawable.sound_on_white);
        } else {
            img_sunset.setImageResource(R.drawable.sound_off_white);
        }
        if (magrib_on) {
            img_magrib.setImageResource(R.drawable.sound_on_white);
        } else {
            img_magrib.setImageResource(R.drawable.sound_off_white);
        }
        if (isha_on) {
            img_isha.setImageResource(R.drawable.sound_on_white);
        } else {
            img_isha.setImageResource(R.drawable.sound_off_white);
        }

        // These fields are refreshed, but the existing PrayTime object keeps the method, juristic
        // and high-latitude values set by create_prayer_object; only the time format is reapplied
        // by azan_time, so the other choices apply after create_prayer_object runs again.
        calculation_Methods = dua_sharedPreference.getInt("calculation_Methods", 3);
        juristic_Methods = dua_sharedPreference.getInt("juristic_Methods", 0);
        adjusting_Methods = dua_sharedPreference.getInt("adjusting_Methods_new", 3);
        time_Formats = dua_sharedPreference.getInt("time_Formats", 0);

        // Resets to today, discarding the Hijri shift before any prayer times are computed.
        cal_prayer_time = Calendar.getInstance();
        // Skipped on the first resume after view creation; later resumes refresh the times, the
        // highlighted row and the Hijri fields.
        if (!Constant_Data.prayer_time_flag) {
            azan_time();
            if (current_Salat_Time != -1) {
                set_current_prayer_time_bg(current_Salat_Time);
            }
            joda_time();
        }
        // Cleared so every later resume recalculates.
        Constant_Data.prayer_time_flag = false;
        super.onResume();
    }


    /**
     * Starts a fresh request for automatic mode: it unregisters the previous listener, tries the
     * network provider first and asks GPS only when the network gave no last-known fix. Last-known
     * fixes go straight to updateGPSCoordinates; later fixes arrive through MyLocationListener.
     * Any exception is logged and swallowed.
     */
    private void get_current_location() {
        try {
            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            if (mlocListener != null) {
                locationManager.removeUpdates(mlocListener);
            }
            mlocListener = new MyLocationListener();
            // GPS state comes from the Constant_Data helper, network state directly from the
            // LocationManager.
            isGPSEnabled = Constant_Data.checkIfLocationOpened(getActivity());
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            try {
                if (locationManager != null) {
                    locationManager.getProvider(LocationManager.GPS_PROVIDER).supportsAltitude();
                }
            } catch (Exception ignore) {

            }
            // With neither provider on, no request is made and the user is offered the location
            // settings screen.
            if (!isGPSEnabled && !isNetworkEnabled) {
                show_alert();
            } else {
                if (isNetworkEnabled) {
                    // When neither location permission is granted the method returns quietly,
                    // leaving the stored coordinates in use.
                    if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    // Updates are limited to at most one per 60,000 ms and a movement of at least
                    // 10 metres.
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            (1000 * 60 * 1), 10, mlocListener);
                    Log.d("Network", "Network");
                    if (locationManager != null) {
                        LocationObj = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        // updateGPSCoordinates ignores a null fix; for a non-null fix it
                        // unregisters the listener and sets locationManager to null, which is why
                        // later uses check for null.
                        updateGPSCoordinates(LocationObj);
                    }
                }
                if (isGPSEnabled) {
                    // GPS is asked only when the network step produced no fix.
                    if (LocationObj == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                (1000 * 60 * 1), 10, mlocListener);
                        Log.d("GPS Enabled", "GPS Enabled");
                        if (locationManager != null) {
                            LocationObj = locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            updateGPSCoordinates(LocationObj);
                        }
                    }
                } else {
                    // Shown whenever GPS is off, including when the network provider has already
                    // supplied a fix.
                    show_alert();
                }
            }
        } catch (Exception e) {
            Log.e("Error : Location",
                    "Impossible to connect to LocationManager", e);
        }

    }

    /**
     * Returns the host's parent activity when it has one, otherwise the host; both dialogs in this
     * class are built on it.
     */
    private Context getDialogContext() {
        Context context;
        if (getActivity().getParent() != null)
            context = getActivity().getParent();
        else
            context = getActivity();
        return context;
    }

    /**
     * The positive button opens the system location settings and the neutral button just closes
     * the dialog. Nothing is re-requested here; in automatic mode onResume calls
     * get_current_location again when the user comes back.
     */
    public void show_alert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getDialogContext());
        builder.setTitle("");
        String str_message = getResources().getString(R.string.str_sorry_prayer_time);
        builder.setMessage(str_message);
        builder.setPositiveButton(getResources().getString(R.string.str_action_settings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(myIntent);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        });
        String str_cancel = getResources().getString(R.string.str_dialog_cancel);
        builder.setNeutralButton(str_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Each toggle flips its flag, writes the matching KEY_Alarm_* preference and swaps the icon,
     * then asks both home screen widgets to refresh. No alarm is rescheduled here.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_fajr) {
            if (fajr_on) {
                fajr_on = false;
                dua_sharedPreference.putBoolean("KEY_Alarm_fajr", false);
                img_fajr.setImageResource(R.drawable.sound_off_white);
            } else {
                fajr_on = true;
                dua_sharedPreference.putBoolean("KEY_Alarm_fajr", true);
                img_fajr.setImageResource(R.drawable.sound_on_white);
            }
            update_Muslim_Athan_Horizontal_Widget_vertical_Widget();
        } else if (view.getId() == R.id.img_sunrise) {
            if (sunrise_on) {
                sunrise_on = false;
                dua_sharedPreference.putBoolean("KEY_Alarm_sunrise", false);
                img_sunrise.setImageResource(R.drawable.sound_off_white);
            } else {
                dua_sharedPreference.putBoolean("KEY_Alarm_sunrise", true);
                img_sunrise.setImageResource(R.drawable.sound_on_white);
                sunrise_on = true;
            }
            update_Muslim_Athan_Horizontal_Widget_vertical_Widget();
        } else if (view.getId() == R.id.img_dhur) {
            if (dhur_on) {
                dhur_on = false;
                dua_sharedPreference.putBoolean("KEY_Alarm_dhur", false);
                img_dhur.setImageResource(R.drawable.sound_off_white);
            } else {
                dua_sharedPreference.putBoolean("KEY_Alarm_dhur", true);
                img_dhur.setImageResource(R.drawable.sound_on_white);
                dhur_on = true;
            }
            update_Muslim_Athan_Horizontal_Widget_vertical_Widget();
        } else if (view.getId() == R.id.img_asar) {
            if (asar_on) {
                asar_on = false;
                dua_sharedPreference.putBoolean("KEY_Alarm_asar", false);
                img_asar.setImageResource(R.drawable.sound_off_white);
            } else {
                dua_sharedPreference.putBoolean("KEY_Alarm_asar", true);
                img_asar.setImageResource(R.drawable.sound_on_white);
                asar_on = true;
            }
            update_Muslim_Athan_Horizontal_Widget_vertical_Widget();
        } else if (view.getId() == R.id.img_sunset) {
            if (sunset_on) {
                sunset_on = false;
                dua_sharedPreference.putBoolean("KEY_Alarm_sunset", false);
                img_sunset.setImageResource(R.drawable.sound_off_white);
            } else {
                dua_sharedPreference.putBoolean("KEY_Alarm_sunset", true);
                img_sunset.setImageResource(R.drawable.sound_on_white);
                sunset_on = true;
            }
            update_Muslim_Athan_Horizontal_Widget_vertical_Widget();
        } else if (view.getId() == R.id.img_magrib) {
            if (magrib_on) {
                magrib_on = false;
                dua_sharedPreference.putBoolean("KEY_Alarm_magrib", false);
                img_magrib.setImageResource(R.drawable.sound_off_white);
            } else {
                dua_sharedPreference.putBoolean("KEY_Alarm_magrib", true);
                img_magrib.setImageResource(R.drawable.sound_on_white);
                magrib_on = true;
            }
            update_Muslim_Athan_Horizontal_Widget_vertical_Widget();
        } else if (view.getId() == R.id.img_isha) {
            if (isha_on) {
                isha_on = false;
                dua_sharedPreference.putBoolean("KEY_Alarm_isha", false);
                img_isha.setImageResource(R.drawable.sound_off_white);
            } else {
                dua_sharedPreference.putBoolean("KEY_Alarm_isha", true);
                img_isha.setImageResource(R.drawable.sound_on_white);
                isha_on = true;
            }
            update_Muslim_Athan_Horizontal_Widget_vertical_Widget();
        } else if (view.getId() == R.id.txt_Location_Title) {
            // Tapping the location title opens the automatic-or-manual choice.
            openDialog_for_Location_settings();
        }
    }


    /**
     * Offers automatic and manual location. Automatic starts a one-shot device fix through
     * get_current_location_settings; manual opens the rewarded-ad screen, whose OK result leads
     * onActivityResult to the Places autocomplete screen. Any exception while building the dialog
     * is logged.
     */
    protected void openDialog_for_Location_settings() {
        try {

            CharSequence colors[] = new CharSequence[]{getString(R.string.str_automatic_current_location), getString(R.string.str_manual_location)};

            AlertDialog.Builder builder = new AlertDialog.Builder(getDialogContext());

            // set the custom icon to the alert dialog
            builder.setIcon(R.mipmap.ic_launcher_new);

            // add a title to the alert dialog
            builder.setTitle(getString(R.string.str_location_settings));
            String cancel = getResources().getString(R.string.str_dialog_cancel);
            builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            // Preselects the row matching the stored mode, 0 for automatic and 1 for manual.
            location_selection = dua_sharedPreference.getInt("Location_selection", 0);
            builder.setSingleChoiceItems(colors, location_selection, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Dismissed first so the dialog does not stay behind the location request or
                    // the next activity.
                    dialog.dismiss();
                    if (which == 0) {
                        get_current_location_settings();
                    } else if (which == 1) {
                        Intent i = new Intent(getActivity(), ActivityRewardedAds.class);
                        i.putExtra("screenType", "Select Manual Location");
                        // The result comes back with request code Reward_Add_POPUP_Manual and is
                        // handled in onActivityResult.
                        startActivityForResult(i, Constant_Data.Reward_Add_POPUP_Manual);
                    }
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();

        } catch (Exception e) {
            Log.e("Error playing file:- ", "" + e);
        }
    }

    /**
     * Same provider sequence as get_current_location, but the listener sends fixes to
     * updateGPSCoordinates_settings, which switches the stored mode back to automatic and fetches
     * the zone from the web service instead of using the device's base zone.
     */
    private void get_current_location_settings() {
        try {
            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            if (mlocListener != null) {
                locationManager.removeUpdates(mlocListener);
            }
            // Anonymous subclass overrides only onLocationChanged, so provider callbacks behave as
            // in MyLocationListener.
            mlocListener = new MyLocationListener() {
                @Override
                public void onLocationChanged(Location loc) {
                    try {
                        updateGPSCoordinates_settings(loc);
                    } catch (Exception e) {
                        AppLog.e("Exception" + e);
                    }
                }
            };
            isGPSEnabled = Constant_Data.checkIfLocationOpened(getActivity());
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            try {
                if (locationManager != null) {
                    locationManager.getProvider(LocationManager.GPS_PROVIDER).supportsAltitude();
                }
            } catch (Exception ignore) {

            }
            if (!isGPSEnabled && !isNetworkEnabled) {
                show_alert();
            } else {
                if (isNetworkEnabled) {
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            (1000 * 60 * 1), 10, mlocListener);
                    Log.d("Network", "Network");
                    if (locationManager != null) {
                        LocationObj = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        updateGPSCoordinates_settings(LocationObj);
                    }
                }
                if (isGPSEnabled) {
                    // As in get_current_location, GPS is tried only when the network gave no
                    // last-known fix.
                    if (LocationObj == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                (1000 * 60 * 1), 10, mlocListener);
                        Log.d("GPS Enabled", "GPS Enabled");
                        if (locationManager != null) {
                            LocationObj = locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            updateGPSCoordinates_settings(LocationObj);
                        }
                    }
                } else {
                    show_alert();
                }
            }
        } catch (Exception e) {
            Log.e("Error : Location",
                    "Impossible to connect to LocationManager", e);
        }
    }


    /**
     * Applies a fix chosen from the location dialog; a null location does nothing, so registered
     * updates keep running until a real fix arrives. Coordinates are rounded to six decimals with
     * Locale.ENGLISH so the text always uses a dot and parses back, e.g. 21.4224779 becomes
     * "21.422478" and then 21.422478.
     */
    public void updateGPSCoordinates_settings(Location location) {
        if (location != null) {
            try {

                double getLatitude_automatic = location.getLatitude();
                double getLongitude = location.getLongitude();
                double getAltitude = location.getAltitude();
                getLatitude_automatic = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", getLatitude_automatic));
                getLongitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", getLongitude));
                getAltitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", getAltitude));
                Log.e("getLatitude_automatic", "" + getLatitude_automatic);
                Log.e("getLongitude", "" + getLongitude);
                Log.e("getAltitude", "" + getAltitude);
                // Loaded into the field here but not consulted by this method.
                location_selection = dua_sharedPreference.getInt("Location_selection", 0);
                // Only a moved position is saved; if the fix equals the stored coordinates, no
                // preference is written, including the switch to automatic mode.
                if (Constant_Data.dbl_value_Latitude != getLatitude_automatic || Constant_Data.dbl_value_Longitude != getLongitude) {

                    Constant_Data.dbl_value_Latitude = getLatitude_automatic;
                    Constant_Data.dbl_value_Longitude = getLongitude;
                    Constant_Data.dbl_value_Altitude = getAltitude;

                    dua_sharedPreference.putDouble_to_Long("Latitude", getLatitude_automatic);
                    dua_sharedPreference.putDouble_to_Long("Longitude", getLongitude);
                    dua_sharedPreference.putDouble_to_Long("Altitude", getAltitude);
                    // Location_selection 0 and Is_updated_settings true together make azan_time
                    // and azan_time_onstart use the device-derived timezone rather than the stored
                    // KEY_time_zone.
                    dua_sharedPreference.putInt("Location_selection", (0));

                    dua_sharedPreference.putBoolean("Is_updated_settings", (true));
                    // The fetch runs in the background; its onPostExecute rebuilds the calculator
                    // and refreshes the display and title.
                    get_time_zone get_time_zone = new get_time_zone();
                    get_time_zone.execute(Constant_Data.get_time_zone_url);
                }
                // One fix is enough; listener and manager are released, so later code must check
                // locationManager for null.
                locationManager.removeUpdates(mlocListener);
                locationManager = null;
            } catch (Exception e) {
                AppLog.e("Exception" + e);
            }
        }
    }

    /**
     * Forwards each fix to updateGPSCoordinates and logs any exception so a bad fix cannot crash
     * the location callback; the provider callbacks take no action.
     */
    public class MyLocationListener implements LocationListener {
        @Override
        public void onLocationChanged(Location loc) {
            try {
                updateGPSCoordinates(loc);
            } catch (Exception e) {
                AppLog.e("Exception" + e);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            double latitude = Constant_Data.dbl_value_Latitude;
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }

    /**
     * First calculation after the views exist, since azan_time writes to the TextViews bound in
     * onCreateView; exceptions are logged so a failed calculation still leaves the screen up.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            azan_time();
            joda_time();
        } catch (Exception e) {
            AppLog.e("Exception" + e);
        }
    }


    /**
     * Handles two flows: the Places autocomplete result, which sets a manual location, and the
     * rewarded-ad result, which leads to the autocomplete screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_AUTOCOMPLETE) {
            if (resultCode == Activity.RESULT_OK) {
                try {

                    // Requires the ADDRESS and LAT_LNG fields requested in
                    // manageManualLocationIntent; either can still be null, and each is applied
                    // only when present.
                    Place place = Autocomplete.getPlaceFromIntent(data);
                    if (place != null) {
                        String address = place.getAddress();
                        if (address != null) {
                            txt_Location_Title.setText(address);
                        }
                        LatLng latLng = place.getLatLng();
                        if (latLng != null) {
                            double longitude = latLng.longitude;
                            double latitude = latLng.latitude;
                            AppLog.e("Place latitude longitude" + latitude + " " + longitude);
                            // Rounded to six decimals with Locale.ENGLISH, the same way as device
                            // fixes, so later comparisons work on equally rounded values.
                            latitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", latitude));
                            longitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", longitude));
                            Constant_Data.dbl_value_Latitude = latitude;
                            Constant_Data.dbl_value_Longitude = longitude;

                            // The task reads Constant_Data coordinates on its background thread,
                            // so the statics are assigned before execute; the preferences below
                            // are written afterwards.
                            get_time_zone get_time_zone = new get_time_zone();
                            get_time_zone.execute(Constant_Data.get_time_zone_url);
                            dua_sharedPreference.putDouble_to_Long("Latitude", latitude);
                            dua_sharedPreference.putDouble_to_Long("Longitude", longitude);
                            // Manual mode with Is_updated_settings false makes the calculations
                            // use the stored KEY_time_zone that this task writes.
                            dua_sharedPreference.putInt("Location_selection", (1));
                            dua_sharedPreference.putBoolean("Is_updated_settings", (false));
                        }
                    }
                } catch (Exception e) {
                    AppLog.e("REQUEST_CODE_AUTOCOMPLETE" + e);
                }
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(getActivity(), data);
                Log.e("Error: Status = ", "" + status.toString());
            }
        } else if (requestCode == Constant_Data.Reward_Add_POPUP_Manual) {
            if (resultCode == Activity.RESULT_OK) {
                Log.e("RESULT", "RESULT_OK");
                // Uses the cached key, else loads it from preferences when online; if the stored
                // key is also absent nothing happens, and offline the no-internet dialog is shown.
                if (Constant_Data.placeApiKey != null) {
                    manageManualLocationIntent();
                } else {
                    if (Constant_Data.isInternetConnectionAvailable(getActivity())) {
                        Constant_Data.placeApiKey = dua_sharedPreference.getString("place_api_key_android");
                        if (Constant_Data.placeApiKey != null) {
                            manageManualLocationIntent();
                        }
                    } else {
                        Constant_Data.DialogNoInterNet(getActivity());
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.e("RESULT", "RESULT_CANCELED");
            }
        }
    }

    /**
     * Initializes Places with the API key and opens the full-screen autocomplete; the pick returns
     * with REQUEST_CODE_AUTOCOMPLETE.
     */
    private void manageManualLocationIntent() {
        Places.initialize(getActivity(), Constant_Data.placeApiKey);

        Places.createClient(getActivity());
        // Initializes again only if the earlier call left Places uninitialized.
        if (!Places.isInitialized()) {
            Places.initialize(getActivity(), Constant_Data.placeApiKey);
        }
        // Set the fields to specify which types of place data to
        // return after the user has made a selection.
        List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);

        // Start the autocomplete intent.
        Intent intent = new Autocomplete.IntentBuilder(
                AutocompleteActivityMode.FULLSCREEN, fields)
                .build(getActivity());
        startActivityForResult(intent, REQUEST_CODE_AUTOCOMPLETE);
    }

    /**
     * Read once in onCreate; onResume uses it to shift the Hijri date.
     */
    private int Hijri_Adjustment;

    /**
     * Runs on a new thread and sends ACTION_APPWIDGET_UPDATE to each widget provider with all its
     * current widget ids. Each provider has its own try, so a failure for one still lets the other
     * refresh; if the fragment is detached before the thread runs, getActivity returns null and
     * the resulting exception is logged.
     */
    private void update_Muslim_Athan_Horizontal_Widget_vertical_Widget() {

        // Ask both home screen widgets to refresh
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(getActivity(), RTQ_Vertical_Widget.class);
                    intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    int[] ids = AppWidgetManager.getInstance(getActivity()).getAppWidgetIds(new ComponentName(getActivity(), RTQ_Vertical_Widget.class));
                    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                    getActivity().sendBroadcast(intent);
                } catch (Exception e) {
                    AppLog.e("Exception" + e);

                }
                try {
                    Intent intent = new Intent(getActivity(), RTQ_Horizontal_Widget.class);
                    intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    int[] ids = AppWidgetManager.getInstance(getActivity()).getAppWidgetIds(new ComponentName(getActivity(), RTQ_Horizontal_Widget.class));
                    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                    getActivity().sendBroadcast(intent);
                } catch (Exception e) {
                    AppLog.e("Exception" + e);
                }
            }
        };

        Thread thread = new Thread(r);
        thread.start();
    }

    @Override
    public void onPause() {
        // Cleared here as well, so a resume that follows without a new view still recalculates.
        Constant_Data.prayer_time_flag = false;
        super.onPause();
    }

    @Override
    public void onStop() {
        // Stops the per-second countdown while the fragment is not visible; onStart starts a fresh
        // one.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The update methods set locationManager to null after a fix, so it is checked before
        // unregistering.
        if (locationManager != null && mlocListener != null) {
            locationManager.removeUpdates(mlocListener);
        }
        super.onDestroy();
    }


    /**
     * Applies a device fix in automatic mode: rounds to six decimals, saves any changed
     * coordinates with the device's base time zone, unregisters the listener, then reruns the
     * display. In manual mode the fix is ignored but the listener is still released. Exceptions
     * are logged.
     */
    public void updateGPSCoordinates(Location location) {
        try {
            // This local hides the field of the same name; the mode is read fresh from preferences
            // each call.
            int location_selection = dua_sharedPreference.getInt("Location_selection", 0);
            if (location != null) {
                if (location_selection == 0) {
                    LocationObj = location;
                    double getLatitude = LocationObj.getLatitude();
                    double getLongitude = LocationObj.getLongitude();
                    double getAltitude = LocationObj.getAltitude();
                    getLatitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", getLatitude));
                    getLongitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", getLongitude));
                    getAltitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", getAltitude));
                    Log.e("getLatitude", "" + getLatitude);
                    Log.e("getLongitude", "" + getLongitude);
                    Log.e("getAltitude", "" + getAltitude);

                    // Exact comparison works because both sides were rounded to six decimals the
                    // same way.
                    if (Constant_Data.dbl_value_Latitude != getLatitude || Constant_Data.dbl_value_Longitude != getLongitude) {

                        Constant_Data.dbl_value_Latitude = getLatitude;
                        Constant_Data.dbl_value_Longitude = getLongitude;
                        Constant_Data.dbl_value_Altitude = getAltitude;

                        dua_sharedPreference.putDouble_to_Long("Latitude", getLatitude);
                        dua_sharedPreference.putDouble_to_Long("Longitude", getLongitude);
                        dua_sharedPreference.putDouble_to_Long("Altitude", getAltitude);

                        // Automatic fixes store the device's base zone rather than fetching one;
                        // Is_updated_settings is left as it was.
                        double time_zone = Constant_Data.getBaseTimeZone();
                        Log.e("time_zone", "" + time_zone);
                        dua_sharedPreference.putString("KEY_time_zone", String.valueOf(time_zone));
                    }
                }
                locationManager.removeUpdates(mlocListener);
                locationManager = null;
            }
            // azan_time must run first: it writes the times in the user's format, which
            // set_current_prayer_time_bg copies into the next-prayer label during
            // azan_time_onstart. These run even when the fix was null.
            azan_time();
            azan_time_onstart();
            display_city_state_country();

        } catch (Exception e) {
            Log.e("Exception", "" + e);
        }
    }


    /**
     * Fetches the UTC offset for the current coordinates from the web service and stores it in
     * KEY_time_zone, then recomputes on the main thread.
     */
    private class get_time_zone extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
        }

        protected String doInBackground(String... urls) {
            try {
                double time_zone = 0;
                String str_Result = null;
                try {
                    // Built from the Constant_Data coordinates and the seconds timestamp from
                    // azan_time_onstart; the logged URL leaves out the key, which is appended only
                    // to the URL that is sent.
                    String logURL = Constant_Data.get_time_zone_url + Constant_Data.dbl_value_Latitude + "," + Constant_Data.dbl_value_Longitude + "&timestamp=" + create_timestamp;
                    String newURL = logURL + "&key=" + Constant_Data.Api_key;
                    Log.e("requestUrl", logURL);
                    // A null or empty reply stores nothing, so the previous KEY_time_zone stays in
                    // effect.
                    str_Result = Util.openUrl(newURL, "GET", null);
                    if (str_Result != null) {
                        if (!TextUtils.isEmpty(str_Result)) {
                            Log.e("RESULT", str_Result);
                            JSONObject jsonObject = new JSONObject(str_Result);
                            String str_dstOffset = jsonObject.getString("dstOffset");
                            String str_rawOffset = jsonObject.getString("rawOffset");
                            Log.e("str_dstOffset", "" + str_dstOffset);
                            Log.e("str_rawOffset", "" + str_rawOffset);
                            // Offsets are divided by 3600, i.e. read as seconds, and rounded to
                            // one decimal. For example rawOffset 19800 gives 5.5; rawOffset -18000
                            // with dstOffset 3600 gives -5.0 + 1.0 = -4.0.
                            double rawoffset = Double.parseDouble(str_rawOffset),
                                    dstoffset = Double.parseDouble(str_dstOffset);
                            // A zero offset is skipped, so a zero rawOffset leaves time_zone at 0
                            // before any daylight offset is added.
                            if (rawoffset != 0) {
                                rawoffset = rawoffset / 3600;
                                time_zone = Double.parseDouble(String.format(Locale.ENGLISH, "%.1f", rawoffset));
                            }
                            if (dstoffset != 0) {
                                dstoffset = dstoffset / 3600;
                                dstoffset = Double.parseDouble(String.format(Locale.ENGLISH, "%.1f", dstoffset));
                                time_zone = time_zone + dstoffset;
                            }
                            Log.e("time_zone", "" + time_zone);
                            // Written from the background thread; onPostExecute reads it on the
                            // main thread through create_prayer_object.
                            dua_sharedPreference.putString("KEY_time_zone", String.valueOf(time_zone));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                Log.e("Exception", "" + e);
            }

            // The result is unused; onPostExecute always runs its refresh, whether or not a zone
            // was stored.
            return null;
        }

        /**
         * create_prayer_object re-reads KEY_time_zone into current_timezone before azan_time
         * redraws, so a fresh zone takes effect; countdown and alarms wait for the next
         * azan_time_onstart.
         */
        protected void onPostExecute(String results) {
            create_prayer_object();
            azan_time();
            display_city_state_country();
        }
    }

    /**
     * Builds a new PrayTime from the stored settings and resolves current_timezone. It must run
     * before azan_time or azan_time_onstart, which use prayers without creating it; an exception
     * here is only logged.
     */
    private void create_prayer_object() {
        try {
            Log.d("dbl_value_Longitude", "" + Constant_Data.dbl_value_Longitude);
            Log.d("dbl_value_Latitude", "" + Constant_Data.dbl_value_Latitude);

            prayers = new PrayTime();
            double base_timezone = prayers.getBaseTimeZone();
            Log.e("getBaseTimeZone", "" + base_timezone);
            // A positive result is passed to getHoursFromMillis and parsed; for example, if that
            // gives 1.0 with a base zone of 3.0 and daylights_time 0, timezone is 4.0. Otherwise
            // the raw value is added as is.
            double detectDaylightSaving = prayers.detectDaylightSaving();
            Log.e("detectDaylightSaving", "" + detectDaylightSaving);
            if (detectDaylightSaving > 0) {
                String str_highres_daylight_saving=Constant_Data.getHoursFromMillis((long) detectDaylightSaving);
                double highres_daylight_saving=Double.parseDouble(str_highres_daylight_saving);
                timezone = base_timezone + highres_daylight_saving + daylights_time;
            } else {
                timezone = base_timezone + detectDaylightSaving + daylights_time;
            }

            // A stored zone wins; the 1000 default falls back to the device-derived timezone.
            current_timezone = Double.parseDouble(dua_sharedPreference.getString("KEY_time_zone", "1000"));

            if (current_timezone == 1000) {
                current_timezone = timezone;
            }
            Log.e("timezone", "" + current_timezone);

            // Each setting index is passed straight through; values beyond the tested range skip
            // the setter.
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

            //Calculation Method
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
            // Seven zero-minute offsets, one per entry in the times list, so no time is tuned.
            int[] offsets = {0, 0, 0, 0, 0, 0, 0};
            prayers.tune(offsets);

        } catch (Exception e) {
            Log.e("prayerTime create_prayer_object", "" + e);
        }


    }


    /**
     * Computes today's times for cal_prayer_time and writes them to the seven rows. Automatic
     * settings use the device-derived timezone; manual ones use current_timezone from preferences.
     * Exceptions, e.g. from an unparseable time, are logged and leave the rows as they were.
     */
    public void azan_time() {
        try {

            double base_timezone = prayers.getBaseTimeZone();
            Log.e("getBaseTimeZone", "" + base_timezone);
            double detectDaylightSaving = prayers.detectDaylightSaving();
            Log.e("detectDaylightSaving", "" + detectDaylightSaving);
            if (detectDaylightSaving > 0.0) {
                String str_highres_daylight_saving=Constant_Data.getHoursFromMillis((long) detectDaylightSaving);
                double highres_daylight_saving=Double.parseDouble(str_highres_daylight_saving);
                timezone = base_timezone + highres_daylight_saving + daylights_time;
            } else {
                timezone = base_timezone + detectDaylightSaving + daylights_time;
            }

            // Falls back to the device zone only while no zone has been stored.
            if (current_timezone == 1000) {
                current_timezone = timezone;
            }
            Log.e("timezone", "" + current_timezone);

            // The user's format is reapplied on every call because azan_time_onstart switches the
            // calculator to format 0.
            if (time_Formats == 0) {
                prayers.setTimeFormat(0);
            } else if (time_Formats == 1) {
                prayers.setTimeFormat(1);
            } else if (time_Formats == 2) {
                prayers.setTimeFormat(2);
            } else if (time_Formats == 3) {
                prayers.setTimeFormat(3);
            }

            // Decides which zone is used: true after an automatic fix chosen in the location
            // dialog, false after a manual pick.
            boolean Is_updated_settings = SharedPreference.getBoolean("Is_updated_settings");
            if (Is_updated_settings) {
                prayerTimes = prayers.getPrayerTimes(cal_prayer_time, Constant_Data.dbl_value_Latitude, Constant_Data.dbl_value_Longitude, timezone);
            } else {
                prayerTimes = prayers.getPrayerTimes(cal_prayer_time, Constant_Data.dbl_value_Latitude, Constant_Data.dbl_value_Longitude, current_timezone);
            }

            prayerNames = prayers.getTimeNames();

            // Positions follow PrayTime's order: 0 Fajr, 1 Sunrise, 2 Dhuhr, 3 Asr, 4 Sunset, 5
            // Maghrib, 6 Isha.
            strFajr = prayerTimes.get(0).toUpperCase();
            strSunrise = prayerTimes.get(1).toUpperCase();
            strDhuhr = prayerTimes.get(2).toUpperCase();
            strAsr = prayerTimes.get(3).toUpperCase();
            strSunset = prayerTimes.get(4).toUpperCase();
            strMaghrib = prayerTimes.get(5).toUpperCase();
            strIsha = prayerTimes.get(6).toUpperCase();

            // Format 3 yields numbers rather than clock text, so each is parsed and shown with two
            // decimals in the default locale.
            if (time_Formats == 3) {
                txtFajr.setText(String.format("%.2f", Double.parseDouble(strFajr)));
                txtSunrise.setText(String.format("%.2f", Double.parseDouble(strSunrise)));
                txtDhuhr.setText(String.format("%.2f", Double.parseDouble(strDhuhr)));
                txtAsr.setText(String.format("%.2f", Double.parseDouble(strAsr)));
                txtSunset.setText(String.format("%.2f", Double.parseDouble(strSunset)));
                txtMaghrib.setText(String.format("%.2f", Double.parseDouble(strMaghrib)));
                txtIsha.setText(String.format("%.2f", Double.parseDouble(strIsha)));

            } else {
                // daylights_time 1 shows every time one hour earlier and 2 one hour later; with 0
                // the strings are shown unchanged.
                if (daylights_time == 1) {
                    txtFajr.setText(get_minus_one(strFajr));
                    txtSunrise.setText(get_minus_one(strSunrise));
                    txtDhuhr.setText(get_minus_one(strDhuhr));
                    txtAsr.setText(get_minus_one(strAsr));
                    txtSunset.setText(get_minus_one(strSunset));
                    txtMaghrib.setText(get_minus_one(strMaghrib));
                    txtIsha.setText(get_minus_one(strIsha));
                } else if (daylights_time == 2) {
                    txtFajr.setText(get_plus_one(strFajr));
                    txtSunrise.setText(get_plus_one(strSunrise));
                    txtDhuhr.setText(get_plus_one(strDhuhr));
                    txtAsr.setText(get_plus_one(strAsr));
                    txtSunset.setText(get_plus_one(strSunset));
                    txtMaghrib.setText(get_plus_one(strMaghrib));
                    txtIsha.setText(get_plus_one(strIsha));
                } else {
                    txtFajr.setText(strFajr);
                    txtSunrise.setText(strSunrise);
                    txtDhuhr.setText(strDhuhr);
                    txtAsr.setText(strAsr);
                    txtSunset.setText(strSunset);
                    txtMaghrib.setText(strMaghrib);
                    txtIsha.setText(strIsha);
                }
            }
        } catch (Exception e) {
            Log.e("Exception", "" + e);
        }
    }

    /**
     * Adds one hour to a "hh:mm" time on today's calendar and returns it in twelve-hour "hh:mm"
     * form, e.g. "04:15" becomes "05:15". A failed parse leaves str_new_time null, so the input is
     * returned unchanged.
     */
    private String get_plus_one(String strTime) {
        String str_new_time = null;
        SimpleDateFormat df = new SimpleDateFormat("hh:mm");
        try {
            Calendar calendar = Calendar.getInstance();
            Date date = df.parse(strTime);
            // Date's deprecated getters return the parsed local hour and minute, which are copied
            // into today's calendar before adding the hour.
            int hours = date.getHours();
            int min = date.getMinutes();
            Log.e("hours", "" + hours);
            Log.e("min", "" + min);
            calendar.set(Calendar.HOUR_OF_DAY, hours);
            calendar.set(Calendar.MINUTE, min);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.add(Calendar.HOUR, 1);
            str_new_time = new SimpleDateFormat("hh:mm").format(calendar.getTime());
            Log.e("str_new_time", "" + str_new_time);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("Exception", "" + e);
        }

        if (str_new_time == null) {
            str_new_time = strTime;
        }
        return str_new_time;
    }


    /**
     * Mirror of get_plus_one that subtracts one hour, e.g. "05:15" becomes "04:15"; on any failure
     * the input is returned unchanged.
     */
    private String get_minus_one(String strTime) {
        String str_new_time = null;
        SimpleDateFormat df = new SimpleDateFormat("hh:mm");
        try {
            Calendar calendar = Calendar.getInstance();
            Date date = df.parse(strTime);
            int hours = date.getHours();
            int min = date.getMinutes();
            Log.e("hours", "" + hours);
            Log.e("min", "" + min);
            calendar.set(Calendar.HOUR_OF_DAY, hours);
            calendar.set(Calendar.MINUTE, min);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.add(Calendar.HOUR, -1);
            str_new_time = new SimpleDateFormat("hh:mm").format(calendar.getTime());
            Log.e("str_new_time", "" + str_new_time);
        } catch (Exception e) {
            Log.e("Exception", "" + e);
        }

        if (str_new_time == null) {
            str_new_time = strTime;
        }
        return str_new_time;
    }

    /**
     * Starts the per-second countdown to strCurrentTime; both arguments must be "yyyy-MM-dd
     * HH:mm". A parse failure is logged before the old runnable is removed, so any countdown
     * already running keeps going.
     */
    private void countDownStart_next_prayer_time(String strlastTime, String strCurrentTime) {
        try {

            eventDate = dateFormat_event.parse(strCurrentTime);
            Date lastEventDate = dateFormat_event.parse(strlastTime);
            // Time elapsed since the last prayer is broken into parts only for logging; nothing
            // else uses it.
            if (eventDate.after(lastEventDate)) {
                long lastDiff = eventDate.getTime() - lastEventDate.getTime();
                long lastDays = lastDiff / (24 * 60 * 60 * 1000);

                lastDiff -= lastDays * (24 * 60 * 60 * 1000);
                long lastHours = lastDiff / (60 * 60 * 1000);

                lastDiff -= lastHours * (60 * 60 * 1000);
                long lastMinutes = lastDiff / (60 * 1000);

                lastDiff -= lastMinutes * (60 * 1000);
                long lastSeconds = lastDiff / 1000;

                long lastTotal_minutes = (lastHours * 60) + lastMinutes;
                long lastTotal_sconds = (lastTotal_minutes * 60) + lastSeconds;
                Log.e("total_minutes", "" + lastTotal_minutes);
                Log.e("total_sconds", "" + lastTotal_sconds);
            }
            // Removes the previous countdown so only one runnable ticks.
            if (handler != null) {
                handler.removeCallbacks(runnable);
            }
            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    // Reposted before the work, so an exception in the body does not stop the
                    // ticking.
                    handler.postDelayed(this, 1000);
                    try {
                        Date currentDate = new Date();
                        // stop handler
                        if (currentDate.after(eventDate)) {
                            try {
                                // Cancels the repost queued at the start of this tick.
                                handler.removeCallbacks(runnable);
                                // This local Handler hides the field; after 65,000 ms
                                // azan_time_onstart picks the following prayer and starts a new
                                // countdown.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        azan_time_onstart();
                                    }
                                }, 65000);
                            } catch (Exception e) {
                                Log.e("azan_time_onstart", e.toString());
                            }
                            return;
                        }
                        // Splits the remaining milliseconds into parts. For example 12,310,000 ms
                        // gives 0 days, 3 hours, 25 minutes and 10 seconds, i.e. 205 total minutes
                        // and 12,310 total seconds.
                        long diff = eventDate.getTime() - currentDate.getTime();
                        long days = diff / (24 * 60 * 60 * 1000);
                        diff -= days * (24 * 60 * 60 * 1000);
                        long hours = diff / (60 * 60 * 1000);
                        diff -= hours * (60 * 60 * 1000);
                        long minutes = diff / (60 * 1000);
                        diff -= minutes * (60 * 1000);
                        long seconds = diff / 1000;
                        String str_tvHour = String.format("%02d", hours);
                        String str_tvMinute = String.format("%02d", minutes);
                        String str_tvSecond = String.format("%02d", seconds);
                        Log.e("str_tvHour", "" + str_tvHour);
                        Log.e("str_tvMinute", "" + str_tvMinute);
                        Log.e("str_tvSecond", "" + str_tvSecond);

                        long total_minutes = (hours * 60) + minutes;
                        long total_sconds = (total_minutes * 60) + seconds;
                        try {
                            Log.e("remaining_minutes", "" + total_minutes);
                            Log.e("remaining_sconds", "" + total_sconds);
                        } catch (Exception e) {
                            Log.e("setProgress", "" + e);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLog.e("countDownStart_next_prayer_time" + e);
                    }
                }
            };
            handler.postDelayed(runnable, 0);

        } catch (Exception e) {
            Log.e("Exception", "" + e);
        }
    }

    /**
     * -1 means no next prayer has been found; otherwise it is the index into prayerTimes of the
     * highlighted row.
     */
    private int current_Salat_Time = -1;

    /**
     * Resets every row to gray normal text and default icons, tints all toggles with the primary
     * color, then marks the row at the given index in the primary color and bold and copies its
     * displayed time into the next-prayer label. An index outside 0 to 6 leaves every row
     * unmarked.
     */
    private void set_current_prayer_time_bg(int current_Salat_Time) {
        lblFajr.setTextColor(getActivity().getResources().getColor(R.color.gray));
        txtFajr.setTextColor(getActivity().getResources().getColor(R.color.gray));
        lblFajr.setTypeface(lblFajr.getTypeface(), Typeface.NORMAL);
        txtFajr.setTypeface(txtFajr.getTypeface(), Typeface.NORMAL);

        lblSunrise.setTextColor(getActivity().getResources().getColor(R.color.gray));
        txtSunrise.setTextColor(getActivity().getResources().getColor(R.color.gray));
        lblSunrise.setTypeface(lblSunrise.getTypeface(), Typeface.NORMAL);
        txtSunrise.setTypeface(txtSunrise.getTypeface(), Typeface.NORMAL);

        lblDhuhr.setTextColor(getActivity().getResources().getColor(R.color.gray));
        txtDhuhr.setTextColor(getActivity().getResources().getColor(R.color.gray));
        lblDhuhr.setTypeface(lblDhuhr.getTypeface(), Typeface.NORMAL);
        txtDhuhr.setTypeface(txtDhuhr.getTypeface(), Typeface.NORMAL);

        lblAsr.setTextColor(getActivity().getResources().getColor(R.color.gray));
        txtAsr.setTextColor(getActivity().getResources().getColor(R.color.gray));
        lblAsr.setTypeface(lblAsr.getTypeface(), Typeface.NORMAL);
        txtAsr.setTypeface(txtAsr.getTypeface(), Typeface.NORMAL);

        lblSunset.setTextColor(getActivity().getResources().getColor(R.color.gray));
        txtSunset.setTextColor(getActivity().getResources().getColor(R.color.gray));
        lblSunset.setTypeface(lblSunset.getTypeface(), Typeface.NORMAL);
        txtSunset.setTypeface(txtSunset.getTypeface(), Typeface.NORMAL);

        lblMaghrib.setTextColor(getActivity().getResources().getColor(R.color.gray));
        txtMaghrib.setTextColor(getActivity().getResources().getColor(R.color.gray));
        lblMaghrib.setTypeface(lblMaghrib.getTypeface(), Typeface.NORMAL);
        txtMaghrib.setTypeface(txtMaghrib.getTypeface(), Typeface.NORMAL);

        lblIsha.setTextColor(getActivity().getResources().getColor(R.color.gray));
        txtIsha.setTextColor(getActivity().getResources().getColor(R.color.gray));
        lblIsha.setTypeface(lblIsha.getTypeface(), Typeface.NORMAL);
        txtIsha.setTypeface(txtIsha.getTypeface(), Typeface.NORMAL);

        img_fajr_icon.setImageResource(R.drawable.fajar_img);
        img_sunrise_icon.setImageResource(R.drawable.sunrise_img);
        img_dhur_icon.setImageResource(R.drawable.dhuhur_img);
        img_asar_icon.setImageResource(R.drawable.asar_img);
        img_magrib_icon.setImageResource(R.drawable.magrib_img);
        img_isha_icon.setImageResource(R.drawable.isha_img);

        // Every toggle is tinted the same, so the highlight differs only in text and row icon.
        img_fajr.setColorFilter(getResources().getColor(R.color.colorPrimary));
        img_sunrise.setColorFilter(getResources().getColor(R.color.colorPrimary));
        img_dhur.setColorFilter(getResources().getColor(R.color.colorPrimary));
        img_asar.setColorFilter(getResources().getColor(R.color.colorPrimary));
        img_sunset.setColorFilter(getResources().getColor(R.color.colorPrimary));
        img_magrib.setColorFilter(getResources().getColor(R.color.colorPrimary));
        img_isha.setColorFilter(getResources().getColor(R.color.colorPrimary));
        if (current_Salat_Time == 0) {
            lblFajr.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            txtFajr.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            lblFajr.setTypeface(lblFajr.getTypeface(), Typeface.BOLD);
            txtFajr.setTypeface(txtFajr.getTypeface(), Typeface.BOLD);
            img_fajr_icon.setColorFilter(getResources().getColor(R.color.colorPrimary));
            img_fajr.setColorFilter(getResources().getColor(R.color.colorPrimary));
            txt_next_prayer_time.setText(txtFajr.getText().toString());
        } else if (current_Salat_Time == 1) {
            lblSunrise.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            txtSunrise.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            lblSunrise.setTypeface(lblSunrise.getTypeface(), Typeface.BOLD);
            txtSunrise.setTypeface(txtSunrise.getTypeface(), Typeface.BOLD);
            img_sunrise_icon.setColorFilter(getResources().getColor(R.color.colorPrimary));
            img_sunrise.setColorFilter(getResources().getColor(R.color.colorPrimary));
            txt_next_prayer_time.setText(txtSunrise.getText().toString());
        } else if (current_Salat_Time == 2) {
            lblDhuhr.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            txtDhuhr.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            lblDhuhr.setTypeface(lblDhuhr.getTypeface(), Typeface.BOLD);
            txtDhuhr.setTypeface(txtDhuhr.getTypeface(), Typeface.BOLD);
            img_dhur_icon.setColorFilter(getResources().getColor(R.color.colorPrimary));
            img_dhur.setColorFilter(getResources().getColor(R.color.colorPrimary));
            txt_next_prayer_time.setText(txtDhuhr.getText().toString());
        } else if (current_Salat_Time == 3) {

            lblAsr.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            txtAsr.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            lblAsr.setTypeface(lblAsr.getTypeface(), Typeface.BOLD);
            txtAsr.setTypeface(txtAsr.getTypeface(), Typeface.BOLD);
            img_asar_icon.setColorFilter(getResources().getColor(R.color.colorPrimary));
            img_asar.setColorFilter(getResources().getColor(R.color.colorPrimary));
            txt_next_prayer_time.setText(txtAsr.getText().toString());
        } else if (current_Salat_Time == 4) {

            lblSunset.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            txtSunset.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            lblSunset.setTypeface(lblSunset.getTypeface(), Typeface.BOLD);
            txtSunset.setTypeface(txtSunset.getTypeface(), Typeface.BOLD);
            // The sunset row has no separate icon view, so only its toggle is tinted.
            img_sunset.setColorFilter(getResources().getColor(R.color.colorPrimary));
            txt_next_prayer_time.setText(txtSunset.getText().toString());
        } else if (current_Salat_Time == 5) {

            lblMaghrib.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            txtMaghrib.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            lblMaghrib.setTypeface(lblMaghrib.getTypeface(), Typeface.BOLD);
            txtMaghrib.setTypeface(txtMaghrib.getTypeface(), Typeface.BOLD);
            img_magrib_icon.setColorFilter(getResources().getColor(R.color.colorPrimary));
            img_magrib.setColorFilter(getResources().getColor(R.color.colorPrimary));
            txt_next_prayer_time.setText(txtMaghrib.getText().toString());
        } else if (current_Salat_Time == 6) {

            lblIsha.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            txtIsha.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            lblIsha.setTypeface(lblIsha.getTypeface(), Typeface.BOLD);
            txtIsha.setTypeface(txtIsha.getTypeface(), Typeface.BOLD);

            img_isha_icon.setColorFilter(getResources().getColor(R.color.colorPrimary));
            img_isha.setColorFilter(getResources().getColor(R.color.colorPrimary));
            txt_next_prayer_time.setText(txtIsha.getText().toString());
        }
        // Overwrites the last-prayer field with the next prayer's text; azan_time_onstart builds
        // its last-prayer string before calling this, so its countdown is unaffected.
        str_last_prayer_Time = txt_next_prayer_time.getText().toString();

    }

    private String str_last_prayer_Time = "";

    /**
     * Recomputes today's times, finds the next prayer and the one before it, highlights the row,
     * starts the countdown, then cancels the alarms saved last time and schedules new daily
     * repeating ones. Requires create_prayer_object to have run; any exception is logged and stops
     * the remaining steps.
     */
    public void azan_time_onstart() {
        try {
            // Reset so a pass that finds no prayer does not keep the previous highlight.
            current_Salat_Time = -1;
            str_last_prayer_Time = "";
            cal_prayer_time = Calendar.getInstance();
            calendar = Calendar.getInstance();
            current_time_stamp = calendar.getTimeInMillis();
            // Seconds form of the same instant, sent in the time zone request.
            create_timestamp = calendar.getTimeInMillis() / 1000;
            c = Calendar.getInstance();
            double base_timezone = prayers.getBaseTimeZone();
            Log.e("getBaseTimeZone", "" + base_timezone);

            double detectDaylightSaving = prayers.detectDaylightSaving();
            Log.e("detectDaylightSaving", "" + detectDaylightSaving);
            if (detectDaylightSaving > 0) {
                String str_highres_daylight_saving=Constant_Data.getHoursFromMillis((long) detectDaylightSaving);
                double highres_daylight_saving=Double.parseDouble(str_highres_daylight_saving);
                timezone = base_timezone + highres_daylight_saving + daylights_time;
            } else {
                timezone = base_timezone + detectDaylightSaving + daylights_time;
            }

            boolean Is_updated_settings = SharedPreference.getBoolean("Is_updated_settings");
            if (current_timezone == 1000) {
                current_timezone = timezone;
            }
            Log.e("timezone", "" + current_timezone);

            // Format 0 is forced because the loop splits each time on ":" and feeds the parts into
            // HOUR_OF_DAY and MINUTE; azan_time reapplies the user's format.
            prayers.setTimeFormat(0);
            if (Is_updated_settings) {
                prayerTimes = prayers.getPrayerTimes(cal_prayer_time, Constant_Data.dbl_value_Latitude, Constant_Data.dbl_value_Longitude, timezone);
            } else {
                prayerTimes = prayers.getPrayerTimes(cal_prayer_time, Constant_Data.dbl_value_Latitude, Constant_Data.dbl_value_Longitude, current_timezone);
            }
            prayerNames = prayers.getTimeNames();
            if (prayerTimes.size() > 0) {
                ArrayList<PrayerTimeData> ary_prayer_list = new ArrayList<>();

                long current_millis = current_time_stamp;
                boolean If_next_Time_flag = false;
                int k = -1;
                String str_Cal = "";
                // Walks the times in order; the first one at or after now becomes the next prayer,
                // and later entries only join the alarm list.
                for (int i = 0; i < prayerTimes.size(); i++) {
                    // Sunrise gets neither an alarm entry nor a chance to be the next prayer.
                    if (!prayerNames.get(i).equalsIgnoreCase("Sunrise")) {
                        // Sunset is parsed but not added, so it never gets an alarm or the
                        // highlight.
                        if (prayerNames.get(i).equalsIgnoreCase("Sunset")) {
                            String[] time = prayerTimes.get(i).split(":");
                            Calendar mCal_online = Calendar.getInstance();
                            mCal_online.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
                            mCal_online.set(Calendar.MINUTE, Integer.parseInt(time[1]));
                            mCal_online.set(Calendar.SECOND, 0);
                            mCal_online.set(Calendar.MILLISECOND, 0);
                        } else {
                            PrayerTimeData prayerTime_data = new PrayerTimeData();
                            prayerTime_data.setId(i);
                            prayerTime_data.setPrayer_name(prayerNames.get(i));
                            prayerTime_data.setPrayer_time(prayerTimes.get(i));
                            String[] time = prayerTimes.get(i).split(":");
                            Calendar mCal_online = Calendar.getInstance();
                            mCal_online.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
                            mCal_online.set(Calendar.MINUTE, Integer.parseInt(time[1]));
                            mCal_online.set(Calendar.SECOND, 0);
                            mCal_online.set(Calendar.MILLISECOND, 0);
                            prayerTime_data.setCal_date(mCal_online);
                            // Every entry carries the same notify id; the entries are told apart
                            // by name, time and request code.
                            prayerTime_data.setNotify_id(10000);
                            try {
                                if (!If_next_Time_flag) {
                                    // For example, at 14:00 with Asr at 15:30 and Dhuhr past, Asr
                                    // (index 3) is next and Dhuhr (index 2) is the last prayer.
                                    if (current_millis <= mCal_online.getTimeInMillis()) {
                                        // Dhuhr and Maghrib step back two places to skip Sunrise
                                        // and Sunset; Fajr at index 0 takes Isha, the last entry.
                                        if (prayerTime_data.getPrayer_name().equalsIgnoreCase("Dhuhr")) {
                                            str_last_prayer_Time = prayerTimes.get(i - 2);
                                        } else if (prayerTime_data.getPrayer_name().equalsIgnoreCase("Maghrib")) {
                                            str_last_prayer_Time = prayerTimes.get(i - 2);
                                        } else if (i == 0) {
                                            str_last_prayer_Time = prayerTimes.get(prayerTimes.size() - 1);
                                        } else {
                                            str_last_prayer_Time = prayerTimes.get(i - 1);
                                        }

                                        current_Salat_Time = i;
                                        If_next_Time_flag = true;
                                        str_Cal = prayerTimes.get(i);
                                        k = i;
                                    } else if (prayerNames.get(i).equalsIgnoreCase("Isha")) {
                                        // After Isha the next prayer is tomorrow's Fajr
                                        str_last_prayer_Time = prayerTimes.get(i);
                                        current_Salat_Time = 0;
                                        k = 0;
                                        str_Cal = prayerTimes.get(0);
                                        c.add(Calendar.DATE, 1);
                                        If_next_Time_flag = true;
                                    }
                                }

                            } catch (Exception e) {
                                Log.e("Exception", "" + e);
                            }
                            ary_prayer_list.add(prayerTime_data);
                        }
                    }

                }

                // Joins the next prayer's date and time, e.g. "2024-03-10 05:12", in the format
                // the countdown parses.
                String str_next_date = dateFormat.format(c.getTime());
                StringBuilder sb = new StringBuilder();
                sb.append(str_next_date);
                sb.append(" ");
                sb.append(str_Cal);

                // The last-prayer string takes its date from cal_last_prayer_time, which is set in
                // onCreate.
                str_next_date = dateFormat.format(cal_last_prayer_time.getTime());
                StringBuilder sbLast = new StringBuilder();
                sbLast.append(str_next_date);
                sbLast.append(" ");
                sbLast.append(str_last_prayer_Time);

                strFajr = prayerTimes.get(0).toUpperCase();
                strSunrise = prayerTimes.get(1).toUpperCase();
                strDhuhr = prayerTimes.get(2).toUpperCase();
                strAsr = prayerTimes.get(3).toUpperCase();
                strSunset = prayerTimes.get(4).toUpperCase();
                strMaghrib = prayerTimes.get(5).toUpperCase();
                strIsha = prayerTimes.get(6).toUpperCase();
                // Without a next prayer no row is highlighted and no countdown starts, though
                // alarms are still rescheduled.
                if (current_Salat_Time != -1) {
                    set_current_prayer_time_bg(current_Salat_Time);
                    set_next_prayer_time_name(k);
                    countDownStart_next_prayer_time(sbLast.toString(), sb.toString());
                }

                //***************************PendingIntent List*************************************/
                Gson gson = new Gson();
                //***********Clear Previous Pending Intent*************//
                String json_pending_intent_list = dua_sharedPreference.getString("Pending_Intent", "");
                AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                if (json_pending_intent_list != null && !TextUtils.isEmpty(json_pending_intent_list)) {
                    // Rebuilds each saved intent with the saved request code and the same receiver
                    // class, so cancel matches the alarm set on the previous pass.
                    ArrayList<PrayerTimeData> prayerTime_data_List = gson.fromJson(json_pending_intent_list, new TypeToken<ArrayList<PrayerTimeData>>() {
                    }.getType());
                    for (int j = 0; j < prayerTime_data_List.size(); j++) {
                        Intent intent_receiver = new Intent(getActivity(), RTQ_Prayer_AlarmReceiver.class);
                        intent_receiver.putExtra(Constant_Data.INDEX, prayerTime_data_List.get(j).getNotify_id());
                        intent_receiver.putExtra(Constant_Data.NAME, prayerTime_data_List.get(j).getPrayer_name());
                        intent_receiver.putExtra(Constant_Data.TIME, prayerTime_data_List.get(j).getPrayer_time());
                        int request_code = prayerTime_data_List.get(j).getCurrent_time();//get pending intent id
                        PendingIntent pi = PendingIntent.getBroadcast(getActivity(), request_code, intent_receiver, PendingIntent.FLAG_IMMUTABLE);
                        alarmManager.cancel(pi);
                    }
                }

                //*************************************************/
                ArrayList<PrayerTimeData> ary_pending_intent_data_list = new ArrayList<>();
                // One repeating alarm per entry collected above, each with its own PendingIntent.
                for (int l = 0; l < ary_prayer_list.size(); l++) {
                    PrayerTimeData prayerTime_data_temp = new PrayerTimeData();
                    //*************Pending Intent*************//
                    int request_code = (int) System.currentTimeMillis() + l;
                    Intent intent_receiver = new Intent(getActivity(), RTQ_Prayer_AlarmReceiver.class);
                    intent_receiver.putExtra(Constant_Data.INDEX, ary_prayer_list.get(l).getNotify_id());
                    intent_receiver.putExtra(Constant_Data.NAME, ary_prayer_list.get(l).getPrayer_name());
                    intent_receiver.putExtra(Constant_Data.TIME, ary_prayer_list.get(l).getPrayer_time());
                    prayerTime_data_temp.setId(ary_prayer_list.get(l).getId());
                    prayerTime_data_temp.setNotify_id(ary_prayer_list.get(l).getNotify_id());
                    prayerTime_data_temp.setPrayer_name(ary_prayer_list.get(l).getPrayer_name());
                    prayerTime_data_temp.setPrayer_time(ary_prayer_list.get(l).getPrayer_time());
                    prayerTime_data_temp.setCal_date(ary_prayer_list.get(l).getCal_date());
                    prayerTime_data_temp.setCurrent_time(request_code);
                    PendingIntent pi = PendingIntent.getBroadcast(getActivity(), request_code, intent_receiver, PendingIntent.FLAG_IMMUTABLE);
                    // A time already past today is moved to tomorrow. For example, at 14:00 Fajr
                    // at 05:00 first fires tomorrow at 05:00, then every 24 hours.
                    if (ary_prayer_list.get(l).getCal_date().getTimeInMillis() <= System.currentTimeMillis()) {
                        // This local hides the field c; it is the entry's own calendar, so the
                        // shift also changes the object held in ary_prayer_list.
                        Calendar c = ary_prayer_list.get(l).getCal_date();
                        c.add(Calendar.DATE, 1);
                        prayerTime_data_temp.setCal_date(c);
                        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
                    } else {
                        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, ary_prayer_list.get(l).getCal_date().getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
                    }
                    ary_pending_intent_data_list.add(prayerTime_data_temp);
                }

                // Saved so the next call can cancel exactly these alarms before scheduling again.
                String json = gson.toJson(ary_pending_intent_data_list);
                dua_sharedPreference.putString("Pending_Intent", json);
            }
        } catch (Exception e) {
            Log.e("prayerTime azan_time_start", "" + e);
        }
    }

    /**
     * Shows the name for the index chosen in azan_time_onstart; any other value leaves the label
     * unchanged.
     */
    private void set_next_prayer_time_name(int k) {
        if (k == 0) {
            txt_next_prayer_name.setText(getResources().getString(R.string.str_fajr));
        } else if (k == 1) {
            txt_next_prayer_name.setText(getResources().getString(R.string.str_sunrise));
        } else if (k == 2) {
            txt_next_prayer_name.setText(getResources().getString(R.string.str_dhuhr));
        } else if (k == 3) {
            txt_next_prayer_name.setText(getResources().getString(R.string.str_asr));
        } else if (k == 4) {
            txt_next_prayer_name.setText(getResources().getString(R.string.str_maghrib));
        } else if (k == 5) {
            txt_next_prayer_name.setText(getResources().getString(R.string.str_maghrib));
        } else if (k == 6) {
            txt_next_prayer_name.setText(getResources().getString(R.string.str_isha));
        }
    }


    /**
     * Recomputes the Hijri day, month and year fields from cal_prayer_time without the adjustment
     * shift; the action bar subtitle is not changed here.
     */
    public void joda_time() {

        try {
            year = cal_prayer_time.get(Calendar.YEAR);
            month = cal_prayer_time.get(Calendar.MONTH) + 1;
            day = cal_prayer_time.get(Calendar.DAY_OF_MONTH);
            Log.e("year)", "" + year);
            Log.e("month)", "" + month);
            Log.e("day)", "" + day);
            DateTime _dtIslamic = new DateTime(year, month, day, 0, 0, 0, 0).withChronology(IslamicChronology.getInstance());

            String str_dt_date = _dtIslamic.toString();
            String str_mydate = str_dt_date.substring(0, str_dt_date.indexOf("T"));
            Log.e("_dtIslamic)", "" + _dtIslamic);
            Log.e("islamic_date)", "" + str_mydate);
            hijri_date = str_mydate.substring(str_mydate.lastIndexOf("-") + 1);
            hijri_month = str_mydate.substring(str_mydate.indexOf("-") + 1, str_mydate.lastIndexOf("-"));
            hiji_year = str_mydate.substring(0, str_mydate.indexOf("-"));
            Log.e("hijri_date", "" + hijri_date);
            Log.e("hijri_month", "" + hijri_month);
            Log.e("hiji_year", "" + hiji_year);
        } catch (Exception e) {
            Log.e("Exception", "" + e);
        }

    }


    /**
     * Posts the work 100 ms later on the calling thread's looper, then runs it on the UI thread;
     * if the fragment is detached by then, it returns without doing anything.
     */
    public void display_city_state_country() {
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
                            // Reverse-geocodes the active coordinates; an empty result makes
                            // get(0) throw, which is logged and leaves the title unchanged.
                            List<Address> addresses = geocoder.getFromLocation(Constant_Data.dbl_value_Latitude, Constant_Data.dbl_value_Longitude, 1);
                            String cityName = addresses.get(0).getLocality();

                            String countryName = addresses.get(0).getCountryName();
                            if (cityName == null) {
                                cityName = null;
                            }
                            // Builds "City, Country", or just the country when no locality is
                            // known; with neither, the title is set to null and shows nothing.
                            if (countryName != null) {
                                if (cityName == null) {
                                    cityName = countryName;
                                } else {
                                    cityName = cityName + ", " + countryName;
                                }
                            }
                            txt_Location_Title.setText(cityName);
                            // Subscribes to a messaging topic named after the country as the
                            // Geocoder returned it in the default locale.
                            if (!TextUtils.isEmpty(countryName) && countryName != null) {
                                FirebaseMessaging.getInstance().subscribeToTopic(countryName);
                            }
                            Log.e("cityName", "" + cityName);
                        } catch (Exception e) {
                            Log.e("getFromLocation", "" + e);
                        }
                    }
                });

            }
        }, 100);

    }


}
