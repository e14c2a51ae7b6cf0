/*
 * Shows the day's prayer times for a stored location, highlights the current or next one, runs a
 * countdown toward it, sets exact alarms for the times, and lets the user switch each time's sound
 * and pick the location automatically or from a place search. Location, calculation settings and
 * time zone come from SharedPreference and the static Constant_Data coordinates.
 * create_prayer_object and azan_time fill the on-screen times, while azan_time_onstart
 * recalculates with a fresh PrayTime, picks the next prayer, starts the ticker and replaces the
 * saved alarms. A new GPS or searched location is rounded and stored, then get_time_zone fetches
 * the zone in the background and reruns that chain. The Hijri line comes from Joda-Time's
 * IslamicChronology, shifted by a stored day adjustment, and prayer_time_flag keeps the first
 * onResume from repeating work that onActivityCreated and onStart have just done.
 */
package com.bridenor.islamicdua.ui.main.fragmnet;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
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
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bridenor.islamicdua.Data.PrayerTimeData;
import com.bridenor.islamicdua.Data.Util;
import com.bridenor.islamicdua.R;
import com.bridenor.islamicdua.customComponant.Constant_Data;
import com.bridenor.islamicdua.customComponant.PrayTime;
import com.bridenor.islamicdua.customComponant.SharedPreference;
import com.bridenor.islamicdua.location.AppFusedLocation;
import com.bridenor.islamicdua.location.AppLocationIListener;
import com.bridenor.islamicdua.permission.PermissionManager;
import com.bridenor.islamicdua.ui.ActivityRewardedAds;
import com.bridenor.islamicdua.ui.RTQ_Prayer_AlarmReceiver;
import com.bridenor.islamicdua.ui.main.MainActivity;
import com.bridenor.islamicdua.utils.AppAdmob;
import com.bridenor.islamicdua.utils.AppConstant;
import com.bridenor.islamicdua.utils.AppLog;
import com.bridenor.islamicdua.utils.FBAnalytics;
import com.bridenor.islamicdua.widget.RTQ_Horizontal_Widget;
import com.bridenor.islamicdua.widget.RTQ_Vertical_Widget;
import com.google.android.gms.common.api.ResolvableApiException;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.joda.time.DateTime;
import org.joda.time.chrono.IslamicChronology;
import org.json.JSONObject;

/**
 * Acts as click listener for the seven sound buttons and the location label, as location listener
 * for AppFusedLocation and as callback for PermissionManager. All three roles lead into the same
 * recalculation methods, which read the shared static coordinates.
 */
public class PrayerTimeFragment extends Fragment implements View.OnClickListener, AppLocationIListener, PermissionManager.OnPermissionListener {

    /**
     * Row containers in the order the time list is read: Fajr, Sunrise, Dhuhr, Asr, Sunset,
     * Maghrib, Isha. set_current_prayer_time_bg picks one of them by that index.
     */
    private LinearLayout ll_fajar, ll_sunrise, ll_dhuhr, ll_asar, ll_magrib, ll_isha, ll_sunset;
    private TextView lblFajr, lblSunrise, lblDhuhr, lblAsr, lblMaghrib, lblIsha, lblSunset;
    private TextView txtFajr, txtSunrise, txtDhuhr, txtAsr, txtMaghrib, txtSunset, txtIsha;
    private TextView tvDate, tvHijriDate, txtLocation;
    /**
     * Icons beside each name. There is no icon field for Sunset, so highlighting that row tints
     * only its sound button.
     */
    private ImageView img_fajr_icon, img_sunrise_icon, img_dhur_icon, img_asar_icon, img_magrib_icon, img_isha_icon;
    /**
     * Sound buttons. Each click flips the matching *_on flag and its stored KEY_Alarm_ preference
     * together.
     */
    private ImageView img_fajr, img_sunrise, img_dhur, img_asar, img_sunset, img_magrib, img_isha;
    /**
     * Offset in hours worked out on the device: PrayTime's base zone, plus its daylight-saving
     * value, plus the day-lights setting from AppConstant. It is recomputed by
     * create_prayer_object, azan_time and azan_time_onstart, and it is used only when no zone is
     * stored.
     */
    private double timezone;
    /**
     * Calculation settings read from preferences. Each one is passed to PrayTime only when it
     * equals one of the listed values; any other value leaves PrayTime's own setting in place.
     */
    private int calculation_Methods, juristic_Methods, adjusting_Methods, time_Formats;
    /**
     * Day the times are calculated for. onResume shifts it by the Hijri adjustment before
     * converting it, then resets it to now; azan_time_onstart also resets it to now.
     */
    private Calendar cal_prayer_time;
    private Calendar calender;
    /**
     * In-memory copies of the KEY_Alarm_ preferences. onResume loads them with Sunrise and Maghrib
     * off by default and the other five on.
     */
    private boolean fajr_on, sunrise_on, dhur_on, asar_on, magrib_on, sunset_on, isha_on;
    private int year, month;
    private String hijri_month;

    private String str_last_prayer_Time = "";
    /**
     * Zone in hours passed to getPrayerTimes. It is read from the stored zone, where 1000 means
     * nothing is stored; in that case it is replaced by the device-derived timezone.
     */
    private double current_timezone;
    private int selectedTheme;
    private PrayTime prayers;
    /**
     * Seven time strings from the shared prayers object, index-aligned with prayerNames.
     */
    private ArrayList<String> prayerTimes;
    private ArrayList<String> prayerNames;
    /**
     * Current moment in milliseconds, captured when azan_time_onstart starts and compared against
     * each prayer time to choose the current one.
     */
    private long current_time_stamp;
    private SharedPreference dua_sharedPreference;

    private String strFajr, strSunrise, strDhuhr, strSunset, strAsr, strMaghrib, strIsha;
    /**
     * c holds the date of the next prayer. It is today, or tomorrow once every time up to Isha has
     * passed.
     */
    private Calendar calendar, c;
    /**
     * Created the first time a countdown starts and reused afterwards. onStop clears all of its
     * callbacks, including a pending rebuild.
     */
    private Handler handler;
    private Runnable runnable;
    private MainActivity mainActivity;
    private String[] islam_months;
    private ArrayList<PrayerTimeData> prayerTimeDataList;
    /**
     * Index, in the seven-item time list, of the highlighted prayer. It is -1 until
     * azan_time_onstart chooses one.
     */
    private int current_prayer_Time;
    private Calendar cal_last_prayer_time;
    private Date eventDate;
    /**
     * Seconds since the epoch, sent with each time zone request.
     */
    private long create_timestamp;
    private int day;
    private String hijri_date;
    private String hiji_year;

    private LinearLayout adContainerView;
    /**
     * Date part of the countdown target. The time part is appended from PrayTime's 24-hour string.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private final SimpleDateFormat dateFormat_event = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Request code of the Places autocomplete screen, matched in onActivityResult.
     */
    private final int REQUEST_CODE_AUTOCOMPLETE = 1234;
    private int location_selection;
    /**
     * Stored daylights_time choice. A value of 1 moves every time back one hour, 2 moves it
     * forward one hour, and any other value leaves the times as calculated.
     */
    private int daylightsTimePosition;
    /**
     * Stored day shift for the Hijri date. Values 0 to 4 stand for -2 to +2 days, and the default
     * 2 means no shift. It is read only in onCreate.
     */
    private int Hijri_Adjustment;
    /**
     * Launcher for the system prompt that asks the user to turn on location. It is registered in
     * the constructor because AndroidX requires activity-result registration before the fragment
     * is started.
     */
    private ActivityResultLauncher<IntentSenderRequest> resolutionForResult;

    /**
     * Result code 0 is Activity.RESULT_CANCELED and -1 is RESULT_OK. On cancel a toast says GPS is
     * required. On OK location updates are requested again, so onGetLocation can still receive a
     * fix.
     */
    public PrayerTimeFragment() {
        super();
        this.current_prayer_Time = -1;
        this.str_last_prayer_Time = "";
        this.selectedTheme = Constant_Data.ThemeColorDefaultPosition;
        this.resolutionForResult = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), (ActivityResult result) -> {
            int resultCode = result.getResultCode();
            switch (resultCode) {
                case 0:
                    Toast.makeText(getContext(), R.string.gps_is_required_to_use_this_app, Toast.LENGTH_LONG).show();
                    break;
                case -1:
                    Toast.makeText(getContext(), R.string.gps_is_turned_on, Toast.LENGTH_LONG).show();
                    AppFusedLocation.Companion.requestLocationUpdates();
                    break;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are opened first because every setting, the coordinates and the Hijri shift
        // below are read through this object.
        dua_sharedPreference = SharedPreference.getInstance(getActivity());
        //Firebase Analytics registered event
        c = Calendar.getInstance();
        FBAnalytics.onFirebaseEventLog(getActivity(), "prayer_timings_page_visit");
        Hijri_Adjustment = dua_sharedPreference.getInt("Hijri_Adjustment", 2);
        selectedTheme = dua_sharedPreference.getInt("APP_THEME", Constant_Data.ThemeColorDefaultPosition);
        calculation_Methods = dua_sharedPreference.getInt("calculation_Methods", 3);
        juristic_Methods = dua_sharedPreference.getInt("juristic_Methods", 0);
        adjusting_Methods = dua_sharedPreference.getInt("adjusting_Methods_new", 3);
        time_Formats = dua_sharedPreference.getInt("time_Formats", 0);
        // Coordinates are kept in static Constant_Data fields so azan_time, get_time_zone and
        // display_city_state_country all read the same values. The Makka_ constants are the
        // fallback when nothing is stored.
        Constant_Data.dbl_value_Latitude = dua_sharedPreference.getDouble_to_Long("Latitude", Constant_Data.Makka_Latitude);
        Constant_Data.dbl_value_Longitude = dua_sharedPreference.getDouble_to_Long("Longitude", Constant_Data.Makka_Longitude);
        daylightsTimePosition = dua_sharedPreference.getInt("daylights_time", 0);

        current_timezone = Double.parseDouble(Constant_Data.getStoredTimeZone(dua_sharedPreference));
        // Index i holds month i+1 of the Hijri year, so the month number from Joda-Time minus one
        // selects the name.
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
        // Must come after the settings reads above, because it copies them into the shared prayers
        // object.
        create_prayer_object();
        // These calendars start at now; cal_prayer_time is reset again before each use in onResume
        // and azan_time_onstart.
        cal_prayer_time = Calendar.getInstance();
        calender = Calendar.getInstance();
        cal_last_prayer_time = Calendar.getInstance();
        calendar = Calendar.getInstance();
        current_time_stamp = calendar.getTimeInMillis();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast ties this fragment to MainActivity, which onCreateView needs for
        // setHeaderTitle.
        mainActivity = (MainActivity) context;
    }

    @SuppressLint("ResourceType")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only binds views, wires listeners, starts the banner ad and begins the city lookup. The
        // times are filled afterwards by onActivityCreated and onStart, once these views exist.
        View view = inflater.inflate(R.layout.prayer_time_fragment, container, false);
        mainActivity.setHeaderTitle(getString(R.string.menu_prayer));
        img_fajr_icon = view.findViewById(R.id.img_fajr_icon);
        img_sunrise_icon = view.findViewById(R.id.img_sunrise_icon);
        img_dhur_icon = view.findViewById(R.id.img_dhur_icon);
        img_asar_icon = view.findViewById(R.id.img_asar_icon);
        img_magrib_icon = view.findViewById(R.id.img_magrib_icon);
        img_isha_icon = view.findViewById(R.id.img_isha_icon);

        img_fajr = view.findViewById(R.id.img_fajr);
        img_sunrise = view.findViewById(R.id.img_sunrise);
        img_dhur = view.findViewById(R.id.img_dhur);
        img_asar = view.findViewById(R.id.img_asar);
        img_sunset = view.findViewById(R.id.img_sunset);
        img_magrib = view.findViewById(R.id.img_magrib);
        img_isha = view.findViewById(R.id.img_isha);

        img_fajr.setOnClickListener(this);
        img_sunrise.setOnClickListener(this);
        img_dhur.setOnClickListener(this);
        img_asar.setOnClickListener(this);
        img_sunset.setOnClickListener(this);
        img_magrib.setOnClickListener(this);
        img_isha.setOnClickListener(this);

        ll_fajar = view.findViewById(R.id.ll_fajar);
        ll_sunrise = view.findViewById(R.id.ll_sunrise);
        ll_dhuhr = view.findViewById(R.id.ll_dhuhr);
        ll_asar = view.findViewById(R.id.ll_asar);
        ll_sunset = view.findViewById(R.id.ll_sunset);
        ll_magrib = view.findViewById(R.id.ll_magrib);
        ll_isha = view.findViewById(R.id.ll_isha);

        lblFajr = view.findViewById(R.id.lblFajr);
        lblSunrise = view.findViewById(R.id.lblSunrise);
        lblDhuhr = view.findViewById(R.id.lblDhuhr);
        lblAsr = view.findViewById(R.id.lblAsr);
        lblSunset = view.findViewById(R.id.lblSunset);
        lblMaghrib = view.findViewById(R.id.lblMaghrib);
        lblIsha = view.findViewById(R.id.lblIsha);
        txtLocation = view.findViewById(R.id.txtLocation);
        tvDate = view.findViewById(R.id.tvDate);
        tvHijriDate = view.findViewById(R.id.tvHijriDate);
        txtFajr = view.findViewById(R.id.txtFajr);
        txtSunrise = view.findViewById(R.id.txtSunrise);
        txtDhuhr = view.findViewById(R.id.txtDhuhr);
        txtAsr = view.findViewById(R.id.txtAsr);
        txtSunset = view.findViewById(R.id.txtSunset);
        txtMaghrib = view.findViewById(R.id.txtMaghrib);
        txtIsha = view.findViewById(R.id.txtIsha);
        adContainerView = view.findViewById(R.id.adContainerView);

        // Tapping the location label opens the automatic or manual location dialog.
        txtLocation.setOnClickListener(this);
        // Set to true so the first onResume after a new view skips azan_time, which has just run
        // in onActivityCreated. onResume and onPause clear it again.
        Constant_Data.prayer_time_flag = true;

        setHasOptionsMenu(true);

        loadBannerAd();
        // Reverse-geocodes the stored coordinates on a background thread; the label fills in when
        // the lookup returns.
        display_city_state_country();
        return view;
    }

    private void loadBannerAd() {
        AppAdmob.Companion.loadBannerAds(getActivity(), adContainerView, "all");
    }

    @Override
    public void onStart() {
        // Runs on every start, so the times, highlight, countdown and alarms are rebuilt each time
        // the fragment becomes visible. It also restarts the ticker that onStop removed.
        azan_time_onstart();
        super.onStart();
    }

    @Override
    public void onResume() {
        // Coordinates, location mode and zone are read again so that values written to preferences
        // while the fragment was paused take effect.
        Constant_Data.dbl_value_Latitude = dua_sharedPreference.getDouble_to_Long("Latitude", Constant_Data.Makka_Latitude);
        Constant_Data.dbl_value_Longitude = dua_sharedPreference.getDouble_to_Long("Longitude", Constant_Data.Makka_Longitude);
        location_selection = dua_sharedPreference.getInt("Location_selection", 0);
        current_timezone = Double.parseDouble(Constant_Data.getStoredTimeZone(dua_sharedPreference));

        display_city_state_country();

        // Shifts the Gregorian day before converting it to Hijri: 0 subtracts two days, 1 one day,
        // 3 adds one, 4 adds two, and 2 leaves it. For example, value 3 on the 10th of a month
        // converts the 11th. Other values add nothing.
        if (Hijri_Adjustment == 0)
            cal_prayer_time.add(Calendar.DATE, -2);
        else if (Hijri_Adjustment == 1)
            cal_prayer_time.add(Calendar.DATE, -1);
        else if (Hijri_Adjustment == 2)
            cal_prayer_time.add(Calendar.DATE, 0);
        else if (Hijri_Adjustment == 3)
            cal_prayer_time.add(Calendar.DATE, +1);
        else if (Hijri_Adjustment == 4)
            cal_prayer_time.add(Calendar.DATE, +2);

        year = cal_prayer_time.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, while Joda-Time months start at 1, hence the +1.
        month = cal_prayer_time.get(Calendar.MONTH) + 1;
        day = cal_prayer_time.get(Calendar.DAY_OF_MONTH);

        Log.e("year)", year + "");
        Log.e("month)", month + "");
        Log.e("day)", day + "");

        // The Gregorian day at midnight is re-expressed in the Islamic chronology. Its ISO string
        // starts with year-month-day before the 'T', and the three parts are cut out of that text.
        DateTime _dtIslamic = new DateTime(year, month, day, 0, 0, 0, 0).withChronology(IslamicChronology.getInstance());
        String islamic_date = _dtIslamic.toString();
        String str = islamic_date.substring(0, islamic_date.indexOf("T"));
        Log.e("_dtIslamic)", _dtIslamic + "");
        Log.e("islamic_date)", str + "");
        // The day is taken after the last '-', the month between the first and last '-', and the
        // year before the first '-'.
        hijri_date = str.substring(str.lastIndexOf("-") + 1);
        hijri_month = str.substring(str.indexOf("-") + 1, str.lastIndexOf("-"));
        hiji_year = str.substring(0, str.indexOf("-"));

        Log.e("hijri_date", hijri_date + "");
        Log.e("hijri_month", hijri_month + "");
        Log.e("hiji_year", hiji_year + "");

        @SuppressLint("SimpleDateFormat") SimpleDateFormat gregorianToday = new SimpleDateFormat("EE MMMM d, yyyy");
        String cdate = gregorianToday.format(calender.getTime());

        tvDate.setText(cdate);
        // hijri_month is a two-digit string such as "09"; parseInt gives 9, and index 8 selects
        // the ninth month name.
        tvHijriDate.setText(hijri_date + " " + islam_months[Integer.parseInt(hijri_month) - 1] + " " + hiji_year);

        // Each button icon is set from its stored flag below, so the icons always match the
        // preferences.
        fajr_on = dua_sharedPreference.getBoolean("KEY_Alarm_fajr", true);
        sunrise_on = dua_sharedPreference.getBoolean("KEY_Alarm_sunrise", false);
        dhur_on = dua_sharedPreference.getBoolean("KEY_Alarm_dhur", true);
        asar_on = dua_sharedPreference.getBoolean("KEY_Alarm_asar", true);
        sunset_on = dua_sharedPreference.getBoolean("KEY_Alarm_sunset", true);
        magrib_on = dua_sharedPreference.getBoolean("KEY_Alarm_magrib", false);
        isha_on = dua_sharedPreference.getBoolean("KEY_Alarm_isha", true);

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

        // These settings are read again, but only the time format reaches the shared prayers
        // object (in azan_time). Method, juristic and high-latitude changes take effect in
        // azan_time_onstart, which builds a fresh PrayTime, and in create_prayer_object.
        calculation_Methods = dua_sharedPreference.getInt("calculation_Methods", 3);
        juristic_Methods = dua_sharedPreference.getInt("juristic_Methods", 0);
        adjusting_Methods = dua_sharedPreference.getInt("adjusting_Methods_new", 3);
        time_Formats = dua_sharedPreference.getInt("time_Formats", 0);

        // Reset to today so the Hijri shift applied above does not carry into the prayer-time
        // date.
        cal_prayer_time = Calendar.getInstance();
        // False on every resume except the first one after onCreateView, whose times were already
        // filled by onActivityCreated and onStart.
        if (!Constant_Data.prayer_time_flag) {

            azan_time();
            // The highlight is applied again only after azan_time_onstart has chosen an index.
            if (current_prayer_Time != -1) {
                set_current_prayer_time_bg(current_prayer_Time);
            }
            joda_time();
        }

        Constant_Data.prayer_time_flag = false;

        super.onResume();
    }

    /**
     * When the hosting activity is embedded in a parent activity, the dialog is built on the
     * parent; otherwise it is built on the activity itself.
     */
    private Context getDialogContext() {
        Context context;
        if (getActivity().getParent() != null) {
            context = getActivity().getParent();
        } else {
            context = getActivity();
        }
        return context;
    }

    /**
     * Each sound button flips its flag and its stored KEY_Alarm_ preference together, swaps the
     * icon, then asks both widget types to redraw. No alarm is added or removed here;
     * azan_time_onstart schedules every non-Sunset time whatever these flags say.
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
                dua_sharedPreference.putBoolean("KEY_Alarm_magrib", false);
                img_magrib.setImageResource(R.drawable.sound_off_white);
                magrib_on = false;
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
        } else if (view.getId() == R.id.txtLocation) {
            openDialog_for_Location_settings();
        }

    }

    /**
     * Offers automatic (0) and manual (1) location, preselecting the stored Location_selection.
     * Automatic stores 0 at once and starts the permission check, which leads to onGetLocation.
     * Manual first opens the rewarded-ad screen, and Location_selection becomes 1 only after a
     * place is picked in onActivityResult.
     */
    protected void openDialog_for_Location_settings() {
        try {

            CharSequence[] options = {getString(R.string.str_automatic_current_location), getString(R.string.str_manual_location)};
            AlertDialog.Builder builder = new AlertDialog.Builder(getDialogContext());
            builder.setTitle(getString(R.string.str_location_settings));

            // Cancel only closes the dialog and changes nothing.
            builder.setNegativeButton(getResources().getString(R.string.str_dialog_cancel), (dialog, which) -> {

            });

            location_selection = dua_sharedPreference.getInt("Location_selection", 0);
            DialogInterface.OnClickListener onClickListener = (dialog, which) -> {
                dialog.dismiss();
                if (which == 0) {
                    dua_sharedPreference.putInt("Location_selection", 0);
                    checkPermissionLocation();
                } else if (which == 1) {
                    Intent in = new Intent(getActivity(), ActivityRewardedAds.class);
                    in.putExtra("screenType", "Select Manual Location");
                    startActivityForResult(in, Constant_Data.Reward_Add_POPUP_Manual);
                }

            };

            builder.setSingleChoiceItems(options, location_selection, onClickListener);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        } catch (Exception e) {
            Log.e("Error playing file:- ", e + "");
        }
    }

    /**
     * First fill of the times and the Hijri fields. It runs after onCreateView, so the text views
     * exist, and before onStart chooses the current prayer and sets the alarms.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            azan_time();
            joda_time();
        } catch (Exception e) {
            AppLog.e("Exception" + e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_CODE_AUTOCOMPLETE) {
            if (resultCode == RESULT_OK) {
                try {
                    Place place = Autocomplete.getPlaceFromIntent(intent);
                    if (place != null) {
                        String address = place.getAddress();
                        if (address != null) {
                            txtLocation.setText(address);
                        }
                        LatLng latLng = place.getLatLng();

                        if (latLng != null) {
                            double longitude = latLng.longitude;
                            double latitude = latLng.latitude;
                            AppLog.e("Place latitude longitude" + latitude + " " + longitude);
                            // Rounding to six decimals through a Locale.ENGLISH string keeps a dot
                            // as the separator, so parseDouble works in every locale. For example,
                            // 12.3456789 becomes 12.345679.
                            double dbl_Latitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", latitude));
                            double dbl_Longitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", longitude));
                            Constant_Data.dbl_value_Latitude = dbl_Latitude;
                            Constant_Data.dbl_value_Longitude = dbl_Longitude;
                            dua_sharedPreference.putDouble_to_Long("Latitude", dbl_Latitude);
                            dua_sharedPreference.putDouble_to_Long("Longitude", dbl_Longitude);
                            // Marks manual mode, so later GPS fixes are ignored by onGetLocation
                            // and updateGPSCoordinates.
                            dua_sharedPreference.putInt("Location_selection", 1);
                            // This stores the zone last computed on the device. get_time_zone, started
                            // after it, runs in the background and writes its own value to the same
                            // key when it finishes.
                            dua_sharedPreference.putString("KEY_time_zone", String.valueOf(timezone));
                            Log.d("TAG", "onActivityResult: prayerTimeFragment" + timezone);
                            // Cleared here; azan_time and azan_time_onstart read this flag before
                            // calculating.
                            dua_sharedPreference.putBoolean("Is_updated_settings", false);
                            // When the lookup finishes, onPostExecute recalculates the prayer
                            // object, times, alarms and label for the new coordinates.
                            get_time_zone get_time_zone = new get_time_zone();
                            get_time_zone.execute(Constant_Data.get_time_zone_url);
                        }
                    }
                } catch (Exception e) {
                    AppLog.e("REQUEST_CODE_AUTOCOMPLETE" + e);
                }
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Log.e("Error: Status = ", PlaceAutocomplete.getStatus(getActivity(), intent).toString());
            }
        } else if (requestCode == Constant_Data.Reward_Add_POPUP_Manual) {
            // RESULT_OK from the ad screen opens the place search; a cancel is only logged.
            if (resultCode == RESULT_OK) {
                Log.e("RESULT", "RESULT_OK");
                handleManualLocation();
            } else if (resultCode == RESULT_CANCELED) {
                Log.e("RESULT", "RESULT_CANCELED");
            }
        }
    }

    /**
     * Uses the Places key already cached in Constant_Data if there is one. Otherwise, when online,
     * it loads the key from preferences, and if that is still null nothing opens. When offline it
     * shows the no-internet dialog instead.
     */
    private void handleManualLocation() {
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
    }

    private void manageManualLocationIntent() {
        // Places is initialized with the key before the intent is built. The requested fields must
        // include ADDRESS and LAT_LNG, because onActivityResult reads both.
        Places.initialize(getActivity(), Constant_Data.placeApiKey);
        Places.createClient(getActivity());
        if (!Places.isInitialized()) {
            Places.initialize(getActivity(), Constant_Data.placeApiKey);
        }
        List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);
        Intent intent = new Autocomplete.IntentBuilder(
                AutocompleteActivityMode.FULLSCREEN, fields).build(getActivity());
        // The chosen place comes back in onActivityResult under REQUEST_CODE_AUTOCOMPLETE.
        startActivityForResult(intent, REQUEST_CODE_AUTOCOMPLETE);

    }

    /**
     * Sends ACTION_APPWIDGET_UPDATE to each widget provider with all of its current instance IDs,
     * on a separate thread. The two providers are in separate try blocks, so a failure for one
     * does not stop the other.
     */
    private void update_Muslim_Athan_Horizontal_Widget_vertical_Widget() {
        Runnable runnable = () -> {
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
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    @Override
    public void onPause() {
        // Cleared so the next onResume recalculates the times.
        Constant_Data.prayer_time_flag = false;
        super.onPause();
    }

    @Override
    public void onStop() {
        // The ticker and its pending rebuild are started again by azan_time_onstart in onStart.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    /**
     * Applies a fix only in automatic mode (Location_selection 0). Coordinates are rounded to six
     * decimals and compared with the static values; only a changed position is stored and starts a
     * zone lookup. Times, alarms and the label are recalculated in every case, including a null
     * location.
     */
    public void updateGPSCoordinates(Location location) {
        try {

            int location_selection = dua_sharedPreference.getInt("Location_selection", 0);
            if (location != null) {
                if (location_selection == 0) {
                    double getLatitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", location.getLatitude()));

                    double getLongitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", location.getLongitude()));

                    double getAltitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", location.getAltitude()));

                    Log.e("getLatitude", getLatitude + "");
                    Log.e("getLongitude", getLongitude + "");
                    Log.e("getAltitude", getAltitude + "");
                    // Compares the rounded values exactly, so a fix that differs only beyond the
                    // sixth decimal counts as unchanged and starts no web lookup.
                    if (Constant_Data.dbl_value_Latitude != getLatitude || Constant_Data.dbl_value_Longitude != getLongitude) {
                        Constant_Data.dbl_value_Latitude = getLatitude;
                        Constant_Data.dbl_value_Longitude = getLongitude;
                        Constant_Data.dbl_value_Altitude = getAltitude;
                        dua_sharedPreference.putDouble_to_Long("Latitude", getLatitude);
                        dua_sharedPreference.putDouble_to_Long("Longitude", getLongitude);
                        dua_sharedPreference.putDouble_to_Long("Altitude", getAltitude);
                        // Writes the device's offset in effect now as an interim value. The
                        // background lookup started just below replaces it when it completes.
                        if (location_selection == 0) {
                            // getOffset includes any daylight-saving time in effect now. Dividing
                            // its milliseconds by 3,600,000 gives hours; for example, 19,800,000
                            // ms gives 5.5.
                            double current_time_zone = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000.0;
                            Log.e("time_zone--updateGPSCoordinates", current_time_zone + "");
                            dua_sharedPreference.putString("KEY_time_zone", String.valueOf(current_time_zone));
                        }
                        get_time_zone get_time_zone = new get_time_zone();
                        get_time_zone.execute(Constant_Data.get_time_zone_url);
                    }

                }


            }
            // These run with the new static coordinates but still with the current_timezone field
            // as it was, since that field is only read from preferences again by
            // create_prayer_object or onResume.
            azan_time();
            azan_time_onstart();

            display_city_state_country();

        } catch (Exception e) {
            Log.e("Exception", e + "");
        }
    }

    /**
     * Builds the shared prayers object used by azan_time, copying the calculation settings and
     * refreshing timezone and current_timezone. It is called from onCreate and from
     * get_time_zone's onPostExecute, where reading the stored zone again picks up the newly
     * fetched value.
     */
    private void create_prayer_object() {
        /*
         * prayer object create
         * */
        try {
            Log.d("dbl_value_Longitude", Constant_Data.dbl_value_Longitude + "");
            Log.d("dbl_value_Latitude", Constant_Data.dbl_value_Latitude + "");
            prayers = new PrayTime();
            double getBaseTimeZone = prayers.getBaseTimeZone();
            Log.e("getBaseTimeZone", getBaseTimeZone + "");

            double detectDaylightSaving = prayers.detectDaylightSaving();
            Log.e("detectDaylightSaving", detectDaylightSaving + "");

            // A local value from AppConstant, separate from the daylightsTimePosition field, added
            // to the zone in hours.
            int daylightsTimePosition = AppConstant.Companion.getDayLightsTime(getContext());

            // A positive daylight-saving value is turned into hours by
            // Constant_Data.getHoursFromMillis; zero or a negative value is added unchanged.
            if (detectDaylightSaving > 0) {
                timezone = getBaseTimeZone + (Double.parseDouble(Constant_Data.getHoursFromMillis((long) detectDaylightSaving))) + daylightsTimePosition;
            } else {
                timezone = getBaseTimeZone + (detectDaylightSaving) + daylightsTimePosition;
            }

            current_timezone = Double.parseDouble(Constant_Data.getStoredTimeZone(dua_sharedPreference));
            if (current_timezone == 1000)
                current_timezone = timezone;
            Log.d("TAG", "create_prayer_object: timeZone" + current_timezone);

            // Stored values outside the listed cases leave PrayTime's own settings, here and in
            // the three blocks below.
            if (time_Formats == 0) {
                prayers.setTimeFormat(0);
            } else if (time_Formats == 1) {
                prayers.setTimeFormat(1);
            } else if (time_Formats == 2) {
                prayers.setTimeFormat(2);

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

            // Seven zero-minute offsets, one for each entry in the time list, so no time is tuned.
            int[] offsets = {0, 0, 0, 0, 0, 0, 0};
            prayers.tune(offsets);

        } catch (Exception e) {
            Log.e("PrayerTime azan_time_start", e + "");
        }
    }

    /**
     * Fills the seven text views from the shared prayers object for cal_prayer_time, applies the
     * daylightsTimePosition hour shift, then re-applies the highlight. It does not choose the
     * current prayer; it reuses the index set by azan_time_onstart. An exception leaves the
     * previous texts on screen.
     */
    public void azan_time() {
        try {
            double getBaseTimeZone = prayers.getBaseTimeZone();
            Log.e("getBaseTimeZone", getBaseTimeZone + "");
            double detectDaylightSaving = prayers.detectDaylightSaving();
            Log.e("detectDaylightSaving", detectDaylightSaving + "");
            int dayLightsTime = AppConstant.Companion.getDayLightsTime(getContext());

            if (detectDaylightSaving > 0) {
                timezone = getBaseTimeZone + (Double.parseDouble(Constant_Data.getHoursFromMillis((long) detectDaylightSaving))) + dayLightsTime;

            } else {
                timezone = getBaseTimeZone + (detectDaylightSaving) + dayLightsTime;

            }
            // 1000 is the "no stored zone" value, for a stored place (getStoredTimeZone). Only then
            // is the zone worked out on the device used. A stored value such as "5.5" always takes
            // precedence.
            if (current_timezone == 1000) {
                current_timezone = timezone;
            }
            Log.e("timezone", "azan_time" + current_timezone);

            if (time_Formats == 0) {
                prayers.setTimeFormat(0);
            } else if (time_Formats == 1) {
                prayers.setTimeFormat(1);
            } else if (time_Formats == 2) {
                prayers.setTimeFormat(2);
            }
            boolean is_updated_settings = SharedPreference.getBoolean("Is_updated_settings");
            if (is_updated_settings) {
                prayerTimes = prayers.getPrayerTimes(cal_prayer_time, Constant_Data.dbl_value_Latitude, Constant_Data.dbl_value_Longitude, current_timezone);
                Log.d("TAG", "azan_time==Prayer Update:" + prayerTimes);
                prayerNames = prayers.getTimeNames();
            } else {
                prayerTimes = prayers.getPrayerTimes(cal_prayer_time, Constant_Data.dbl_value_Latitude, Constant_Data.dbl_value_Longitude, current_timezone);
                Log.d("TAG", "azan_time==Prayer Not Update:" + prayerTimes);
                prayerNames = prayers.getTimeNames();

            }
            // Shifts only the hour text and wraps at midnight without changing the date. With 1,
            // "00:20" becomes "23:20"; with 2, "23:50" becomes "00:50".
            if (daylightsTimePosition == 1) {
                for (int i = 0; i < prayerTimes.size(); i++) {
                    String str = prayerTimes.get(i);
                    String[] parts = str.split(":");
                    int hours = Integer.parseInt(parts[0]) - 1;
                    if (hours < 0) {
                        hours = 23;
                    }
                    prayerTimes.set(i, String.format("%02d:%s", hours, parts[1]));
                }
                Log.e("PrayerTimes ppppp", "daylightsTimePosition -1" + prayerTimes.toString());

            } else if (daylightsTimePosition == 2) {
                for (int i = 0; i < prayerTimes.size(); i++) {
                    String str = prayerTimes.get(i);
                    String[] parts = str.split(":");
                    int hours = Integer.parseInt(parts[0]) + 1;
                    if (hours > 23) {
                        hours = 0;
                    }
                    prayerTimes.set(i, String.format("%02d:%s", hours, parts[1]));
                }
                Log.e("PrayerTimes ppppp", "daylightsTimePosition +1" + prayerTimes.toString());

            } else {
                Log.e("PrayerTimes ppppp", "daylightsTimePosition " + prayerTimes.toString());
            }

            // Fixed positions: 0 Fajr, 1 Sunrise, 2 Dhuhr, 3 Asr, 4 Sunset, 5 Maghrib, 6 Isha.
            // Upper-casing turns any lower-case letters, such as a 12-hour suffix, into capitals.
            strFajr = prayerTimes.get(0).toUpperCase();
            strSunrise = prayerTimes.get(1).toUpperCase();
            strDhuhr = prayerTimes.get(2).toUpperCase();
            strAsr = prayerTimes.get(3).toUpperCase();
            strSunset = prayerTimes.get(4).toUpperCase();
            strMaghrib = prayerTimes.get(5).toUpperCase();
            strIsha = prayerTimes.get(6).toUpperCase();
            // With time format 1 the strings already are 12-hour times with AM or PM.
            if (time_Formats == 1) {
                txtFajr.setText(strFajr);
                txtSunrise.setText(strSunrise);
                txtDhuhr.setText(strDhuhr);
                txtAsr.setText(strAsr);
                txtSunset.setText(strSunset);
                txtMaghrib.setText(strMaghrib);
                txtIsha.setText(strIsha);
            } else {
                txtFajr.setText(strFajr);
                txtSunrise.setText(strSunrise);
                txtDhuhr.setText(strDhuhr);
                Log.e("PrayerDhuhr", "strDhuhr => " + strDhuhr);
                txtAsr.setText(strAsr);
                txtSunset.setText(strSunset);
                txtMaghrib.setText(strMaghrib);
                txtIsha.setText(strIsha);
            }

            // Before azan_time_onstart has run, the index is -1, so only the reset takes effect
            // and every row stays gray.
            set_current_prayer_time_bg(current_prayer_Time);
        } catch (Exception e) {
            Log.e("Exception", e + "");
        }
    }

    /**
     * Drops everything after the first space, then reads the hours and minutes; for example,
     * "18:30" gives "06:30 PM".
     */
    private String parseAndFormatTime(String timeString) {
        String[] parts = timeString.split(" ")[0].split(":");
        int hours = Integer.parseInt(parts[0]);
        int minutes = Integer.parseInt(parts[1]);
        return formatTime(hours, minutes);
    }

    /**
     * Converts a 24-hour hour to 12-hour form with AM or PM, zero-padding both fields. For
     * example, (0, 5) gives 12:05 AM, (12, 0) gives 12:00 PM, and (13, 40) gives 01:40 PM.
     */
    public String formatTime(int hours, int minutes) {
        String period;
        if (hours >= 12) {
            period = "PM";
            if (hours > 12) {
                hours -= 12;
            }
        } else {
            period = "AM";
            if (hours == 0) {
                hours = 12; // Midnight special case
            }
        }
        return String.format("%s:%s %s", String.format("%02d", hours), String.format("%02d", minutes), period);
    }

    /**
     * Only one ticker runs at a time: the previous runnable is removed before a new one replaces
     * it. The ticker reposts itself every second until the stamp has passed. The handler is made
     * once, so onStop removes the ticker and a pending rebuild together.
     */
    private void countDownStart_next_prayer_time(final String str_date) {
        // new Handler() binds to the looper of the thread that first starts a countdown, and every
        // later tick and rebuild runs on that same looper.
        if (handler != null)
            handler.removeCallbacks(runnable);
        else
            handler = new Handler();
        runnable = new Runnable() {
            public void run() {
                // Reposted before the work, so ticking continues even if parsing throws. The
                // past-target branch below removes this repost.
                handler.postDelayed(this, 1000);
                try {
                    // This pattern must match the stamp built in azan_time_onstart: a date, a
                    // space, then 24-hour time.
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Date countDownDate = format.parse(str_date);
                    Date currentDate = new Date();
                    if (!currentDate.after(countDownDate)) {
                        // Splits the remaining milliseconds into whole days, hours, minutes and
                        // seconds. For example, 3,725,000 ms gives 0 days, 1 hour, 2 minutes and 5
                        // seconds.
                        long diff = countDownDate.getTime() - currentDate.getTime();
                        long days = diff / (24 * 60 * 60 * 1000);
                        diff -= days * (24 * 60 * 60 * 1000);
                        long hours = diff / (60 * 60 * 1000);
                        diff -= hours * (60 * 60 * 1000);
                        long minutes = diff / (60 * 1000);
                        diff -= minutes * (60 * 1000);
                        long seconds = diff / 1000;
                        String str_days = String.format("%02d", hours);
                        String str_hours = String.format("%02d", minutes);
                        String str_minutes = String.format("%02d", seconds);
                    } else {
                        // When the target has passed, the ticker stops and azan_time_onstart is
                        // scheduled one minute later. An immediate rebuild would choose the same
                        // prayer again, because a time stays current until 60 seconds after it.
                        // After the wait the following prayer is chosen and a new countdown
                        // starts.
                        try {
                            handler.removeCallbacks(runnable);
                            handler.postDelayed(() -> azan_time_onstart(), 60 * 1000);
                        } catch (Exception e) {
                            Log.e("azan_time_onstart", e.toString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("prayer_time", e.toString());
                }
            }
        };
        // The first run happens at once; later runs follow every second.
        handler.postDelayed(runnable, 0);
    }

    /**
     * Resets every row to gray, then colors the row at the given index with the theme color at
     * selectedTheme and makes its texts bold. Any index outside 0 to 6, including -1, leaves all
     * rows gray.
     */
    private void set_current_prayer_time_bg(int current_prayer_Time) {
        resetAllPrayers();

        switch (current_prayer_Time) {
            case 0: // FAJAR
                ll_fajar.setBackgroundResource(R.drawable.background_prayer_blue_bg);
                lblFajr.setTextColor(getActivity().getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
                txtFajr.setTextColor(getActivity().getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
                lblFajr.setTypeface(lblFajr.getTypeface(), Typeface.BOLD);
                txtFajr.setTypeface(txtFajr.getTypeface(), Typeface.BOLD);
                img_fajr_icon.setColorFilter(getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
                img_fajr.setColorFilter(getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
                break;

            case 1: // SUNRISE
                ll_sunrise.setBackgroundResource(R.drawable.background_prayer_blue_bg);
                lblSunrise.setTextColor(getActivity().getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
                txtSunrise.setTextColor(getActivity().getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
                lblSunrise.setTypeface(lblSunrise.getTypeface(), Typeface.BOLD);
                txtSunrise.setTypeface(txtSunrise.getTypeface(), Typeface.BOLD);
                img_sunrise_icon.setColorFilter(getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
                img_sunrise.setColorFilter(getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
                break;

            case 2: // DHUHR
                ll_dhuhr.setBackgroundResource(R.drawable.background_prayer_blue_bg);
                lblDhuhr.setTextColor(getActivity().getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
                txtDhuhr.setTextColor(getActivity().getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
                lblDhuhr.setTypeface(lblDhuhr.getTypeface(), Typeface.BOLD);
                txtDhuhr.setTypeface(txtDhuhr.getTypeface(), Typeface.BOLD);
                img_dhur_icon.setColorFilter(getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
                img_dhur.setColorFilter(getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
                break;

            case 3: // ASR
                ll_asar.setBackgroundResource(R.drawable.background_prayer_blue_bg);
                lblAsr.setTextColor(getActivity().getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
                txtAsr.setTextColor(getActivity().getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
                lblAsr.setTypeface(lblAsr.getTypeface(), Typeface.BOLD);
                txtAsr.setTypeface(txtAsr.getTypeface(), Typeface.BOLD);
                img_asar_icon.setColorFilter(getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
                img_asar.setColorFilter(getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
                break;

            // Sunset has no separate icon view, so only its sound button is tinted.
            case 4: // SUNSET
                ll_sunset.setBackgroundResource(R.drawable.background_prayer_blue_bg);
                lblSunset.setTextColor(getActivity().getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
                txtSunset.setTextColor(getActivity().getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
                lblSunset.setTypeface(lblSunset.getTypeface(), Typeface.BOLD);
                txtSunset.setTypeface(txtSunset.getTypeface(), Typeface.BOLD);
                img_sunset.setColorFilter(getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
                break;

            case 5: // MAGRIB
                ll_magrib.setBackgroundResource(R.drawable.background_prayer_blue_bg);
                lblMaghrib.setTextColor(getActivity().getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
                txtMaghrib.setTextColor(getActivity().getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
                lblMaghrib.setTypeface(lblMaghrib.getTypeface(), Typeface.BOLD);
                txtMaghrib.setTypeface(txtMaghrib.getTypeface(), Typeface.BOLD);
                img_magrib_icon.setColorFilter(getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
                img_magrib.setColorFilter(getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
                break;

            case 6: // ISHA
                ll_isha.setBackgroundResource(R.drawable.background_prayer_blue_bg);
                lblIsha.setTextColor(getActivity().getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
                txtIsha.setTextColor(getActivity().getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
                lblIsha.setTypeface(lblIsha.getTypeface(), Typeface.BOLD);
                txtIsha.setTypeface(txtIsha.getTypeface(), Typeface.BOLD);
                img_isha_icon.setColorFilter(getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
                img_isha.setColorFilter(getResources().getColor(Constant_Data.themeColorList[selectedTheme]));
                break;
        }
    }

    /**
     * Gives all seven rows a gray background, text and icon tint. set_current_prayer_time_bg then
     * recolors the chosen row.
     */
    private void resetAllPrayers() {
        ll_fajar.setBackgroundResource(R.drawable.background_prayer_gray_bg);
        lblFajr.setTextColor(getResources().getColor(R.color.gray));
        txtFajr.setTextColor(getResources().getColor(R.color.gray));
        img_fajr_icon.setColorFilter(getResources().getColor(R.color.gray));
        img_fajr.setColorFilter(getResources().getColor(R.color.gray));

        ll_sunrise.setBackgroundResource(R.drawable.background_prayer_gray_bg);
        lblSunrise.setTextColor(getResources().getColor(R.color.gray));
        txtSunrise.setTextColor(getResources().getColor(R.color.gray));
        img_sunrise_icon.setColorFilter(getResources().getColor(R.color.gray));
        img_sunrise.setColorFilter(getResources().getColor(R.color.gray));

        ll_dhuhr.setBackgroundResource(R.drawable.background_prayer_gray_bg);
        lblDhuhr.setTextColor(getResources().getColor(R.color.gray));
        txtDhuhr.setTextColor(getResources().getColor(R.color.gray));
        img_dhur_icon.setColorFilter(getResources().getColor(R.color.gray));
        img_dhur.setColorFilter(getResources().getColor(R.color.gray));

        ll_asar.setBackgroundResource(R.drawable.background_prayer_gray_bg);
        lblAsr.setTextColor(getResources().getColor(R.color.gray));
        txtAsr.setTextColor(getResources().getColor(R.color.gray));
        img_asar_icon.setColorFilter(getResources().getColor(R.color.gray));
        img_asar.setColorFilter(getResources().getColor(R.color.gray));

        ll_sunset.setBackgroundResource(R.drawable.background_prayer_gray_bg);
        lblSunset.setTextColor(getResources().getColor(R.color.gray));
        txtSunset.setTextColor(getResources().getColor(R.color.gray));
        img_sunset.setColorFilter(getResources().getColor(R.color.gray));
        img_sunset.setColorFilter(getResources().getColor(R.color.gray));

        ll_magrib.setBackgroundResource(R.drawable.background_prayer_gray_bg);
        lblMaghrib.setTextColor(getResources().getColor(R.color.gray));
        txtMaghrib.setTextColor(getResources().getColor(R.color.gray));
        img_magrib_icon.setColorFilter(getResources().getColor(R.color.gray));
        img_magrib.setColorFilter(getResources().getColor(R.color.gray));

        ll_isha.setBackgroundResource(R.drawable.background_prayer_gray_bg);
        lblIsha.setTextColor(getResources().getColor(R.color.gray));
        txtIsha.setTextColor(getResources().getColor(R.color.gray));
        img_isha_icon.setColorFilter(getResources().getColor(R.color.gray));
        img_isha.setColorFilter(getResources().getColor(R.color.gray));
    }

    /**
     * Recalculates today's times with a fresh PrayTime, chooses the current or next prayer and
     * starts the countdown. It then cancels the alarms saved under the Pending_Intent preference,
     * sets one exact alarm for each time except Sunset, and saves the new list for the next
     * cancel. It runs from onStart, after each countdown ends, after a GPS update and after a zone
     * lookup.
     */
    public void azan_time_onstart() {
        try {
            // Rebuilt on every call; it ends up holding the six entries other than Sunset.
            prayerTimeDataList = new ArrayList<>();

            // c starts at today and moves one day forward only when every time up to Isha has
            // passed.
            c = Calendar.getInstance();
            cal_prayer_time = Calendar.getInstance();

            calendar = Calendar.getInstance();
            current_time_stamp = calendar.getTimeInMillis();

            // A local object, separate from the shared prayers field, so the format forced below
            // does not change what azan_time displays.
            PrayTime prayers = new PrayTime();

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

            int[] offsets = {0, 0, 0, 0, 0, 0, 0};
            prayers.tune(offsets);
            double getBaseTimeZone = prayers.getBaseTimeZone();
            Log.e("getBaseTimeZone", getBaseTimeZone + "");
            double detectDaylightSaving = prayers.detectDaylightSaving();
            Log.e("detectDaylightSaving", detectDaylightSaving + "");
            int dayLightsTime = AppConstant.Companion.getDayLightsTime(getContext());

            if (detectDaylightSaving > 0) {
                timezone = getBaseTimeZone + (Double.parseDouble(Constant_Data.getHoursFromMillis((long) detectDaylightSaving))) + dayLightsTime;

            } else {
                timezone = getBaseTimeZone + (detectDaylightSaving) + dayLightsTime;

            }
            if (current_timezone == 1000) {
                current_timezone = timezone;
            }
            Log.e("timezone", "azan_time_on_start" + current_timezone);
            // Format 0 is set whatever the user chose, because the code below splits each time on
            // ':' into an hour and minute and builds a "HH:mm" countdown stamp from it.
            prayers.setTimeFormat(0);
            ArrayList<String> prayerTimes;
            if (SharedPreference.getBoolean("Is_updated_settings")) {
                Log.e("getDatePrayerTimes p", Constant_Data.dbl_value_Latitude + " " + Constant_Data.dbl_value_Longitude + " " + current_timezone);
                prayerTimes = prayers.getPrayerTimes(cal_prayer_time, Constant_Data.dbl_value_Latitude, Constant_Data.dbl_value_Longitude, current_timezone);
                Log.e("getDatePrayerTimes p123", prayerTimes.toString());

            } else {

                Log.e("getDatePrayerTimes p123567", Constant_Data.dbl_value_Latitude + " " + Constant_Data.dbl_value_Longitude + " " + current_timezone);
                prayerTimes = prayers.getPrayerTimes(cal_prayer_time, Constant_Data.dbl_value_Latitude, Constant_Data.dbl_value_Longitude, current_timezone);

            }


            // Applies the same hour shift and midnight wrap as azan_time, so the alarms and
            // countdown use the shifted hours.
            if (daylightsTimePosition == 1) {
                for (int i = 0; i < prayerTimes.size(); i++) {
                    String str = prayerTimes.get(i);
                    String[] parts = str.split(":");
                    int hours = Integer.parseInt(parts[0]) - 1;
                    if (hours < 0) {
                        hours = 23;
                    }
                    prayerTimes.set(i, String.format("%02d:%s", hours, parts[1]));
                }
                Log.e("PrayerTimes ppppp", "daylightsTimePosition -1" + prayerTimes.toString());

            } else if (daylightsTimePosition == 2) {
                for (int i = 0; i < prayerTimes.size(); i++) {
                    String str = prayerTimes.get(i);
                    String[] parts = str.split(":");
                    int hours = Integer.parseInt(parts[0]) + 1;
                    if (hours > 23) {
                        hours = 0;
                    }
                    prayerTimes.set(i, String.format("%02d:%s", hours, parts[1]));
                }
                Log.e("PrayerTimes ppppp", "daylightsTimePosition +1" + prayerTimes.toString());

            } else {
                Log.e("PrayerTimes ppppp", "daylightsTimePosition " + prayerTimes.toString());
            }

            ArrayList<String> prayerNames = prayers.getTimeNames();

            // An empty list skips the highlight, countdown and alarms entirely.
            if (prayerTimes.size() > 0) {
                ArrayList<PrayerTimeData> tempPrayerTimeDataList = new ArrayList<>();
                String str_next_prayer_Time = "";
                boolean isCurrentPrayer = false;

                for (int i = 0; i < prayerTimes.size(); i++) {
                    // Sunset gets no entry, cannot be chosen as current and gets no alarm. The
                    // loop index i still counts it, so ids and current_prayer_Time stay aligned
                    // with the seven-item list.
                    if (prayerNames.get(i).equalsIgnoreCase("Sunset")) {
                        String str_new_prayer_Time = prayerTimes.get(i);
                        String[] time_parts = str_new_prayer_Time.split(":");
                        int hours = Integer.parseInt(time_parts[0]);
                        int minuts = Integer.parseInt(time_parts[1]);
                        Calendar cal_sunset = Calendar.getInstance();
                        cal_sunset.set(Calendar.HOUR_OF_DAY, hours);
                        cal_sunset.set(Calendar.MINUTE, minuts);
                        cal_sunset.set(Calendar.SECOND, 0);
                        cal_sunset.set(Calendar.MILLISECOND, 0);


                    } else {
                        // Each entry stores its list index, name, time text and a Calendar for
                        // today at that time. Notify_id is 10000 for every entry.
                        PrayerTimeData prayerTimeData = new PrayerTimeData();
                        prayerTimeData.setId(i);

                        prayerTimeData.setPrayer_name(prayerNames.get(i));
                        prayerTimeData.setPrayer_time(prayerTimes.get(i));
                        String str_new_prayer_Time = prayerTimes.get(i);

                        String[] time_parts = str_new_prayer_Time.split(":");
                        int hours = Integer.parseInt(time_parts[0]);
                        int minuts = Integer.parseInt(time_parts[1]);

                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.HOUR_OF_DAY, hours);
                        cal.set(Calendar.MINUTE, minuts);
                        cal.set(Calendar.SECOND, 0);
                        cal.set(Calendar.MILLISECOND, 0);

                        prayerTimeData.setCal_date(cal);
                        prayerTimeData.setNotify_id(10000);

                        // The first time that is no more than a minute in the past becomes
                        // current. For example, with Dhuhr at 12:30 and now 12:30:40, 12:31:00 is
                        // not before now, so index 2 is chosen; at 12:31:10 the search moves on to
                        // Asr.
                        if (!isCurrentPrayer) {
                            try {
                                if (current_time_stamp <= (cal.getTimeInMillis() + 60 * 1000)) {
                                    isCurrentPrayer = true;
                                    current_prayer_Time = i;
                                    str_next_prayer_Time = prayerTimes.get(i);
                                } else {
                                    // Reaching Isha with nothing chosen means all of today's times
                                    // are over, so the next prayer is Fajr, index 0, on tomorrow's
                                    // date in c. For example, at 21:00 with Isha at 19:45 the
                                    // countdown targets tomorrow's Fajr.
                                    if (prayerNames.get(i).equalsIgnoreCase("Isha")) {
                                        current_prayer_Time = 0;
                                        str_next_prayer_Time = prayerTimes.get(0);

                                        c.add(Calendar.DAY_OF_MONTH, 1);
                                        isCurrentPrayer = true;
                                    }
                                }
                            } catch (Exception e) {
                                AppLog.e("Exception" + e);
                            }
                        }

                        prayerTimeDataList.add(prayerTimeData);
                        tempPrayerTimeDataList.add(prayerTimeData);
                    }
                }

                // Produces "yyyy-MM-dd HH:mm", the pattern that countDownStart_next_prayer_time
                // parses.
                String nextPrayerStamp = dateFormat.format(c.getTime()) + " " + str_next_prayer_Time;
                String lastPrayerStamp = dateFormat.format(cal_last_prayer_time.getTime()) + " " + str_last_prayer_Time;

                if (current_prayer_Time != -1) {
                    set_current_prayer_time_bg(current_prayer_Time);
                    countDownStart_next_prayer_time(nextPrayerStamp);
                }

                Gson gson = new Gson();
                // JSON of the entries saved by the previous call. It is empty on first use, so
                // nothing is cancelled then.
                String str_list_json = dua_sharedPreference.getString("Pending_Intent", "");
                AlarmManager am = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);

                // pending intent cancel
                if (str_list_json != null && !TextUtils.isEmpty(str_list_json)) {
                    Type type = new TypeToken<ArrayList<PrayerTimeData>>() {
                    }.getType();
                    ArrayList<PrayerTimeData> prayerTimeDataArrayList = gson.fromJson(str_list_json, type);

                    // Each saved entry is rebuilt as a PendingIntent with the same receiver class,
                    // the same flag and its saved request code, then cancelled.
                    for (int i = 0; i < prayerTimeDataArrayList.size(); i++) {
                        Intent intent = new Intent(getActivity(), RTQ_Prayer_AlarmReceiver.class);
                        intent.putExtra(Constant_Data.INDEX, prayerTimeDataArrayList.get(i).getNotify_id());
                        intent.putExtra(Constant_Data.NAME, prayerTimeDataArrayList.get(i).getPrayer_name());
                        intent.putExtra(Constant_Data.TIME, prayerTimeDataArrayList.get(i).getPrayer_time());

                        Log.e("QCP_Constant_Data.NAME=", prayerTimeDataArrayList.get(i).getPrayer_name() + "");
                        Log.e("QCP_Constant_Data.TIME=", prayerTimeDataArrayList.get(i).getPrayer_time() + "");
                        PendingIntent NotificationIntent = PendingIntent.getBroadcast(getActivity(), prayerTimeDataArrayList.get(i).getCurrent_time(), intent, PendingIntent.FLAG_IMMUTABLE);
                        am.cancel(NotificationIntent);
                    }
                }

                // set new pending intent
                ArrayList<PrayerTimeData> prayerTimeList = new ArrayList<>();
                // One alarm per non-Sunset entry, each with a fresh request code recorded on a new
                // PrayerTimeData.
                for (int i = 0; i < tempPrayerTimeDataList.size(); i++) {
                    PrayerTimeData prayerTimeData = new PrayerTimeData();

                    // The request code comes from the clock, cast to int, plus the loop index so that
                    // codes made within one millisecond differ; it is saved with setCurrent_time. The
                    // cancel pass above rebuilds each PendingIntent from that saved code, because
                    // AlarmManager.cancel matches on request code and intent identity, not on extras.
                    int uniqueId = (int) System.currentTimeMillis() + i;
                    Intent intent = new Intent(getActivity(), RTQ_Prayer_AlarmReceiver.class);
                    intent.putExtra(Constant_Data.INDEX, tempPrayerTimeDataList.get(i).getNotify_id());
                    intent.putExtra(Constant_Data.NAME, tempPrayerTimeDataList.get(i).getPrayer_name());
                    intent.putExtra(Constant_Data.TIME, tempPrayerTimeDataList.get(i).getPrayer_time());

                    prayerTimeData.setId(tempPrayerTimeDataList.get(i).getId());
                    prayerTimeData.setNotify_id(tempPrayerTimeDataList.get(i).getNotify_id());
                    prayerTimeData.setPrayer_name(tempPrayerTimeDataList.get(i).getPrayer_name());
                    prayerTimeData.setPrayer_time(tempPrayerTimeDataList.get(i).getPrayer_time());
                    prayerTimeData.setCal_date(tempPrayerTimeDataList.get(i).getCal_date());

                    prayerTimeData.setCurrent_time(uniqueId);

                    PendingIntent NotificationIntent = PendingIntent.getBroadcast(getActivity(), uniqueId, intent, PendingIntent.FLAG_IMMUTABLE);

                    // A time that has already passed today is moved to the same time tomorrow. For
                    // example, at 14:00 Fajr at 05:10 is set for 05:10 the next day.
                    if (tempPrayerTimeDataList.get(i).getCal_date().getTimeInMillis() <= System.currentTimeMillis()) {

                        Calendar cal_map = tempPrayerTimeDataList.get(i).getCal_date();
                        cal_map.add(Calendar.DAY_OF_MONTH, 1);
                        prayerTimeData.setCal_date(cal_map);

                        // RTC_WAKEUP with setExactAndAllowWhileIdle fires at the wall-clock time
                        // and wakes the device even when it is idle.
                        am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal_map.getTimeInMillis(), NotificationIntent);
                        Log.d("TAG", "azan_time_onstart:===prayer1  " + cal_map.getTimeInMillis());
                    } else {
                        am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, tempPrayerTimeDataList.get(i).getCal_date().getTimeInMillis(), NotificationIntent);
                        Log.d("TAG", "azan_time_onstart:===prayer2  " + tempPrayerTimeDataList.get(i).getCal_date().getTimeInMillis());
                    }
                    prayerTimeList.add(prayerTimeData);
                }

                // Saved so that the next call can cancel exactly these alarms.
                String json_dates = gson.toJson(prayerTimeList);
                dua_sharedPreference.putString("Pending_Intent", json_dates);
            }

        } catch (Exception e) {
            Log.e("PrayerTime azan_time_start", e + "");
        }
    }

    /**
     * Derives the Hijri day, month and year fields from cal_prayer_time, without the adjustment
     * shift and without updating any view. In onResume it runs after the Hijri text has already
     * been set from the shifted date.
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
            String str = islamic_date.substring(0, islamic_date.indexOf("T"));
            Log.e("_dtIslamic)", _dtIslamic + "");
            Log.e("islamic_date)", str + "");
            hijri_date = str.substring(str.lastIndexOf("-") + 1);
            hijri_month = str.substring(str.indexOf("-") + 1, str.lastIndexOf("-"));
            hiji_year = str.substring(0, str.indexOf("-"));

            Log.e("hijri_date", hijri_date + "");
            Log.e("hijri_month", hijri_month + "");
            Log.e("hiji_year", hiji_year + "");
        } catch (Exception e) {
            Log.e("Exception", e + "");
        }
    }

    /**
     * Reverse-geocodes the static coordinates on one background thread and posts the label and
     * topic subscription back to the main thread. The coordinates are copied before the thread
     * starts, so a later change does not affect this lookup.
     */
    public void display_city_state_country() {
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        double latitude = Constant_Data.dbl_value_Latitude;
        double longitude = Constant_Data.dbl_value_Longitude;

        executorService.execute(() -> {
            try {
                // Create a Geocoder object
                Geocoder geocoder = new Geocoder(requireContext(), Locale.getDefault());
                // Asks for at most one result; when there is none, the label keeps its previous
                // text.
                List<Address> addressesav = geocoder.getFromLocation(latitude, longitude, 1);

                // Handle the list of addresses
                if (addressesav != null && !addressesav.isEmpty()) {
                    // We are interested in the first address, use addresses.get(0)
                    String city = addressesav.get(0).getLocality();
                    String country = addressesav.get(0).getCountryName();
                    String countryCode = addressesav.get(0).getCountryCode();

                    // Construct the display string
                    String cityName = (city == null) ? null : city;
                    // The label becomes "city, country", the country alone, or the city alone,
                    // depending on which parts are present.
                    if (country != null) {
                        cityName = (cityName == null) ? country : cityName + ", " + country;
                    }

                    String finalCityName = cityName;
                    handler.post(() -> {
                        if (txtLocation != null) {
                            txtLocation.setText(finalCityName);
                        }
                        // Subscribe to the topic for the detected country
                        if (!TextUtils.isEmpty(country) && countryCode != null) {
                            // The device is subscribed to the country's messaging topic. This is
                            // skipped when no country was returned.
                            FirebaseMessaging.getInstance().subscribeToTopic(Constant_Data.getCountryTopic(countryCode));
                        }
                        Log.e("RamadanTimings PrayerTimeFragment cityName", finalCityName + "");
                    });
                }
            } catch (Exception e) {
                Log.e("getFromLocation", "Error: " + e.getMessage());
            }
        });
        // shutdown accepts no new tasks but lets the queued lookup finish; the thread then ends.
        executorService.shutdown();
    }

    /**
     * Fetches the zone for the static coordinates from the time zone web service and stores it
     * under KEY_time_zone. Then, on the main thread, it rebuilds the prayer object, times, alarms
     * and label. On any failure nothing is stored, but onPostExecute still runs the rebuild with
     * whatever zone is already stored.
     */
    private class get_time_zone extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // The request carries the current moment in seconds alongside the coordinates.
                create_timestamp = System.currentTimeMillis() / 1000;
                String requestUrl = Constant_Data.get_time_zone_url + Constant_Data.dbl_value_Latitude + "," + Constant_Data.dbl_value_Longitude + "&timestamp=" + create_timestamp;
                // the API key is appended after logging so it never reaches the log
                Log.e("requestUrl", requestUrl);
                requestUrl = requestUrl + "&key=" + Constant_Data.Api_key;
                try {
                    String result = Util.openUrl(requestUrl, "GET", null);
                    // A null or empty reply ends the task without storing anything; onPostExecute
                    // still runs.
                    if (result == null || TextUtils.isEmpty(result))
                        return null;
                    Log.e("RESULT", result);
                    JSONObject jo = new JSONObject(result);
                    // JSONObject.getString throws if a field is missing. The inner catch swallows
                    // that, leaving the stored zone unchanged.
                    String str_dstOffset = jo.getString("dstOffset");
                    String str_rawOffset = jo.getString("rawOffset");
                    Log.e("str_dstOffset", str_dstOffset + "");
                    Log.e("str_rawOffset", str_rawOffset + "");
                    double rawOffset = Double.parseDouble(str_rawOffset);
                    double dstOffset = Double.parseDouble(str_dstOffset);
                    double cdstOffset = 0;
                    double craw = 0;
                    // The offsets from the response are divided by 3600, so they are read as
                    // seconds. The raw offset is kept exact, and the DST offset is rounded to one
                    // decimal with Locale.ENGLISH so that parseDouble always sees a dot. Example:
                    // rawOffset 19800 and dstOffset 3600
                    // give 5.5 + 1.0 = 6.5.
                    if (rawOffset == 0) {
                        craw = 0;
                    } else {
                        craw = rawOffset / 3600;
                    }

                    if (dstOffset == 0) {
                        cdstOffset = 0;
                    } else {
                        cdstOffset = Double.parseDouble(String.format(Locale.ENGLISH, "%.1f", dstOffset / 3600));
                    }
                    double current_time_zone = craw + cdstOffset;
                    Log.e("time_zone--doBg", current_time_zone + "");
                    dua_sharedPreference.putString("KEY_time_zone", String.valueOf(current_time_zone));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                Log.e("Exception", e + "");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // create_prayer_object comes first because it reads the stored zone into
            // current_timezone before azan_time and azan_time_onstart calculate with it.
            create_prayer_object();
            azan_time();
            azan_time_onstart();
            display_city_state_country();
        }
    }

    private void checkPermissionLocation() {
        // Request code 1 is the one onPermissionGranted and onPermissionReject act on.
        AppConstant.permissionManager.checkPermissionLocation(1, AppConstant.permissionManager, getActivity(), this);
    }

    @Override
    public void onGetLocation(int reqCode, Location location) {
        location_selection = dua_sharedPreference.getInt("Location_selection", 0);
        if (location_selection == 0) {
            AppLog.e("onGetLocation Latitude ::" + location.getLatitude());
            AppLog.e("onGetLocation Longitude ::" + location.getLongitude());

            double lat = location.getLatitude();
            double lng = location.getLongitude();

            SharedPreference.getInstance(getContext()).putDouble_to_Long("Latitude", lat);
            SharedPreference.getInstance(getContext()).putDouble_to_Long("Longitude", lng);

            AppFusedLocation.Companion.removeLocationUpdates();
            updateGPSCoordinates(location);
        }
    }

    @Override
    public void onGetLocationDismissed(@NonNull ResolvableApiException exception) {
        try {
            IntentSenderRequest intentSenderRequest =
                    new IntentSenderRequest.Builder(exception.getResolution()).build();
            resolutionForResult.launch(intentSenderRequest);
        } catch (Exception ex) {
            AppLog.e("onGetLocationDismissed" + ex);
        }
    }

    @Override
    public void onPermissionGranted(int i) {
        // Starts last-location detection with this fragment as listener; the fix arrives in
        // onGetLocation.
        if (i == 1) {
            AppFusedLocation.Companion.startLastLocationDetection(i, getActivity(), (AppCompatActivity) getActivity(), PrayerTimeFragment.this);
        }
    }

    @Override
    public void onPermissionReject(int i) {
        // A refused location permission only shows a toast, and the stored location stays
        // unchanged.
        if (i == 1) {
            Toast.makeText(getActivity(), getString(R.string.gps_permsission_is_required_to_use_this_app), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPermissionError() {

    }

    @Override
    public void onGetLocationError(@Nullable String s) {

    }
}
