/*
 * Shows the grid of dua categories and, above it, a live countdown to the next prayer. onCreate
 * loads stored coordinates and calculation settings into fields and the shared Constant_Data
 * statics, builds a PrayTime calculator, and starts device location updates when the location mode
 * is 0. Each location fix goes through updateGPSCoordinates, which stores changed coordinates and
 * calls azan_time_onstart. That method computes today's times, picks the next prayer and passes
 * start and end strings to countDownStart_next_prayer_time, whose Handler runnable updates the
 * hour, minute and second views every second. onStop removes location updates and pending
 * callbacks, onStart re-requests updates and recomputes the countdown, and the inner adapter fills
 * the grid and opens a sub-category screen on tap.
 */
package com.bridenor.islamicdua.ui.navigation;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.bridenor.islamicdua.Coustom_Componant.Constant_Data;
import com.bridenor.islamicdua.Coustom_Componant.PrayTime;
import com.bridenor.islamicdua.Coustom_Componant.SharedPreference;
import com.bridenor.islamicdua.Data.CategoryData;
import com.bridenor.islamicdua.Data.PrayerTimeData;
import com.bridenor.islamicdua.Database.DBAdapter;
import com.bridenor.islamicdua.Database.DatabaseHelper;
import com.bridenor.islamicdua.R;
import com.bridenor.islamicdua.ui.DuaSubCatogryActivity;
import com.bridenor.islamicdua.ui.MainActivity;
import com.bridenor.islamicdua.utils.AppLog;
import com.bridenor.islamicdua.utils.FBAnalytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AllDuasFragment extends Fragment {

    /**
     * Category rows in display order, rebuilt in onCreateView. The adapter keeps this same list
     * object as both its shown list and its unfiltered filter source.
     */
    private ArrayList<CategoryData> category_datas_list = new ArrayList<>();

    private SharedPreference sharedPreference;
    private boolean adRemoveFlag;

    /**
     * Set in onAttach, which runs before onCreate and onCreateView, so it is available to both.
     */
    private MainActivity mainActivity;

    /**
     * Settings loaded from SharedPreference in onCreate. create_prayer_object passes each method
     * setting to the calculator only when it falls in that setting's listed range.
     */
    private int Hijri_Adjustment;
    private int time_Formats;
    private int location_selection;
    private int juristic_Methods;
    private int calculation_Methods;
    private int adjusting_Methods;
    private int daylights_time;
    /**
     * Hour offset passed to getPrayerTimes. The stored string defaults to "1000", which acts as a
     * marker: while the value equals 1000, the offset computed from the calculator replaces it.
     */
    private double current_timezone;

    /**
     * Offset built from PrayTime's base zone, its daylight-saving value and the user's
     * daylights_time hours. It is only copied into current_timezone when that field still holds
     * the 1000 marker.
     */
    private double timezone;

    /**
     * Built once in create_prayer_object and reused by every azan_time_onstart call. If it is
     * null, that method's outer catch logs the failure and no countdown starts.
     */
    private PrayTime prayers;
    /**
     * Reset on each azan_time_onstart call. calendar supplies today's date for the start string,
     * and current_time_stamp is the moment each prayer time is compared against.
     */
    private Calendar calendar;
    private Calendar cal_prayer_time;
    private long current_time_stamp;

    private TextView txt_next_prayer_time, txt_next_prayer_name, txt_next_prayer_hour, txt_next_prayer_min, txt_next_prayer_sec;
    /**
     * Target instant of the countdown, written by countDownStart_next_prayer_time and read on
     * every tick of its runnable.
     */
    private Date eventDate;
    /**
     * Start and end strings given to the countdown must match this pattern, with a 24-hour HH:mm
     * time; otherwise parse throws and the countdown method's catch logs it.
     */
    private final SimpleDateFormat dateFormat_event = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Date used for the countdown's end string. It starts as today and is moved forward one day
     * when the next prayer is tomorrow's Fajr.
     */
    private Calendar c;

    /**
     * The ticking runnable and its handler are replaced each time a countdown starts. onStop
     * clears every callback on the handler.
     */
    private Runnable runnable;

    private Handler handler;

    /**
     * Set in onStop after location updates are removed, so that onStart knows to request them
     * again.
     */
    private boolean locationPaused;

    private LocationManager locationManager;
    private Location LocationObj;
    private LocationListener mlocListener;

    /**
     * The order below matters because create_prayer_object reads the method fields and
     * daylights_time, so they must be loaded from preferences before it runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // The database adapter is a static shared through Constant_Data. It is only created and
        // opened when no instance exists yet.
        if (Constant_Data.dbAdapter == null) {
            Constant_Data.dbAdapter = new DBAdapter(getActivity());
            Constant_Data.dbAdapter.open();
        }

        FBAnalytics.onFirebaseEventLog(getActivity(), "dua_category_page_visit");

        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        mlocListener = new MyLocationListener();

        sharedPreference = SharedPreference.getInstance(getActivity());
        // When nothing is stored, the coordinates default to the Makka constants. They are kept in
        // Constant_Data statics, which azan_time_onstart passes to getPrayerTimes.
        Constant_Data.dbl_value_Latitude = sharedPreference.getDouble_to_Long("Latitude", Constant_Data.Makka_Latitude);
        Constant_Data.dbl_value_Longitude = sharedPreference.getDouble_to_Long("Longitude", Constant_Data.Makka_Longitude);
        Constant_Data.dbl_value_Altitude = sharedPreference.getDouble_to_Long("Altitude");
        adRemoveFlag = SharedPreference.getBoolean("Ad_Remove_Count");

        Hijri_Adjustment = sharedPreference.getInt("Hijri_Adjustment", 2);

        time_Formats = sharedPreference.getInt("time_Formats", 0);

        calculation_Methods = sharedPreference.getInt("calculation_Methods", 3);

        juristic_Methods = sharedPreference.getInt("juristic_Methods", 0);

        adjusting_Methods = sharedPreference.getInt("adjusting_Methods_new", 3);

        daylights_time = sharedPreference.getInt("daylights_time", 0);

        // "1000" is the marker meaning no stored zone. It survives the parse as 1000.0 and is
        // replaced inside create_prayer_object.
        String str_time_zone = sharedPreference.getString("KEY_time_zone", "1000");

        current_timezone = Double.parseDouble(str_time_zone);

        create_prayer_object();

        cal_prayer_time = Calendar.getInstance();
        calendar = Calendar.getInstance();
        current_time_stamp = calendar.getTimeInMillis();
        c = Calendar.getInstance();

        // Only mode 0 starts device location here. updateGPSCoordinates also ignores incoming
        // fixes unless the stored mode is 0.
        location_selection = sharedPreference.getInt("Location_selection", 0);

        if (location_selection == 0) {
            get_current_location();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.islamic_duas_fragment, container, false);

        GridView grid_topic_name = (GridView) view.findViewById(R.id.grid_topic_name);
        LinearLayout llPrayerTime = (LinearLayout) view.findViewById(R.id.llPrayerTime);

        txt_next_prayer_min = (TextView) view.findViewById(R.id.txt_next_prayer_min);
        txt_next_prayer_sec = (TextView) view.findViewById(R.id.txt_next_prayer_sec);
        txt_next_prayer_hour = (TextView) view.findViewById(R.id.txt_next_prayer_hour);
        txt_next_prayer_time = (TextView) view.findViewById(R.id.txt_next_prayer_time);
        txt_next_prayer_name = (TextView) view.findViewById(R.id.txt_next_prayer_name);

        mainActivity.setHeaderTitle(getString(R.string.menu_dua));
        // Puts category id 1 first and id 2 second, keeping the other rows in database order.
        // Example: ids 5, 1, 2, 7 become [5], then [1,5], then [1,2,5], then [1,2,5,7].
        ArrayList<CategoryData> categoryDataList = DatabaseHelper.get_Dua_category_data();
        category_datas_list = new ArrayList<>();
        for (int i = 0; i < categoryDataList.size(); i++) {
            try {
                CategoryData categoryData = categoryDataList.get(i);
                if (categoryData.getCategory_id() == 1) {
                    category_datas_list.add(0, categoryData);
                    continue;
                }
                if (categoryData.getCategory_id() == 2) {
                    category_datas_list.add(1, categoryData);
                    continue;
                }
                category_datas_list.add(categoryData);
            } catch (Exception e) {
                AppLog.e("Exception" + e);
            }
        }

        // The adapter gets this exact list object, not a copy.
        grid_topic_name.setAdapter(new Dua_topic_Adapter(getActivity(), category_datas_list));
        Log.e("category_datas_list", "" + category_datas_list.size());

        // Tapping the prayer panel asks the host activity to switch to its prayer screen.
        llPrayerTime.setOnClickListener(view12 -> {
            mainActivity.setPrayerNavigation();
        });

        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a MainActivity, so this fragment
        // can only live in that activity.
        mainActivity = (MainActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-reads the location mode and zone. If the stored zone is still "1000",
        // current_timezone returns to the marker and the next azan_time_onstart replaces it with
        // the computed offset.
        location_selection = sharedPreference.getInt("Location_selection", 0);
        String str_time_zone = sharedPreference.getString("KEY_time_zone", "1000");
        current_timezone = Double.parseDouble(str_time_zone);
    }

    private void get_current_location() {
        try {
            // Recreates the manager and listener on every call. The listener field then points at
            // the newest instance, which is the one onStop removes.
            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            mlocListener = new MyLocationListener();
            // GPS state comes from Constant_Data.checkIfLocationOpened, and network state from the
            // manager's provider check.
            boolean isGPSEnabled = Constant_Data.checkIfLocationOpened(getActivity());
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            try {
                if (locationManager != null) {
                    locationManager.getProvider(LocationManager.GPS_PROVIDER).supportsAltitude();
                }
            } catch (Exception ex) {
            }

            // With neither provider on, only the settings dialog is shown and no updates are
            // requested.
            if (!isGPSEnabled && !isNetworkEnabled) {
                show_alert();
                return;
            }

            // The network provider is used first. Updates arrive at most every 60 s or after 10 m
            // of movement, and the last known fix is applied at once so the countdown need not
            // wait for a new one.
            if (isNetworkEnabled) {
                // Without either location permission the method returns here, skipping the GPS
                // branch as well. Permission is not requested by this code.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000L,
                        10.0F, mlocListener);

                Log.d("Network", "Network");
                if (this.locationManager != null) {
                    LocationObj = this.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    updateGPSCoordinates(LocationObj);
                }
            }

            // GPS is only requested while LocationObj is still null, for example when the network
            // had no last-known fix or is disabled.
            if (isGPSEnabled) {
                if (LocationObj == null) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000L,
                            10.0F, mlocListener);
                    Log.d("GPS Enabled", "GPS Enabled");
                    if (this.locationManager != null) {
                        LocationObj = this.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        updateGPSCoordinates(LocationObj);
                    }
                }
            } else {
                show_alert();
            }
        } catch (Exception ex) {
            Log.e("Error : Location", "Impossible to connect to LocationManager", ex);
        }
    }

    /**
     * Sends every fix to updateGPSCoordinates and logs any exception it throws. Provider and
     * status callbacks do nothing.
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
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }

    /**
     * Function to show settings alert dialog
     */
    public void show_alert() {

        // The builder uses getDialogContext, so when the host activity is embedded, the dialog
        // attaches to the parent activity.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getDialogContext());

        alertDialog.setTitle("");

        alertDialog.setMessage(getResources().getString(R.string.str_sorry_prayer_time));

        // Only the positive button uses this listener, so which is BUTTON_POSITIVE and the system
        // location settings screen opens.
        alertDialog.setPositiveButton(getResources().getString(R.string.str_action_settings), (dialog, which) -> {
            switch (which) {
                case AlertDialog.BUTTON_POSITIVE:
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                    break;

                case AlertDialog.BUTTON_NEGATIVE:
                    break;
            }
        });

        // The neutral button only dismisses the dialog.
        alertDialog.setNeutralButton(getResources().getString(R.string.str_dialog_cancel), (dialog, which) -> {
        });

        alertDialog.create().show();
    }

    /**
     * Returns the parent activity when the host has one, otherwise the host itself. Calling this
     * while detached throws, because getActivity() is null.
     */
    private Context getDialogContext() {
        Context context;
        if (getActivity().getParent() != null)
            context = getActivity().getParent();
        else context = getActivity();
        return context;
    }

    public void updateGPSCoordinates(Location location) {

        try {
            // Reads the mode from preferences on every fix rather than from the field, so a mode
            // change takes effect at the next fix.
            int locationSelection = sharedPreference.getInt("Location_selection", 0);
            // A null fix or a non-zero mode skips storing, but azan_time_onstart still runs below
            // and refreshes the countdown with the stored coordinates.
            if (location != null && locationSelection == 0) {
                LocationObj = location;
                double getLatitude = LocationObj.getLatitude();
                double getLongitude = LocationObj.getLongitude();
                double getAltitude = LocationObj.getAltitude();
                // Rounds to six decimals through text. Locale.US guarantees a '.' separator that
                // Double.parseDouble accepts, e.g. 21.4224779 → "21.422478" → 21.422478.
                double dbl_latitude = Double.parseDouble(String.format(Locale.US, "%.6f", getLatitude));
                double dbl_longitude = Double.parseDouble(String.format(Locale.US, "%.6f", getLongitude));
                double dbl_Altitude = Double.parseDouble(String.format(Locale.US, "%.6f", getAltitude));

                Log.e("getLatitude", "" + dbl_latitude);
                Log.e("getLongitude", "" + dbl_longitude);
                Log.e("getAltitude", "" + dbl_Altitude);
                // Writes only when latitude or longitude changed after rounding. A change in
                // altitude alone does not trigger a write.
                if (Constant_Data.dbl_value_Latitude != dbl_latitude || Constant_Data.dbl_value_Longitude != dbl_longitude) {
                    Constant_Data.dbl_value_Latitude = dbl_latitude;
                    Constant_Data.dbl_value_Longitude = dbl_longitude;
                    Constant_Data.dbl_value_Altitude = dbl_Altitude;
                    sharedPreference.putDouble_to_Long("Latitude", dbl_latitude);
                    sharedPreference.putDouble_to_Long("Longitude", dbl_longitude);
                    sharedPreference.putDouble_to_Long("Altitude", dbl_Altitude);
                    // Reads the values back through getDouble_to_Long, so the statics hold exactly
                    // what later preference reads will return.
                    Constant_Data.dbl_value_Latitude = sharedPreference.getDouble_to_Long("Latitude", Constant_Data.Makka_Latitude);
                    Constant_Data.dbl_value_Longitude = sharedPreference.getDouble_to_Long("Longitude", Constant_Data.Makka_Longitude);
                    Constant_Data.dbl_value_Altitude = sharedPreference.getDouble_to_Long("Altitude");
                }
            }
            try {
                azan_time_onstart();
            } catch (Exception e) {
                AppLog.e("Exception" + e);
            }

        } catch (Exception e) {
            AppLog.e("Exception" + e);
        }
    }

    private void create_prayer_object() {
        try {
            Log.d("dbl_value_Longitude", "" + Constant_Data.dbl_value_Longitude);
            Log.d("dbl_value_Latitude", "" + Constant_Data.dbl_value_Latitude);

            prayers = new PrayTime();

            // A positive daylight-saving value is converted with getHoursFromMillis; zero or a
            // negative value is added as is. daylights_time hours are added either way. Example:
            // base 5.0, saving 0, daylights_time 1 → 6.0.
            double dbl_base_timezone = prayers.getBaseTimeZone();
            Log.e("getBaseTimeZone", "" + dbl_base_timezone);
            double dbl_daylightSaving = prayers.detectDaylightSaving();
            Log.e("detectDaylightSaving", "" + dbl_daylightSaving);
            if (dbl_daylightSaving > 0) {
                timezone = dbl_base_timezone + Double.parseDouble(Constant_Data.getHoursFromMillis((long) dbl_daylightSaving)) + daylights_time;
            } else {
                timezone = dbl_base_timezone + dbl_daylightSaving + daylights_time;
            }
            // Replaces the 1000 marker with the computed offset. A real zone loaded from
            // preferences is kept unchanged.
            if (current_timezone == 1000) {
                current_timezone = timezone;
            }
            Log.e("timezone", "" + current_timezone);
            // Time Formats
            if (time_Formats == 0) {
                prayers.setTimeFormat(0);
            } else if (time_Formats == 1) {
                prayers.setTimeFormat(1);
            } else if (time_Formats == 2) {
                prayers.setTimeFormat(2);
            } else if (time_Formats == 3) {
                prayers.setTimeFormat(3);
            }

            // High latitude adjusting Methods
            if (adjusting_Methods == 0) {
                prayers.setAdjustHighLats(0);
            } else if (adjusting_Methods == 1) {
                prayers.setAdjustHighLats(1);
            } else if (adjusting_Methods == 2) {
                prayers.setAdjustHighLats(2);
            } else if (adjusting_Methods == 3) {
                prayers.setAdjustHighLats(3);
            }

            // Juristic Methods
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

            // And tune where needed
            int[] offsets = {0, 0, 0, 0, 0, 0, 0}; // {Fajr, Sunrise, Dhuhr, Asr,
            // Sunset, Maghrib, Isha}
            prayers.tune(offsets);

        } catch (Exception e) {
            // Any failure is logged. Settings applied before the failing step stay on the
            // calculator.
            Log.e("AllDua create_prayer_object", "" + e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resumes location updates that onStop removed, but only in device-location mode.
        if (locationPaused) {
            locationPaused = false;
            if (sharedPreference.getInt("Location_selection", 0) == 0) {
                get_current_location();
            }
        }
        try {
            // Recomputes the next prayer each time the fragment becomes visible, since onStop
            // cleared the previous ticker.
            azan_time_onstart();
        } catch (Exception e) {
            AppLog.e("Exception" + e);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops fixes while the fragment is not visible, and flags the pause for onStart.
        if (locationManager != null && mlocListener != null) {
            locationManager.removeUpdates(mlocListener);
            locationPaused = true;
        }
        if (handler != null) {
            // A null token removes every callback and message on the handler, including the
            // one-second tick and any pending 65 s reload.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Computes today's times, finds the next prayer and the one before it, then starts the
     * countdown and sets the name and time labels. It runs from onStart, after each location fix,
     * and 65 s after a countdown ends.
     */
    public void azan_time_onstart() {

        time_Formats = sharedPreference.getInt("time_Formats", 0);
        try {

            // Fresh calendars mark "now" for this run. c starts at today and may move to tomorrow
            // below.
            cal_prayer_time = Calendar.getInstance();
            calendar = Calendar.getInstance();
            current_time_stamp = calendar.getTimeInMillis();
            c = Calendar.getInstance();

            // Whatever time_Formats holds, format 0 is set here. The code below splits each time
            // on ':' and runs Integer.parseInt on both halves, so the text must be plain
            // hour:minute.
            prayers.setTimeFormat(0);

            // And tune where needed
            int[] offsets = {0, 0, 0, 0, 0, 0, 0}; // {Fajr, Sunrise, Dhuhr, Asr,
            // Sunset, Maghrib, Isha}
            prayers.tune(offsets);

            // Same zone derivation as create_prayer_object, so the 1000 marker is also replaced
            // here if it returned in onResume.
            double dbl_base_timezone = prayers.getBaseTimeZone();
            Log.e("getBaseTimeZone", "" + dbl_base_timezone);
            double dbl_daylightSaving = prayers.detectDaylightSaving();
            Log.e("detectDaylightSaving", "" + dbl_daylightSaving);
            if (dbl_daylightSaving > 0) {
                timezone = dbl_base_timezone + Double.parseDouble(Constant_Data.getHoursFromMillis((long) dbl_daylightSaving)) + daylights_time;
            } else {
                timezone = dbl_base_timezone + dbl_daylightSaving + daylights_time;
            }
            if (current_timezone == 1000) {
                current_timezone = timezone;
            }
            Log.e("timezone", "" + current_timezone);

            // Times and names are parallel lists. Index order follows the offsets comment above:
            // Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib, Isha.
            ArrayList<String> prayerTimes = prayers.getPrayerTimes(calendar, Constant_Data.dbl_value_Latitude, Constant_Data.dbl_value_Longitude, current_timezone);
            ArrayList<String> prayerNames = prayers.getTimeNames();
            if (prayerTimes.size() > 0) {

                ArrayList<PrayerTimeData> arrayList_prayer = new ArrayList<>();
                String dtStart = "";
                String dtEnd = "";
                boolean is_next_prayer = false;
                int is_next_prayer_id = -1;
                int next_prayer_id = -1;
                // Sunrise and Sunset never become PrayerTimeData. Every other entry gets a
                // calendar set to today at its hour and minute, with seconds cleared.
                for (int i = 0; i < prayerTimes.size(); i++) {

                    if (prayerNames.get(i).equalsIgnoreCase("Sunrise")) {
                    } else if (prayerNames.get(i).equalsIgnoreCase("Sunset")) {

                        String itemPrayer = prayerTimes.get(i);
                        String[] separated = itemPrayer.split(":");
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(separated[0]));
                        cal.set(Calendar.MINUTE, Integer.parseInt(separated[1]));
                        cal.set(Calendar.SECOND, 0);
                        cal.set(Calendar.MILLISECOND, 0);

                    } else {

                        PrayerTimeData prayerData = new PrayerTimeData();

                        prayerData.setId(i);
                        prayerData.setPrayer_name(prayerNames.get(i));
                        prayerData.setPrayer_time(prayerTimes.get(i));

                        String itemPrayer = prayerTimes.get(i);
                        String[] separated = itemPrayer.split(":");
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(separated[0]));
                        cal.set(Calendar.MINUTE, Integer.parseInt(separated[1]));
                        cal.set(Calendar.SECOND, 0);
                        cal.set(Calendar.MILLISECOND, 0);

                        prayerData.setCal_date(cal);
                        prayerData.setNotify_id(10000);

                        // The first entry at or after now becomes the next prayer, and dtStart is
                        // the time of the prayer before it. Example: now 14:00 with Asr at index 3
                        // at 15:45 gives dtStart = times[2], dtEnd 15:45 and id 3.
                        if (!is_next_prayer) {
                            try {
                                if (current_time_stamp <= cal.getTimeInMillis()) {
                                    // Dhuhr and Maghrib start after the skipped Sunrise / Sunset entries
                                    if (prayerData.getPrayer_name().equalsIgnoreCase("Dhuhr")) {
                                        dtStart = prayerTimes.get(i - 2);
                                    } else if (prayerData.getPrayer_name().equalsIgnoreCase("Maghrib")) {
                                        dtStart = prayerTimes.get(i - 2);
                                    } else if (i == 0) {
                                        // For Fajr, the start is the last time in the list (Isha),
                                        // still dated today below. Example: now 04:00, Fajr 05:10,
                                        // Isha 20:30 gives start "today 20:30" and end "today
                                        // 05:10"; the ticker still counts from now to 05:10.
                                        dtStart = prayerTimes.get(prayerTimes.size() - 1);
                                    } else {
                                        dtStart = prayerTimes.get(i - 1);
                                    }
                                    is_next_prayer = true;

                                    dtEnd = prayerTimes.get(i);
                                    is_next_prayer_id = i;
                                    next_prayer_id = i;
                                } else if (prayerNames.get(i).equalsIgnoreCase("Isha")) {
                                    dtStart = prayerTimes.get(i);

                                    dtEnd = prayerTimes.get(0);

                                    c.add(Calendar.DAY_OF_MONTH, 1);

                                    is_next_prayer = true;
                                    is_next_prayer_id = 0;
                                    next_prayer_id = 0;
                                }
                            } catch (Exception e) {
                                Log.e("Exception", "" + e);
                            }
                        }
                        arrayList_prayer.add(prayerData);
                    }
                }

                // Combines each date with its HH:mm text into the "yyyy-MM-dd HH:mm" form that
                // dateFormat_event parses.
                String dtEndDate = dateFormat.format(c.getTime()) + " " + dtEnd;
                String dtStartDate = dateFormat.format(calendar.getTime()) + " " + dtStart;

                // These reads need at least seven times. A shorter list throws here, and the outer
                // catch logs it before any countdown starts.
                String str_azaan = prayerTimes.get(0).toUpperCase();
                String str_sunrise = prayerTimes.get(1).toUpperCase();
                String str_dhuhr = prayerTimes.get(2).toUpperCase();
                String str_asr = prayerTimes.get(3).toUpperCase();
                String str_sunset = prayerTimes.get(4).toUpperCase();
                String str_maghrib = prayerTimes.get(5).toUpperCase();
                String str_isha = prayerTimes.get(6).toUpperCase();

                // The id stays -1 only when no entry was chosen, and then the labels and any
                // running ticker are left as they are.
                if (is_next_prayer_id != -1) {
                    countDownStart_next_prayer_time(dtStartDate, dtEndDate);

                    // The label uses the index in prayerTimes, while the time view shows the raw
                    // end text.
                    set_next_prayer_time_name(next_prayer_id);
                    txt_next_prayer_time.setText(dtEnd);
                }
            }

        } catch (Exception e) {
            Log.e("AllDua azan_time_onstart", "" + e);
        }
    }

    private void countDownStart_next_prayer_time(String dtStart, String dtEnd) {
        try {
            // Both strings are parsed with the same pattern. A malformed string throws here, and
            // the outer catch logs it before any ticker is set up.
            eventDate = dateFormat_event.parse(dtEnd);
            Date currentDate = dateFormat_event.parse(dtStart);

            // Computes the length of the window between the start and the end, for logging only.
            // Example: 11,700,000 ms → 3 h, rest 900,000 → 15 min, 0 s, 195 total minutes.
            if (eventDate.after(currentDate)) {
                long diff = eventDate.getTime() - currentDate.getTime();
                long days = diff / 86400000L;
                long rest = diff - days * 86400000L;
                long hours = rest / 3600000L;
                rest = rest - hours * 3600000L;
                long minutes = rest / 60000L;
                long seconds = (rest - minutes * 60000L) / 1000L;

                long total_minutes = minutes + hours * 60;
                long total_sconds = seconds + 60 * total_minutes;
                Log.e("total_minutes", "" + total_minutes);
                Log.e("total_sconds", "" + total_sconds);
            }

            // Clears the previous ticker so that only one runnable writes to the text views.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            // The no-argument Handler binds to the calling thread's looper, which is the main
            // thread for these lifecycle and listener calls, so the view updates run there.
            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    // Reposts itself first, so the tick continues even if the work below throws.
                    // It stops only through removeCallbacks or onStop.
                    handler.postDelayed(this, 1000);
                    Date localTime = new Date();
                    try {
                        // Once now passes eventDate, the views show zeros and the next prayer is
                        // recomputed 65 s later.
                        if (localTime.after(eventDate)) {
                            try {
                                // This cancels the tick queued at the top of run(). The 65 s
                                // reload is posted as a separate runnable, so this removeCallbacks
                                // cannot cancel it.
                                handler.removeCallbacks(runnable);
                                handler.postDelayed(() -> azan_time_onstart(), 65000);
                                txt_next_prayer_hour.setText("00");
                                txt_next_prayer_min.setText("00");
                                txt_next_prayer_sec.setText("00");
                            } catch (Exception e) {
                                Log.e("azan_time_onstart", e.toString());
                            }
                        } else {

                            // Counts down from the actual current time, not from dtStart. Example:
                            // 5,025,000 ms → 1 h, rest 1,425,000 → 23 min, rest 45,000 → 45 s,
                            // shown as "01", "23", "45".
                            long diff = eventDate.getTime() - localTime.getTime();
                            long days = diff / 86400000L;
                            try {
                                long rest = diff - days * 86400000L;
                                long hours = rest / 3600000L;
                                rest = rest - hours * 3600000L;
                                long minutes = rest / 60000L;
                                long seconds = (rest - minutes * 60000L) / 1000L;

                                String str_tvDay = String.format("%03d", days);
                                String str_tvHour = String.format("%02d", hours);
                                String str_tvMinute = String.format("%02d", minutes);
                                String str_tvSecond = String.format("%02d", seconds);

                                Log.e("str_tvHour", "" + str_tvHour);
                                Log.e("str_tvMinute", "" + str_tvMinute);
                                Log.e("str_tvSecond", "" + str_tvSecond);

                                long remaining_minutes = minutes + hours * 60;
                                long remaining_sconds = seconds + 60 * remaining_minutes;

                                try {
                                    Log.e("remaining_minutes", "" + remaining_minutes);
                                    Log.e("remaining_sconds", "" + remaining_sconds);

                                } catch (Exception ex) {
                                    Log.e("setProgress", "" + ex);
                                }

                                txt_next_prayer_hour.setText(str_tvHour);
                                txt_next_prayer_min.setText(str_tvMinute);
                                txt_next_prayer_sec.setText(str_tvSecond);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                Log.e("countStartnextprayer", ex.toString());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("countStartnextprayer", e.toString());
                    }
                }
            };

            // A zero delay runs the first tick on the next pass of the looper, so the digits
            // appear without a one-second wait.
            handler.postDelayed(runnable, 0);
        } catch (Exception e) {
            AppLog.e("Exception" + e);
        }
    }

    /**
     * Maps an index in prayerTimes to a label. From azan_time_onstart only 0, 2, 3, 5 and 6
     * arrive, since Sunrise and Sunset are never chosen. Values outside 0-6 leave the label
     * unchanged.
     */
    private void set_next_prayer_time_name(int position) {

        try {
            if (position == 0) {
                txt_next_prayer_name.setText(getResources().getString(R.string.str_fajr));
            } else if (position == 1) {
                txt_next_prayer_name.setText(getResources().getString(R.string.str_sunrise));
            } else if (position == 2) {
                txt_next_prayer_name.setText(getResources().getString(R.string.str_dhuhr));
            } else if (position == 3) {
                txt_next_prayer_name.setText(getResources().getString(R.string.str_asr));
            } else if (position == 4) {
                txt_next_prayer_name.setText(getResources().getString(R.string.str_maghrib));
            } else if (position == 5) {
                txt_next_prayer_name.setText(getResources().getString(R.string.str_maghrib));
            } else if (position == 6) {
                txt_next_prayer_name.setText(getResources().getString(R.string.str_isha));
            }
        } catch (Exception e) {
            AppLog.e("set_next_prayer_time_name " + e);
        }
    }

    /**
     * Grid adapter over category rows. getItem and getItemId return fixed values, so rows are
     * always read from category_datas_list_adpt directly.
     */
    public class Dua_topic_Adapter extends BaseAdapter implements Filterable {

        /**
         * Initialised from getActivity() when the adapter is constructed, so it must be created
         * while the fragment is attached.
         */
        private final LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        private ArrayList<CategoryData> category_datas_list_adpt;
        /**
         * Kept as the unfiltered source the filter searches and restores on an empty query. It is
         * the same object passed to the constructor.
         */
        private final ArrayList<CategoryData> mStringFilterList;
        private ValueFilter valueFilter;

        public Dua_topic_Adapter(Activity context, ArrayList<CategoryData> category_datas_list_adpt) {
            this.category_datas_list_adpt = category_datas_list_adpt;
            this.mStringFilterList = category_datas_list_adpt;
        }

        @Override
        public int getCount() {
            return category_datas_list_adpt.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row and fills it from the current list at this position.
            final ViewHolder holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.dua_topic_lyt, null);

            holder.txt_topic_name = (TextView) convertView.findViewById(R.id.txt_topic_name);
            holder.topic_img = (ImageView) convertView.findViewById(R.id.topic_img);
            holder.ll_main_lyt = (LinearLayout) convertView.findViewById(R.id.ll_main_lyt);

            convertView.setTag(holder);

            holder.txt_topic_name.setText(category_datas_list_adpt.get(position).getCategory_name());
            try {
                // Picks the image by grid position. A position past the end of dua_topic_img
                // throws ArrayIndexOutOfBoundsException and falls back to R.mipmap.dua.
                holder.topic_img.setImageResource(Constant_Data.dua_topic_img[position]);
            } catch (Exception e) {
                AppLog.e("Exception" + e);
                holder.topic_img.setImageResource(R.mipmap.dua);
            }

            // The position is stored as a string tag and parsed back on click to find the row in
            // whichever list is current at that moment.
            holder.ll_main_lyt.setTag("" + position);

            holder.ll_main_lyt.setOnClickListener(view -> {
                int int_position = Integer.parseInt(view.getTag().toString());
                Intent intent = new Intent(getActivity(), DuaSubCatogryActivity.class);
                Bundle bundle = new Bundle();
                // The sub-category screen receives the category's id, its name and its grid
                // position as extras.
                bundle.putInt("cat_id", category_datas_list_adpt.get(int_position).getCategory_id());
                bundle.putString("cat_name", category_datas_list_adpt.get(int_position).getCategory_name());
                bundle.putInt("cat_position", int_position);
                intent.putExtras(bundle);
                startActivity(intent);
            });

            return convertView;
        }

        @Override
        public Filter getFilter() {
            // Created lazily, once per adapter.
            if (valueFilter == null) {
                valueFilter = new ValueFilter();
            }
            return valueFilter;
        }

        public class ViewHolder {
            TextView txt_topic_name;
            ImageView topic_img;
            LinearLayout ll_main_lyt;
        }

        private class ValueFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // Case-insensitive substring match using the default locale's lower-casing.
                // Example: "mor" matches "Morning". A null or empty query returns the whole source
                // list.
                if (constraint != null && constraint.length() > 0) {
                    ArrayList<CategoryData> filterList = new ArrayList<>();
                    for (int i = 0; i < mStringFilterList.size(); i++) {
                        if ((mStringFilterList.get(i).getCategory_name().toLowerCase())
                                .contains(constraint.toString().toLowerCase())) {
                            filterList.add(mStringFilterList.get(i));
                        }
                    }
                    results.count = filterList.size();
                    results.values = filterList;
                } else {
                    results.count = mStringFilterList.size();
                    results.values = mStringFilterList;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Swaps in the result list and redraws. The cast is unchecked because
                // FilterResults.values is typed as Object.
                category_datas_list_adpt = (ArrayList<CategoryData>) results.values;
                notifyDataSetChanged();
            }
        }
    }

}
