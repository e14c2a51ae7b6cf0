/*
 * Shows the day's seven prayer times, computed by PrayTime from coordinates and a time zone kept
 * in Constant_Data statics and shared preferences, and highlights the next prayer with a
 * countdown. Coordinates come from the device's location providers or from a Places pick reached
 * through a rewarded-ad screen, after which a background request fetches the zone and the times
 * are rebuilt. azan_time fills the labels in the user's format. azan_time_onstart works in 24-hour
 * text to pick the next prayer and replace the daily alarms, saving them as JSON so they can be
 * cancelled later. onCreate must build the PrayTime object before any time is computed.
 */
package com.bridenor.islamicdua.ui.navigation;

import android.Manifest;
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
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.bridenor.islamicdua.Coustom_Componant.Constant_Data;
import com.bridenor.islamicdua.Coustom_Componant.PrayTime;
import com.bridenor.islamicdua.Coustom_Componant.SharedPreference;
import com.bridenor.islamicdua.Data.PrayerTimeData;
import com.bridenor.islamicdua.Data.Util;
import com.bridenor.islamicdua.R;
import com.bridenor.islamicdua.ui.ActivityRewardedAds;
import com.bridenor.islamicdua.ui.MainActivity;
import com.bridenor.islamicdua.ui.RTQ_Prayer_AlarmReceiver;
import com.bridenor.islamicdua.utils.AppAdmob;
import com.bridenor.islamicdua.utils.AppLog;
import com.bridenor.islamicdua.utils.FBAnalytics;
import com.bridenor.islamicdua.widget.RTQ_Horizontal_Widget;
import com.bridenor.islamicdua.widget.RTQ_Vertical_Widget;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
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
 * Lifecycle order drives the work. onAttach stores the host, onCreate loads settings and builds
 * PrayTime, and onActivityCreated fills the times. onStart schedules alarms and the countdown, and
 * onResume reloads preferences and the Hijri date. Location callbacks and the time-zone task
 * re-enter the same compute methods later.
 */
public class PrayerTimeFragment extends Fragment implements View.OnClickListener {
    private LinearLayout ll_fajar, ll_sunrise, ll_dhuhr, ll_asar, ll_sunset, ll_magrib, ll_isha;
    private TextView lblFajr, lblSunrise, lblDhuhr, lblAsr, lblSunset, lblMaghrib, lblIsha;
    private TextView txtFajr, txtSunrise, txtDhuhr, txtAsr, txtSunset, txtMaghrib, txtIsha;
    private Calendar calendar;
    private PrayTime prayers;
    private SharedPreference dua_sharedPreference = null;
    /**
     * Each setting is a small index read from preferences. Hijri_Adjustment runs 0 to 4 for a
     * shift of -2 to +2 days. calculation_Methods 0 to 7, juristic_Methods 0 to 1,
     * adjusting_Methods 0 to 3 and time_Formats 0 to 3 are passed straight to PrayTime.
     * location_selection is 0 for automatic and 1 for a manually picked place.
     */
    private int Hijri_Adjustment,calculation_Methods, juristic_Methods,
            adjusting_Methods, time_Formats, location_selection;
    /**
     * Offset in hours worked out from the device: PrayTime's base zone plus its daylight-saving
     * value plus daylights_time. It is recomputed by create_prayer_object, azan_time and
     * azan_time_onstart.
     */
    private double timezone;
    /**
     * Offset in hours read from the KEY_time_zone preference, which is written either by the
     * network time-zone task or by updateGPSCoordinates. When nothing is stored it falls back to
     * timezone.
     */
    private double current_timezone;
    /**
     * Seven time strings indexed 0 Fajr, 1 Sunrise, 2 Dhuhr, 3 Asr, 4 Sunset, 5 Maghrib, 6 Isha;
     * the code reads them by these fixed positions and pairs them with prayerNames by the same
     * index.
     */
    private ArrayList<String> prayerTimes;
    private ArrayList<String> prayerNames;
    /**
     * Moment of the next prayer; the countdown runnable reads it every second to decide whether to
     * keep ticking.
     */
    private Date eventDate = null;
    /**
     * Millisecond clock taken at the start of azan_time_onstart; each prayer's moment today is
     * compared with it to find the next one.
     */
    private long current_time_stamp;
    private Calendar cal_prayer_time;
    private boolean fajr_on, sunset_on, dhur_on, asar_on, sunrise_on, magrib_on, isha_on;
    private ImageView img_fajr, img_sunrise, img_dhur, img_asar, img_sunset, img_magrib, img_isha;
    private ImageView img_fajr_icon, img_sunrise_icon, img_dhur_icon, img_asar_icon,
            img_magrib_icon, img_isha_icon;
    private Location LocationObj;
    private boolean isGPSEnabled, isNetworkEnabled;
    private LocationManager locationManager;
    private LocationListener mlocListener;
    private TextView txtLocation, tvDate, tvHijriDate;
    private Calendar calender;
    /**
     * Seconds since the epoch, set in azan_time_onstart and sent as the timestamp parameter by
     * get_time_zone. It stays 0 if the task runs before azan_time_onstart has.
     */
    private long create_timestamp;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Format of the strings handed to countDownStart_next_prayer_time, built from a yyyy-MM-dd
     * date plus an HH:mm prayer time.
     */
    private final SimpleDateFormat dateFormat_event = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Handler and runnable of the one-second countdown. They are kept as fields so a new countdown
     * can remove the previous callback first.
     */
    private Handler handler;
    private Runnable runnable;
    /**
     * Created once in onCreate and used only for its date, which prefixes the previous prayer's
     * time in the countdown.
     */
    private Calendar cal_last_prayer_time;
    private String hijri_date, hijri_month, hiji_year;
    private String[] islam_months;
    private int month;
    private int day;
    private int year;
    /**
     * Manual daylight-saving choice. Its value is added as whole hours to timezone, and in
     * azan_time the value 1 shows every time an hour earlier and 2 shows it an hour later.
     */
    private int daylights_time;
    private String strFajr,strSunrise,strDhuhr,strAsr,strSunset,strMaghrib,
            strIsha;

    /**
     * Date used for the next prayer. azan_time_onstart moves it one day ahead when every prayer of
     * today has passed.
     */
    private Calendar c;
    /**
     * Host activity, assigned in onAttach, which runs before onCreate, so onCreate and
     * onCreateView can use it.
     */
    private MainActivity mainActivity;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Shared preferences wrapper used for every setting, coordinate, alarm flag and the saved
        // alarm list in this class.
        dua_sharedPreference = SharedPreference.getInstance(getActivity());
        c = Calendar.getInstance();

        FBAnalytics.onFirebaseEventLog(getActivity(), "prayer_timings_page_visit");

        // Default 2 is the no-shift position of the Hijri day adjustment handled in onResume.
        Hijri_Adjustment = dua_sharedPreference.getInt("Hijri_Adjustment", 2);
        // Index into Constant_Data.themeColorList, used to colour the highlighted prayer row.
        selectedTheme = dua_sharedPreference.getInt("APP_THEME", Constant_Data.ThemeColorDefaultPosition);
        calculation_Methods = dua_sharedPreference.getInt("calculation_Methods", 3);
        juristic_Methods = dua_sharedPreference.getInt("juristic_Methods", 0);
        adjusting_Methods = dua_sharedPreference.getInt("adjusting_Methods_new", 3);
        time_Formats = dua_sharedPreference.getInt("time_Formats", 0);

        // Without a stored location the coordinates default to the Makka constants. They live in
        // static fields because PrayTime calls, the geocoder and the time-zone request all read
        // them from there.
        Constant_Data.dbl_value_Latitude = dua_sharedPreference.getDouble_to_Long("Latitude", Constant_Data.Makka_Latitude);
        Constant_Data.dbl_value_Longitude = dua_sharedPreference.getDouble_to_Long("Longitude", Constant_Data.Makka_Longitude);

        daylights_time = dua_sharedPreference.getInt("daylights_time", 0);

        // The string "1000" is parsed to 1000.0, the value the compute methods test for to mean no
        // zone has been stored yet.
        current_timezone = Double.parseDouble(dua_sharedPreference.getString("KEY_time_zone", "1000"));

        // Index 0 is Muharram, so a Hijri month number m maps to islam_months[m - 1] in onResume.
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

        // Runs after every setting above is loaded, because create_prayer_object copies time
        // format, high-latitude rule, juristic and calculation method, and daylights_time into
        // PrayTime.
        create_prayer_object();

        // Three calendars set to now: cal_prayer_time is the day to compute, calender drives the
        // Gregorian header, and cal_last_prayer_time supplies the previous prayer's date.
        cal_prayer_time = Calendar.getInstance();
        calender = Calendar.getInstance();
        cal_last_prayer_time = Calendar.getInstance();

        calendar = Calendar.getInstance();
        current_time_stamp = calendar.getTimeInMillis();

        // Manager and listener are created here so onPause can remove updates even if no lookup
        // ran; both lookup methods replace them with new ones.
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        mlocListener = new MyLocationListener();

        // mainActivity is passed as both arguments to the ad timer helper.
        AppAdmob.Companion.checkInterstitialAdTimer(mainActivity,mainActivity);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast ties this fragment to MainActivity; any other host throws ClassCastException
        // here.
        this.mainActivity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.rtq_prayer_time, container, false);

        // The header title belongs to the host, so it is set whenever the view is built.
        mainActivity.setHeaderTitle(getString(R.string.menu_prayer));

        img_fajr_icon = (ImageView) v.findViewById(R.id.img_fajr_icon);
        img_sunrise_icon = (ImageView) v.findViewById(R.id.img_sunrise_icon);
        img_dhur_icon = (ImageView) v.findViewById(R.id.img_dhur_icon);
        img_asar_icon = (ImageView) v.findViewById(R.id.img_asar_icon);
        img_magrib_icon = (ImageView) v.findViewById(R.id.img_magrib_icon);
        img_isha_icon = (ImageView) v.findViewById(R.id.img_isha_icon);

        img_fajr = (ImageView) v.findViewById(R.id.img_fajr);
        img_sunrise = (ImageView) v.findViewById(R.id.img_sunrise);
        img_dhur = (ImageView) v.findViewById(R.id.img_dhur);
        img_asar = (ImageView) v.findViewById(R.id.img_asar);
        img_sunset = (ImageView) v.findViewById(R.id.img_sunset);
        img_magrib = (ImageView) v.findViewById(R.id.img_magrib);
        img_isha = (ImageView) v.findViewById(R.id.img_isha);


        // All seven sound icons and the location label share the onClick handler below, which
        // tells them apart by view id.
        img_fajr.setOnClickListener(this);
        img_sunrise.setOnClickListener(this);
        img_dhur.setOnClickListener(this);
        img_asar.setOnClickListener(this);
        img_sunset.setOnClickListener(this);
        img_magrib.setOnClickListener(this);
        img_isha.setOnClickListener(this);


        ll_fajar = (LinearLayout) v.findViewById(R.id.ll_fajar);
        ll_sunrise = (LinearLayout) v.findViewById(R.id.ll_sunrise);
        ll_dhuhr = (LinearLayout) v.findViewById(R.id.ll_dhuhr);
        ll_asar = (LinearLayout) v.findViewById(R.id.ll_asar);
        ll_sunset = (LinearLayout) v.findViewById(R.id.ll_sunset);
        ll_magrib = (LinearLayout) v.findViewById(R.id.ll_magrib);
        ll_isha = (LinearLayout) v.findViewById(R.id.ll_isha);


        lblFajr = (TextView) v.findViewById(R.id.lblFajr);
        lblSunrise = (TextView) v.findViewById(R.id.lblSunrise);
        lblDhuhr = (TextView) v.findViewById(R.id.lblDhuhr);
        lblAsr = (TextView) v.findViewById(R.id.lblAsr);
        lblSunset = (TextView) v.findViewById(R.id.lblSunset);
        lblMaghrib = (TextView) v.findViewById(R.id.lblMaghrib);
        lblIsha = (TextView) v.findViewById(R.id.lblIsha);


        txtLocation = (TextView) v.findViewById(R.id.txtLocation);
        tvDate = (TextView) v.findViewById(R.id.tvDate);
        tvHijriDate = (TextView) v.findViewById(R.id.tvHijriDate);

        txtFajr = (TextView) v.findViewById(R.id.txtFajr);
        txtSunrise = (TextView) v.findViewById(R.id.txtSunrise);
        txtDhuhr = (TextView) v.findViewById(R.id.txtDhuhr);
        txtAsr = (TextView) v.findViewById(R.id.txtAsr);
        txtSunset = (TextView) v.findViewById(R.id.txtSunset);
        txtMaghrib = (TextView) v.findViewById(R.id.txtMaghrib);
        txtIsha = (TextView) v.findViewById(R.id.txtIsha);

        txtLocation.setOnClickListener(this);

        // The flag tells the first onResume after the view is built to skip recomputing, because
        // onActivityCreated has just done it; onResume clears it afterwards.
        Constant_Data.prayer_time_flag = true;

        setHasOptionsMenu(true);

        return v;
    }

    @Override
    public void onStart() {
        // Recomputes the next prayer, restarts the countdown and replaces the alarms each time the
        // fragment becomes visible.
        azan_time_onstart();
        super.onStart();
    }

    @Override
    public void onResume() {

        // Coordinates, mode and zone are read again because a location pick, a GPS fix or a
        // settings screen may have changed them while the fragment was paused.
        Constant_Data.dbl_value_Latitude = dua_sharedPreference.getDouble_to_Long("Latitude", Constant_Data.Makka_Latitude);
        Constant_Data.dbl_value_Longitude = dua_sharedPreference.getDouble_to_Long("Longitude", Constant_Data.Makka_Longitude);
        location_selection = dua_sharedPreference.getInt("Location_selection", 0);
        current_timezone = Double.parseDouble(dua_sharedPreference.getString("KEY_time_zone", "1000"));
        // Only automatic mode asks the providers for a fix; a manually chosen place is kept as
        // stored.
        if(location_selection==0){
            get_current_location();
        }
        display_city_state_country();

        // Shifts the day used only for the Hijri date, by -2 to +2 days. For example, value 0
        // converts the civil date two days earlier. cal_prayer_time is replaced with now further
        // down, before any prayer time uses it.
        if (Hijri_Adjustment == 0) {
            cal_prayer_time.add(Calendar.DAY_OF_MONTH, -2);
        } else if (Hijri_Adjustment == 1) {
            cal_prayer_time.add(Calendar.DAY_OF_MONTH, -1);
        } else if (Hijri_Adjustment == 2) {
            // no adjustment
        } else if (Hijri_Adjustment == 3) {
            cal_prayer_time.add(Calendar.DAY_OF_MONTH, 1);
        } else if (Hijri_Adjustment == 4) {
            cal_prayer_time.add(Calendar.DAY_OF_MONTH, 2);
        }

        year = cal_prayer_time.get(Calendar.YEAR);
        // Calendar months are zero-based, while Joda's DateTime expects 1 to 12, hence the plus
        // one.
        month = cal_prayer_time.get(Calendar.MONTH) + 1;
        day = cal_prayer_time.get(Calendar.DAY_OF_MONTH);
        Log.e("year)", year + "");
        Log.e("month)", month + "");
        Log.e("day)", day + "");

        // The civil date at midnight in the default zone is converted to the Islamic chronology.
        // Its ISO text is cut at the T to leave yyyy-MM-dd in Hijri terms.
        DateTime _dtIslamic = new DateTime(year, month, day, 0, 0, 0, 0).withChronology(IslamicChronology.getInstance());
        String islamic_date = _dtIslamic.toString();
        islamic_date = islamic_date.substring(0, islamic_date.indexOf("T"));
        Log.e("_dtIslamic)", _dtIslamic + "");
        Log.e("islamic_date)", islamic_date + "");

        // The Hijri text is split at its dashes. For example, "1445-09-10" gives hijri_date "10",
        // hijri_month "09" and hiji_year "1445".
        hijri_date = islamic_date;
        hijri_date = hijri_date.substring(hijri_date.lastIndexOf("-") + 1);
        hijri_month = islamic_date;
        hijri_month = hijri_month.substring(hijri_month.indexOf("-") + 1, hijri_month.lastIndexOf("-"));
        hiji_year = islamic_date;
        hiji_year = hiji_year.substring(0, hiji_year.indexOf("-"));

        Log.e("hijri_date", hijri_date + "");
        Log.e("hijri_month", hijri_month + "");
        Log.e("hiji_year", hiji_year + "");

        // The Gregorian header uses calender from onCreate, so the Hijri day shift above does not
        // touch it. The pattern follows the default locale, as in "Mon June 3, 2024".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EE MMMM d, yyyy");
        String str_date = simpleDateFormat.format(calender.getTime());
        tvDate.setText(str_date);

        // With hijri_month "09", parseInt gives 9 and islam_months[8] is the Ramadan name, so the
        // label reads "10 Ramadan 1445" in the example above.
        tvHijriDate.setText(String.valueOf(hijri_date + " " + islam_months[Integer.parseInt(hijri_month) - 1] + " " + hiji_year));

        // Per-prayer sound flags, stored by onClick. Without a stored value Sunrise and Maghrib
        // start off and the other five start on.
        fajr_on = dua_sharedPreference.getBoolean("KEY_Alarm_fajr", true);
        sunrise_on = dua_sharedPreference.getBoolean("KEY_Alarm_sunrise", false);
        dhur_on = dua_sharedPreference.getBoolean("KEY_Alarm_dhur", true);
        asar_on = dua_sharedPreference.getBoolean("KEY_Alarm_asar", true);
        sunset_on = dua_sharedPreference.getBoolean("KEY_Alarm_sunset", true);
        magrib_on = dua_sharedPreference.getBoolean("KEY_Alarm_magrib", false);
        isha_on = dua_sharedPreference.getBoolean("KEY_Alarm_isha", true);

        // Each icon mirrors its flag so the row shows the stored state after returning to the
        // screen.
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

        // The method settings are reloaded, but only time_Formats reaches PrayTime from here,
        // through azan_time. The calculation, juristic and high-latitude rules stay as
        // create_prayer_object set them.
        calculation_Methods = dua_sharedPreference.getInt("calculation_Methods", 3);
        juristic_Methods = dua_sharedPreference.getInt("juristic_Methods", 0);
        adjusting_Methods = dua_sharedPreference.getInt("adjusting_Methods_new", 3);
        time_Formats = dua_sharedPreference.getInt("time_Formats", 0);


        // Resets the prayer day to now, undoing the Hijri shift applied above before azan_time and
        // joda_time read it.
        cal_prayer_time = Calendar.getInstance();

        // Skipped on the first resume after onCreateView, which raised the flag. Later resumes,
        // after onPause lowered it, refill the labels, re-highlight the current row and recompute
        // the Hijri fields.
        if (Constant_Data.prayer_time_flag==false) {
            azan_time();
            if(current_prayer_Time != -1){
                set_current_prayer_time_bg(current_prayer_Time);
            }
            joda_time();
        }

        Constant_Data.prayer_time_flag =false;

        super.onResume();

    }
    /**
     * AlertDialogs need an activity context; when this activity is embedded in a parent activity
     * the parent is used, otherwise the activity itself.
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
     * The network provider is tried first, and GPS updates are requested only when no last known
     * network location came back. Both providers register for updates every 60 s or 10 m, and
     * updateGPSCoordinates removes the registration after the first non-null fix, onPause when none
     * came. Any exception is logged and the lookup is abandoned.
     */
    private void get_current_location(){
        try {
            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            mlocListener = new MyLocationListener();
            // getting GPS status
            isGPSEnabled = Constant_Data.checkIfLocationOpened(getActivity());
            // getting network status
            isNetworkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);


            // A probe whose result is discarded; any exception from it, such as a device without a
            // GPS provider, is swallowed so the lookup goes on.
            try {
                if (locationManager != null) {
                    locationManager.getProvider(LocationManager.GPS_PROVIDER).supportsAltitude();
                }

            } catch (Exception ex) {
            }

            // With neither source available the user is offered the system location settings and
            // no update is requested.
            if (!isGPSEnabled && !isNetworkEnabled) {
                show_alert();
            } else {

                if (isNetworkEnabled) {
                    // Without fine or coarse permission the method returns before requesting
                    // anything, so no coordinates change.
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            60000L,
                            10.0F, mlocListener);
                    Log.d("Network", "Network");
                    if (locationManager != null) {
                        // The last known network fix, possibly null, goes straight to
                        // updateGPSCoordinates. That method recomputes the times either way and
                        // stores coordinates only for a non-null fix.
                        LocationObj = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        updateGPSCoordinates(LocationObj);

                    }
                }
                // if GPS Enabled get lat/long using GPS Services
                if (isGPSEnabled) {
                    // GPS is tried only when the network branch left no fix, either because the
                    // network provider is off or its last known location was null.
                    if (LocationObj == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                60000L,
                                10.0F, mlocListener);
                        Log.d("GPS Enabled", "GPS Enabled");
                        if (locationManager != null) {
                            LocationObj = locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            updateGPSCoordinates(LocationObj);
                        }
                    }
                } else {
                    // Alert
                    show_alert();
                }
            }
        } catch (Exception ex) {
            Log.e("Error : Location",
                    "Impossible to connect to LocationManager", ex);
        }
    }

    /**
     * The positive button opens the system location-source settings, and the neutral button only
     * closes the dialog.
     */
    public void show_alert() {
        Context context = getDialogContext();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        // set dialog message
        alertDialogBuilder
                .setTitle("")
                .setMessage(getResources().getString(R.string.str_sorry_prayer_time))
                .setPositiveButton(getResources().getString(R.string.str_action_settings), (dialog, id) -> {
                    switch (id) {
                        case DialogInterface.BUTTON_POSITIVE:
                            Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            break;
                    }
                })
                .setNeutralButton(getResources().getString(R.string.str_dialog_cancel), (dialog, id) -> {

                });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }

    /**
     * Defaults to the theme's default slot until onCreate loads the stored choice.
     */
    private int selectedTheme = Constant_Data.ThemeColorDefaultPosition;

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.img_fajr) {
            if (fajr_on) {
                fajr_on = false;
                dua_sharedPreference.putBoolean("KEY_Alarm_fajr", fajr_on);
                img_fajr.setImageResource(R.drawable.sound_off_white);
            } else {
                fajr_on = true;
                dua_sharedPreference.putBoolean("KEY_Alarm_fajr", fajr_on);
                img_fajr.setImageResource(R.drawable.sound_on_white);
            }
            update_Muslim_Athan_Horizontal_Widget_vertical_Widget();
        } else if (view.getId() == R.id.img_sunrise) {
            if (sunrise_on) {
                sunrise_on = false;
                dua_sharedPreference.putBoolean("KEY_Alarm_sunrise", sunrise_on);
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
                dua_sharedPreference.putBoolean("KEY_Alarm_dhur", dhur_on);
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
                dua_sharedPreference.putBoolean("KEY_Alarm_asar", asar_on);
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
                dua_sharedPreference.putBoolean("KEY_Alarm_sunset", sunset_on);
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
                dua_sharedPreference.putBoolean("KEY_Alarm_magrib", magrib_on);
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
                dua_sharedPreference.putBoolean("KEY_Alarm_isha", isha_on);
                img_isha.setImageResource(R.drawable.sound_off_white);
            } else {
                dua_sharedPreference.putBoolean("KEY_Alarm_isha", true);
                img_isha.setImageResource(R.drawable.sound_on_white);
                isha_on = true;
            }
            update_Muslim_Athan_Horizontal_Widget_vertical_Widget();
        }
        else if (view.getId() == R.id.txtLocation) {
            // Tapping the place name opens the choice between automatic and manual location.
            openDialog_for_Location_settings();
        }
    }

    /**
     * Two single-choice items. The current Location_selection value preselects the row, 0 for
     * automatic and 1 for manual, and tapping a row dismisses the dialog before acting on it.
     */
    protected void openDialog_for_Location_settings() {
        try {
            CharSequence[] list;
            list = new CharSequence[]{
                    getString(R.string.str_automatic_current_location),
                    getString(R.string.str_manual_location)};

            AlertDialog.Builder builder;
            Context context = getDialogContext();
            builder = new AlertDialog.Builder(context);
            builder.setIcon(R.mipmap.ic_launcher_new);
            builder.setTitle(getString(R.string.str_location_settings));
            builder.setNegativeButton(getResources().getString(R.string.str_dialog_cancel), (dialog, which) -> {
            });
            location_selection = dua_sharedPreference.getInt("Location_selection", 0);
            builder.setSingleChoiceItems(list, location_selection, (dialog, which) -> {
                dialog.dismiss();
                if (which == 0) {
                    // The automatic choice runs a lookup whose fix also switches the stored mode
                    // back to automatic.
                    get_current_location_settings();
                } else if (which == 1) {

                    // The manual choice first goes through the rewarded-ad screen; its result
                    // returns with Reward_Add_POPUP_Manual and is handled in onActivityResult.
                    Intent intent=new Intent(getActivity(), ActivityRewardedAds.class);
                    intent.putExtra("screenType","Select Manual Location");
                    startActivityForResult(intent, Constant_Data.Reward_Add_POPUP_Manual);

                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            Log.e("Error playing file:- ", e + "");
        }
    }

    /**
     * Uses the same provider order as get_current_location, but each fix goes to
     * updateGPSCoordinates_settings, which resets the mode to automatic and fetches the zone over
     * the network.
     */
    private void get_current_location_settings() {
        try {
            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            mlocListener = new MyLocationListener();
            // getting GPS status
            isGPSEnabled = Constant_Data.checkIfLocationOpened(getActivity());
            // getting network status
            isNetworkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            try {
                if (locationManager != null) {
                    locationManager.getProvider(LocationManager.GPS_PROVIDER).supportsAltitude();
                }

            } catch (Exception ex) {
            }

            // With neither source available only the settings alert is shown.
            if (!isGPSEnabled && !isNetworkEnabled) {
                show_alert();
            } else {

                if (isNetworkEnabled) {
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            60000L,
                            10.0F, mlocListener);
                    Log.d("Network", "Network");
                    if (locationManager != null) {
                        LocationObj = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        updateGPSCoordinates_settings(LocationObj);
                    }
                }
                if (isGPSEnabled) {
                    // As in the automatic lookup, GPS is asked only when the network left no fix.
                    if (LocationObj == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                60000L,
                                10.0F, mlocListener);
                        Log.d("GPS Enabled", "GPS Enabled");
                        if (locationManager != null) {
                            LocationObj = locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);

                            updateGPSCoordinates_settings(LocationObj);

                        }
                    }
                } else {
                    // Alert
                    show_alert();
                }
            }
        } catch (Exception ex) {
            Log.e("Error : Location", "Impossible to connect to LocationManager", ex);
        }
    }

    /**
     * A null fix is ignored and leaves the listener registered, so a later callback may still
     * supply coordinates.
     */
    public void updateGPSCoordinates_settings(Location location) {

        if (location != null) {
            try {
                double latitudeGPS = location.getLatitude();
                double longitudeGPS = location.getLongitude();
                double altitudeGPS = location.getAltitude();


                // Rounds to six decimals by formatting with Locale.ENGLISH, so the decimal mark is
                // a point that parseDouble accepts. For example, 21.42247791 becomes "21.422478"
                // and then 21.422478.
                double getLatitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", (latitudeGPS)));
                double getLongitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", (longitudeGPS)));
                double getAltitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", (altitudeGPS)));

                Log.e("getLatitude_automatic", "" + getLatitude);
                Log.e("getLongitude", "" + getLongitude);
                Log.e("getAltitude", "" + getAltitude);

                location_selection = dua_sharedPreference.getInt("Location_selection", 0);

                // Rounding lets an unchanged spot compare equal, so the save and the network call
                // run only when the place really moved.
                if ((Constant_Data.dbl_value_Latitude != getLatitude || Constant_Data.dbl_value_Longitude != getLongitude)) {
                    Constant_Data.dbl_value_Latitude = getLatitude;
                    Constant_Data.dbl_value_Longitude = getLongitude;
                    Constant_Data.dbl_value_Altitude = getAltitude;

                    dua_sharedPreference.putDouble_to_Long("Latitude", getLatitude);
                    dua_sharedPreference.putDouble_to_Long("Longitude", getLongitude);
                    dua_sharedPreference.putDouble_to_Long("Altitude", getAltitude);
                    // Marks the mode as automatic and sets Is_updated_settings. azan_time and
                    // azan_time_onstart then use the device-derived timezone instead of the stored
                    // zone.
                    dua_sharedPreference.putInt("Location_selection", 0);

                    dua_sharedPreference.putBoolean("Is_updated_settings", true);

                    // Fetches the zone for the new coordinates in the background; its
                    // onPostExecute rebuilds PrayTime and refreshes the screen.
                    new get_time_zone().execute(Constant_Data.get_time_zone_url);
                }
                // One fix is enough, so updates stop. The null manager also makes onPause skip
                // removeUpdates.
                locationManager.removeUpdates(mlocListener);
                locationManager = null;
            } catch (Exception e) {
                AppLog.e("Exception" + e);
            }
        }
    }

    /**
     * The first fill of the times and Hijri fields happens here, once the view from onCreateView
     * exists, because azan_time writes into its text views.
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
     * Request code of the Places autocomplete screen, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_AUTOCOMPLETE = 1234;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picked place updates the label at once from its address. Its rounded coordinates
        // become the manual location, and the zone is then fetched for it.
        if (requestCode == REQUEST_CODE_AUTOCOMPLETE) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Place place = Autocomplete.getPlaceFromIntent(data);
                    if(place!=null){
                        String address = place.getAddress();
                        if(address!=null){
                            txtLocation.setText(address);
                        }
                        LatLng latLong = place.getLatLng();
                        if(latLong!=null){
                            double getLongitude = latLong.longitude;
                            double getLatitude = latLong.latitude;

                            AppLog.e("Place latitude longitude" + getLatitude + " " + getLongitude);

                            // The same six-decimal rounding through an English-locale string as in
                            // the GPS paths.
                            double latitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", (getLatitude)));
                            double longitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", (getLongitude)));

                            Constant_Data.dbl_value_Latitude = latitude;
                            Constant_Data.dbl_value_Longitude = longitude;

                            // The task reads the static coordinates set just above, so it sees the
                            // new place even though the preferences are written after it starts.
                            new get_time_zone().execute(Constant_Data.get_time_zone_url);

                            dua_sharedPreference.putDouble_to_Long("Latitude", latitude);
                            dua_sharedPreference.putDouble_to_Long("Longitude", longitude);
                            // Mode 1 keeps onResume from running a GPS lookup. Clearing
                            // Is_updated_settings makes the compute methods use the fetched zone
                            // rather than the device's own zone.
                            dua_sharedPreference.putInt("Location_selection", 1);
                            dua_sharedPreference.putBoolean("Is_updated_settings", false);
                        }
                    }

                } catch (Exception e) {
                    AppLog.e("REQUEST_CODE_AUTOCOMPLETE" + e);
                }

            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                // Only the error status is logged; the stored location stays as it was.
                Log.e("Error: Status = ", "" + PlaceAutocomplete.getStatus(getActivity(), data).toString());
            }
        }
        else if (requestCode == Constant_Data.Reward_Add_POPUP_Manual) {
            // Only a completed ad result goes on to the place picker; a cancelled one leaves
            // everything unchanged.
            if (resultCode == Activity.RESULT_OK) {
                Log.e("RESULT","RESULT_OK");
                handleManualLocation();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.e("RESULT","RESULT_CANCELED");
            }
        }
    }
    /**
     * The Places key is cached in a static field. When it is missing it is read from preferences,
     * and only while online; without a connection a no-internet dialog is shown. If no key is
     * stored either, nothing happens.
     */
    private void handleManualLocation(){
        if(Constant_Data.placeApiKey!=null){
            manageManualLocationIntent();
        }
        else {
            if(Constant_Data.isInternetConnectionAvailable(getActivity())) {
                Constant_Data.placeApiKey = dua_sharedPreference.getString("place_api_key_android");
                if(Constant_Data.placeApiKey!=null) {
                    manageManualLocationIntent();
                }
            }else {
                Constant_Data.DialogNoInterNet(getActivity());
            }
        }
    }
    private void manageManualLocationIntent() {
        // Places is initialised with the key before any autocomplete use. Of the four requested
        // fields, onActivityResult reads ADDRESS and LAT_LNG.
        Places.initialize(getActivity(), Constant_Data.placeApiKey);
        Places.createClient(getActivity());
        if (!Places.isInitialized()) {
            Places.initialize(getActivity(), Constant_Data.placeApiKey);
        }
        List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME,
                Place.Field.ADDRESS, Place.Field.LAT_LNG);

        // Opens the full-screen autocomplete; its result returns with REQUEST_CODE_AUTOCOMPLETE.
        Intent intent = new Autocomplete.IntentBuilder(
                AutocompleteActivityMode.FULLSCREEN, fields).build(getActivity());
        startActivityForResult(intent, REQUEST_CODE_AUTOCOMPLETE);
    }

    /**
     * Runs on a new thread and sends an ACTION_APPWIDGET_UPDATE broadcast carrying every current
     * widget id, once for the vertical and once for the horizontal widget provider. Each send has
     * its own try, so a failure in the first does not stop the second.
     */
    private void update_Muslim_Athan_Horizontal_Widget_vertical_Widget() {
        Runnable runnable2 = () -> {
            try {
                Intent refreshIntent = new Intent(getActivity(), RTQ_Vertical_Widget.class);
                refreshIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                int[] id = AppWidgetManager.getInstance(getActivity()).getAppWidgetIds(new ComponentName(getActivity(), RTQ_Vertical_Widget.class));
                refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, id);
                getActivity().sendBroadcast(refreshIntent);
            } catch (Exception e) {
                AppLog.e("Exception" + e);
            }

            try {
                Intent refreshIntent = new Intent(getActivity(), RTQ_Horizontal_Widget.class);
                refreshIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                int[] id = AppWidgetManager.getInstance(getActivity()).getAppWidgetIds(new ComponentName(getActivity(), RTQ_Horizontal_Widget.class));
                refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, id);
                getActivity().sendBroadcast(refreshIntent);
            } catch (Exception e) {
                AppLog.e("Exception" + e);
            }
        };
        Thread mythread = new Thread(runnable2);
        mythread.start();
    }

    @Override
    public void onPause() {
        // Lowering the flag makes the next onResume refill the labels.
        Constant_Data.prayer_time_flag = false;
        // A listener still waiting for a fix is let go; onResume asks for updates again.
        if (locationManager != null) {
            locationManager.removeUpdates(mlocListener);
        }
        super.onPause();
    }

    /**
     * Each provider callback is forwarded to updateGPSCoordinates; any exception is logged so the
     * location callback itself does not throw.
     */
    public class MyLocationListener implements LocationListener {
        @Override
        public void onLocationChanged(final Location loc) {
            // Called when a new location is found by a location provider.
            try {
                updateGPSCoordinates(loc);
            } catch (Exception e) {
                AppLog.e("Exception" + e);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            double getLatitude = Constant_Data.dbl_value_Latitude;
        }

        @Override
        public void onProviderEnabled(String provider) {
            // Provider enabled by the user. GPS turned on
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }

    /**
     * Handles both a last known fix, possibly null, and a live fix. In automatic mode a non-null
     * fix is rounded and stored if it moved. Then, in every case that does not throw, the times,
     * alarms and place name are recomputed.
     */
    public void updateGPSCoordinates(Location loc) {
        try {
            int selection = dua_sharedPreference.getInt("Location_selection", 0);
            if (loc != null) {
                // In manual mode a fix is not stored, but updates are still removed below.
                if (selection == 0) {
                    LocationObj = loc;

                    double latitudeGPS = LocationObj.getLatitude();
                    double longitudeGPS = LocationObj.getLongitude();
                    double altitudeGPS = LocationObj.getAltitude();

                    double getLatitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", (latitudeGPS)));
                    double getLongitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", (longitudeGPS)));
                    double getAltitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", (altitudeGPS)));

                    Log.e("getLatitude", "" + getLatitude);
                    Log.e("getLongitude", "" + getLongitude);
                    Log.e("getAltitude", "" + getAltitude);

                    // A moved fix updates the statics and preferences. The zone stored here comes
                    // from Constant_Data.getBaseTimeZone, not from the network, unlike the
                    // settings path.
                    if ((Constant_Data.dbl_value_Latitude != getLatitude || Constant_Data.dbl_value_Longitude != getLongitude)) {
                        Constant_Data.dbl_value_Latitude = getLatitude;
                        Constant_Data.dbl_value_Longitude = getLongitude;
                        Constant_Data.dbl_value_Altitude = getAltitude;

                        dua_sharedPreference.putDouble_to_Long("Latitude", getLatitude);
                        dua_sharedPreference.putDouble_to_Long("Longitude", getLongitude);
                        dua_sharedPreference.putDouble_to_Long("Altitude", getAltitude);

                        double time_zone = (Constant_Data.getBaseTimeZone());
                        Log.e("time_zone", "" + time_zone);

                        // Stored as text, for example 5.5 becomes "5.5", because every reader
                        // parses KEY_time_zone with Double.parseDouble.
                        String strFloat = String.valueOf(time_zone);

                        dua_sharedPreference.putString("KEY_time_zone", strFloat);
                    }

                }
                locationManager.removeUpdates(mlocListener);
                locationManager = null;
            }

            // azan_time refills the labels in the user's format, and azan_time_onstart then
            // switches PrayTime to 24-hour text to find the next prayer and reschedule alarms.
            azan_time();
            azan_time_onstart();
            display_city_state_country();

        } catch (Exception e) {
            Log.e("Exception", "" + e);
        }
    }

    /**
     * Builds a new PrayTime configured from the stored settings. Everything that computes times
     * afterwards depends on it, so it runs in onCreate and again after each zone fetch.
     */
    private void create_prayer_object() {
        try {
            Log.d("dbl_value_Longitude", Constant_Data.dbl_value_Longitude + "");
            Log.d("dbl_value_Latitude", Constant_Data.dbl_value_Latitude + "");
            prayers = new PrayTime();

            double baseTimeZone = prayers.getBaseTimeZone();
            Log.e("getBaseTimeZone",""+baseTimeZone);

            double detectDaylightSaving = prayers.detectDaylightSaving();
            Log.e("detectDaylightSaving",""+detectDaylightSaving);
            // A positive daylight-saving value goes through getHoursFromMillis before being added;
            // otherwise it is added as it is. For example, base 5.5 with no saving and
            // daylights_time 0 gives timezone 5.5.
            if(detectDaylightSaving>0){
                String dayLightTimes = Constant_Data.getHoursFromMillis((long)detectDaylightSaving);
                double dayLight = Double.parseDouble(dayLightTimes);
                timezone = baseTimeZone + dayLight+daylights_time;
            }else {
                timezone = (baseTimeZone+detectDaylightSaving+daylights_time);
            }

            // The stored zone is read again here, so after get_time_zone writes a new value its
            // onPostExecute picks it up through this call.
            current_timezone = Double.parseDouble(dua_sharedPreference.getString("KEY_time_zone", "1000"));
            // 1000 means no time zone has been stored yet
            if(current_timezone == 1000){
                current_timezone = (timezone);
            }
            Log.e("timezone",""+current_timezone);
            // Each chain passes the stored index through unchanged; a value outside the listed
            // range leaves PrayTime with whatever it had by default.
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

            // Seven zero offsets, one for each time from Fajr to Isha, so no minutes are added or
            // removed.
            int[] offsets = {0, 0, 0, 0, 0, 0, 0};
            prayers.tune(offsets);
        } catch (Exception e) {
            Log.e("PrayerTime azan_time_start", "" + e);
        }
    }
    /**
     * Recomputes the seven times for cal_prayer_time and writes them into the labels in the chosen
     * format, applying the manual daylight shift to the text. Every failure is logged and leaves
     * the labels as they were.
     */
    public void azan_time() {
        try {
            double baseTimeZone = prayers.getBaseTimeZone();
            Log.e("getBaseTimeZone",""+baseTimeZone);
            double detectDaylightSaving = prayers.detectDaylightSaving();
            Log.e("detectDaylightSaving",""+detectDaylightSaving);
            if(detectDaylightSaving>0){
                String dayLightTimes = Constant_Data.getHoursFromMillis((long)detectDaylightSaving);
                double dayLight = Double.parseDouble(dayLightTimes);
                timezone = baseTimeZone + dayLight+daylights_time;
            }else {
                timezone = (baseTimeZone+detectDaylightSaving+daylights_time);
            }
            // The first call without a stored zone adopts the device-derived one.
            if(current_timezone == 1000){
                current_timezone = timezone;
            }
            Log.e("timezone",""+current_timezone);
            if (time_Formats == 0) {
                prayers.setTimeFormat(0);
            } else if (time_Formats == 1) {
                prayers.setTimeFormat(1);
            } else if (time_Formats == 2) {
                prayers.setTimeFormat(2);
            } else if (time_Formats == 3) {
                prayers.setTimeFormat(3);
            }

            // The flag is read through a static getter on SharedPreference and picks the zone.
            // True, set by an automatic settings lookup, uses the device-derived timezone; false
            // uses current_timezone from preferences or a fetch.
            boolean is_update= SharedPreference.getBoolean("Is_updated_settings");

            if(is_update){
                prayerTimes = prayers.getPrayerTimes(cal_prayer_time,
                        Constant_Data.dbl_value_Latitude, Constant_Data.dbl_value_Longitude, timezone);

            }else {
                prayerTimes = prayers.getPrayerTimes(cal_prayer_time,
                        Constant_Data.dbl_value_Latitude, Constant_Data.dbl_value_Longitude, current_timezone);

            }

            prayerNames = prayers.getTimeNames();


            // Upper-casing makes the 12-hour marker read AM or PM on screen.
            strFajr = prayerTimes.get(0).toUpperCase();
            strSunrise = prayerTimes.get(1).toUpperCase();
            strDhuhr = prayerTimes.get(2).toUpperCase();
            strAsr = prayerTimes.get(3).toUpperCase();
            strSunset = prayerTimes.get(4).toUpperCase();
            strMaghrib = prayerTimes.get(5).toUpperCase();
            strIsha = prayerTimes.get(6).toUpperCase();

            // Format 3 yields numbers, shown with two decimals, so "13.5" becomes "13.50".
            if (time_Formats == 3) {
                txtFajr.setText(String.format("%.2f",Double.parseDouble(strFajr)));
                txtSunrise.setText(String.format("%.2f",Double.parseDouble(strSunrise)));
                txtDhuhr.setText(String.format("%.2f",Double.parseDouble(strDhuhr)));
                txtAsr.setText(String.format("%.2f",Double.parseDouble(strAsr)));
                txtSunset.setText(String.format("%.2f",Double.parseDouble(strSunset)));
                txtMaghrib.setText(String.format("%.2f",Double.parseDouble(strMaghrib)));
                txtIsha.setText(String.format("%.2f",Double.parseDouble(strIsha)));
            } else {
                // With value 1 each label shows an hour earlier and with value 2 an hour later,
                // for example "05:30" shown as "04:30" or "06:30".
                if(daylights_time==1){
                    txtFajr.setText(get_minus_one(strFajr));
                    txtSunrise.setText(get_minus_one(strSunrise));
                    txtDhuhr.setText(get_minus_one(strDhuhr));
                    txtAsr.setText(get_minus_one(strAsr));
                    txtSunset.setText(get_minus_one(strSunset));
                    txtMaghrib.setText(get_minus_one(strMaghrib));
                    txtIsha.setText(get_minus_one(strIsha));
                }else if(daylights_time==2){
                    txtFajr.setText(get_plus_one(strFajr));
                    txtSunrise.setText(get_plus_one(strSunrise));
                    txtDhuhr.setText(get_plus_one(strDhuhr));
                    txtAsr.setText(get_plus_one(strAsr));
                    txtSunset.setText(get_plus_one(strSunset));
                    txtMaghrib.setText(get_plus_one(strMaghrib));
                    txtIsha.setText(get_plus_one(strIsha));
                }
                else {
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
     * Adds one hour to a time in the chosen format ("HH:mm", "hh:mm a" or "hh:mm") and returns it
     * in the same form: "05:30" gives "06:30" and "17:45" gives "18:45". Text the pattern cannot
     * read is returned unchanged.
     */
    private String get_plus_one(String str_value) {

        String pattern = time_Formats == 0 ? "HH:mm" : time_Formats == 1 ? "hh:mm a" : "hh:mm";
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);

        String str_new_time = null;

        try {
            Calendar calendar = Calendar.getInstance();
            Date d = formatter.parse(str_value);

            // The parsed Date holds only a time of day; its hour and minute are copied onto
            // today's calendar so that adding an hour can roll past midnight.
            int hours = d.getHours();
            int min = d.getMinutes();

            Log.e("hours",""+hours);
            Log.e("min",""+min);

            // set the time
            calendar.set(Calendar.HOUR_OF_DAY, hours);
            calendar.set(Calendar.MINUTE, min);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            // Adding one HOUR equals adding sixty minutes, so "23:30" becomes "00:30" of the next
            // day and only the time part is formatted back.
            calendar.add(Calendar.HOUR, 1);

            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            str_new_time = sdf.format(calendar.getTime());
            Log.e("str_new_time",""+str_new_time);
        } catch (ParseException e) {
            e.printStackTrace();
        }catch (Exception e) {
            Log.e("Exception", "" + e);
        }

        if (str_new_time == null) {
            str_new_time = str_value;
        }
        return str_new_time;
    }

    /**
     * Mirror of get_plus_one with one hour taken away, in the same pattern. "05:30" gives "04:30",
     * and "00:15" gives "23:15" because only the time part of the previous day is formatted.
     * Unreadable text is returned unchanged.
     */
    private String get_minus_one(String str_value) {

        String pattern = time_Formats == 0 ? "HH:mm" : time_Formats == 1 ? "hh:mm a" : "hh:mm";
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);

        String str_new_time = null;

        try {
            Calendar calendar = Calendar.getInstance();
            Date d = formatter.parse(str_value);

            int hours = d.getHours();
            int min = d.getMinutes();

            Log.e("hours",""+hours);
            Log.e("min",""+min);

            // set the time
            calendar.set(Calendar.HOUR_OF_DAY, hours);
            calendar.set(Calendar.MINUTE, min);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            // Subtracting one HOUR moves the calendar back sixty minutes, crossing into the
            // previous day when needed.
            calendar.add(Calendar.HOUR, -1);

            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            str_new_time = sdf.format(calendar.getTime());
            Log.e("str_new_time",""+str_new_time);
        } catch (Exception e) {
            Log.e("Exception", "" + e);
        }

        if (str_new_time == null) {
            str_new_time = str_value;
        }
        return str_new_time;
    }
    /**
     * Time text of the prayer before the next one, chosen by azan_time_onstart and used as the
     * countdown's starting point.
     */
    private String str_last_prayer_Time= "";
    /**
     * Parses both "yyyy-MM-dd HH:mm" strings, keeps the next one in eventDate, and starts a
     * runnable on a new main-thread Handler. The runnable splits the remaining time every second.
     * A parse failure is logged and no countdown starts.
     */
    private void countDownStart_next_prayer_time(String str_last_prayer_time, String str_next_prayer_time) {
        try {

            eventDate = dateFormat_event.parse(str_next_prayer_time);
            Date startDate = dateFormat_event.parse(str_last_prayer_time);


            // The span from the previous to the next prayer is split into days, hours, minutes and
            // seconds, and is only logged. For example, 12:30 to 15:45 gives total_minutes 195 and
            // total_sconds 11700.
            if (eventDate.after(startDate)) {

                long diff = eventDate.getTime() - startDate.getTime();
                long diffDays = diff / (24 * 60 * 60 * 1000);

                diff -= diffDays * (24 * 60 * 60 * 1000);
                long diffHours = diff / (60 * 60 * 1000);

                diff -= diffHours * (60 * 60 * 1000);
                long diffMinutes = diff / (60 * 1000);

                diff -= diffMinutes * (60 * 1000);
                long diffSeconds = diff / 1000;

                int total_minutes = (int) (diffHours * 60 + diffMinutes);
                int total_sconds = (int) (total_minutes * 60 + diffSeconds);

                Log.e("total_minutes",""+total_minutes);
                Log.e("total_sconds",""+total_sconds);
            }

            // Removing the old callback first keeps a single countdown ticking when this method
            // runs again.
            if(handler !=null){
                handler.removeCallbacks(runnable);
            }

            // Handler() binds to the calling thread's looper, the main thread here, so the
            // runnable may touch the view.
            handler = new Handler();

            runnable = new Runnable() {
                public void run() {

                    // The next tick is scheduled before the work, so an exception further down
                    // does not stop the countdown.
                    handler.postDelayed(runnable, 1000);
                    try {

                        Date currentDate = new Date();

                        // Check if now is after eventDate
                        if (currentDate.after(eventDate)) {
                            // Stop the runnable
                            try {
                                handler.removeCallbacks(runnable);
                                // Call Next prayer time
                                Handler handler = new Handler();
                                handler.postDelayed(() -> azan_time_onstart(), 65000);
                            } catch (Exception e) {
                                Log.e("azan_time_onstart",""+e.toString());
                            }
                            return;
                        }

                        // Splits the remaining milliseconds. For example, 5,025,000 ms gives 0
                        // days, 1 hour, 23 minutes and 45 seconds, shown as "01", "23" and "45",
                        // with remaining_minutes 83 and remaining_sconds 5025.
                        long diff = eventDate.getTime() - currentDate.getTime();
                        //---display the remaining time----------
                        // diff contains the difference in milliseconds
                        long days = diff / (24 * 60 * 60 * 1000);
                        diff -= days * (24 * 60 * 60 * 1000);
                        long hour = diff / (60 * 60 * 1000);
                        diff -= hour * (60 * 60 * 1000);
                        long minute = diff / (60 * 1000);
                        diff -= minute * (60 * 1000);
                        long seconds = diff / 1000;

                        String str_tvHour = String.format("%02d", hour);
                        String str_tvMinute = String.format("%02d", minute);
                        String str_tvSecond = String.format("%02d", seconds);

                        Log.e("str_tvHour",""+str_tvHour);
                        Log.e("str_tvMinute",""+str_tvMinute);
                        Log.e("str_tvSecond",""+str_tvSecond);

                        int remaining_minutes = (int) (hour * 60 + minute);
                        int remaining_sconds = (int) (remaining_minutes * 60 + seconds);

                        try {
                            Log.e("remaining_minutes",""+remaining_minutes);
                            Log.e("remaining_sconds",""+remaining_sconds);
                        } catch (Exception e) {
                            Log.e("setProgress",""+e);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLog.e("countDownStart_next_prayer_time" + e);
                    }
                }
            };
            handler.postDelayed(runnable, 0);

        } catch (Exception e) {
            Log.e("Exception","" + e);
        }
    }
    /**
     * Index 0 to 6 of the highlighted prayer, in the order of prayerTimes; -1 means none was
     * found. azan_time_onstart sets only 0, 2, 3, 5 or 6, because it skips Sunrise and Sunset.
     */
    private int current_prayer_Time = -1;

    /**
     * First returns every row's text, typeface, prayer icon and sound-icon tint to the plain gray
     * look, then gives the chosen index the highlight background, bold text and theme colour. An
     * index outside 0 to 6 leaves all rows plain.
     */
    private void set_current_prayer_time_bg(int prayer_Time) {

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

        // Prayer icons are set back to their drawables; the highlight adds a colour filter on top
        // of them.
        img_fajr_icon.setImageResource(R.drawable.fajar_img);
        img_sunrise_icon.setImageResource(R.drawable.sunrise_img);
        img_dhur_icon.setImageResource(R.drawable.dhuhur_img);
        img_asar_icon.setImageResource(R.drawable.asar_img);
        img_magrib_icon.setImageResource(R.drawable.magrib_img);
        img_isha_icon.setImageResource(R.drawable.isha_img);

        img_fajr.setColorFilter(getResources().getColor(R.color.gray));
        img_sunrise.setColorFilter(getResources().getColor(R.color.gray));
        img_dhur.setColorFilter(getResources().getColor(R.color.gray));
        img_asar.setColorFilter(getResources().getColor(R.color.gray));
        img_sunset.setColorFilter(getResources().getColor(R.color.gray));
        img_magrib.setColorFilter(getResources().getColor(R.color.gray));
        img_isha.setColorFilter(getResources().getColor(R.color.gray));


        if (prayer_Time == 0) {
            ll_fajar.setBackgroundResource(R.drawable.background_prayer_blue_bg);
            lblFajr.setTextColor(getActivity().getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
            txtFajr.setTextColor(getActivity().getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
            lblFajr.setTypeface(lblFajr.getTypeface(), Typeface.BOLD);
            txtFajr.setTypeface(txtFajr.getTypeface(), Typeface.BOLD);
            img_fajr_icon.setColorFilter(getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
            img_fajr.setColorFilter(getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
        } else if (prayer_Time == 1) {
            ll_sunrise.setBackgroundResource(R.drawable.background_prayer_blue_bg);
            lblSunrise.setTextColor(getActivity().getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
            txtSunrise.setTextColor(getActivity().getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
            lblSunrise.setTypeface(lblSunrise.getTypeface(), Typeface.BOLD);
            txtSunrise.setTypeface(txtSunrise.getTypeface(), Typeface.BOLD);
            img_sunrise_icon.setColorFilter(getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
            img_sunrise.setColorFilter(getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
        } else if (prayer_Time == 2) {
            ll_dhuhr.setBackgroundResource(R.drawable.background_prayer_blue_bg);
            lblDhuhr.setTextColor(getActivity().getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
            txtDhuhr.setTextColor(getActivity().getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
            lblDhuhr.setTypeface(lblDhuhr.getTypeface(), Typeface.BOLD);
            txtDhuhr.setTypeface(txtDhuhr.getTypeface(), Typeface.BOLD);
            img_dhur_icon.setColorFilter(getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
            img_dhur.setColorFilter(getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
        } else if (prayer_Time == 3) {
            ll_asar.setBackgroundResource(R.drawable.background_prayer_blue_bg);
            lblAsr.setTextColor(getActivity().getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
            txtAsr.setTextColor(getActivity().getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
            lblAsr.setTypeface(lblAsr.getTypeface(), Typeface.BOLD);
            txtAsr.setTypeface(txtAsr.getTypeface(), Typeface.BOLD);
            img_asar_icon.setColorFilter(getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
            img_asar.setColorFilter(getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
        } else if (prayer_Time == 4) {
            ll_sunset.setBackgroundResource(R.drawable.background_prayer_blue_bg);
            lblSunset.setTextColor(getActivity().getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
            txtSunset.setTextColor(getActivity().getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
            lblSunset.setTypeface(lblSunset.getTypeface(), Typeface.BOLD);
            txtSunset.setTypeface(txtSunset.getTypeface(), Typeface.BOLD);
            // Sunset has no separate prayer icon, so only its sound icon takes the theme colour.
            img_sunset.setColorFilter(getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
        } else if (prayer_Time == 5) {
            ll_magrib.setBackgroundResource(R.drawable.background_prayer_blue_bg);
            lblMaghrib.setTextColor(getActivity().getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
            txtMaghrib.setTextColor(getActivity().getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
            lblMaghrib.setTypeface(lblMaghrib.getTypeface(), Typeface.BOLD);
            txtMaghrib.setTypeface(txtMaghrib.getTypeface(), Typeface.BOLD);
            img_magrib_icon.setColorFilter(getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
            img_magrib.setColorFilter(getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
        } else if (prayer_Time == 6) {
            ll_isha.setBackgroundResource(R.drawable.background_prayer_blue_bg);
            lblIsha.setTextColor(getActivity().getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
            txtIsha.setTextColor(getActivity().getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
            lblIsha.setTypeface(lblIsha.getTypeface(), Typeface.BOLD);
            txtIsha.setTypeface(txtIsha.getTypeface(), Typeface.BOLD);
            img_isha_icon.setColorFilter(getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
            img_isha.setColorFilter(getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
        }
    }
    /**
     * Fetches the offset for the current coordinates on a background thread, stores it as
     * KEY_time_zone, and then rebuilds PrayTime and refreshes the screen on the main thread.
     */
    private class get_time_zone extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... Url) {
            try {
                double rawOffset = 0, dstOffset = 0, total_time_zone;
                String str_dstOffset, str_rawOffset;

                // The request carries the static coordinates, the create_timestamp seconds and the
                // API key; only the part before the key is logged.
                String requestBase = Url[0] + Constant_Data.dbl_value_Latitude
                        + "," + Constant_Data.dbl_value_Longitude +"&timestamp="+ create_timestamp;
                String requestUrl = requestBase + "&key="+ Constant_Data.Api_key;

                Log.e("requestUrl",requestBase);

                try {
                    String RESULT = Util.openUrl(requestUrl, "GET", null);
                    // A null or empty reply ends the work with the stored zone untouched;
                    // onPostExecute still runs.
                    if (RESULT == null || TextUtils.isEmpty(RESULT)) {
                        return null;
                    }
                    Log.e("RESULT",RESULT);
                    JSONObject ja = new JSONObject(RESULT);
                    str_dstOffset = ja.getString("dstOffset");
                    str_rawOffset = ja.getString("rawOffset");

                    Log.e("str_dstOffset",""+str_dstOffset);
                    Log.e("str_rawOffset",""+str_rawOffset);

                    rawOffset = Double.parseDouble(str_rawOffset);
                    dstOffset = Double.parseDouble(str_dstOffset);

                    // Both offsets arrive in seconds and are turned into hours rounded to one
                    // decimal. For example, rawOffset 19800 gives 5.5, and 3600 plus a dstOffset
                    // of 3600 gives 1.0 + 1.0 = 2.0, stored as "2.0".
                    if(rawOffset==0){
                        rawOffset=0;
                    }else {
                        rawOffset = Double.parseDouble(String.format(Locale.ENGLISH, "%.1f", (rawOffset/3600)));
                    }
                    if(dstOffset==0){
                        dstOffset=0;
                    }else {
                        dstOffset = Double.parseDouble(String.format(Locale.ENGLISH, "%.1f", (dstOffset/3600)));
                    }

                    total_time_zone = rawOffset + dstOffset ;

                    Log.e("time_zone",""+total_time_zone);

                    // Written from the background thread. create_prayer_object reads it back in
                    // onPostExecute, which runs afterwards.
                    dua_sharedPreference.putString("KEY_time_zone", String.valueOf(total_time_zone));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                Log.e("Exception", "" + e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // create_prayer_object loads the new zone into current_timezone. azan_time then
            // refills the labels with it, and the place name is looked up again.
            create_prayer_object();
            azan_time();
            display_city_state_country();
        }

        @Override
        protected void onPreExecute() {

        }
    }

    /**
     * Finds the next prayer from now, highlights it, restarts the countdown, and replaces all
     * stored prayer alarms with new daily repeating ones. Any exception is logged and stops the
     * rest of the work.
     */
    public void azan_time_onstart() {
        try {
            // State from the previous run is cleared, so a day with no upcoming match leaves
            // nothing highlighted and no countdown.
            current_prayer_Time = -1;
            str_last_prayer_Time = "";

            cal_prayer_time = Calendar.getInstance();

            calendar = Calendar.getInstance();
            current_time_stamp = calendar.getTimeInMillis();

            create_timestamp = calendar.getTimeInMillis();
            // get_time_zone sends this value, in seconds, as the timestamp parameter of its request.
            create_timestamp = create_timestamp/1000;

            double baseTimeZone = prayers.getBaseTimeZone();
            Log.e("getBaseTimeZone",""+baseTimeZone);

            double detectDaylightSaving = prayers.detectDaylightSaving();
            Log.e("detectDaylightSaving",""+detectDaylightSaving);

            if(detectDaylightSaving>0){
                String dayLightTimes = Constant_Data.getHoursFromMillis((long)detectDaylightSaving);
                double dayLight = Double.parseDouble(dayLightTimes);
                timezone = baseTimeZone + dayLight + daylights_time;
            }else {
                timezone = (baseTimeZone+detectDaylightSaving+daylights_time);
            }
            boolean is_update= SharedPreference.getBoolean("Is_updated_settings");
            if(current_timezone == 1000){
                current_timezone = timezone;
            }
            Log.e("timezone",""+current_timezone);
            // Forces the 24-hour format, because the loop below splits each time at ':' into hour
            // and minute integers. azan_time sets the user's format again whenever it runs.
            prayers.setTimeFormat(0);
            if(is_update){
                prayerTimes = prayers.getPrayerTimes(cal_prayer_time,
                        Constant_Data.dbl_value_Latitude, Constant_Data.dbl_value_Longitude, timezone);
            }else {
                prayerTimes = prayers.getPrayerTimes(cal_prayer_time,
                        Constant_Data.dbl_value_Latitude, Constant_Data.dbl_value_Longitude, current_timezone);
            }
            prayerNames = prayers.getTimeNames();
            if (prayerTimes.size() > 0) {
                ArrayList<PrayerTimeData> mList = new ArrayList<PrayerTimeData>();
                String strdate = "";
                boolean is_new_set = false;
                // Sunrise is skipped, and Sunset is parsed but not kept, so mList holds Fajr,
                // Dhuhr, Asr, Maghrib and Isha with their original indexes. These five become
                // alarms.
                for (int i = 0; i < prayerTimes.size(); i++) {

                    if (prayerNames.get(i).equalsIgnoreCase("Sunrise")) {
                        continue;
                    } else if (prayerNames.get(i).equalsIgnoreCase("Sunset")) {
                        String time = prayerTimes.get(i);
                        String strtime[] = time.split(":");
                        Calendar cal = Calendar.getInstance();
                        cal.set(java.util.Calendar.HOUR_OF_DAY, Integer.parseInt(strtime[0]));
                        cal.set(java.util.Calendar.MINUTE, Integer.parseInt(strtime[1]));
                        cal.set(java.util.Calendar.SECOND, 0);
                        cal.set(java.util.Calendar.MILLISECOND, 0);

                    } else {
                        PrayerTimeData mData = new PrayerTimeData();
                        mData.setId(i);
                        mData.setPrayer_name(prayerNames.get(i));
                        mData.setPrayer_time(prayerTimes.get(i));

                        String time = prayerTimes.get(i);
                        // "05:12" splits into hour 5 and minute 12, placed on today's date with
                        // zero seconds.
                        String strtime[] = time.split(":");
                        Calendar cal = Calendar.getInstance();
                        cal.set(java.util.Calendar.HOUR_OF_DAY, Integer.parseInt(strtime[0]));
                        cal.set(java.util.Calendar.MINUTE, Integer.parseInt(strtime[1]));
                        cal.set(java.util.Calendar.SECOND, 0);
                        cal.set(java.util.Calendar.MILLISECOND, 0);
                        mData.setCal_date(cal);

                        // Every entry gets the same notify id of 10000; it travels in the alarm
                        // intent under Constant_Data.INDEX.
                        mData.setNotify_id(10000);

                        try {
                            // Only the first prayer at or after now is taken. For example, at
                            // 14:00 with Dhuhr at 12:30 and Asr at 15:45, Asr (index 3) becomes
                            // current and Dhuhr's time becomes the previous one.
                            if (is_new_set == false) {
                                if (current_time_stamp <= cal.getTimeInMillis()) {
                                    if (mData.getPrayer_name().equalsIgnoreCase("Dhuhr")) {
                                        // The previous shown prayer is found by index. Dhuhr (2)
                                        // and Maghrib (5) step back two places to skip Sunrise (1)
                                        // and Sunset (4), landing on Fajr (0) and Asr (3). Before
                                        // Fajr (0) it is Isha, the last entry.
                                        str_last_prayer_Time = prayerTimes.get(i - 2);
                                    } else if (mData.getPrayer_name().equalsIgnoreCase("Maghrib")) {
                                        str_last_prayer_Time = prayerTimes.get(i - 2);
                                    } else if (i == 0) {
                                        str_last_prayer_Time = prayerTimes.get(prayerTimes.size() - 1);
                                    } else {
                                        str_last_prayer_Time = prayerTimes.get(i - 1);
                                    }
                                    current_prayer_Time = i;
                                    strdate = prayerTimes.get(i);
                                    is_new_set = true;

                                } else if (prayerNames.get(i).equalsIgnoreCase("Isha")) {
                                    // all prayers passed: next one is tomorrow's Fajr
                                    str_last_prayer_Time = prayerTimes.get(i);
                                    current_prayer_Time = 0;
                                    strdate = prayerTimes.get(0);
                                    // With Isha reached and nothing upcoming, Fajr is the target
                                    // and c moves one day ahead so the countdown date is tomorrow.
                                    c.add(Calendar.DATE, 1);
                                    is_new_set = true;
                                }
                            }
                        }catch (Exception e) {
                            Log.e("Exception","" + e);
                        }
                        mList.add(mData);

                    }
                }
                String str_next_prayer_time = "";
                // Joins the next prayer's date from c with its HH:mm time, in the form
                // dateFormat_event parses.
                str_next_prayer_time = dateFormat.format(c.getTime()) + " " + strdate;
                String str_last_prayer_time = "";
                // The previous prayer is dated from cal_last_prayer_time, the day from onCreate.
                str_last_prayer_time = dateFormat.format(cal_last_prayer_time.getTime()) + " " + str_last_prayer_Time;

                strFajr = prayerTimes.get(0).toUpperCase();
                strSunrise = prayerTimes.get(1).toUpperCase();
                strDhuhr = prayerTimes.get(2).toUpperCase();
                strAsr = prayerTimes.get(3).toUpperCase();
                strSunset = prayerTimes.get(4).toUpperCase();
                strMaghrib = prayerTimes.get(5).toUpperCase();
                strIsha = prayerTimes.get(6).toUpperCase();
                // Only a found next prayer gets the highlight and countdown; the alarms below are
                // replaced either way.
                if(current_prayer_Time != -1){
                    set_current_prayer_time_bg(current_prayer_Time);
                    countDownStart_next_prayer_time(str_last_prayer_time, str_next_prayer_time);
                }

                Gson gson = new Gson();
                // The list saved by the previous run describes the alarms to cancel before new
                // ones are set.
                String Pending_Intent_json = dua_sharedPreference.getString("Pending_Intent", "");
                AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);

                // cancel the alarms scheduled last time
                if (Pending_Intent_json != null && !TextUtils.isEmpty(Pending_Intent_json)) {
                    Type mType = new TypeToken<ArrayList<PrayerTimeData>>() {
                    }.getType();
                    ArrayList<PrayerTimeData> mList_cancel = (ArrayList<PrayerTimeData>) gson.fromJson(Pending_Intent_json, mType);

                    for (int i = 0; i < mList_cancel.size(); i++) {
                        Intent intent = new Intent(getActivity(), RTQ_Prayer_AlarmReceiver.class);
                        intent.putExtra(Constant_Data.INDEX, mList_cancel.get(i).getNotify_id());
                        intent.putExtra(Constant_Data.NAME, mList_cancel.get(i).getPrayer_name());
                        intent.putExtra(Constant_Data.TIME, mList_cancel.get(i).getPrayer_time());

                        // The same receiver class and saved request code rebuild a matching
                        // PendingIntent so AlarmManager can cancel that alarm; extras do not take
                        // part in the match.
                        PendingIntent sender = PendingIntent.getBroadcast(getActivity(), mList_cancel.get(i).getCurrent_time(), intent, PendingIntent.FLAG_IMMUTABLE);
                        alarmManager.cancel(sender);
                    }
                }
                ArrayList<PrayerTimeData> mList_set = new ArrayList<PrayerTimeData>();
                for (int i = 0; i < mList.size(); i++) {
                    PrayerTimeData mData = new PrayerTimeData();
                    // Truncating the clock to an int gives each alarm a request code, which may be
                    // negative; the loop index keeps codes made within one millisecond apart. It is
                    // saved in mData so that the next run can cancel this exact alarm.
                    int current_timestamp = (int) System.currentTimeMillis() + i;
                    Intent intent = new Intent(getActivity(), RTQ_Prayer_AlarmReceiver.class);
                    intent.putExtra(Constant_Data.INDEX, mList.get(i).getNotify_id());
                    intent.putExtra(Constant_Data.NAME, mList.get(i).getPrayer_name());
                    intent.putExtra(Constant_Data.TIME, mList.get(i).getPrayer_time());

                    mData.setId(mList.get(i).getId());
                    mData.setNotify_id(mList.get(i).getNotify_id());
                    mData.setPrayer_name(mList.get(i).getPrayer_name());
                    mData.setPrayer_time(mList.get(i).getPrayer_time());
                    mData.setCal_date(mList.get(i).getCal_date());
                    mData.setCurrent_time(current_timestamp);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), current_timestamp, intent, PendingIntent.FLAG_IMMUTABLE);
                    // A time already past today starts tomorrow, and both cases then repeat every
                    // day. The date is moved on the calendar object shared with mList, so the
                    // saved entry holds the shifted date.
                    if (mList.get(i).getCal_date().getTimeInMillis() <= System.currentTimeMillis()) {
                        Calendar cal = mList.get(i).getCal_date();
                        cal.add(java.util.Calendar.DATE, 1);
                        mData.setCal_date(cal);
                        // Set the alarm
                        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                                cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

                    } else {
                        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, mList.get(i).getCal_date().getTimeInMillis(),
                                AlarmManager.INTERVAL_DAY, pendingIntent);
                    }

                    mList_set.add(mData);
                }
                // The new list replaces the old one, so the next run cancels exactly these alarms.
                String json = gson.toJson(mList_set);
                dua_sharedPreference.putString("Pending_Intent", json);
            }

        } catch (Exception e) {
            Log.e("PrayerTime azan_time_start",""+e);
        }
    }
    /**
     * Converts cal_prayer_time to Hijri day, month and year text in the same way as onResume,
     * without the day adjustment. It only fills the fields and does not touch tvHijriDate.
     */
    public void joda_time() {
        try {
            year = cal_prayer_time.get(Calendar.YEAR);
            month = cal_prayer_time.get(Calendar.MONTH) + 1;
            day = cal_prayer_time.get(Calendar.DAY_OF_MONTH);
            Log.e("year)", year + "");
            Log.e("month)", month + "");
            Log.e("day)", day + "");

            DateTime _dtIslamic = new DateTime(year, month, day, 0, 0, 0, 0).withChronology(IslamicChronology.getInstance());
            String islamic_date = _dtIslamic.toString();
            islamic_date = islamic_date.substring(0, islamic_date.indexOf("T"));
            Log.e("_dtIslamic)", _dtIslamic + "");
            Log.e("islamic_date)", islamic_date + "");

            hijri_date = islamic_date;
            hijri_date = hijri_date.substring(hijri_date.lastIndexOf("-") + 1);
            hijri_month = islamic_date;
            hijri_month = hijri_month.substring(hijri_month.indexOf("-") + 1, hijri_month.lastIndexOf("-"));
            hiji_year = islamic_date;
            hiji_year = hiji_year.substring(0, hiji_year.indexOf("-"));

            Log.e("hijri_date", hijri_date + "");
            Log.e("hijri_month", hijri_month + "");
            Log.e("hiji_year", hiji_year + "");
        } catch (Exception e) {
            Log.e("Exception", "" + e);
        }
    }
    /**
     * After 100 ms on the calling thread's looper, reverse-geocodes the static coordinates to
     * "city, country" for the location label, and subscribes to a messaging topic named after the
     * country.
     */
    public void display_city_state_country(){
        Handler handlerlangLat = new Handler(Looper.myLooper());
        handlerlangLat.postDelayed(() -> {
            // The fragment may have left its activity by then, as after a late time-zone reply.
            if (getActivity() == null) {
                return;
            }
            // Called from the main thread, runOnUiThread runs the block at once, so the geocoder
            // lookup happens on the UI thread.
            getActivity().runOnUiThread(() -> {
            try {
                Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
                List<Address> addresses = null;
                // One result is asked for. An empty list makes get(0) throw, which is logged and
                // leaves the label unchanged.
                addresses = geocoder.getFromLocation(Constant_Data.dbl_value_Latitude, Constant_Data.dbl_value_Longitude, 1);
                String Locality = addresses.get(0).getLocality();

                String countryName = addresses.get(0).getCountryName();
                String cityName = null;
                // Locality and country are joined when both exist. For example, "Paris" and
                // "France" give "Paris, France", and a missing locality gives "France".
                if (Locality != null) {
                    cityName = Locality;
                }
                if (countryName != null) {
                    if (cityName == null) {
                        cityName = countryName;
                    } else {
                        cityName = cityName + ", " + countryName;
                    }
                }
                txtLocation.setText(cityName);
                if(!TextUtils.isEmpty(countryName)) {
                    if (countryName != null) {
                        // Each device joins a messaging topic named exactly as the geocoder's
                        // country name, in the default locale's language.
                        FirebaseMessaging.getInstance().subscribeToTopic(countryName);
                    }
                }
                Log.e("cityName", "" + cityName);
            } catch (Exception e) {
                Log.e("getFromLocation", "" + e);
            }
        });
        }, 100);
    }

}
