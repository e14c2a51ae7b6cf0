/*
 * Builds a day-by-day Ramadan schedule of suhoor and iftar times, shows it in a list, and can
 * export it as a shared PDF. onCreate reads the calculation settings from the shared preferences
 * into fields and configures one PrayTime instance. onResume picks the start and end dates by the
 * stored country (or app defaults), walks forward one day at a time filling Ramdan_Timing entries
 * through azan_time and hijri_year, and rebinds the adapter. The inner adapter reads the
 * fragment's list field directly and highlights the row whose date string equals today's. The
 * header icon runs generatePDF, which lays the same list out as a paged table, writes it under
 * Documents and passes it to sharePDF, which shares it through a FileProvider URI once a media
 * scan finishes.
 */
package com.bridenor.islamicdua.ui.main.fragmnet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.pdf.PdfDocument;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bridenor.islamicdua.Data.Ramdan_Timing;
import com.bridenor.islamicdua.R;
import com.bridenor.islamicdua.customComponant.CalendarDay;
import com.bridenor.islamicdua.customComponant.Constant_Data;
import com.bridenor.islamicdua.customComponant.PrayTime;
import com.bridenor.islamicdua.customComponant.SharedPreference;
import com.bridenor.islamicdua.ui.RamadanTimeDetailsActivity;
import com.bridenor.islamicdua.ui.main.MainActivity;
import com.bridenor.islamicdua.utils.AppConstant;
import com.bridenor.islamicdua.utils.AppLog;
import com.bridenor.islamicdua.utils.FBAnalytics;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.chrono.IslamicChronology;

/**
 * Can only be hosted by MainActivity, because onAttach casts the context to it and onCreateView
 * and the PDF button use its header binding.
 */
public class RamadanTimingsFragment extends Fragment {
    private ListView ramdan_list;
    private MainActivity mainActivity;
    private PrayTime prayers;
    /**
     * Stored setting indices read once in onCreate; create_object_prayer_time maps them onto
     * PrayTime options, and Hijri_Adjustment picks the day shift in convert_hijri_to_gorigion.
     */
    private int Hijri_Adjustment, calculation_Methods, juristic_Methods, adjusting_Methods, time_Formats;
    /**
     * Amount passed as a negative first tune offset, so the first prayer time (shown as suhoor)
     * comes out earlier by this much; the stored default is 10.
     */
    private int sohoor_time_before;
    private SharedPreference appSharedPreference;
    private ArrayList<String> prayerTimes;
    /**
     * timezone is recomputed from PrayTime on each calculation, while current_timezone is the zone
     * stored for the location and takes timezone's value when the stored value is 1000.
     */
    private double timezone, current_timezone;
    /**
     * Manual hour shift read in azan_time: 1 subtracts an hour from every time, 2 adds one, any
     * other value leaves the times as computed.
     */
    private int daylightsTimePosition = 0;
    private String[] islam_months;
    private SimpleDateFormat dateParser_full_date = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Pattern shared by the stored Ramadan start and end dates, each entry's date_full and the
     * today string, so the highlight check in getView is a plain string comparison.
     */
    private SimpleDateFormat dateParser_ramdan_date = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Single list shared with the adapter; onResume clears and refills it, and the click handler
     * and PDF export read it by position.
     */
    private ArrayList<Ramdan_Timing> ramadan_timing_list = new ArrayList<>();
    private String str_today_date = "";
    /**
     * cal_start is moved forward one day per generated entry in onResume, so after that loop it
     * points past the last listed day.
     */
    private Calendar cal_start, cal_end, today_date;
    private String str_ramjan_date, str_date_string;
    private String currentCountryName;
    /**
     * Set in onResume before the adapter is rebound; while it stays empty no row matches and
     * nothing is highlighted.
     */
    private String today = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Index is the Hijri month number minus one, the lookup hijri_year relies on.
        islam_months = new String[12];
        islam_months[0] = getResources().getString(R.string.Muharram);
        islam_months[1] = getResources().getString(R.string.Safar);
        islam_months[2] = getResources().getString(R.string.Rabial_awwal);
        islam_months[3] = getResources().getString(R.string.Rabial_thani);
        islam_months[4] = getResources().getString(R.string.Jumada_al_awwal);
        islam_months[5] = getResources().getString(R.string.Jumada_al_thani);
        islam_months[6] = getResources().getString(R.string.Rajab);
        islam_months[7] = getResources().getString(R.string.Shaaban);
        islam_months[8] = getResources().getString(R.string.Ramadan);
        islam_months[9] = getResources().getString(R.string.Shawwal);
        islam_months[10] = getResources().getString(R.string.Dhu_al_Qidah);
        islam_months[11] = getResources().getString(R.string.Dhu_al_Hijjah);
        FBAnalytics.Companion.onFirebaseEventLog(getActivity(), "ramadan_timing_page_visit");
        appSharedPreference = SharedPreference.getInstance(getActivity());
        // Defaults when nothing is stored: adjustment 2 (no shift), calculation method 3, juristic
        // 0, high-latitude method 3, time format 0, suhoor lead 10.
        Hijri_Adjustment = appSharedPreference.getInt("Hijri_Adjustment", 2);
        daylightsTimePosition = appSharedPreference.getInt("daylights_time", 0);
        calculation_Methods = appSharedPreference.getInt("calculation_Methods", 3);
        juristic_Methods = appSharedPreference.getInt("juristic_Methods", 0);
        adjusting_Methods = appSharedPreference.getInt("adjusting_Methods_new", 3);
        time_Formats = appSharedPreference.getInt("time_Formats", 0);
        sohoor_time_before = appSharedPreference.getInt("sohoor_time_before", 10);
        // Writes the location into static Constant_Data fields, falling back to the Makka
        // coordinates; azan_time reads these statics rather than local copies.
        Constant_Data.dbl_value_Latitude = appSharedPreference.getDouble_to_Long("Latitude", Constant_Data.Makka_Latitude);
        Constant_Data.dbl_value_Longitude = appSharedPreference.getDouble_to_Long("Longitude", Constant_Data.Makka_Longitude);
        Constant_Data.dbl_value_Altitude = appSharedPreference.getDouble_to_Long("Altitude");
        // "1000" marks a stored place whose zone has not been stored yet.
        current_timezone = Double.parseDouble(Constant_Data.getStoredTimeZone(appSharedPreference));
        // All three calendars start as now; onResume later resets cal_start and cal_end from the
        // parsed Ramadan dates.
        cal_start = Calendar.getInstance();
        cal_end = Calendar.getInstance();
        today_date = Calendar.getInstance();
        try {
            // Today in yyyy-MM-dd form; any formatting failure leaves it empty.
            str_today_date = dateParser_full_date.format(cal_start.getTime());
        } catch (Exception e) {
            str_today_date = "";
        }
        //configure the prayer time calculation
        create_object_prayer_time(sohoor_time_before);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list view is created here, after onCreate has already configured the calculator.
        View rootView = inflater.inflate(R.layout.ramadan_timings_fragment, container, false);
        ramdan_list = (ListView) rootView.findViewById(R.id.ramdan_list);
        // mainActivity is available here because onAttach runs before onCreate and onCreateView.
        mainActivity.setHeaderTitle(getString(R.string.Ramadan));

        // At first creation the list is usually still empty; onResume fills it and binds a fresh
        // adapter.
        Ramadam_Timings_Adapter adapter = new Ramadam_Timings_Adapter(this, ramadan_timing_list);
        ramdan_list.setAdapter(adapter);
        runLayoutAnimation(ramdan_list, adapter);

        // Opens the detail screen for the tapped day, passing the entry's values as string extras
        // whose keys match the getter names; the position indexes ramadan_timing_list directly,
        // since the adapter returns no items.
        ramdan_list.setOnItemClickListener((parent, view1, position, id) -> {
            Intent intent = new Intent(getActivity(), RamadanTimeDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("getCurrent_year", ramadan_timing_list.get(position).getCurrent_year());
            bundle.putString("getHijri_date", ramadan_timing_list.get(position).getHijri_date());
            bundle.putString("getFormated_Date_full", ramadan_timing_list.get(position).getFormated_Date_full());
            bundle.putString("getFormated_day", ramadan_timing_list.get(position).getFormated_day());
            bundle.putString("getIftar_time", ramadan_timing_list.get(position).getIftar_time());
            bundle.putString("getShuhoor_time", ramadan_timing_list.get(position).getShuhoor_time());
            intent.putExtras(bundle);
            startActivity(intent);
        });
        // Lets this fragment's onPrepareOptionsMenu and onOptionsItemSelected receive menu
        // callbacks.
        setHasOptionsMenu(true);
        // Reuses the shared header's settings icon as the PDF export button while this fragment is
        // shown, replacing any listener set on it before.
        mainActivity.binding.llHeaderView.imgSetting.setOnClickListener(view -> generatePDF());
        return rootView;
    }

    /**
     * Turns a Hijri year, month and day into a dd-MM-yyyy Gregorian string through CalendarDay,
     * then shifts it by Hijri_Adjustment: 0 adds two days, 1 adds one, 2 keeps it, 3 subtracts
     * one, 4 subtracts two, and other values keep it. For example, with adjustment 3 a converted
     * date of 10-03 becomes 09-03. Any exception is logged and the empty string is returned.
     */
    private String convert_hijri_to_gorigion(int year, int month, int day) {
        String str_date = "";
        try {
            CalendarDay cd = new CalendarDay(year, month, day);
            Calendar cl = cd.getCalendar();

            if (Hijri_Adjustment == 0) {
                cl.add(Calendar.DATE, 2);
            } else if (Hijri_Adjustment == 1) {
                cl.add(Calendar.DATE, 1);
            } else if (Hijri_Adjustment == 2) {
                // No Adjusting
            } else if (Hijri_Adjustment == 3) {
                cl.add(Calendar.DATE, -1);
            } else if (Hijri_Adjustment == 4) {
                cl.add(Calendar.DATE, -2);
            }

            Date month_name = cl.getTime();
            str_date = dateParser_ramdan_date.format(month_name);
            return str_date;

        } catch (Exception e) {
            Log.e("_gorigion", "" + e);
        }
        return str_date;
    }

    /**
     * Attaches the fall-down layout animation and schedules it, so the rows animate on the list's
     * next layout pass; a failure is only logged and the list still shows without animation.
     */
    private void runLayoutAnimation(final ListView listView, Ramadam_Timings_Adapter adapter) {
        try {
            final Context context = listView.getContext();
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);
            listView.setLayoutAnimation(controller);
            listView.scheduleLayoutAnimation();
        } catch (Exception e) {
            Log.e("runLayoutAnimation", "" + e);
        }
    }

    /**
     * Rows are read from the enclosing fragment's ramadan_timing_list field, so whatever onResume
     * puts in that list is what the adapter shows.
     */
    public class Ramadam_Timings_Adapter extends BaseAdapter {
        private LayoutInflater layoutInflater;

        public Ramadam_Timings_Adapter(RamadanTimingsFragment ramadanTimingsFragment, ArrayList<Ramdan_Timing> ramadan_timing_list) {
            // Needs the fragment to be attached, since getActivity supplies the inflater service.
            layoutInflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            int data = 0;
            try {
                if (ramadan_timing_list == null) {
                    data = 0;
                } else {
                    data = ramadan_timing_list.size();
                }
            } catch (Exception e) {
                data = 0;
            }
            return data;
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
        public View getView(final int position, View conView, ViewGroup parent) {
            View view = conView;
            if (ramadan_timing_list != null) {
                if (position >= ramadan_timing_list.size()) {
                    return new View(parent.getContext());
                } else {
                    ViewHolder holder;

                    // Views are recycled: a new row gets its holder stored as the tag, a recycled
                    // row reads it back, so every field below must be set on each call.
                    if (conView == null) {
                        holder = new ViewHolder();
                        view = layoutInflater.inflate(R.layout.row_ramdan_time, null);
                        holder.ll_Some_dates = (LinearLayout) view.findViewById(R.id.ll_Some_dates);
                        holder.ll_ramadan_time_main = (LinearLayout) view.findViewById(R.id.ll_ramadan_time_main);
                        holder.txt_ramadan_day = (AppCompatTextView) view.findViewById(R.id.txt_ramadan_day);
                        holder.txt_ramadan_date = (AppCompatTextView) view.findViewById(R.id.txt_ramadan_date);
                        holder.txt_ramadan_suhoor_time = (AppCompatTextView) view.findViewById(R.id.txt_ramadan_suhoor_time);
                        holder.txt_ramadan_iftar_time = (AppCompatTextView) view.findViewById(R.id.txt_ramadan_iftar_time);
                        view.setTag(holder);
                    } else {
                        holder = (ViewHolder) conView.getTag();
                    }

                    try {
                        String current_date = ramadan_timing_list.get(position).getDate_full();
                        String Ramdan_days1;
                        int Ramdan_days = ramadan_timing_list.get(position).getRamdan_days();
                        // Pads single digits so day 7 shows as "07" and day 12 as "12".
                        if (Ramdan_days < 10) {
                            Ramdan_days1 = "0" + Ramdan_days;
                        } else {
                            Ramdan_days1 = "" + Ramdan_days;
                        }
                        holder.txt_ramadan_day.setText(Ramdan_days1);
                        holder.txt_ramadan_date.setText(ramadan_timing_list.get(position).getFormated_Date() + "\n" + ramadan_timing_list.get(position).getFormated_day());
                        holder.txt_ramadan_suhoor_time.setText(ramadan_timing_list.get(position).getShuhoor_time());
                        holder.txt_ramadan_iftar_time.setText(ramadan_timing_list.get(position).getIftar_time());

                        // Only the last row shows the extra ll_Some_dates block.
                        if (position == ramadan_timing_list.size() - 1) {
                            holder.ll_Some_dates.setVisibility(View.VISIBLE);
                        } else {
                            holder.ll_Some_dates.setVisibility(View.GONE);
                        }

                        // Both sides are dd-MM-yyyy strings, so today's entry gets the highlight;
                        // the else branch resets background and colours, which recycled rows need
                        // to drop a previous highlight.
                        if (today.equalsIgnoreCase(current_date)) {
                            int[] attrs = new int[]{R.attr.colorPrimary};
                            // Resolves colorPrimary from the current theme, falling back to the
                            // R.color.colorPrimary resource when the attribute is not set.
                            TypedArray ta = getContext().obtainStyledAttributes(attrs);
                            int colorResId = ta.getResourceId(0, R.color.colorPrimary); // Resource ID of the color
                            int color = ContextCompat.getColor(requireContext(), colorResId); // Fully opaque color
                            ta.recycle();
                            // Create a transparent variant of the color
                            int transparentColor = Color.argb(51, Color.red(color), Color.green(color), Color.blue(color)); // 20% opacity
                            GradientDrawable gradientDrawable = new GradientDrawable();
                            gradientDrawable.setColor(transparentColor); // Set background color
                            holder.ll_ramadan_time_main.setBackground(gradientDrawable);
                            // Set text color to the full color
                            holder.txt_ramadan_day.setTextColor(color);
                            holder.txt_ramadan_date.setTextColor(color);
                            holder.txt_ramadan_suhoor_time.setTextColor(color);
                            holder.txt_ramadan_iftar_time.setTextColor(color);
                        } else {
                            holder.ll_ramadan_time_main.setBackground(null);
                            holder.txt_ramadan_day.setTextColor(ContextCompat.getColor(requireContext(), R.color.textblackcolor));
                            holder.txt_ramadan_date.setTextColor(ContextCompat.getColor(requireContext(), R.color.textblackcolor));
                            holder.txt_ramadan_suhoor_time.setTextColor(ContextCompat.getColor(requireContext(), R.color.textblackcolor));
                            holder.txt_ramadan_iftar_time.setTextColor(ContextCompat.getColor(requireContext(), R.color.textblackcolor));
                        }

                    } catch (Exception e) {
                        // A failing row is logged and returned with whatever its recycled view
                        // last showed.
                        Log.e("getView Exception ", e.toString());
                    }
                    return view;
                }
            } else {
                return new View(parent.getContext());
            }
        }

        public class ViewHolder {
            LinearLayout ll_Some_dates;
            LinearLayout ll_ramadan_time_main;
            AppCompatTextView txt_ramadan_day;
            AppCompatTextView txt_ramadan_date;
            AppCompatTextView txt_ramadan_suhoor_time;
            AppCompatTextView txt_ramadan_iftar_time;
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity is not a MainActivity.
        mainActivity = (MainActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The schedule is rebuilt from scratch on every resume, so returning from the detail
        // screen or settings does not append a second copy of the days.
        ramadan_timing_list.clear();
        try {
            if (!ramadan_timing_list.isEmpty()) {
                Ramadam_Timings_Adapter adapter = new Ramadam_Timings_Adapter(this, ramadan_timing_list);
                ramdan_list.setAdapter(adapter);
                runLayoutAnimation(ramdan_list, adapter);
            } else {
                Log.e("RamadanTimings", "No data available to display in the adapter.");
            }
        } catch (Exception e) {
            AppLog.e("currentCountryName Exception" + e);
        }
        try {
            // The stored country picks the date pair: India, Pakistan and Sri Lanka (any letter
            // case) use the _India keys, other countries the general keys, and a missing country
            // the AppConstant defaults.
            currentCountryName = appSharedPreference.getString("FAST_COUNTRY_NAME");
            Log.e("RamadanTimings", "currentCountryName => " + currentCountryName);

            if (currentCountryName != null) {
                if (currentCountryName.equalsIgnoreCase("India") || currentCountryName.equalsIgnoreCase("Pakistan") || currentCountryName.equalsIgnoreCase("Sri Lanka")) {
                    str_date_string = appSharedPreference.getString("Ramadan_Start_Date_India");
                    str_ramjan_date = appSharedPreference.getString("Ramadan_End_Date_India");
                    Log.e("RamadanTimings", "India and Pakistan str_date_string => " + str_date_string + "str_ramjan_date => " + str_ramjan_date);
                } else {
                    str_date_string = appSharedPreference.getString("Ramadan_Start_Date");
                    str_ramjan_date = appSharedPreference.getString("Ramadan_End_Date");
                    Log.e("RamadanTimings", "Other Country str_date_string => " + str_date_string + "str_ramjan_date => " + str_ramjan_date);
                }

            } else {
                str_date_string = AppConstant.Companion.getStartDateRamadanDefault();
                str_ramjan_date = AppConstant.Companion.getEndDateRamadanDefault();
                Log.e("RamadanTimings", "currentCountryName Null => " + str_date_string + "currentCountryName => " + currentCountryName);
            }
            // If either date is missing no entries are made, and the list is bound empty below.
            if (str_ramjan_date != null && str_date_string != null) {
                try {
                    Date str_ramjan_date_date;
                    Date parsedDate;
                    // The end date's hour and minute are both set to the same AppConstant value
                    // while each day checked is at midnight, so when that value is above zero the
                    // end day itself still counts as before the end and is listed.
                    str_ramjan_date_date = dateParser_ramdan_date.parse(str_ramjan_date);
                    str_ramjan_date_date.setHours(AppConstant.Companion.getHoursAndMinuteDateChange());
                    str_ramjan_date_date.setMinutes(AppConstant.Companion.getHoursAndMinuteDateChange());
                    str_ramjan_date_date.setSeconds(0);
                    parsedDate = dateParser_ramdan_date.parse(str_date_string);
                    cal_start.setTime(parsedDate);
                    // cal_end is only logged inside the loop; the stop condition uses
                    // str_ramjan_date_date.
                    cal_end.setTime(dateParser_ramdan_date.parse(str_ramjan_date));
                    today_date = Calendar.getInstance();
                    // Today in the same dd-MM-yyyy form as each entry's date_full, for the
                    // highlight in getView.
                    today = dateParser_ramdan_date.format(today_date.getTime());
                    //call loop according to ramadan days
                    for (int i = 1; i <= 30; i++) {
                        Ramdan_Timing ramdan_timing = new Ramdan_Timing();
                        if (parsedDate.before(str_ramjan_date_date)) {
                            ramdan_timing.setTime_stamp(String.valueOf(cal_start.getTimeInMillis()));
                            ramdan_timing.setRamdan_days(i);
                            ramdan_timing.setDate_full(dateParser_ramdan_date.format(cal_start.getTime()));
                            // Month and weekday names use the device locale; only when that output
                            // reads "(null)" is the English pattern used instead.
                            String formated_Date = new SimpleDateFormat("dd MMMM").format(cal_start.getTime());
                            if (formated_Date.equalsIgnoreCase("(null)")) {
                                ramdan_timing.setFormated_Date(new SimpleDateFormat("dd MMMM", Locale.ENGLISH).format(cal_start.getTime()));
                            } else {
                                ramdan_timing.setFormated_Date(formated_Date);
                            }
                            String formated_Date_full = new SimpleDateFormat("dd MMMM yyyy").format(cal_start.getTime());
                            if (formated_Date_full.equalsIgnoreCase("(null)")) {
                                ramdan_timing.setFormated_Date_full(new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH).format(cal_start.getTime()));
                            } else {
                                ramdan_timing.setFormated_Date_full(formated_Date_full);
                            }
                            String formated_day = new SimpleDateFormat("EEEE").format(cal_start.getTime());
                            if (formated_day.equalsIgnoreCase("(null)")) {
                                ramdan_timing.setFormated_day(new SimpleDateFormat("EEEE", Locale.ENGLISH).format(cal_start.getTime()));
                            } else {
                                ramdan_timing.setFormated_day(formated_day);
                            }
                            Log.e("cal_start", "" + cal_start.getTime());
                            Log.e("end_start", "" + cal_end.getTime());
                            Log.e("i", "" + i);
                            // Both calls read cal_start for the current day, so they must run
                            // before it is advanced; each returns the same entry with its times or
                            // Hijri fields filled.
                            ramdan_timing = azan_time(cal_start, ramdan_timing);
                            ramdan_timing = hijri_year(cal_start, ramdan_timing);
                            // Moving cal_start one day forward also moves parsedDate, which is
                            // what stops the loop after the end date.
                            cal_start.add(Calendar.DATE, 1);
                            parsedDate = cal_start.getTime();
                            ramadan_timing_list.add(ramdan_timing);
                        }

                    }
                    Log.e("ramadan_timing_list", "" + ramadan_timing_list.size());
                } catch (ParseException ex) {
                    Log.e("ParseException", "" + ex);
                } catch (Exception e) {
                    AppLog.e("currentCountryName Exception" + e);
                }

            }
        } catch (Exception e) {
            AppLog.e("currentCountryName Exception" + e);
        }

        // A new adapter is bound after the rebuild and scrolled to the top, so the first Ramadan
        // day is visible.
        Ramadam_Timings_Adapter adapter = new Ramadam_Timings_Adapter(this, ramadan_timing_list);
        ramdan_list.setAdapter(adapter);
        ramdan_list.setSelection(0);
        runLayoutAnimation(ramdan_list, adapter);
        super.onResume();
    }

    private MenuItem settingsItem;
    private Menu menu;

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Clears the menu before inflating, so repeated prepares do not stack duplicate items.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_main, menu);
        this.menu = menu;
        try {
            // The share_st item is shown with a star icon; selecting it opens the app's store
            // listing through a market URI.
            settingsItem = menu.findItem(R.id.share_st);
            settingsItem.setIcon(getResources().getDrawable(R.drawable.star_white_fill));
            settingsItem.setVisible(true);
        } catch (Exception ex) {
            Log.e("onPrepareOptionsMenu", "" + ex);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share_st) {
            try {
                // If no installed app handles the market URI, startActivity throws and the
                // exception is dropped, so nothing visible happens.
                Uri uri = Uri.parse(String.format("market://details?id=%s", getActivity().getPackageName()));
                Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(uri);
                startActivity(goToMarket);
            } catch (Exception e) {
            }

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a string table (header plus one row per entry), draws it onto numbered pages with a
     * footer on the last one, saves the file under the public Documents directory and shares it;
     * any exception from this outer block is only logged.
     */
    public void generatePDF() {
        try {
            // Initialize the PdfDocument
            PdfDocument pdfDocument = new PdfDocument();

            // Paint for drawing on PDF
            Paint paint = new Paint();
            Paint borderPaint = new Paint();
            Paint titlePaint = new Paint();

            // Set up title paint
            titlePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            titlePaint.setTextSize(25);
            titlePaint.setColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
            titlePaint.setTextAlign(Paint.Align.CENTER);


            borderPaint.setColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(2);

            // Set up paint for text
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            paint.setTextSize(20);
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.CENTER);


            ArrayList<String[]> allRows = new ArrayList<>();

            // Only row index 0 is treated as the header, so the column titles appear on the first
            // page only.
            allRows.add(new String[]{"Day", "Date", "Suhoor", "Iftar"});

            for (int i = 0; i < ramadan_timing_list.size(); i++) {
                int ramadanDay = ramadan_timing_list.get(i).getRamdan_days();
                String ramadan_days1 = ramadanDay < 10 ? "0" + ramadanDay : "" + ramadanDay;

                String dateString = ramadan_timing_list.get(i).getFormated_Date();
                String dateString1 = ramadan_timing_list.get(i).getFormated_day();

                String newDateFormat = "";
                String newDateFormat1 = "";

                // Re-parses the displayed names, written in the device language, into English short
                // forms, so "07 March" and "Tuesday" become "07 Mar, Tue".
                if (dateString == null || dateString.isEmpty()) {
                    newDateFormat = "N/A";
                    newDateFormat1 = "";
                } else {
                    try {
                        SimpleDateFormat originalFormat = new SimpleDateFormat("dd MMMM", Locale.getDefault());
                        SimpleDateFormat desiredFormat = new SimpleDateFormat("dd MMM", Locale.ENGLISH);
                        SimpleDateFormat originalFormat1 = new SimpleDateFormat("EEEE", Locale.getDefault());
                        SimpleDateFormat desiredFormat1 = new SimpleDateFormat("EEE", Locale.ENGLISH);

                        Date date = originalFormat.parse(dateString);
                        Date date1 = originalFormat1.parse(dateString1);
                        newDateFormat = desiredFormat.format(date);
                        newDateFormat1 = desiredFormat1.format(date1);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        newDateFormat = "N/A";
                        newDateFormat1 = "";
                    }
                }

                // A date that fails to parse gives "N/A, " in the date column.
                String dateDetails = newDateFormat + ", " + newDateFormat1;

                // Prepare row data
                String[] rowData = {
                        ramadan_days1,
                        dateDetails,
                        ramadan_timing_list.get(i).getShuhoor_time(),
                        ramadan_timing_list.get(i).getIftar_time()
                };

                // Add the row to the list
                allRows.add(rowData);
            }

            // Define the number of rows per page (header row included)
            int rowsPerPage = 18;
            // With 30 days there are 31 rows including the header, so ceil(31 / 18) gives 2 pages:
            // 18 rows on the first and 13 on the second.
            int totalRows = allRows.size();
            int totalPages = (int) Math.ceil((double) totalRows / rowsPerPage);

            // Define the page info
            PdfDocument.PageInfo pageInfo;
            Canvas canvas;

            // Track the index of the next row to print
            int currentRowIndex = 0;

            // Loop to generate each page
            for (int currentPage = 0; currentPage < totalPages; currentPage++) {
                int pageNumber = currentPage + 1;

                // Every page is 595 by 842 units; page numbers start at 1.
                pageInfo = new PdfDocument.PageInfo.Builder(595, 842, pageNumber).create();
                PdfDocument.Page page = pdfDocument.startPage(pageInfo);
                canvas = page.getCanvas();

                // Draw the title on every page
                canvas.drawText("Ramadan Timings 2026", 595 / 2, 30, titlePaint);

                // Track how many rows we have drawn on this page
                int rowsDrawn = 0;

                // Loop to draw rows for this page
                while (rowsDrawn < rowsPerPage && currentRowIndex < totalRows) {
                    rowsDrawn++;
                    // Rows start at y = 60 and step by 40, so the 18th row on a page spans 740 to
                    // 780, above the page number line at 812.
                    int yPosition = 20 + rowsDrawn * 40; // Adjust Y position dynamically based on rows drawn in this page

                    // Draw the current row
                    boolean isHeaderRow = currentRowIndex == 0;
                    // Four columns 133 wide starting at x = 30, so the table spans x = 30 to 562,
                    // each cell 40 high.
                    drawRow(canvas, 30, yPosition, 40, 133, allRows.get(currentRowIndex), paint, borderPaint, isHeaderRow);

                    // Move to the next row
                    currentRowIndex++;
                }

                // Add page number at the bottom
                canvas.drawText("Page " + pageNumber + " of " + totalPages, 595 / 2, 812, paint);


                // Check the current text size before making changes
                float previousTextSize = paint.getTextSize();

                // On the final page with 13 rows the table ends at y = 580, so the footer block
                // starting at y = 612 lies below it.
                if (currentPage == totalPages - 1) {
                    String footerText = "*The dates for Ramadan and Eid al-Fitr are provisional and will be confirmed upon the sighting of the new moon.";
                    TextPaint textPaint = new TextPaint();
                    textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    textPaint.setTextSize(20);
                    textPaint.setColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
                    textPaint.setTextAlign(Paint.Align.LEFT);

                    // Wraps the disclaimer within 535 units (the page width minus 30 on each side)
                    // with centred lines.
                    StaticLayout staticLayout = StaticLayout.Builder.obtain(footerText, 0, footerText.length(), textPaint, 595 - 60) // 30 padding left & right
                            .setAlignment(Layout.Alignment.ALIGN_CENTER)  // Center-aligned text
                            .setLineSpacing(0.0f, 1.0f)  // No extra line spacing
                            .setIncludePad(false)  // No padding
                            .build();

                    // save and restore undo the translate, so later drawing on the page keeps its
                    // normal origin.
                    canvas.save();
                    canvas.translate(30, 612);
                    staticLayout.draw(canvas);
                    canvas.restore();



                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setTextSize(18);
                    paint.setColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
                    canvas.drawText("Islamic Dua - Daily Muslim Dua", 595 / 2, 712, paint);


                    TextPaint textPaint1 = new TextPaint();
                    textPaint1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    textPaint1.setTextSize(13);
                    textPaint1.setColor(Color.BLUE); // Set the color to blue for a link effect
                    textPaint1.setTextAlign(Paint.Align.CENTER);
                    textPaint1.setUnderlineText(true); // Add underline
                    // The store address is drawn as plain blue underlined text; drawText adds
                    // glyphs only, not a clickable link.
                    String appLink = "https://play.google.com/store/apps/details?id=" + requireContext().getPackageName();
                    canvas.drawText(appLink, 595 / 2, 747, textPaint1);
                }


                // Set back to the original text size after drawing on the page
                paint.setTextSize(previousTextSize);

                // Finish the page
                pdfDocument.finishPage(page);
            }

            // File path to save PDF in Documents folder
            File pdfFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "RamadanTimings.pdf");

            // Pick a numbered file name while the name is already taken
            int count = 1;
            // Picks the first unused name: RamadanTimings.pdf, then RamadanTimings(1).pdf,
            // RamadanTimings(2).pdf and so on.
            while (pdfFile.exists()) {
                pdfFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "RamadanTimings(" + count + ").pdf");
                count++;
            }

            // If the file exists, delete it before creating a new one
            if (pdfFile.exists()) {
                pdfFile.delete();
            }

            // Write the PDF document to file
            try (FileOutputStream outputStream = new FileOutputStream(pdfFile)) {
                // The try-with-resources closes the stream; a failed write is only logged and the
                // remaining steps still run.
                pdfDocument.writeTo(outputStream);
                Log.e("generatePDF", "PDF generated successfully.");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("generatePDF", "Failed to generate PDF.");
            }

            // Close the document to release resources
            pdfDocument.close();

            // Scan the file into the MediaStore so that it can appear in file managers
            MediaScannerConnection.scanFile(requireContext(), new String[]{pdfFile.getAbsolutePath()}, null, (path, uri) -> Log.e("generatePDF", "File scanned and updated."));
            // sharePDF returns early if the file is missing, and otherwise starts its own scan
            // before sharing.
            sharePDF(pdfFile);

        } catch (Exception e) {
            Log.e("generatePDF", "" + e);
        }
    }

    /**
     * Draws each cell's text centred in its cell. The typeface is set on the shared paint, so the
     * choice made for the last row drawn carries over to later text drawn with that paint.
     */
    private void drawRowText(Canvas canvas, int startX, int startY, int cellHeight, int cellWidth, String[] rowData, Paint paint, boolean isHeaderRow) {
        if (isHeaderRow) {
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        } else {
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        }
        paint.setTextAlign(Paint.Align.CENTER);

        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Update the Y-position to vertically center the text in the cell
        float textHeight = (metrics.descent - metrics.ascent) / 2 - metrics.descent;
        for (int j = 0; j < rowData.length; j++) {
            // cellWidth / 2 is integer division, so for 133-wide cells column 0 is centred at 30 +
            // 66 = 96 and column 1 at 229.
            float textX = startX + j * cellWidth + cellWidth / 2;  // Center horizontally
            float textY = startY + (cellHeight / 2) + textHeight;   // Center vertically

            canvas.drawText(rowData[j], textX, textY, paint);
        }
    }

    /**
     * Draws the text, then one stroked rectangle per value, so the column count follows
     * rowData.length and neighbouring cells share a stroked edge.
     */
    private void drawRow(Canvas canvas, int startX, int startY, int cellHeight, int cellWidth, String[] rowData, Paint paint, Paint borderPaint, boolean isHeaderRow) {
        // Draw text first
        drawRowText(canvas, startX, startY, cellHeight, cellWidth, rowData, paint, isHeaderRow);

        // Draw cell borders
        for (int j = 0; j < rowData.length; j++) {
            canvas.drawRect(
                    startX + j * cellWidth,  // Left
                    startY,                 // Top
                    startX + (j + 1) * cellWidth, // Right
                    startY + cellHeight,    // Bottom
                    borderPaint
            );
        }
    }

    /**
     * Shares the saved PDF after another media scan; a missing file only logs a message, and any
     * exception while starting the scan is logged.
     */
    private void sharePDF(File pdfFile) {
        try {
            // Check if the file exists
            if (!pdfFile.exists()) {
                Log.e("generatePDF", "File not found. Please generate it again.");
                return;
            }

            // The scan ends on another thread, maybe after the user left the screen, so the
            // activity is taken now.
            Activity activity = requireActivity();
            // Scan the file to update the MediaStore and ensure it's visible to other apps
            MediaScannerConnection.scanFile(activity, new String[]{pdfFile.getAbsolutePath()}, null, (path, uri) -> {
                        // Runs after the scan completes, which can be well after this method
                        // returned.
                        Log.e("generatePDF", "File scanned and updated.");
                        // Run on UI thread to share the file
                        activity.runOnUiThread(() -> {
                            // Generate URI using FileProvider for secure access
                            Uri pdfUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", pdfFile);

                            // Create an Intent to share the file
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("application/pdf");

                            // Attach the PDF file URI
                            shareIntent.putExtra(Intent.EXTRA_STREAM, pdfUri);
                            String appPackageName = activity.getPackageName();
                            String shareText = "Check out the Ramadan Timings for 2026! \nDownload Islamic Dua App: " + "https://play.google.com/store/apps/details?id=" + appPackageName;
                            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);

                            // Grant read permission on the URI
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            // Verify if there are apps that can handle this intent
                            if (shareIntent.resolveActivity(activity.getPackageManager()) != null) {
                                // Show a chooser dialog to select an app
                                activity.startActivity(Intent.createChooser(shareIntent, "Share PDF using"));
                            } else {
                                // Inform the user if no apps are available to handle the file
                                Toast.makeText(activity, "No app found to share PDF", Toast.LENGTH_SHORT).show();
                                Log.e("generatePDF", "No app found to share PDF");
                            }
                        });
                    }
            );
        } catch (Exception e) {
            Log.e("generatePDF", "Error in sharePDF method: " + e);
        }
    }

    /////**************************Calculate Ramadan Time**************////////////////////////
    private void create_object_prayer_time(int reminder_sunhoor_time) {
        try {
            Log.d("dbl_value_Latitude", "" + Constant_Data.dbl_value_Latitude);
            Log.d("dbl_value_Longitude", "" + Constant_Data.dbl_value_Longitude);
            prayers = new PrayTime();
            //Time Zone Dynamic
            double setMinutes1 = prayers.getBaseTimeZone();
            Log.e("getBaseTimeZone", "" + setMinutes1);
            double getDaylightSavingTime = prayers.detectDaylightSaving();
            Log.e("detectDaylightSaving", "" + getDaylightSavingTime);
            int diffTime = AppConstant.Companion.getDayLightsTime(getContext());
            if (getDaylightSavingTime > 0) {
                // A positive daylight-saving value goes through getHoursFromMillis before being
                // added; otherwise it is added as is. For example, a base of 5.0, a saving of 0
                // and a diff of 0 give 5.0.
                timezone = setMinutes1 + Double.parseDouble(Constant_Data.getHoursFromMillis((long) getDaylightSavingTime)) + diffTime;
            } else {
                timezone = setMinutes1 + getDaylightSavingTime + diffTime;
            }
            // 1000 marks a place stored without a zone, so the computed zone is used in its place.
            if (current_timezone == 1000) {
                current_timezone = timezone;
            }
            Log.e("timezone", "" + current_timezone);

            //Time Formats
            if (time_Formats == 0) {
                // Each branch passes the stored index unchanged; an index outside 0 to 2 leaves
                // PrayTime's own time format.
                prayers.setTimeFormat(0);
            } else if (time_Formats == 1) {
                prayers.setTimeFormat(1);
            } else if (time_Formats == 2) {
                prayers.setTimeFormat(2);
            }
            //Adjusting Methods
            if (adjusting_Methods == 0) {
                // Same pattern: indices 0 to 3 are passed through, any other value leaves
                // PrayTime's own setting.
                prayers.setAdjustHighLats(0);
            } else if (adjusting_Methods == 1) {
                prayers.setAdjustHighLats(1);
            } else if (adjusting_Methods == 2) {
                prayers.setAdjustHighLats(2);
            } else if (adjusting_Methods == 3) {
                prayers.setAdjustHighLats(3);
            }
            //Juristic Methods
            if (juristic_Methods == 0) {
                // Only indices 0 and 1 are applied.
                prayers.setAsrJuristic(0);
            } else if (juristic_Methods == 1) {
                prayers.setAsrJuristic(1);
            }
            //Calculation Methods
            if (calculation_Methods == 0) {
                // Indices 0 to 7 are passed through; any other stored value leaves PrayTime's own
                // calculation method.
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
            // The first time is moved earlier by the suhoor reminder minutes
            int SahoriTimeBefore = reminder_sunhoor_time;
            int SohoriTimeBefor = -SahoriTimeBefore;
            int tuned2 = 0;
            int tuned3 = 0;
            int tuned4 = 0;
            int tuned5 = 0;
            int tuned6 = 0;
            // Seven offsets, one per time PrayTime returns; only the first is non-zero, so with
            // the default lead of 10 the first time is moved 10 earlier and the rest stay as
            // computed.
            int offsets[] = { SohoriTimeBefor, tuned2, tuned3, tuned4, tuned5, tuned6, 0};
            prayers.tune(offsets);
        } catch (Exception e) {
            AppLog.e("Exception" + e);
        }
        //after set Tune set data in list
        try {
            // Binds an adapter for the current list contents once the calculator is configured; a
            // failure here is only logged.
            Ramadam_Timings_Adapter adapter = new Ramadam_Timings_Adapter(this, ramadan_timing_list);
            ramdan_list.setAdapter(adapter);
            runLayoutAnimation(ramdan_list, adapter);
        } catch (Exception e) {
            AppLog.e("Exception" + e);
        }
    }

    // Shuhoor , Iftaar Time Sets
    public Ramdan_Timing azan_time(Calendar cal, Ramdan_Timing ramdan_timing) {
        try {
            // The zone is recomputed for each day with the same rule as in
            // create_object_prayer_time.
            double setMinutes = prayers.getBaseTimeZone();
            Log.e("getBaseTimeZone", "" + setMinutes);
            double getDaylightSavingTime = prayers.detectDaylightSaving();
            Log.e("detectDaylightSaving", "" + getDaylightSavingTime);
            int diffTime = AppConstant.Companion.getDayLightsTime(getContext());
            if (getDaylightSavingTime > 0) {
                timezone = setMinutes + Double.parseDouble(Constant_Data.getHoursFromMillis((long) getDaylightSavingTime)) + diffTime;
            } else {
                timezone = setMinutes + getDaylightSavingTime + diffTime;
            }
            // KEY_time_zone holds the zone stored for the location; only the Is_updated_settings
            // branch uses the device's adjusted timezone. The 1000 fallback applies only when
            // a place but no zone was stored.
            current_timezone = Double.parseDouble(Constant_Data.getStoredTimeZone(SharedPreference.getInstance(requireContext())));
            if (current_timezone == 1000) {
                current_timezone = timezone;
            }
            Log.e("timezoneNew", "" + current_timezone);

            // When the Is_updated_settings flag is set, the computed device zone is used;
            // otherwise the zone stored for the location.
            if (SharedPreference.getBoolean("Is_updated_settings")) {
                prayerTimes = prayers.getPrayerTimes(cal, Constant_Data.dbl_value_Latitude, Constant_Data.dbl_value_Longitude, timezone);
            } else {
                prayerTimes = prayers.getPrayerTimes(cal, Constant_Data.dbl_value_Latitude, Constant_Data.dbl_value_Longitude, current_timezone);
            }
            //DayLightsTime
            if (daylightsTimePosition == 1) {
                // Manually subtract 1 hour from every prayer time
                for (int i = 0; i < prayerTimes.size(); i++) {
                    // Only the part before the first colon is treated as the hour; everything
                    // after it is copied back unchanged. For example, "00:15" minus one hour
                    // becomes "23:15" and "23:40" plus one becomes "00:40".
                    String[] timeParts = prayerTimes.get(i).split(":");
                    int hour = Integer.parseInt(timeParts[0]);
                    hour = hour - 1;
                    if (hour < 0) {
                        hour = 23; // Handle wrap around to previous day
                    }

                    prayerTimes.set(i, String.format("%02d:%s", hour, timeParts[1]));
                }
                Log.e("PrayerTimes ppppp", "daylightsTimePosition -1" + prayerTimes.toString());
            } else if (daylightsTimePosition == 2) {
                // Manually add 1 hour to every prayer time
                for (int i = 0; i < prayerTimes.size(); i++) {
                    String[] timeParts = prayerTimes.get(i).split(":");
                    int hour = Integer.parseInt(timeParts[0]);
                    hour = hour + 1;
                    if (hour > 23) {
                        hour = 0; // Handle wrap around to next day
                    }

                    prayerTimes.set(i, String.format("%02d:%s", hour, timeParts[1]));
                }
                Log.e("PrayerTimes ppppp", "daylightsTimePosition +1" + prayerTimes.toString());
            } else {
                Log.e("PrayerTimes ppppp", "daylightsTimePosition " + prayerTimes.toString());
            }

            // Index 0 already carries the suhoor lead from the tune offsets; upper-casing only
            // changes letters, such as a suffix some time formats add.
            String fajr = prayerTimes.get(0);
            String strFajrAndmagrib = fajr.toUpperCase();
            String magrib = prayerTimes.get(5);
            String strMagrib = magrib.toUpperCase();
            Log.e("strFajrAndmagrib", "" + strFajrAndmagrib + " " + strMagrib);
            ramdan_timing.setShuhoor_time(strFajrAndmagrib);
            ramdan_timing.setIftar_time(strMagrib);
        } catch (Exception e) {
            Log.e("Exception RamadanTiming", e.toString());
        }
        return ramdan_timing;
    }

    /**
     * Converts the given Gregorian day to the Islamic calendar with Joda IslamicChronology, then
     * fills the Hijri date as "day month-name year" and current_year as the Hijri month name with
     * the Gregorian year; any failure sets both fields to "".
     */
    public Ramdan_Timing hijri_year(Calendar cal, Ramdan_Timing ramdan_timing) {
        try {
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);

            // Built at midnight from the calendar's fields; Calendar months are 0-based, hence the
            // + 1 for Joda.
            DateTime dateTime = new DateTime(year, month, day, 0, 0, 0, 0);
            DateTime islamicDateTime = dateTime.withChronology(IslamicChronology.getInstance());

            // The ISO string in the Islamic chronology has the form year-month-dayT..., so the
            // part before "T" is split on its first and last hyphen. For example, a date part
            // ending in "-09-01" gives day "01" and month 9, which maps to islam_months[8].
            String str_date = islamicDateTime.toString();
            str_date = str_date.substring(0, str_date.indexOf("T"));
            String Hijri_date = str_date.substring(str_date.lastIndexOf("-") + 1);
            String Hijri_month = str_date.substring(str_date.indexOf("-") + 1, str_date.lastIndexOf("-"));
            String Hijri_year = str_date.substring(0, str_date.indexOf("-"));
            // A month number outside 1 to 12 would index past the array and fall into the catch,
            // blanking both fields.
            ramdan_timing.setHijri_date(Hijri_date + " " + islam_months[Integer.parseInt(Hijri_month) - 1] + " " + Hijri_year);
            ramdan_timing.setCurrent_year(islam_months[Integer.parseInt(Hijri_month) - 1] + " " + year);
        } catch (Exception e) {
            ramdan_timing.setHijri_date("");
            ramdan_timing.setCurrent_year("");
            Log.e("hijri_year Exception ", e.toString());
        }
        return ramdan_timing;
    }

}
