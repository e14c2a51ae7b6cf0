/*
 * Shows the dua categories as a grid, with a live countdown to the next prayer above it. onCreate
 * loads location, method and time-zone settings from SharedPreference and builds a PrayTime
 * object. onStart, onResume and updateGPSCoordinates each call azan_time_onstart, which computes
 * today's times, picks the next prayer and starts a one-second Handler ticker that onStop cancels.
 * Latitude, longitude and altitude are shared through static Constant_Data fields.
 * current_timezone stays 1000 until a computed zone replaces it. Tapping a category opens
 * DuaSubCatogryActivity with its id, name and grid position.
 */
package com.bridenor.islamicdua.ui.main.fragmnet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bridenor.islamicdua.Data.CategoryData;
import com.bridenor.islamicdua.Data.PrayerTimeData;
import com.bridenor.islamicdua.Database.DBAdapter;
import com.bridenor.islamicdua.Database.DatabaseHelper;
import com.bridenor.islamicdua.R;
import com.bridenor.islamicdua.customComponant.Constant_Data;
import com.bridenor.islamicdua.customComponant.PrayTime;
import com.bridenor.islamicdua.customComponant.SharedPreference;
import com.bridenor.islamicdua.ui.DuaSubCatogryActivity;
import com.bridenor.islamicdua.ui.main.MainActivity;
import com.bridenor.islamicdua.utils.AppAdmob;
import com.bridenor.islamicdua.utils.AppConstant;
import com.bridenor.islamicdua.utils.AppLog;
import com.bridenor.islamicdua.utils.FBAnalytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Works only inside MainActivity: onAttach casts its context, and onCreateView uses it for the
 * header title and the prayer-time shortcut.
 */
public class AllDuasFragment extends Fragment {

    /**
     * Created once in onCreate; each azan_time_onstart call reuses it and resets its time format
     * and offsets before computing.
     */
    private PrayTime prayers;
    /**
     * Indexes read from SharedPreference; create_prayer_object passes each to PrayTime only when
     * it lies in the range its if-chain lists.
     */
    private int time_Formats, calculation_Methods, juristic_Methods, adjusting_Methods;
    private int location_selection;
    /**
     * current_timezone is the hour offset passed to getPrayerTimes, with 1000 meaning not yet
     * known; timezone is the computed offset, used only to fill that marker.
     */
    private double current_timezone, timezone;
    /**
     * 0 keeps the computed times, 1 moves every time back one hour and 2 moves it forward one
     * hour; loaded from "daylights_time" in onResume.
     */
    private int daylightsTimePosition;
    /**
     * Taken when azan_time_onstart starts; each prayer time is compared against it to choose the
     * next one.
     */
    private long current_time_stamp;
    /**
     * c holds the date of the countdown target, which is today or tomorrow once Isha has passed;
     * calendar supplies the day passed to getPrayerTimes.
     */
    private Calendar cal_prayer_time, calendar, c;

    private Date eventDate;
    /**
     * One Handler carries both the ticker and the one-minute recompute, so a single
     * removeCallbacksAndMessages(null) in onStop stops both; runnable is the current ticker.
     */
    private Handler handler;
    private Runnable runnable;

    private Boolean adRemoveFlag;
    private int Hijri_Adjustment;

    /**
     * Formats the target day; joined with an "HH:mm" time, it gives the string the ticker parses
     * as "yyyy-MM-dd HH:mm".
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private final SimpleDateFormat dateFormat_event = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Rebuilt in onCreateView and handed to the adapter, which keeps it as its unfiltered source.
     */
    private ArrayList<CategoryData> category_datas_list = new ArrayList<>();

    private SharedPreference sharedPreference;

    private LinearLayout ll_timer_container;
    private TextView txt_next_prayer_name, txt_next_prayer_time, txt_next_prayer_hour, txt_next_prayer_min, txt_next_prayer_sec, txt_remaining_time;

    private LinearLayout adContainerView;
    private MainActivity mainActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The DBAdapter is static and shared, so it is created and opened only by whichever screen
        // first finds it null.
        if (Constant_Data.dbAdapter == null) {
            Constant_Data.dbAdapter = new DBAdapter(getActivity());
            Constant_Data.dbAdapter.open();
        }
        FBAnalytics.onFirebaseEventLog(getActivity(), "dua_category_page_visit");

        sharedPreference = SharedPreference.getInstance(getActivity());
        // Falls back to Constant_Data.Makka_Latitude and Makka_Longitude when no location has been
        // stored.
        Constant_Data.dbl_value_Latitude = sharedPreference.getDouble_to_Long("Latitude", Constant_Data.Makka_Latitude);
        Constant_Data.dbl_value_Longitude = sharedPreference.getDouble_to_Long("Longitude", Constant_Data.Makka_Longitude);
        Constant_Data.dbl_value_Altitude = sharedPreference.getDouble_to_Long("Altitude");

        adRemoveFlag = SharedPreference.getBoolean("Ad_Remove_Count");
        Hijri_Adjustment = sharedPreference.getInt("Hijri_Adjustment", 2);

        // These settings must be loaded before create_prayer_object runs, because it applies them
        // to the new PrayTime.
        location_selection = sharedPreference.getInt("Location_selection", 0);
        time_Formats = sharedPreference.getInt("time_Formats", 0);
        calculation_Methods = sharedPreference.getInt("calculation_Methods", 3);
        juristic_Methods = sharedPreference.getInt("juristic_Methods", 0);
        adjusting_Methods = sharedPreference.getInt("adjusting_Methods_new", 3);
        // "1000" marks a stored place without a stored zone. It is replaced by the computed zone the first
        // time create_prayer_object or azan_time_onstart runs.
        current_timezone = Double.parseDouble(Constant_Data.getStoredTimeZone(sharedPreference));

        // Runs after current_timezone is read, so the 1000 marker can be replaced by the computed
        // zone.
        create_prayer_object();
        cal_prayer_time = Calendar.getInstance();
        calendar = Calendar.getInstance();
        current_time_stamp = calendar.getTimeInMillis();

        c = Calendar.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.all_duas_fragment, container, false);

        // Re-read each time the view is built, so a format changed in settings takes effect.
        time_Formats = sharedPreference.getInt("time_Formats", 0);

        final GridView gridView = (GridView) view.findViewById(R.id.grid_topic_name);

        LinearLayout llPrayerTime = view.findViewById(R.id.llPrayerTime);
        txt_next_prayer_min = (TextView) view.findViewById(R.id.txt_next_prayer_min);
        txt_next_prayer_sec = (TextView) view.findViewById(R.id.txt_next_prayer_sec);
        txt_next_prayer_hour = (TextView) view.findViewById(R.id.txt_next_prayer_hour);
        txt_remaining_time = (TextView) view.findViewById(R.id.txt_remaining_time);
        ll_timer_container = (LinearLayout) view.findViewById(R.id.ll_timer_container);
        txt_next_prayer_time = (TextView) view.findViewById(R.id.txt_next_prayer_time);
        txt_next_prayer_name = (TextView) view.findViewById(R.id.txt_next_prayer_name);
        adContainerView = view.findViewById(R.id.adContainerView);

        // mainActivity is already set here, because onAttach runs before onCreateView.
        mainActivity.setHeaderTitle(getString(R.string.menu_dua));

        // Category 1 is inserted at the front and category 2 at index 1, so both lead the grid
        // when the rows arrive with 1 before 2; all others keep query order.
        ArrayList<CategoryData> temp = DatabaseHelper.get_Dua_category_data();
        category_datas_list = new ArrayList<>();
        for (int i = 0; i < temp.size(); i++) {
            try {
                CategoryData categoryData = temp.get(i);
                if (categoryData.getCategory_id() == 1)
                    category_datas_list.add(0, categoryData);
                else if (categoryData.getCategory_id() == 2)
                    category_datas_list.add(1, categoryData);
                else
                    category_datas_list.add(categoryData);
            } catch (Exception e) {
                // A row whose insert throws is logged and left out of the grid.
                AppLog.e("Exception" + e);
            }
        }

        gridView.setAdapter(new Dua_topic_Adapter(getActivity(), category_datas_list));
        Log.e("category_datas_list", "" + category_datas_list.size());

        // Tapping the prayer banner hands navigation to MainActivity.setPrayerNavigation.
        llPrayerTime.setOnClickListener(v -> {
            mainActivity.setPrayerNavigation();
        });

        loadBannerAd();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity is not a MainActivity.
        mainActivity = (MainActivity) context;
    }

    private void loadBannerAd() {
        AppAdmob.Companion.loadBannerAds(getActivity(), adContainerView, "all");
    }

    @Override
    public void onResume() {
        super.onResume();
        // onStart has already run azan_time_onstart with the previously loaded shift (0 on first
        // start). Reloading the setting and calling again refreshes the times, and the second call
        // replaces the first ticker.
        daylightsTimePosition = sharedPreference.getInt("daylights_time", 0);
        Log.d("Daylight", "daylightsTimePosition: ==" + daylightsTimePosition);
        time_Formats = sharedPreference.getInt("time_Formats", 0);
        location_selection = sharedPreference.getInt("Location_selection", 0);
        sharedPreference.getString("KEY_time_zone", "1000");
        azan_time_onstart();
    }

    /**
     * When location_selection is 0, it reloads latitude, longitude, altitude and zone with the
     * one-argument reads, without the Makka defaults onCreate uses. Any other value keeps the
     * current Constant_Data coordinates. Either way the next prayer is then recomputed.
     */
    public void updateGPSCoordinates() {
        try {
            location_selection = sharedPreference.getInt("Location_selection", 0);

            Log.d("TAG", "updateGPSCoordinates: " + location_selection);
            if (location_selection == 0) {
                Constant_Data.dbl_value_Latitude = sharedPreference.getDouble_to_Long("Latitude");
                Constant_Data.dbl_value_Longitude = sharedPreference.getDouble_to_Long("Longitude");
                Constant_Data.dbl_value_Altitude = sharedPreference.getDouble_to_Long("Altitude");
                current_timezone = Double.parseDouble(Constant_Data.getStoredTimeZone(sharedPreference));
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

    /**
     * Builds the PrayTime object and applies the stored settings to it. Each setting is passed on
     * only if it falls in its listed range (time format 0–2, high-latitude 0–3, juristic 0–1,
     * calculation 0–7); any other value leaves PrayTime's own default. Errors are logged.
     */
    private void create_prayer_object() {
        try {
            /// set basic detail for prayer Time
            Log.d("dbl_value_Longitude", "" + Constant_Data.dbl_value_Longitude);
            Log.d("dbl_value_Latitude", "" + Constant_Data.dbl_value_Latitude);

            prayers = new PrayTime();
            // Zone = base offset + daylight saving + the AppConstant daylight shift; a positive
            // daylight value is converted from milliseconds to hours first. For example, base 5.5,
            // daylight 0 and shift 1 give 6.5.
            double timezone_raw = prayers.getBaseTimeZone();
            Log.e("getBaseTimeZone", "" + timezone_raw);
            double daylight_val = prayers.detectDaylightSaving();
            Log.e("detectDaylightSaving", "" + daylight_val);
            // This local shadows the daylightsTimePosition field and comes from AppConstant, not
            // from the "daylights_time" preference.
            int daylightsTimePosition = AppConstant.Companion.getDayLightsTime(this.getContext());
            if (daylight_val > 0)
                timezone = timezone_raw + Double.parseDouble(Constant_Data.getHoursFromMillis((long) daylight_val)) + daylightsTimePosition;
            else
                timezone = timezone_raw + daylight_val + daylightsTimePosition;

            // Only the marker 1000 is replaced; a zone that was already stored is kept as is.
            if (current_timezone == 1000)
                current_timezone = timezone;

            Log.e("timezone", "" + current_timezone);

            /// Time Format
            if (time_Formats == 0)
                prayers.setTimeFormat(0);
            else if (time_Formats == 1)
                prayers.setTimeFormat(1);
            else if (time_Formats == 2)
                prayers.setTimeFormat(2);

            /// Adjust Method
            if (adjusting_Methods == 0)
                prayers.setAdjustHighLats(0);
            else if (adjusting_Methods == 1)
                prayers.setAdjustHighLats(1);
            else if (adjusting_Methods == 2)
                prayers.setAdjustHighLats(2);
            else if (adjusting_Methods == 3)
                prayers.setAdjustHighLats(3);

            /// Juristic Method
            if (juristic_Methods == 0)
                prayers.setAsrJuristic(0);
            else if (juristic_Methods == 1)
                prayers.setAsrJuristic(1);

            /// Calculation Method
            if (calculation_Methods == 0)
                prayers.setCalcMethod(0);
            else if (calculation_Methods == 1)
                prayers.setCalcMethod(1);
            else if (calculation_Methods == 2)
                prayers.setCalcMethod(2);
            else if (calculation_Methods == 3)
                prayers.setCalcMethod(3);
            else if (calculation_Methods == 4)
                prayers.setCalcMethod(4);
            else if (calculation_Methods == 5)
                prayers.setCalcMethod(5);
            else if (calculation_Methods == 6)
                prayers.setCalcMethod(6);
            else if (calculation_Methods == 7)
                prayers.setCalcMethod(7);

            // With every offset zero, the computed times are used without minute corrections.
            int[] offsets = {0, 0, 0, 0, 0, 0, 0}; // {Fajr,Sunrise,Dhuhr,Asr,Sunset,Maghrib,Isha}
            prayers.tune(offsets);
        } catch (Exception e) {
            Log.e("AllDua create_prayer_object", "" + e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Also guards the preference read at the top of azan_time_onstart, which sits outside
            // that method's own try.
            azan_time_onstart();
        } catch (Exception e) {
            AppLog.e("Exception" + e);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the ticker and any pending one-minute recompute, so nothing updates the views
        // while the fragment is stopped.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    /**
     * Recomputes today's prayer times, chooses the next prayer, shows its name and formatted time,
     * stores its index as "next_prayer_time" and starts the countdown. Any failure is logged and
     * leaves the views as they were.
     */
    public void azan_time_onstart() {

        time_Formats = sharedPreference.getInt("time_Formats", 0);
        try {
            cal_prayer_time = Calendar.getInstance();
            calendar = Calendar.getInstance();
            current_time_stamp = calendar.getTimeInMillis();

            // Forces format 0 whatever time_Formats holds. The code below splits each time on ":"
            // and parses both parts as integers, and the ticker parses "HH:mm". The user's format
            // is applied later, only for display.
            prayers.setTimeFormat(0);
            int[] offsets = {0, 0, 0, 0, 0, 0, 0}; // {Fajr,Sunrise,Dhuhr,Asr,Sunset,Maghrib,Isha}
            prayers.tune(offsets);

            // Same zone derivation as create_prayer_object; current_timezone is filled from it
            // only while it still holds 1000.
            double timezone_raw = prayers.getBaseTimeZone();
            Log.e("getBaseTimeZone", "" + timezone_raw);
            double daylight_val = prayers.detectDaylightSaving();
            Log.e("detectDaylightSaving", "" + daylight_val);
            int dayLightsTime = AppConstant.Companion.getDayLightsTime(this.getContext());
            if (daylight_val > 0)
                timezone = timezone_raw + Double.parseDouble(Constant_Data.getHoursFromMillis((long) daylight_val)) + dayLightsTime;
            else
                timezone = timezone_raw + daylight_val + dayLightsTime;

            if (current_timezone == 1000)
                current_timezone = timezone;
            Log.e("timezone", "" + current_timezone);

            ArrayList<String> prayerTimes = prayers.getPrayerTimes(calendar, Constant_Data.dbl_value_Latitude, Constant_Data.dbl_value_Longitude, current_timezone);
            ArrayList<String> prayerNames = prayers.getTimeNames();

            // Shifts every time string by one hour in place, before the next prayer is chosen, so
            // the choice and the countdown both use the shifted clock.
            if (daylightsTimePosition == 1) {
                for (int i = 0; i < prayerTimes.size(); i++) {
                    String temp = prayerTimes.get(i);
                    String temp2[] = temp.split(":");
                    int hour = Integer.parseInt(temp2[0]) - 1;
                    // Only the hour wraps and the day is left unchanged: "00:15" shifted back
                    // becomes "23:15".
                    if (hour < 0) {
                        hour = 23;
                    }
                    String updatedTimes = String.format("%02d:%s", hour, temp2[1]);
                    prayerTimes.set(i, updatedTimes);
                }
                Log.e("PrayerTimes ppppp", "daylightsTimePosition -1" + prayerTimes.toString());
            } else if (daylightsTimePosition == 2) {
                for (int i = 0; i < prayerTimes.size(); i++) {
                    String temp = prayerTimes.get(i);
                    String temp2[] = temp.split(":");
                    int hour = Integer.parseInt(temp2[0]) + 1;
                    // Wraps past midnight the same way: "23:40" shifted forward becomes "00:40".
                    if (hour > 23) {
                        hour = 0;
                    }
                    String updatedTimes = String.format("%02d:%s", hour, temp2[1]);
                    prayerTimes.set(i, updatedTimes);
                }
                Log.e("PrayerTimes ppppp", "daylightsTimePosition +1" + prayerTimes.toString());
            } else
                Log.e("PrayerTimes ppppp", "daylightsTimePosition " + prayerTimes.toString());

            // An empty list leaves the countdown and labels untouched.
            if (prayerTimes.size() > 0) {

                ArrayList<PrayerTimeData> prayerTimeData_arrayList = new ArrayList<PrayerTimeData>();

                c = Calendar.getInstance();
                String next_prayer_time_str = "", next_prayer_time_for_cal = "";
                int next_prayer_time_index = -1;
                int which_next_prayer = -1; //-1 when no next prayer is found
                // Cleared once a prayer is chosen, so later prayers in the loop cannot override
                // the choice.
                boolean cal_prayer_time_flag = true;
                for (int j = 0; j < prayerTimes.size(); j++) {

                    // Sunset is left out of the next-prayer search and of
                    // prayerTimeData_arrayList; only its clock is parsed.
                    if (prayerNames.get(j).equalsIgnoreCase("Sunset")) {
                        String temp3[] = prayerTimes.get(j).split(":");
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(temp3[0]));
                        cal.set(Calendar.MINUTE, Integer.parseInt(temp3[1]));
                        cal.set(Calendar.SECOND, 0);
                        cal.set(Calendar.MILLISECOND, 0);
                    } else {
                        PrayerTimeData prayerTimeData = new PrayerTimeData();

                        // The id keeps the index into PrayTime's name list, which still counts
                        // Sunset.
                        prayerTimeData.setId(j);
                        prayerTimeData.setPrayer_name(prayerNames.get(j));
                        prayerTimeData.setPrayer_time(prayerTimes.get(j));
                        String temp3[] = prayerTimes.get(j).split(":");

                        // Today's date at that prayer's hour and minute, with seconds cleared so
                        // the comparison works in whole minutes.
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(temp3[0]));
                        cal.set(Calendar.MINUTE, Integer.parseInt(temp3[1]));
                        cal.set(Calendar.SECOND, 0);
                        cal.set(Calendar.MILLISECOND, 0);

                        prayerTimeData.setCal_date(cal);
                        prayerTimeData.setNotify_id(10000);

                        try {
                            if (cal_prayer_time_flag) {
                                // for current time updation
                                if (current_time_stamp <= cal.getTimeInMillis() + 60000) {
                                    next_prayer_time_for_cal = prayerTimes.get(j);
                                    next_prayer_time_str = prayerTimes.get(j);
                                    next_prayer_time_index = j;
                                    which_next_prayer = j;
                                    cal_prayer_time_flag = false;
                                } else if (prayerNames.get(j).equalsIgnoreCase("Isha")) {
                                    next_prayer_time_index = 0;
                                    next_prayer_time_for_cal = prayerTimes.get(j);
                                    next_prayer_time_str = prayerTimes.get(0);
                                    which_next_prayer = 0;
                                    cal_prayer_time_flag = false;
                                    c.add(Calendar.DATE, 1);
                                }
                            }
                        } catch (Exception e) {
                            Log.e("Exception", "" + e);
                        }
                        prayerTimeData_arrayList.add(prayerTimeData);
                    }
                }

                String day1 = dateFormat.format(c.getTime()); //tomorrow once Isha has passed
                // Target string in the "yyyy-MM-dd HH:mm" form that the ticker parses.
                String str_date = day1 + " " + next_prayer_time_str;
                String dayf = dateFormat.format(calendar.getTime());
                next_prayer_time_for_cal = dayf + " " + next_prayer_time_for_cal;

                prayerTimes.get(0).toUpperCase();
                prayerTimes.get(1).toUpperCase();
                prayerTimes.get(2).toUpperCase();
                prayerTimes.get(3).toUpperCase();
                prayerTimes.get(4).toUpperCase();
                prayerTimes.get(5).toUpperCase();
                prayerTimes.get(6).toUpperCase();

                // -1 means no prayer was chosen, and then neither the countdown nor the labels
                // change.
                if (next_prayer_time_index != -1) {
                    countDownStart_next_prayer_time(str_date);
                    set_next_prayer_time_name(which_next_prayer);
                    txt_next_prayer_time.setText(next_prayer_time_str);
                    Log.d("Daylight", "No Change." + next_prayer_time_str);
                    // Stores the same index that set_next_prayer_time_name maps, counted over the
                    // full name list including Sunset.
                    sharedPreference.putInt("next_prayer_time", which_next_prayer);
                    // Show the next prayer time in the user's time format
                    try {
                        String temp[] = next_prayer_time_str.split(":");
                        Calendar thatDay = Calendar.getInstance();
                        thatDay.set(Calendar.HOUR_OF_DAY, Integer.parseInt(temp[0])); //Set the hours
                        thatDay.set(Calendar.MINUTE, Integer.parseInt(temp[1])); //Set the minutes
                        thatDay.set(Calendar.SECOND, 0);
                        thatDay.set(Calendar.MILLISECOND, 0);

                        // If this formatting throws, the raw "HH:mm" text set just above stays on
                        // screen.
                        SimpleDateFormat sdf = AppConstant.Companion.getTimeFormat(requireActivity());
                        String str_time = sdf.format(thatDay.getTime());
                        txt_next_prayer_time.setText(str_time);
                        Log.d("Daylight", "No Change.=1" + next_prayer_time_str);
                    } catch (Exception e) {
                        Log.e("AllDua timeFormats", "" + e);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("AllDua azan_time_onstart", "" + e);
        }
    }


    /**
     * Any earlier runnable is removed so that repeated calls from onStart, onResume and
     * updateGPSCoordinates leave one ticker. The handler is made once, so onStop removes the ticker
     * and a pending recompute together.
     */
    private void countDownStart_next_prayer_time(final String str_date) {
        if (handler != null)
            handler.removeCallbacks(runnable);
        else
            handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Reposts itself before doing the work, so the ticker keeps running even if the
                // parse below throws.
                handler.postDelayed(this, 1000);
                try {
                    SimpleDateFormat dateFormat = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm");

                    Date event_date = dateFormat.parse(str_date);
                    Date current_date = new Date();

                    // Until the target minute arrives, the remaining time is shown.
                    if (!current_date.after(event_date)) {
                        long diff = event_date.getTime()
                                - current_date.getTime();
                        // Days are divided out and dropped, so only the part under 24 hours shows.
                        // For example, 3,725,000 ms gives 0 days, 1 h, 2 min and 5 s, shown as 01,
                        // 02 and 05.
                        long days = diff / (24 * 60 * 60 * 1000);
                        diff -= days * (24 * 60 * 60 * 1000);
                        long hours = diff / (60 * 60 * 1000);
                        diff -= hours * (60 * 60 * 1000);
                        long minutes = diff / (60 * 1000);
                        diff -= minutes * (60 * 1000);
                        long seconds = diff / 1000;

                        String h = String.format("%02d", hours);
                        String m = String.format("%02d", minutes);
                        String s = String.format("%02d", seconds);
                        txt_next_prayer_hour.setText(h);
                        txt_next_prayer_min.setText(m);
                        txt_next_prayer_sec.setText(s);
                        if(ll_timer_container != null)
                            ll_timer_container.setVisibility(View.VISIBLE);
                    } else {
                        try {
                            // Once the target has passed, the ticker shows zeros and the "now"
                            // text with the prayer name, then hides the timer.
                            txt_next_prayer_hour.setText("00");
                            txt_next_prayer_min.setText("00");
                            txt_next_prayer_sec.setText("00");
                            if(txt_remaining_time != null){
                                txt_remaining_time.setText(getResources().getString(R.string.str_now_prayer) + " " + txt_next_prayer_name.getText().toString());
                            }
                            if(ll_timer_container != null)
                                ll_timer_container.setVisibility(View.GONE);
                            // Removing the runnable also drops the repost queued at the top of
                            // this run, so ticking stops here.
                            handler.removeCallbacks(runnable);
                            // After one minute the label is restored, and azan_time_onstart picks
                            // the following prayer and starts a new ticker.
                            handler.postDelayed(() -> {
                                if(txt_remaining_time != null){
                                    txt_remaining_time.setText(getResources().getString(R.string.str_remaining_time));
                                }
                                azan_time_onstart();
                            }, 1000 * 60);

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

        // The first tick runs at once, so the numbers appear without a one-second wait.
        handler.postDelayed(runnable, 0);
    }

    /**
     * Keeps the text before the first space and parses its hour and minute, so "05:30 am" becomes
     * formatTime(5, 30).
     */
    private String parseAndFormatTime(String time) {
        String[] parsedTime = time.split(" ")[0].split(":");
        return formatTime(Integer.parseInt(parsedTime[0]), Integer.parseInt(parsedTime[1]));
    }

    /**
     * Converts a 24-hour clock to 12-hour with AM/PM: hour 0 becomes 12 AM, 12 stays 12 PM, and
     * 13:05 becomes "01:05 PM".
     */
    public String formatTime(int hour, int minutes) {
        String am_pm = "AM";
        if (hour >= 12) {
            am_pm = "PM";
            if (hour > 12) hour -= 12;
        } else if (hour == 0)
            hour = 12;
        return String.format("%s:%s %s", String.format("%02d", hour), String.format("%02d", minutes), am_pm);
    }

    /**
     * Same breakdown as the ticker for a target iqama_time and a current ms, both in epoch
     * milliseconds. Days are dropped and the timer is made visible.
     */
    private void calculateAndDisplayTime(long iqama_time, long ms) {
        long diff = iqama_time - ms;
        long days = diff / (24 * 60 * 60 * 1000);
        diff -= days * (24 * 60 * 60 * 1000);
        long hours = diff / (60 * 60 * 1000);
        diff -= hours * (60 * 60 * 1000);
        long minutes = diff / (60 * 1000);
        diff -= minutes * (60 * 1000);
        long seconds = diff / 1000;

        String h = String.format("%02d", hours);
        String m = String.format("%02d", minutes);
        String s = String.format("%02d", seconds);
        txt_next_prayer_hour.setText(h);
        txt_next_prayer_min.setText(m);
        txt_next_prayer_sec.setText(s);
        if(ll_timer_container != null)
            ll_timer_container.setVisibility(View.VISIBLE);
    }

    /**
     * Maps an index in PrayTime's name order to a label. Indexes 4 and 5 both show Maghrib, and
     * any other index leaves the previous name.
     */
    private void set_next_prayer_time_name(int i) {
        try {
            if (i == 0) {
                txt_next_prayer_name.setText(getResources().getString(R.string.str_fajr));
            } else if (i == 1) {
                txt_next_prayer_name.setText(getResources().getString(R.string.str_sunrise));
            } else if (i == 2) {
                txt_next_prayer_name.setText(getResources().getString(R.string.str_dhuhr));
            } else if (i == 3) {
                txt_next_prayer_name.setText(getResources().getString(R.string.str_asr));
            } else if (i == 4) {
                txt_next_prayer_name.setText(getResources().getString(R.string.str_maghrib));
            } else if (i == 5) {
                txt_next_prayer_name.setText(getResources().getString(R.string.str_maghrib));
            } else if (i == 6) {
                txt_next_prayer_name.setText(getResources().getString(R.string.str_isha));
            }
        } catch (Exception e) {
            AppLog.e("set_next_prayer_time_name " + e);
        }
    }

    /**
     * The list passed in is kept as the unfiltered source, and the filter swaps which list the
     * grid shows.
     */
    public class Dua_topic_Adapter extends BaseAdapter implements Filterable {
        private final LayoutInflater layoutInflater_dialoge;
        private final ArrayList<CategoryData> mStringFilterList;
        private ValueFilter valueFilter;
        private ArrayList<CategoryData> category_datas_list_adpt;

        public Dua_topic_Adapter(Activity mainActivity, ArrayList<CategoryData> list) {
            layoutInflater_dialoge = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Both fields start as the same list; the filter only replaces
            // category_datas_list_adpt and never edits either list.
            category_datas_list_adpt = list;
            mStringFilterList = list;
        }

        /**
         * Counts the list currently shown, which may be filtered.
         */
        public int getCount() {
            return category_datas_list_adpt.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused: a row is inflated and its views cached in a ViewHolder tag only
            // when convertView is null.
            ViewHolder viewHolder = new ViewHolder();
            if (convertView == null) {
                convertView = layoutInflater_dialoge.inflate(R.layout.dua_topic_lyt, null);
                viewHolder = new ViewHolder();

                viewHolder.txt_topic_name = (TextView) convertView.findViewById(R.id.txt_topic_name);
                viewHolder.topic_img = (ImageView) convertView.findViewById(R.id.topic_img);
                viewHolder.ll_main_lyt = (LinearLayout) convertView.findViewById(R.id.ll_main_lyt);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.txt_topic_name.setText(category_datas_list_adpt.get(position).getCategory_name());

            try {
                // Images are looked up by row position in Constant_Data.dua_topic_img. If that
                // array has no entry at this position, the access throws and the catch shows the
                // default dua image.
                Glide.with(parent.getContext()).load(Constant_Data.dua_topic_img[position]).placeholder(R.mipmap.dua).error(R.mipmap.dua).into(viewHolder.topic_img);
            } catch (Exception ee) {
                AppLog.e("Exception" + ee);
                viewHolder.topic_img.setImageResource(R.mipmap.dua);
            }

            // The position is stored as a string tag so the listener can tell which row was
            // tapped.
            viewHolder.ll_main_lyt.setTag(position + "");
            viewHolder.ll_main_lyt.setOnClickListener(view -> {
                int value = Integer.parseInt(view.getTag().toString());

                Intent intent = new Intent(getActivity(), DuaSubCatogryActivity.class);
                Bundle b = new Bundle();
                // Reads from the list shown at tap time, so after filtering the id and name match
                // the tapped row; cat_position is that row's grid position.
                b.putInt("cat_id", category_datas_list_adpt.get(value).getCategory_id());
                b.putString("cat_name", category_datas_list_adpt.get(value).getCategory_name());
                b.putInt("cat_position", value);

                intent.putExtras(b);

                startActivity(intent);
            });

            return convertView;
        }

        /**
         * Created on first request and reused, so every filter request shares one ValueFilter.
         */
        public Filter getFilter() {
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
                // Case-insensitive substring match on the category name, so "mor" matches
                // "Morning". A null or empty query returns the full source list.
                if (constraint != null && constraint.length() > 0) {
                    List<CategoryData> filterList = new ArrayList<>();

                    for (int i = 0; i < mStringFilterList.size(); i++) {
                        if ((mStringFilterList.get(i).getCategory_name().toLowerCase()
                        ).contains(constraint.toString().toLowerCase())) {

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
                // Runs on the UI thread, replaces the shown list and redraws the grid.
                category_datas_list_adpt = (ArrayList<CategoryData>) results.values;
                notifyDataSetChanged();
            }
        }
    }
}
