/*
 * Shows the grid of dua categories together with a live countdown to the next prayer. onCreate
 * loads stored coordinates and calculation settings, configures a PrayTime instance and, when
 * Location_selection is 0, requests location fixes whose results flow through updateGPSCoordinates
 * into azan_time_onstart. azan_time_onstart picks the first of today's prayers not yet passed, or
 * the first entry of the next day once Isha has passed. It hands the date-time strings to
 * countDownStart_next_prayer_time, which runs a one-second Handler loop that updates the hour,
 * minute and second views. onStart starts that computation, onStop clears the Handler queue and
 * onDestroy stops location updates, while the grid adapter filters categories by name and opens
 * DuaSubCatogryActivity on a tap.
 */
package com.bridenor.islamicdua.Navigation_View.Fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.bridenor.islamicdua.Coustom_Componant.Constant_Data;
import com.bridenor.islamicdua.Coustom_Componant.PrayTime;
import com.bridenor.islamicdua.Coustom_Componant.SharedPreference;
import com.bridenor.islamicdua.Data.CategoryData;
import com.bridenor.islamicdua.Data.PrayerTimeData;
import com.bridenor.islamicdua.Database.DBAdapter;
import com.bridenor.islamicdua.Database.DatabaseHelper;
import com.bridenor.islamicdua.Navigation_View.Navigation_Activity;
import com.bridenor.islamicdua.R;
import com.bridenor.islamicdua.ui.DuaSubCatogryActivity;
import com.bridenor.islamicdua.utils.AppLog;
import com.bridenor.islamicdua.utils.FBAnalytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.chrono.IslamicChronology;

/**
 * Hosted by Navigation_Activity: onAttach casts the context to it, so any other host fails there.
 */
public class Islamic_Duas_Fragment extends Fragment {
	/**
	 * Static, so the action bar fetched in onResume stays reachable from outside the fragment; it
	 * is overwritten on each resume.
	 */
	public static ActionBar mActionBar;
	private Navigation_Activity mainActivity;
	private GridView grid_topic_name;
	private CategoryData category_data;

	private LocationManager locationManager;
	private LocationListener mlocListener;
	/**
	 * Latest fix; get_current_location checks it for null to decide whether GPS still has to be
	 * asked after the network provider.
	 */
	private Location LocationObj;

	private ArrayList<CategoryData> category_datas_list = new ArrayList<CategoryData>();

	private TextView txt_next_prayer_min, txt_next_prayer_sec, txt_next_prayer_hour,
			txt_next_prayer_time, txt_next_prayer_name;
	/**
	 * Shifted by Hijri_Adjustment days in joda_time before conversion; azan_time_onstart replaces
	 * it with a fresh Calendar.
	 */
	private Calendar cal_prayer_time;
	/**
	 * Stored day offset for the Hijri date: 0 and 1 move back two or one day, 2 keeps today, 3 and
	 * 4 move forward, and any other value leaves the date unchanged.
	 */
	private int Hijri_Adjustment;
	private PrayTime prayers;
	/**
	 * timezone is recomputed from the device zone on each calculation; current_timezone is the
	 * value actually passed to getPrayerTimes and takes timezone only when it still holds the 1000
	 * marker.
	 */
	private double timezone, current_timezone;
	private Calendar calendar;
	private int time_Formats, adjusting_Methods, juristic_Methods, calculation_Methods,
			daylights_time;
	/**
	 * Date of the next prayer event; it starts at today and is moved one day ahead only when Isha
	 * has passed.
	 */
	private Calendar c;
	private Handler handler;
	private Runnable runnable;

	/**
	 * The day part is joined with an HH:mm prayer time to build strings that dateFormat_event can
	 * parse.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");
	private final  SimpleDateFormat dateFormat_event = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	/**
	 * Target instant of the countdown, shared with the Runnable, which compares the real clock
	 * against it on each tick.
	 */
	private Date eventDate;
	private long current_time_stamp;
	private SharedPreference sharedPreference;
	private int location_selection;
	private boolean adRemoveFlag;

	/**
	 * Settings must be read before create_prayer_object, which reads the fields they fill; the
	 * location request comes last so its callbacks find prayers already built.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// The database adapter is shared through Constant_Data and is opened only by the screen
		// that first finds it null.
		if (Constant_Data.dbAdapter == null) {
			Constant_Data.dbAdapter = new DBAdapter(getActivity());
			Constant_Data.dbAdapter.open();
		}
		FBAnalytics.onFirebaseEventLog(getActivity(), "dua_category_page_visit");

		locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		mlocListener = new MyLocationListener();

		sharedPreference = SharedPreference.getInstance(getActivity());
		// Without stored coordinates the calculation falls back to the Makka_ constants.
		Constant_Data.dbl_value_Latitude = sharedPreference.getDouble_to_Long("Latitude", Constant_Data.Makka_Latitude);
		Constant_Data.dbl_value_Longitude = sharedPreference.getDouble_to_Long("Longitude", Constant_Data.Makka_Longitude);
		Constant_Data.dbl_value_Altitude = sharedPreference.getDouble_to_Long("Altitude");
		adRemoveFlag = SharedPreference.getBoolean("Ad_Remove_Count");
		Hijri_Adjustment = sharedPreference.getInt("Hijri_Adjustment",2);
		time_Formats = sharedPreference.getInt("time_Formats", 0);
		calculation_Methods = sharedPreference.getInt("calculation_Methods",3);
		juristic_Methods = sharedPreference.getInt("juristic_Methods", 0);
		adjusting_Methods = sharedPreference.getInt("adjusting_Methods_new",3);
		daylights_time = sharedPreference.getInt("daylights_time", 0);
		// The default 1000 marks that no zone was stored; create_prayer_object and
		// azan_time_onstart replace it with the computed device offset.
		current_timezone = Double.parseDouble(sharedPreference.getString("KEY_time_zone","1000"));
		create_prayer_object();
		cal_prayer_time = Calendar.getInstance();
		calendar = Calendar.getInstance();
		current_time_stamp = calendar.getTimeInMillis();
		c = Calendar.getInstance();

		// Only a value of 0 makes this screen request device location; updateGPSCoordinates checks
		// the same key again before saving a fix.
		location_selection = sharedPreference.getInt("Location_selection",0);
		if (location_selection == 0) {
			get_current_location();
		}
	}



	/**
	 * Binds the views that azan_time_onstart writes to; onStart runs after this, so the TextViews
	 * exist when the countdown first updates them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View islamic_dfa_view = inflater.inflate(
				R.layout.islamic_duas_fragment, container, false);

		grid_topic_name = (GridView) islamic_dfa_view
				.findViewById(R.id.grid_topic_name);

		txt_next_prayer_min = (TextView) islamic_dfa_view
				.findViewById(R.id.txt_next_prayer_min);
		txt_next_prayer_sec = (TextView) islamic_dfa_view
				.findViewById(R.id.txt_next_prayer_sec);
		txt_next_prayer_hour = (TextView) islamic_dfa_view
				.findViewById(R.id.txt_next_prayer_hour);
		txt_next_prayer_time = (TextView) islamic_dfa_view
				.findViewById(R.id.txt_next_prayer_time);
		txt_next_prayer_name = (TextView) islamic_dfa_view
				.findViewById(R.id.txt_next_prayer_name);

		// Category rows come from DatabaseHelper; the adapter keeps this same list as its
		// unfiltered source.
		category_datas_list = DatabaseHelper.get_Dua_category_data();

		for (int i = 0; i < category_datas_list.size(); i++) {
			try {
				CategoryData categoryData = category_datas_list.get(i);
				category_datas_list.set(i, categoryData);
			} catch (Exception e) {
				AppLog.e("Exception" + e);
			}
		}
		Dua_topic_Adapter Dua_topic_Adapter = new Dua_topic_Adapter(getActivity(), category_datas_list);
		grid_topic_name.setAdapter(Dua_topic_Adapter);
		Log.e("category_datas_list", "" + category_datas_list.get(1).getCategory_name());
		Log.e("category_datas_list", "" + category_datas_list.get(10).getCategory_name());
		Log.e("category_datas_list", "" + category_datas_list.get(20).getCategory_name());
		Log.e("category_datas_list", "" + category_datas_list.size());

		// joda_time only logs its result, and a failure there must not stop the view from being
		// returned.
		try {
			joda_time();
		} catch (Exception e) {
			AppLog.e("Exception" + e);
		}

		return islamic_dfa_view;
	}

	/**
	 * Converts the shifted Gregorian day to the Islamic calendar through Joda-Time and splits the
	 * result into day, month and year strings, which are only logged. The ISO string of the
	 * DateTime is cut at 'T' to keep the date, then split at the first and last '-', so year is
	 * before the first dash, month between the dashes and day after the last.
	 */
	public void joda_time() {
		final int option = Hijri_Adjustment;

		// With Hijri_Adjustment 0 a Gregorian day 10 is converted as day 8, and with 4 as day 12;
		// Calendar.add carries across month ends.
		if (option == 0){ // 2 days ago
			cal_prayer_time.add(Calendar.DAY_OF_MONTH, -2);
		}else if (option == 1){ // yesterday
			cal_prayer_time.add(Calendar.DAY_OF_MONTH, -1);
		}else if (option == 2){ // today
		}else if (option == 3){ // 1 day after
			cal_prayer_time.add(Calendar.DAY_OF_MONTH, 1);
		}else if (option == 4){ // 2 days after
			cal_prayer_time.add(Calendar.DAY_OF_MONTH, 2);
		}

		int year = cal_prayer_time.get(Calendar.YEAR);
		// Calendar months start at 0 while Joda-Time expects 1 to 12, hence the +1.
		int month = cal_prayer_time.get(Calendar.MONTH)+1;
		int day = cal_prayer_time.get(Calendar.DAY_OF_MONTH);
		Log.e("year)", year + "");
		Log.e("month)", month + "");
		Log.e("day)", day + "");
		// Built at midnight in the default chronology, then viewed in IslamicChronology, so the
		// same instant is expressed as a Hijri date.
		DateTime _dtIslamic = new DateTime(year, month, day, 0, 0, 0, 0)
				.withChronology(IslamicChronology.getInstance());

		String islamic_date = _dtIslamic.toString();
		islamic_date = islamic_date.substring(0,islamic_date.indexOf("T"));
		Log.e("_dtIslamic)", _dtIslamic + "");
		Log.e("islamic_date)", islamic_date + "");
		String hijri_date    = islamic_date.substring(islamic_date.lastIndexOf("-") + 1,islamic_date.length());
		String hijri_month = islamic_date.substring(islamic_date.indexOf("-") + 1,islamic_date.lastIndexOf("-"));
		String hijri_year = islamic_date.substring(0,islamic_date.indexOf("-"));
		Log.e("hijri_date", hijri_date + "");
		Log.e("hijri_month", hijri_month + "");
		Log.e("hiji_year", hijri_year + "");
	}

	/**
	 * Casts the host before the super call; a host other than Navigation_Activity throws
	 * ClassCastException here.
	 */
	@Override
	public void onAttach(Context activity) {
		mainActivity = (Navigation_Activity) activity;
		super.onAttach(activity);
	}

	/**
	 * Requires the host to be an AppCompatActivity; onResume calls setTitle on the result
	 * directly.
	 */
	public ActionBar getActionBar() {
		return ((AppCompatActivity) getActivity()).getSupportActionBar();
	}

	/**
	 * Backs the category grid: category_datas_list_adpt is what is shown and may be a filtered
	 * subset, while mStringFilterList keeps the list passed in, which every filter pass starts
	 * from.
	 */
	public class Dua_topic_Adapter extends BaseAdapter implements Filterable {
		private final LayoutInflater layoutInflater;
		private ValueFilter valueFilter;
		private ArrayList<CategoryData> category_datas_list_adpt;
		private final ArrayList<CategoryData> mStringFilterList;

		/**
		 * Both lists start as the same reference; filtering later replaces only
		 * category_datas_list_adpt.
		 */
		public Dua_topic_Adapter(Activity mainActivity,
				ArrayList<CategoryData> citylist_adp) {
			layoutInflater = (LayoutInflater) getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			category_datas_list_adpt = citylist_adp;
			mStringFilterList = citylist_adp;
		}

		@Override
		public int getCount() {
			// Counts the current, possibly filtered, list, so the grid shrinks as a filter narrows
			// it.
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

		/**
		 * Inflates a fresh row on every call without reusing convertView, then binds the name,
		 * icon and click handler for this position in the current list.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			holder = new ViewHolder();
			convertView = layoutInflater
					.inflate(R.layout.dua_topic_lyt, null);
			category_data = new CategoryData();
			holder.txt_topic_name = (TextView) convertView
					.findViewById(R.id.txt_topic_name);
			holder.ll_main_lyt = (LinearLayout) convertView
					.findViewById(R.id.ll_main_lyt);
			holder.topic_img = (AppCompatImageView) convertView
					.findViewById(R.id.topic_img);

			convertView.setTag(holder);

			holder.txt_topic_name
					.setText(category_datas_list_adpt.get(position)
							.getCategory_name());
			// Icons are looked up by grid position in Constant_Data.dua_topic_img; a position past
			// the array end throws and falls back to the generic dua icon.
			try {
				holder.topic_img.setImageResource(Constant_Data.dua_topic_img[position]);
			} catch (Exception e) {
				AppLog.e("Exception" + e);

				holder.topic_img.setImageResource(R.mipmap.dua);
			}

			// The position is the index in the currently shown list, so after filtering
			// cat_position is the filtered index while cat_id still identifies the category.
			holder.ll_main_lyt.setOnClickListener(v -> {
				Intent in = new Intent(getActivity(),DuaSubCatogryActivity.class);
				Bundle b = new Bundle();
				b.putInt("cat_id",category_datas_list_adpt.get(position).getCategory_id());
				b.putString("cat_name",category_datas_list_adpt.get(position).getCategory_name());
				b.putInt("cat_position", position);
				in.putExtras(b);
				startActivity(in);
			});

			return convertView;
		}

		@Override
		public Filter getFilter() {
			if (valueFilter == null) {
				valueFilter = new ValueFilter();
			}
			return valueFilter;
		}

		/**
		 * Matches against mStringFilterList rather than the list currently shown, so widening a
		 * search brings entries back.
		 */
		private class ValueFilter extends Filter {
			// Invoked in a worker thread to filter the data according to the
			// constraint.
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				// A null or empty constraint restores the full source list; otherwise names are
				// matched case-insensitively as substrings, so "tra" keeps a name containing
				// "Travel".
				if (constraint != null && constraint.length() > 0) {
					List<CategoryData> filterList = new ArrayList<>();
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
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// Runs on the main thread after filtering; swapping the list and notifying makes
				// getCount and getView read the new subset.
				category_datas_list_adpt = (ArrayList<CategoryData>) results.values;
				notifyDataSetChanged();
			}

		}

		/**
		 * Holds the row views; it is stored as the row tag, but getView always builds a new
		 * holder.
		 */
		public class ViewHolder {
			TextView txt_topic_name;
			LinearLayout ll_main_lyt;
			AppCompatImageView topic_img;
		}

	}

	/**
	 * Runs after onStart, so the refreshed Location_selection and time zone take effect on the
	 * next azan_time_onstart call rather than the one onStart just made.
	 */
	@Override
	public void onResume() {
		super.onResume();
		mActionBar = getActionBar();
		mActionBar.setTitle(getString(R.string.str_nav_islamic_dua));
		location_selection = sharedPreference.getInt("Location_selection",0);
		current_timezone = Double.parseDouble(sharedPreference.getString("KEY_time_zone","1000"));
		super.onResume();
	}

	/**
	 * Prefers the network provider, asking for updates every 60 seconds or 10 metres and using its
	 * last known fix at once; GPS is asked only when no fix exists yet. The settings alert appears
	 * when neither provider is enabled, or when only network is enabled and gave no fix.
	 */
	private void get_current_location() {
		try {
			locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
			mlocListener = new MyLocationListener();
			// GPS availability comes from Constant_Data.checkIfLocationOpened, while network
			// availability is asked of the LocationManager directly.
			final boolean gpsEnabled = Constant_Data.checkIfLocationOpened(getActivity());
			final boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

			try {
				if (locationManager != null) {
					LocationProvider info = locationManager.getProvider(LocationManager.GPS_PROVIDER);
					boolean canProvideAltitude = info.supportsAltitude();
				}
			} catch (Exception ex) {
			}

			if (gpsEnabled || networkEnabled) {
				if (networkEnabled) {
					// Without either location permission the method returns here, with no alert
					// and no GPS request.
					if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
							ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
						return;
					}
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000,
							10, mlocListener);
					Log.d("Network", "Network");
					if (locationManager != null) {
						// The last known location may be null; updateGPSCoordinates then skips
						// saving but still recomputes prayer times from the stored coordinates.
						LocationObj = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
						updateGPSCoordinates(LocationObj);
					}
				}

				if (gpsEnabled) {
					// LocationObj is non-null only if the network step produced a fix, so GPS
					// serves as the fallback.
					if (LocationObj == null) {
						locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
								60000, 10, mlocListener);
						Log.d("GPS Enabled", "GPS Enabled");
						if (locationManager != null) {
							LocationObj = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
							updateGPSCoordinates(LocationObj);
						}
					}
				} else if (LocationObj == null) {
					show_alert();
				}
			}else {
				show_alert();
			}

		} catch (Exception ex) {
			Log.e("Error : Location", "Impossible to connect to LocationManager", ex);
		}
	}

	/**
	 * Explains that prayer times need location and offers to open the system location settings;
	 * the neutral button just dismisses.
	 */
	public void show_alert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getDialogContext());
		alertDialog.setTitle("");

		alertDialog.setMessage(getResources().getString(R.string.str_sorry_prayer_time));

		alertDialog.setPositiveButton(getResources().getString(R.string.str_action_settings), (dialog, which) -> {
			switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					break;
			}
		});

		alertDialog.setNeutralButton(getResources().getString(R.string.str_dialog_cancel), (dialog, which) -> {
		});
		AlertDialog alert = alertDialog.create();
		alert.show();
	}

	/**
	 * Uses the parent activity when the host is embedded in another activity, so the dialog
	 * attaches to the outer window.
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
	 * Saves a new fix only while Location_selection is 0, then recomputes the next prayer whether
	 * or not anything was saved.
	 */
	public void updateGPSCoordinates(Location LocationObj) {
		try {
			final int location_selection = sharedPreference.getInt("Location_selection",0);
			if (LocationObj != null && location_selection == 0) {
				this.LocationObj = LocationObj;
				double latitude = LocationObj.getLatitude();
				double longitude = LocationObj.getLongitude();
				double altitude_ = LocationObj.getAltitude();

				// Formatting with Locale.US keeps a dot as the separator, so parseDouble succeeds
				// in any device locale; 21.12345678 becomes 21.123457.
				double new_lat =
				Double.parseDouble(String.format(Locale.US, "%.6f", latitude ));
				double new_lng = Double.parseDouble(String.format(Locale.US, "%.6f", longitude));
				double new_alt = Double.parseDouble(String.format(Locale.US, "%.6f", altitude_));

				Log.e("getLatitude",new_lat+"");
				Log.e("getLongitude",new_lng+"");
				Log.e("getAltitude",new_alt+"");

				// Coordinates are written only when latitude or longitude changed after rounding;
				// a change in altitude alone does not trigger a write.
				if (!(Constant_Data.dbl_value_Latitude == new_lat) || !(Constant_Data.dbl_value_Longitude == new_lng)) {
					Constant_Data.dbl_value_Latitude = new_lat;
					Constant_Data.dbl_value_Longitude = new_lng;
					Constant_Data.dbl_value_Altitude = new_alt;
					sharedPreference.putDouble_to_Long("Latitude", new_lat);
					sharedPreference.putDouble_to_Long("Longitude", new_lng);
					sharedPreference.putDouble_to_Long("Altitude", new_alt);
					// Reading back through getDouble_to_Long leaves the globals holding exactly
					// what was persisted, with the Makka_ constants as defaults.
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

	/**
	 * Routes every fix from either provider into updateGPSCoordinates; provider state changes are
	 * ignored.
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
		public void onProviderDisabled(String arg0) {
		}

		@Override
		public void onProviderEnabled(String arg0) {
		}

		@Override
		public void onStatusChanged(String stringExtra0, int int0, Bundle bundle) {
		}
	}

	/**
	 * Configures prayers from the settings read in onCreate and derives the device offset; a
	 * stored value outside the handled range leaves PrayTime's own default for that setting.
	 */
	private void create_prayer_object() {
		try {
			Log.d("dbl_value_Longitude",Constant_Data.dbl_value_Longitude+"");
			Log.d("dbl_value_Latitude",Constant_Data.dbl_value_Latitude+"");

			prayers = new PrayTime();
			final double base_time_zone = prayers.getBaseTimeZone();
			Log.e("getBaseTimeZone",base_time_zone+"");
			final double daylight_saving = prayers.detectDaylightSaving();
			Log.e("detectDaylightSaving",daylight_saving+"");

			// A positive daylight value is treated as milliseconds and converted to hours through
			// getHoursFromMillis; otherwise it is added as is. The stored daylights_time
			// correction is added in both cases.
			if (daylight_saving > 0) {
				timezone = base_time_zone + Double.parseDouble(Constant_Data.getHoursFromMillis((long) daylight_saving)) + daylights_time;
			} else {
				timezone = base_time_zone + daylight_saving + daylights_time;
			}

			if (current_timezone == 1000) {
				current_timezone = timezone;
			}

			Log.e("timezone",current_timezone+"");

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

			// Seven zero offsets, one per time slot, leave the computed times untuned.
			int[] offsets = {0, 0, 0, 0, 0, 0, 0};
			prayers.tune(offsets);
		} catch (Exception e) {
			Log.e("IslamicDua azan_time_start","" + e);
		}
	}

	/**
	 * Recomputes the countdown each time the fragment becomes visible, since onStop clears the
	 * Handler that drives it.
	 */
	@Override
	public void onStart() {
		super.onStart();
		try {
			azan_time_onstart();
		} catch (Exception e) {
			AppLog.e("Exception" + e);
		}
	}

	@Override
	public void onStop() {
		// Clears both the one-second ticker and any pending 65-second recompute, so no callback
		// touches the views while stopped.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Stops location callbacks so updateGPSCoordinates is not called after the fragment is
		// gone.
		if (locationManager != null && mlocListener != null) {
			locationManager.removeUpdates(mlocListener);
		}
		super.onDestroy();
	}

	/**
	 * Finds the next prayer and starts its countdown. The loop walks the seven times in order,
	 * skipping the Sunrise and Sunset entries, and takes the first time not yet passed today;
	 * next_event_time holds the time before it and event_time the target. If Isha has passed, the
	 * target becomes index 0 on the next day.
	 */
	public void azan_time_onstart() {
		try {
			// Fresh Calendars make "now" current on every recompute; c starts at today and only
			// the Isha branch advances it.
			cal_prayer_time = Calendar.getInstance();
			calendar = Calendar.getInstance();
			current_time_stamp = calendar.getTimeInMillis();
			c = Calendar.getInstance();

			// Format 0 is forced here regardless of time_Formats, because the strings below are
			// split on ':' into integer hours and minutes and parsed with an HH:mm pattern.
			prayers.setTimeFormat(0);
			int[] offsets = {0, 0, 0, 0, 0, 0, 0};
			prayers.tune(offsets);

			final double base_time_zone = prayers.getBaseTimeZone();
			Log.e("getBaseTimeZone",base_time_zone+"");
			final double daylight_saving = prayers.detectDaylightSaving();
			Log.e("detectDaylightSaving",daylight_saving+"");

			if (daylight_saving > 0) {
				timezone = base_time_zone + Double.parseDouble(Constant_Data.getHoursFromMillis((long) daylight_saving)) + daylights_time;
			} else {
				timezone = base_time_zone + daylight_saving + daylights_time;
			}

			// Same marker check as in create_prayer_object; once replaced, current_timezone keeps
			// that value until onResume rereads the stored one.
			if (current_timezone == 1000) {
				current_timezone = timezone;
			}

			Log.e("timezone",current_timezone+"");

			// Uses the global coordinates, which updateGPSCoordinates may have just changed, and
			// current_timezone rather than timezone.
			ArrayList<String> prayerTimes = prayers.getPrayerTimes(calendar, Constant_Data.dbl_value_Latitude, Constant_Data.dbl_value_Longitude, current_timezone);
			ArrayList<String> prayerNames = prayers.getTimeNames();

			if (prayerTimes.size() > 0) {
				ArrayList<PrayerTimeData> myArray = new ArrayList<>();
				String next_event_time = "";
				boolean Is_NextPrayer = false;
				String event_time = "";
				int prayer_position = -1;
				int position = -1;
				for (int t = 0; t < prayerTimes.size(); t++) {
					if (prayerNames.get(t).equalsIgnoreCase("Sunrise")) {

					} else if (prayerNames.get(t).equalsIgnoreCase("Sunset")) {

						String sTime = prayerTimes.get(t);
						String[] splitStr22 = sTime.split(":");
						Calendar endTime = Calendar.getInstance();
						endTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(splitStr22[0]));
						endTime.set(Calendar.MINUTE, Integer.parseInt(splitStr22[1]));
						endTime.set(Calendar.SECOND, 0);
						endTime.set(Calendar.MILLISECOND, 0);
					} else {

						PrayerTimeData prayerTimeData = new PrayerTimeData();
						prayerTimeData.setId(t);
						prayerTimeData.setPrayer_name(prayerNames.get(t));
						prayerTimeData.setPrayer_time(prayerTimes.get(t));

						String sTime = prayerTimes.get(t);
						String[] splitStr22 = sTime.split(":");
						// Each time is placed on today's date, so a prayer whose time has passed
						// compares as earlier than current_time_stamp.
						Calendar endTime = Calendar.getInstance();
						endTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(splitStr22[0]));
						endTime.set(Calendar.MINUTE, Integer.parseInt(splitStr22[1]));
						endTime.set(Calendar.SECOND, 0);
						endTime.set(Calendar.MILLISECOND, 0);

						prayerTimeData.setCal_date(endTime);
						prayerTimeData.setNotify_id(10000);

						if (!Is_NextPrayer) {
							try {
								// Example: at 14:00 with Dhuhr at 12:30 and Asr at 15:45, Dhuhr
								// has passed and Asr is the first later time, so event_time is
								// 15:45, next_event_time is 12:30 and position is 3.
								if (current_time_stamp <= endTime.getTimeInMillis()) {
									// Dhuhr and Maghrib skip the preceding Sunrise / Sunset entry
									if (prayerTimeData.getPrayer_name().equalsIgnoreCase("Dhuhr")) {
										next_event_time = prayerTimes.get(t - 2);
									} else if (prayerTimeData.getPrayer_name().equalsIgnoreCase("Maghrib")){
										next_event_time = prayerTimes.get(t - 2);
									} else {
										next_event_time = prayerTimes.get(t == 0 ? t : t - 1);
									}
									Is_NextPrayer = true;
									event_time = prayerTimes.get(t);
									prayer_position = t;
									position = prayer_position;
								} else if (prayerNames.get(t).equalsIgnoreCase("Isha")) {
									// after Isha the next prayer is tomorrow's Fajr
									next_event_time = prayerTimes.get(t);
									event_time = prayerTimes.get(0);
									c.add(Calendar.DATE, 1);
									Is_NextPrayer = true;
									prayer_position = 0;
									position = prayer_position;
								}
							} catch (Exception e) {
								Log.e("Exception", "" + e);
							}
						}

						myArray.add(prayerTimeData);
					}
				}

				// The event date uses c, which is a day ahead only after Isha; the second string
				// pairs today's date with the previous prayer time and feeds only the first logged
				// difference.
				String eventTime = dateFormat.format(c.getTime()) + " " + event_time;
				String currentTime = dateFormat.format(calendar.getTime()) + " " + next_event_time;
				String fajr = prayerTimes.get(0).toUpperCase();
				String sunrise = prayerTimes.get(1).toUpperCase();
				String dhuhr = prayerTimes.get(2).toUpperCase();
				String asr = prayerTimes.get(3).toUpperCase();
				String sunset = prayerTimes.get(4).toUpperCase();
				String maghrib = prayerTimes.get(5).toUpperCase();
				String isha = prayerTimes.get(6).toUpperCase();

				// prayer_position stays -1 when no entry matched, leaving the views unchanged.
				if (prayer_position != -1) {
					txt_next_prayer_time.setText(event_time);
					set_next_prayer_time_name(position);
					countDownStart_next_prayer_time(currentTime, eventTime);
				}
			}
		} catch (Exception e) {
			Log.e("IslamicDua azan_time_onstart","" + e);
		}
	}

	/**
	 * Parses the target, replaces any running ticker with a new Handler and posts a Runnable that
	 * reschedules itself every second and shows the hours, minutes and seconds left until
	 * eventDate.
	 */
	private void countDownStart_next_prayer_time(String currentTime, String eventTime) {
		try {
			eventDate = dateFormat_event.parse(eventTime);
			Date currentDate = dateFormat_event.parse(currentTime);
			if (eventDate.after(currentDate)) {
				// The span from the previous prayer to the target is split into days, hours,
				// minutes and seconds and only logged.
				long diff = eventDate.getTime() - currentDate.getTime();
				long days = diff / (24 * 60 * 60 * 1000);
				diff -= days * (24 * 60 * 60 * 1000);
				long hours = diff / (60 * 60 * 1000);
				diff -= hours * (60 * 60 * 1000);
				long minutes = diff / (60 * 1000);
				diff -= minutes * (60 * 1000);
				long seconds = diff / 1000;

				long total_mins = (hours * 60) + minutes;
				long total_secs = (total_mins * 60) + seconds;
				Log.e("total_minutes", "" + total_mins);
				Log.e("total_sconds", "" + total_secs);
			}

			if (handler != null) {
				handler.removeCallbacks(runnable);
			}
			// The earlier runnable is removed first, so only one ticker writes to the views.
			handler = new Handler();
			runnable = new Runnable() {
				@Override
				public void run() {
					// Rescheduling before the update keeps the one-second tick going even if the
					// code below throws.
					handler.postDelayed(this, 1000);
					try {
						Date currentTime = new Date();
						if (currentTime.after(eventDate)) {
							try {
								txt_next_prayer_hour.setText("00");
								txt_next_prayer_min.setText("00");
								txt_next_prayer_sec.setText("00");
								// Stops the ticker once the target has passed, so the zeros stay
								// on screen until the recompute.
								handler.removeCallbacks(runnable);
								// Removing only the ticker does not cancel this delayed recompute;
								// onStop removes both.
								handler.postDelayed(() -> {
									azan_time_onstart();
								}, 65000);

							} catch (Exception e) {
								Log.e("azan_time_onstart", e.toString());
							}
						} else {
							// Example: 1 h 15 min 30 s before the target, diff is 4,530,000 ms,
							// giving 0 days, 1 hour, 15 minutes and 30 seconds, shown as 01, 15
							// and 30.
							long diff = eventDate.getTime() - currentTime.getTime();
							long days = diff / (24 * 60 * 60 * 1000);
							diff -= days * (24 * 60 * 60 * 1000);
							long hours = diff / (60 * 60 * 1000);
							diff -= hours * (60 * 60 * 1000);
							long minutes = diff / (60 * 1000);
							diff -= minutes * (60 * 1000);
							long seconds = diff / 1000;

							String str_tvDay = String.format("%03d", days);
							String str_tvHour = String.format("%02d", hours);
							String str_tvMinute = String.format("%02d", minutes);
							String str_tvSecond = String.format("%02d", seconds);

							Log.e("str_tvHour", "" + str_tvHour);
							Log.e("str_tvMinute", "" + str_tvMinute);
							Log.e("str_tvSecond", "" + str_tvSecond);

							txt_next_prayer_hour.setText(str_tvHour);
							txt_next_prayer_min.setText(str_tvMinute);
							txt_next_prayer_sec.setText(str_tvSecond);
							long remaining_minutes = (hours * 60) + minutes;
							long remaining_seconds = (remaining_minutes * 60) + seconds;
							try {
								Log.e("remaining_minutes", "" + remaining_minutes);
								Log.e("remaining_sconds", "" + remaining_seconds);
							} catch (Exception e) {
								Log.e("setProgress", "" + e);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.e("countStartnextprayer", e.toString());
					}
				}
			};
			handler.postDelayed(runnable, 0);
		} catch (Exception e) {
			AppLog.e("Exception" + e);
		}
	}

	/**
	 * Maps an index into the seven prayer times to a label; indexes 4 and 5 both show the Maghrib
	 * label, and values outside 0 to 6 leave the label as it was.
	 */
	private void set_next_prayer_time_name(int position) {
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
	}

}
