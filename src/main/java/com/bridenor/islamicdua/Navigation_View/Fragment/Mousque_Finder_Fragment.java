/*
 * Lists nearby places from the Google Places nearby search, sorted by distance, with an ad row
 * mixed in every ten entries and a compass arrow on each row that turns toward its place. Location
 * fixes from the network or GPS provider go through updateGPSCoordinates, which stores them in
 * preferences and the static Constant_Data fields and then calls getData. getData picks a radius
 * and starts a MosqueTask; its onPostExecute appends the page, sorts it, builds the ad-mixed list
 * and sets a new adapter. The flag and isDataFirstLoad fields decide whether a call really
 * fetches, and onSensorChanged rotates the arrows of the visible rows from accelerometer and
 * magnetometer readings.
 */
package com.bridenor.islamicdua.Navigation_View.Fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bridenor.islamicdua.Coustom_Componant.Constant_Data;
import com.bridenor.islamicdua.Coustom_Componant.SharedPreference;
import com.bridenor.islamicdua.Data.LowPassFilter;
import com.bridenor.islamicdua.Data.MosqueData;
import com.bridenor.islamicdua.Data.Util;
import com.bridenor.islamicdua.R;
import com.bridenor.islamicdua.ui.finder.FinderMapActivity;
import com.bridenor.islamicdua.utils.AppAdmob;
import com.bridenor.islamicdua.utils.AppLog;
import com.bridenor.islamicdua.utils.FBAnalytics;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Mousque_Finder_Fragment extends Fragment implements SensorEventListener, View.OnClickListener {


    /**
     * Bearing in degrees from the current location to each row's place, indexed by adapter
     * position; getCount reallocates it to the adapter's size.
     */
    public float[] degree;
    /**
     * Per-row device azimuth minus the bearing in degree; its negation is the angle the row's
     * compass image is rotated to.
     */
    public float[] bear_degree;
    Location endingLocation;
    /**
     * Origin for the compass bearings, copied from the location passed to getData.
     */
    double lat1, Long2;
    /**
     * Static, so shared by every instance of this fragment; onSensorChanged low-pass filters
     * readings into grav and mag, then combines them into rotation and orientation.
     */
    private static final float[] grav = new float[3];
    private static final float[] mag = new float[3];
    private static final float[] rotation = new float[9];
    private static final float[] orientation = new float[3];
    private TextView txtNoData;
    private ListView lstMosque;
    /**
     * List given to the adapter: mosqueDatas in sorted order with a null inserted before items 0,
     * 10, 20 and so on; a null position is drawn as an ad row.
     */
    private ArrayList<MosqueData> mosqueDatas_Ads;
    /**
     * Every place fetched so far, kept across pages; getData creates it before the first task, and
     * onPostExecute appends to it.
     */
    private List<MosqueData> mosqueDatas;
    private CustomMosqueAdapter customMosqueAdapter;
    private SensorManager mSensorManager;
    private Sensor sensorAccelerometer, sensorMagneticField;
    /**
     * radius is in metres; currentSelectedRadius is an index from 0 to 6 read from the "radius"
     * preference, and lastSelectedRadius is the index of the last load, with -1 meaning none yet.
     */
    private int radius = 1000, lastSelectedRadius = -1, currentSelectedRadius = 2;
    /**
     * Unit index from the "distance Unit" preference; 1 shows miles and any other value shows
     * kilometres, while -1 means no unit has been recorded yet.
     */
    private int lastSelectedDistance = -1, currentSelectedDistance = 1;
    public static ActionBar mActionBar;
    /**
     * Page token from the last response, or null when there are no more pages; getView shows the
     * load-more strip only while it is set.
     */
    private String nextPageToken = null;
    /**
     * Set once getData or a load-more has started a fetch; getData does nothing while it is true,
     * and updateGPSCoordinates clears it when the coordinates change.
     */
    private boolean flag = false;
    private Location mLocation = null;
    /**
     * Last rotation applied to any row; one value is shared by all rows and becomes the start
     * angle of the next animation.
     */
    private float currentDegree = 0f;
    private LocationManager locationManager;
    private LocationListener mlocListener;
    /**
     * Reused as the starting point for every bearing computed in onSensorChanged.
     */
    Location startingLocation = new Location("starting point");
    private SharedPreference qcp_sharedPreference;
    /**
     * Static and reset to false in onCreate.
     */
    public static boolean powered_by_google_flag = false;
    /**
     * First visible list position, saved before a load-more so the list can scroll back there
     * after onPostExecute swaps in a new adapter; it starts at 0.
     */
    private int data_length = 0;
    /**
     * Becomes true when the first task finishes; after that, getData and onClick start no further
     * task.
     */
    private boolean isDataFirstLoad = false;

    /**
     * Starts location updates, loads the stored coordinates into Constant_Data, looks up both
     * sensors and the Places key, and keeps a location listener for onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FBAnalytics.onFirebaseEventLog(getActivity(), "finder_list_page_visit");
        qcp_sharedPreference = SharedPreference.getInstance(getActivity());
        // Runs before the reads below, so a last known fix that updateGPSCoordinates saves to
        // preferences is picked up here; if no fix was ever saved, Makka_Latitude and
        // Makka_Longitude are the defaults.
        get_current_location();
        Constant_Data.dbl_value_Latitude = qcp_sharedPreference.getDouble_to_Long("Latitude", Constant_Data.Makka_Latitude);
        Constant_Data.dbl_value_Longitude = qcp_sharedPreference.getDouble_to_Long("Longitude", Constant_Data.Makka_Longitude);
        Constant_Data.dbl_value_Altitude = qcp_sharedPreference.getDouble_to_Long("Altitude");

        AppLog.e("Constant_Data.dbl_value_Latitude" + Constant_Data.dbl_value_Latitude);
        AppLog.e("Constant_Data.dbl_value_Longitude" + Constant_Data.dbl_value_Longitude);
        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        sensorAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorMagneticField = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        Constant_Data.placeApiKey = qcp_sharedPreference.getString("place_api_key_android");

        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // get_current_location normally creates the listener already; this covers the case where
        // it threw before doing so, because onDestroy passes the listener to removeUpdates.
        if (mlocListener == null) {
            mlocListener = new MyLocationListener();
        }
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.ACCESS_COARSE_LOCATION);
                }
            }
        } catch (Exception e) {
        }
        powered_by_google_flag = false;
    }

    /**
     * Builds the list with a footer, wires row taps to map directions and, from the second unit
     * check onward, may start a load from the stored coordinates.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.qcp_mousque_finder_list, container, false);
        mActionBar = getActionBar();
        txtNoData = (TextView) view.findViewById(R.id.txtNoData);
        lstMosque = (ListView) view.findViewById(R.id.lstMosque);
        LayoutInflater layoutInflater
                = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View loadMoreView = layoutInflater.inflate(R.layout.footer_layout, null, false);
        // The footer adds one position after the adapter's items; the tap handler's bounds check
        // makes a tap on it do nothing.
        lstMosque.addFooterView(loadMoreView);
        lstMosque.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                // Opens Google Maps directions from the stored coordinates to the tapped mosque,
                // using pos as an index into the adapter's list; ad rows and the footer do nothing.
                if (mosqueDatas_Ads == null || pos >= mosqueDatas_Ads.size() || mosqueDatas_Ads.get(pos) == null) {
                    return;
                }
                MosqueData mosque = mosqueDatas_Ads.get(pos);
                // The start address comes from the stored Constant_Data coordinates, not from
                // mLocation.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?" + "saddr=" + Constant_Data.dbl_value_Latitude + "," + Constant_Data.dbl_value_Longitude + "&daddr=" + mosque.latLng.latitude + "," + mosque.latLng.longitude));
                startActivity(i);
            }
        });
        setHasOptionsMenu(true);
        // On the first view creation lastSelectedDistance is -1, so this only records the unit;
        // onResume then sees an equal unit and takes the loading branch.
        currentSelectedDistance = qcp_sharedPreference.getInt("distance Unit", 0);
        if (currentSelectedDistance != lastSelectedDistance) {
            lastSelectedDistance = currentSelectedDistance;
        }else{
            mLocation = new Location("");
            mLocation.setLatitude(Constant_Data.dbl_value_Latitude);
            mLocation.setLongitude(Constant_Data.dbl_value_Longitude);
            mLocation.setAltitude(Constant_Data.dbl_value_Altitude);
            if (currentSelectedRadius != lastSelectedRadius)
                getData(mLocation);
        }
        return view;
    }

    public ActionBar getActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    /**
     * If the distance unit changed since the last check, this only records it and skips reloading;
     * otherwise it rebuilds mLocation from the stored coordinates and calls getData if the radius
     * index differs from the last load.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Example: on the first resume the unit was just recorded by onCreateView, so the indexes
        // match, the else branch runs, and with currentSelectedRadius 2 and lastSelectedRadius -1,
        // getData is called.
        currentSelectedDistance = qcp_sharedPreference.getInt("distance Unit", 0);
        if (currentSelectedDistance != lastSelectedDistance) {
            lastSelectedDistance = currentSelectedDistance;
        }else {
            Constant_Data.dbl_value_Latitude = qcp_sharedPreference.getDouble_to_Long("Latitude", Constant_Data.Makka_Latitude);
            Constant_Data.dbl_value_Longitude = qcp_sharedPreference.getDouble_to_Long("Longitude", Constant_Data.Makka_Longitude);
            Constant_Data.dbl_value_Altitude = qcp_sharedPreference.getDouble_to_Long("Altitude");
            mLocation = new Location("");
            mLocation.setLatitude(Constant_Data.dbl_value_Latitude);
            mLocation.setLongitude(Constant_Data.dbl_value_Longitude);
            mLocation.setAltitude(Constant_Data.dbl_value_Altitude);
            if (currentSelectedRadius != lastSelectedRadius) {
                getData(mLocation);
            }
        }
        // Read after the comparison above, so a newly chosen radius only counts at the next check.
        currentSelectedRadius = qcp_sharedPreference.getInt("radius", 2);
        // Both sensors feed onSensorChanged until onPause unregisters them.
        mSensorManager.registerListener(this, sensorAccelerometer, SensorManager.SENSOR_DELAY_UI);
        // Sampling period given in microseconds
        mSensorManager.registerListener(this, sensorMagneticField, 8);
    }

    /**
     * Turns the radius index into metres, records the location as the origin, and starts the first
     * page if none has loaded yet; any exception is only logged. Because flag becomes true here,
     * later calls such as those from each location update return at once until
     * updateGPSCoordinates clears it. After the first page, isDataFirstLoad stays true, so a later
     * call with flag cleared records the new origin and sets flag again without fetching.
     */
    private void getData(final Location currentLocation) {
        try {
            if (!flag) {
                // Index to metres: 0 gives 500, 1 gives 1000, 2 gives 2000, 3 gives 5000, 4 gives
                // 10000, 5 gives 20000 and 6 gives 50000; any other index keeps the previous
                // radius.
                if (currentSelectedRadius == 0) {
                    radius = 500;
                } else if (currentSelectedRadius == 1) {
                    radius = 1000;
                } else if (currentSelectedRadius == 2) {
                    radius = 2000;
                } else if (currentSelectedRadius == 3) {
                    radius = 5000;
                } else if (currentSelectedRadius == 4) {
                    radius = 10000;
                } else if (currentSelectedRadius == 5) {
                    radius = 20000;
                } else if (currentSelectedRadius == 6) {
                    radius = 50000;
                }
                if (currentLocation != null) {
                    // Recording the index keeps onResume from reloading for the same radius.
                    lastSelectedRadius = currentSelectedRadius;
                    // doInBackground measures each place's distance from this static origin, so it
                    // has to be set before the task starts.
                    Constant_Data.currentLocation = currentLocation;
                    Constant_Data.currentLat = currentLocation.getLatitude();
                    Constant_Data.currentLng = currentLocation.getLongitude();
                    lat1 = currentLocation.getLatitude();
                    Long2 = currentLocation.getLongitude();
                    if (getActivity() != null) {
                        if (Constant_Data.isInternetConnectionAvailable(getActivity())) {
                            if (!isDataFirstLoad) {
                                // onPostExecute appends into this field, so the list must exist
                                // before the task finishes.
                                mosqueDatas = new ArrayList<MosqueData>();
                                new MosqueTask(currentLocation, radius, false, null).execute();
                            }
                            txtNoData.setVisibility(View.GONE);
                            // Marks a fetch as started even before the task completes, which
                            // blocks repeat calls while the dialog is up.
                            flag = true;
                            setHasOptionsMenu(true);
                        } else {
                            Constant_Data.showAlertDialogInterNet(getActivity());
                            txtNoData.setText(getString(R.string.str_no_record_founds));
                            txtNoData.setVisibility(View.VISIBLE);
                            setHasOptionsMenu(false);
                        }
                    }
                } else {
                    Log.e("ShowMapActivity", "Cannot get location");
                }
            }
        } catch (Exception e) {
            Log.e("getData Exception", e.toString());
        }

    }

    /**
     * Rebuilds the menu every time it is prepared and turns the share_st item into a map button;
     * the menu only appears while setHasOptionsMenu is true.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Clearing first stops menu_main from being inflated twice when the menu is prepared
        // again.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem item = menu.findItem(R.id.share_st);
        item.setIcon(getResources().getDrawable(R.drawable.finder_map_60));
        item.setVisible(true);
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Opens FinderMapActivity with every loaded place as JSON; if no load has created the list
     * yet, the size call throws and the catch only logs it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.share_st) {
            try {
                if (mosqueDatas.size() > 0) {
                    Intent intent = new Intent(getActivity(), FinderMapActivity.class);
                    // Gson serializes the whole list, which includes places from every page loaded
                    // so far, under the extra "Mosque_Datas".
                    intent.putExtra("Mosque_Datas", (new Gson().toJson(mosqueDatas)));
                    startActivity(intent);
                }
            } catch (Exception e) {
                AppLog.e("Exception" + e);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles taps on the load-more text and the map image; the map branch matches
     * onOptionsItemSelected.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txtLoadMoreData) {
            try {
                // The scroll position is saved so onPostExecute can return to it after replacing
                // the adapter.
                data_length = lstMosque.getFirstVisiblePosition();
                if (getActivity() != null) {
                    if (Constant_Data.isInternetConnectionAvailable(getActivity())) {
                        // Once the first page has loaded this is true, so this branch starts no
                        // task; the adapter's own load-more listener is the one that fetches
                        // further pages.
                        if (!isDataFirstLoad) {
                            new MosqueTask(mLocation, radius, true, nextPageToken).execute();
                        }
                        flag = true;
                    } else {
                        Constant_Data.showAlertDialogInterNet(getActivity());
                    }
                }
            } catch (Exception e) {
                AppLog.e("Exception" + e);
            }
        } else if (view.getId() == R.id.img_map) {
            try {
                if (mosqueDatas.size() > 0) {
                    Intent intent = new Intent(getActivity(), FinderMapActivity.class);
                    intent.putExtra("Mosque_Datas", (new Gson().toJson(mosqueDatas)));
                    startActivity(intent);
                }
            } catch (Exception e) {
                AppLog.e("Exception" + e);
            }
        }
    }

    /**
     * Stops sensor delivery while the fragment is not visible; onResume registers both sensors
     * again.
     */
    @Override
    public void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this, sensorAccelerometer);
        mSensorManager.unregisterListener(this, sensorMagneticField);
        // Removes any remaining registration of this listener for any sensor.
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the network and GPS updates requested in get_current_location.
        locationManager.removeUpdates(mlocListener);
    }

    /**
     * Filters each reading, rebuilds the rotation matrix from both filtered vectors and rotates
     * the compass image of every visible place row. It does nothing until the first page has set
     * an adapter.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {

        // Without an adapter the degree arrays and the ad-mixed list do not exist yet.
        if (customMosqueAdapter != null) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_MAGNETIC_FIELD:
                    // The filtered vectors are copied into the static arrays, which serve as the
                    // previous state for the next reading.
                    float[] filteredMag = LowPassFilter.filter(event.values, mag);
                    mag[0] = filteredMag[0];
                    mag[1] = filteredMag[1];
                    mag[2] = filteredMag[2];
                    break;
                case Sensor.TYPE_ACCELEROMETER:
                    float[] filteredGrav = LowPassFilter.filter(event.values, grav);
                    grav[0] = filteredGrav[0];
                    grav[1] = filteredGrav[1];
                    grav[2] = filteredGrav[2];
                    break;
            }
            // Returns false when the readings cannot form a valid matrix, for example before both
            // vectors have real values; rows are then left as they are.
            boolean success = SensorManager.getRotationMatrix(rotation, null, grav, mag);
            int result = lstMosque.getChildCount();
            for (int i = 0; i < result; i++) {
                try {
                    View row = lstMosque.getChildAt(i);
                    ImageView imageView = row.findViewById(R.id.imageView_compass);
                    if (imageView != null) {
                        // getView stores the adapter position as a string tag on the image; ad
                        // rows have no such image, so they are skipped.
                        final int position = Integer.parseInt(imageView.getTag().toString());
                        // Rows whose place has no name are not rotated.
                        if (success && mosqueDatas_Ads.get(position).name != null && mosqueDatas_Ads.get(position).name.length() > 0) {
                            SensorManager.getOrientation(rotation, orientation);
                            // orientation[0] is the azimuth in radians around the vertical axis;
                            // converted, it lies between -180 and 180 degrees.
                            double azimuth = Math.toDegrees(orientation[0]);
                            startingLocation.setLatitude(lat1);
                            startingLocation.setLongitude(Long2);
                            endingLocation = new Location("Network provider");
                            endingLocation.setLatitude(mosqueDatas_Ads.get(position).latLng.latitude);
                            endingLocation.setLongitude(mosqueDatas_Ads.get(position).latLng.longitude);

                            // bearingTo returns degrees east of true north, from -180 to 180; the
                            // position is in range because getCount sized the array to the
                            // adapter's count.
                            degree[position] = startingLocation.bearingTo(endingLocation);
                            bear_degree[position] = (float) azimuth;
                            // Example: facing east the azimuth is 90, and a place at bearing 30
                            // gives 60, so the image turns to -60, which is 60 degrees
                            // counter-clockwise, toward the place.
                            bear_degree[position] = bear_degree[position] - degree[position];
                            // Rotates about the image centre from the last applied angle to the
                            // new one; since currentDegree is shared, the start angle comes from
                            // whichever row was updated last.
                            RotateAnimation ra = new RotateAnimation(
                                    -currentDegree,
                                    -bear_degree[position],
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            ra.setInterpolator(new LinearInterpolator());
                            // With a 1 ms duration and fill-after, the image effectively jumps to
                            // the end angle and stays there.
                            ra.setDuration(1);
                            ra.setFillAfter(true);
                            ra.setFillEnabled(true);
                            ra.setRepeatCount(Animation.INFINITE);
                            imageView.startAnimation(ra);
                            // The next row, or the next reading, starts its animation from this
                            // angle.
                            currentDegree = bear_degree[position];
                        }
                    }
                } catch (Exception e) {
                    AppLog.e("Exception Get List Item:" + e);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    /**
     * Checks which providers are on, asks for updates from the network provider and, if that gave
     * no fix, from GPS, and sends any last known fix through updateGPSCoordinates; any exception,
     * including a missing-permission SecurityException, is only logged.
     */
    private void get_current_location() {
        try {
            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            mlocListener = new MyLocationListener();
            // The GPS check is delegated to Constant_Data; the network check asks LocationManager
            // directly.
            boolean checkGPS = Constant_Data.checkIfLocationOpened(getActivity());
            boolean checkNetwork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            try {
                if (locationManager != null) {
                    locationManager.getProvider(LocationManager.GPS_PROVIDER).supportsAltitude();
                }
            } catch (Exception e) {
            }
            if (!checkGPS && !checkNetwork) {
                show_alert();
            } else {
                // Network updates come at most every 60 000 ms and only after 10 m of movement;
                // the last known network fix, which may be null, is handled immediately.
                if (checkNetwork) {
                    // mlocListener receives later fixes, which go through updateGPSCoordinates.
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            1000 * 60, 10,
                            mlocListener);
                    Log.d("Network", "Network");
                    if (locationManager != null) {
                        mLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        updateGPSCoordinates(mLocation);
                    }
                }
                // GPS is only asked for when the network gave no fix; when GPS is off, the
                // settings alert is shown even if the network provider is on.
                if (checkGPS) {
                    if (mLocation == null) {
                        // Same interval and distance as the network request; the last known GPS
                        // fix is handled right away.
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                1000 * 60, 10,
                                mlocListener);
                        Log.d("GPS Enabled", "GPS Enabled");
                        if (locationManager != null) {
                            mLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            updateGPSCoordinates(mLocation);
                        }
                    }
                } else
                    show_alert();
            }
        } catch (Exception e) {
            Log.e("Error : Location", "Impossible to connect to LocationManager", e);
        }
    }

    /**
     * Uses the parent activity when the host activity is embedded in another one, and the host
     * activity otherwise.
     */
    private Context getDialogContext() {
        Context context;
        if (getActivity().getParent() != null)
            context = getActivity().getParent();
        else
            context = getActivity();
        return context;
    }

    //_______________________________Location Listener__________________________________
    public class MyLocationListener implements LocationListener {
        /**
         * Passes every new fix to updateGPSCoordinates; the provider and status callbacks below
         * are left empty.
         */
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
     * Asks the user to turn on location; the positive button opens the system location-source
     * settings, and the neutral button just closes the dialog.
     */
    public void show_alert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getDialogContext());
        builder.setTitle("");
        builder.setMessage(getResources().getString(R.string.str_sorry_mosque_finder));
        // The check on which guards against other buttons reaching the settings screen.
        builder.setPositiveButton(getResources().getString(R.string.str_action_settings), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
            }
        });
        builder.setNeutralButton(getResources().getString(R.string.str_dialog_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Stores a fix when one is given and the "Location_selection" preference is 0, then calls
     * getData from the stored coordinates. Any other preference value keeps the stored
     * coordinates, so getData runs with the previous location.
     */
    public void updateGPSCoordinates(Location mLocation) {
        try {
            int location_selection = qcp_sharedPreference.getInt("Location_selection", 0);
            // A null fix, such as a missing last known location, skips storing but still reaches
            // getData below.
            if (mLocation != null && location_selection == 0) {
                this.mLocation = mLocation;
                double getLatitude, getLongitude, getAltitude;
                getLatitude = this.mLocation.getLatitude();
                getLongitude = this.mLocation.getLongitude();
                getAltitude = this.mLocation.getAltitude();
                // Rounds to six decimals; Locale.ENGLISH keeps the decimal point a '.', so
                // parseDouble works in any locale. Example: 23.8103456789 becomes "23.810346" and
                // then 23.810346.
                getLatitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", getLatitude));
                getLongitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", getLongitude));
                getAltitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", getAltitude));

                Log.e("getLatitude", getLatitude + "");
                Log.e("getLongitude", getLongitude + "");
                Log.e("getAltitude", getAltitude + "");
                // Only a changed latitude or longitude is saved; an altitude change alone is
                // ignored.
                if (Constant_Data.dbl_value_Latitude != getLatitude || Constant_Data.dbl_value_Longitude != getLongitude) {
                    Constant_Data.dbl_value_Latitude = getLatitude;
                    Constant_Data.dbl_value_Longitude = getLongitude;
                    Constant_Data.dbl_value_Altitude = getAltitude;
                    qcp_sharedPreference.putDouble_to_Long("Latitude", getLatitude);
                    qcp_sharedPreference.putDouble_to_Long("Longitude", getLongitude);
                    qcp_sharedPreference.putDouble_to_Long("Altitude", getAltitude);
                    // Matching the indexes stops onResume from starting its own load for these
                    // coordinates.
                    lastSelectedRadius = currentSelectedRadius;
                    // Clearing flag lets the getData call below act on the new coordinates.
                    flag = false;
                }
            }
            // Built from Constant_Data, so even a rejected fix leads to a getData call with the
            // stored location.
            Location currentLocation = new Location("");
            currentLocation.setLatitude(Constant_Data.dbl_value_Latitude);
            currentLocation.setLongitude(Constant_Data.dbl_value_Longitude);
            currentLocation.setAltitude(Constant_Data.dbl_value_Altitude);
            getData(currentLocation);
        } catch (Exception e) {
            AppLog.e("Exception" + e);
        }
    }

    /**
     * Orders places by ascending distance in kilometres.
     */
    public static class DistanceComparator implements Comparator<MosqueData> {
        @Override
        public int compare(MosqueData lhs, MosqueData rhs) {
            // Parsing as floats sorts "10.50" after "9.80" by value, not as text; a missing
            // distance makes Float.valueOf throw.
            return Float.valueOf(lhs.distantce).compareTo(Float.valueOf(rhs.distantce));
        }
    }

    /**
     * Fetches one page of nearby places; onPostExecute appends it to the fragment's mosqueDatas on
     * the main thread. A later page uses the stored page token.
     */
    public class MosqueTask extends AsyncTask<Void, Void, List<MosqueData>> {
        /**
         * Chooses the pagetoken form of the request URL.
         */
        private final boolean isLoadMore;
        private final Location location;
        private final int radius;
        /**
         * Reused for every result while parsing.
         */
        private MosqueData mosqueData;
        /**
         * Shown in onPreExecute and dismissed in onPostExecute.
         */
        private ProgressDialog dialog;

        /**
         * doInBackground reads the fragment's nextPageToken field, not this argument.
         */
        public MosqueTask(Location location, int radius, boolean isLoadMore, String nextPageToken) {
            this.isLoadMore = isLoadMore;
            this.location = location;
            this.radius = radius;
        }

        /**
         * Blocks the screen with a dialog that cannot be cancelled until the page arrives.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage(getString(R.string.str_dialog_loading_data));
            dialog.setCancelable(false);
            dialog.show();
        }

        /**
         * Requests one page ranked by distance, parses every result with an OK status into a
         * MosqueData, and returns an empty list for any other status, empty content or error. It
         * also updates the fragment's nextPageToken from this background thread.
         */
        @Override
        protected List<MosqueData> doInBackground(Void... voids) {
            List<MosqueData> places = new ArrayList<>();
            // Locale.ENGLISH keeps the coordinate decimals as '.', which the query string needs;
            // category, key and language come from Constant_Data.
            String requestUrl = String.format(Locale.ENGLISH, "https://maps.googleapis.com/maps/api/place/nearbysearch/json?location=%.6f,%.6f&types=%s&key=%s&language=%s&rankby=distance&sensor=true", location.getLatitude(), location.getLongitude(), Constant_Data.category, Constant_Data.placeApiKey, Constant_Data.language);
            if (isLoadMore) {
                // For a later page, the token is added in front of the same parameters.
                requestUrl = String.format(Locale.ENGLISH, "https://maps.googleapis.com/maps/api/place/nearbysearch/json?pagetoken=%s&location=%.6f,%.6f&types=%s&key=%s&language=%s&rankby=distance&sensor=true", nextPageToken, location.getLatitude(), location.getLongitude(), Constant_Data.category, Constant_Data.placeApiKey, Constant_Data.language);
            }

            try {
                String content = Util.openUrl(requestUrl, "GET", null);
                Log.e("RESULT", content);
                if (content != null && !TextUtils.isEmpty(content)) {
                    JSONObject object = new JSONObject(content);
                    // Only a status of OK is parsed; any other status returns the empty list and
                    // leaves nextPageToken as it was.
                    if (object.getString("status").equalsIgnoreCase("OK")) {
                        JSONArray object1 = object.getJSONArray("results");
                        // A missing token means this was the last page, which hides the load-more
                        // strip in getView.
                        if (object.has("next_page_token")) {
                            nextPageToken = object.getString("next_page_token");
                        } else {
                            nextPageToken = null;
                        }
                        for (int j = 0; j < object1.length(); j++) {
                            JSONObject object2 = object1.getJSONObject(j);
                            mosqueData = new MosqueData();
                            if (object2.has("geometry")) {
                                JSONObject geometry = object2.getJSONObject("geometry");
                                if (geometry.has("location")) {
                                    // Inside this block, location names the JSON object and hides
                                    // the task's Location field.
                                    JSONObject location = geometry.getJSONObject("location");
                                    if (location.has("lat") && location.has("lng")) {
                                        mosqueData.latLng = new LatLng(location.getDouble("lat"), location.getDouble("lng"));
                                    }
                                }
                            }
                            if (object2.has("icon")) {
                                mosqueData.icon = object2.getString("icon");
                            }
                            if (object2.has("id")) {
                                mosqueData.id = object2.getString("id");
                            }
                            if (object2.has("name")) {
                                mosqueData.name = object2.getString("name");
                            }
                            if (object2.has("rating")) {
                                mosqueData.rating = object2.getString("rating");
                            }
                            if (object2.has("reference")) {
                                mosqueData.reference = object2.getString("reference");
                            }
                            if (object2.has("types")) {
                                mosqueData.types = object2.getString("types");
                            }
                            if (object2.has("vicinity")) {
                                mosqueData.vicinity = object2.getString("vicinity");
                            }
                            try {
                                // Copies the origin set by getData, then moves the copy to the
                                // place's coordinates.
                                Location jobLocation = new Location(Constant_Data.currentLocation);
                                jobLocation.setLatitude(mosqueData.latLng.latitude);
                                jobLocation.setLongitude(mosqueData.latLng.longitude);
                                // distanceTo gives metres; for example, 1234.5 m gives 1.2345 and
                                // then "1.23". A place without latLng throws here, so its distance
                                // stays unset.
                                mosqueData.distantce = "" + String.format(Locale.ENGLISH, "%.2f", Constant_Data.currentLocation.distanceTo(jobLocation) / 1000);
                            } catch (Exception e) {
                                AppLog.e("Exception" + e);
                            }
                            places.add(mosqueData);
                        }
                    }
                }
            } catch (Exception e) {
                AppLog.e("Error Retrieving Data:- " + e);
            }
            return places;
        }

        /**
         * Runs on the main thread: appends the page to the fragment's list, sorts it, rebuilds the
         * ad-mixed list and sets a new adapter, or shows the empty state if nothing has loaded.
         */
        @Override
        protected void onPostExecute(List<MosqueData> mosqueDatas) {
            super.onPostExecute(mosqueDatas);
            dialog.dismiss();
            // The parameter hides the field of the same name, hence the qualified field reference.
            Mousque_Finder_Fragment.this.mosqueDatas.addAll(mosqueDatas);
            // From here on, getData and onClick start no task.
            isDataFirstLoad = true;
            Collections.sort(Mousque_Finder_Fragment.this.mosqueDatas, new DistanceComparator());
            try {
                if (Mousque_Finder_Fragment.this.mosqueDatas.size() > 0) {
                    Collections.sort(Mousque_Finder_Fragment.this.mosqueDatas, new DistanceComparator());
                    mosqueDatas_Ads = new ArrayList<>();
                    Log.e("mosqueDatas.size ", Mousque_Finder_Fragment.this.mosqueDatas.size() + "");
                    // A null goes before list indices 0, 10, 20 and so on. Example: 25 places give
                    // 28 positions, with ad rows at positions 0, 11 and 22.
                    for (int i = 0; i < Mousque_Finder_Fragment.this.mosqueDatas.size(); i++) {
                        // A null entry marks an ad row before every tenth item
                        if (i % 10 == 0) {
                            Log.e("i ", i + "");
                            mosqueDatas_Ads.add(null);
                        }
                        mosqueDatas_Ads.add(Mousque_Finder_Fragment.this.mosqueDatas.get(i));
                    }
                    Log.e("mosqueDatas_Ads.size ", mosqueDatas_Ads.size() + "");
                }
                if (Mousque_Finder_Fragment.this.mosqueDatas.size() <= 0) {
                    txtNoData.setText(getString(R.string.str_no_record_founds));
                    txtNoData.setVisibility(View.VISIBLE);
                    lstMosque.setVisibility(View.GONE);
                    setHasOptionsMenu(false);
                } else {
                    setHasOptionsMenu(true);
                    lstMosque.setVisibility(View.VISIBLE);
                    txtNoData.setVisibility(View.GONE);
                    // A new adapter is built for every page, and getCount resizes the degree
                    // arrays to match.
                    customMosqueAdapter = new CustomMosqueAdapter(getActivity(), mosqueDatas_Ads);
                    lstMosque.setAdapter(customMosqueAdapter);
                    // data_length is 0 before any load-more, so the first page opens at the top.
                    if (data_length != -1)
                        lstMosque.setSelection(data_length);
                }
            } catch (Exception e) {
                Log.e("customMosqueAdapter", "::" + e);
            }
        }
    }

    /**
     * Draws mosqueDatas_Ads, with an inflated place row for each entry and a native ad row for
     * each null.
     */
    public class CustomMosqueAdapter extends BaseAdapter {
        private final LayoutInflater layoutInflater;
        private ArrayList<MosqueData> mosqueDatas_adpt;
        private Activity activity;

        public CustomMosqueAdapter(Activity activity, ArrayList<MosqueData> mosqueDatas_adpt) {
            layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.mosqueDatas_adpt = mosqueDatas_adpt;
            this.activity = activity;
        }

        public CustomMosqueAdapter() {
            layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Reallocating on every call keeps degree and bear_degree the same length as the list, but
         * drops previously computed angles.
         */
        @Override
        public int getCount() {
            // This only guards degree; bear_degree is allocated even for an empty list.
            if (mosqueDatas_adpt.size() > 0) {
                degree = new float[mosqueDatas_adpt.size()];
            }
            bear_degree = new float[mosqueDatas_adpt.size()];
            return mosqueDatas_adpt.size();
        }

        /**
         * getItem and getItemId hold no data; the row tap handler reads mosqueDatas_Ads directly.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Each call inflates a new view and ignores convertView, so the position tags set here
         * always belong to the current position.
         */
        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            View castView;
            final ViewHolder viewHolder;
            // A null entry is an ad slot, and gets the ad branch below.
            if (mosqueDatas_adpt.get(pos) != null) {
                viewHolder = new ViewHolder();
                // Inflated without a parent, so the root's layout parameters from the XML are not
                // applied.
                castView = layoutInflater.inflate(R.layout.row_mosque, null);

                viewHolder.txtName = (TextView) castView.findViewById(R.id.txtName);
                viewHolder.txtDesc = (TextView) castView.findViewById(R.id.txtVicinity);
                viewHolder.txtDistance = (TextView) castView.findViewById(R.id.txtDistance);
                viewHolder.txt_load_more = (TextView) castView.findViewById(R.id.txt_load_more);
                viewHolder.img = (ImageView) castView.findViewById(R.id.imageView_compass);
                viewHolder.linear_load_more = (LinearLayout) castView.findViewById(R.id.linear_load_more);
                viewHolder.linear_load_more.setVisibility(View.GONE);
                castView.setTag(viewHolder);

                final ViewHolder vh = (ViewHolder) castView.getTag();
                // These position strings are read by onSensorChanged and by the load-more listener
                // below.
                vh.img.setTag("" + pos);
                vh.linear_load_more.setTag("" + pos);
                try {
                    if (pos < mosqueDatas_adpt.size()) {

                        vh.txtName.setText(mosqueDatas_adpt.get(pos).name);
                        vh.txtDesc.setText(mosqueDatas_adpt.get(pos).vicinity);
                        // The stored kilometre string is parsed; if it was never set, parsing
                        // throws and the catch leaves the distance text empty while name and
                        // vicinity are already filled in.
                        float deg_show = Float.parseFloat(mosqueDatas_adpt.get(pos).distantce);
                        // Miles are kilometres times 0.621371, so 2.00 km shows as 1.24;
                        // String.format without a locale uses the device's decimal separator.
                        if (currentSelectedDistance == 1) {
                            vh.txtDistance.setText(String.format("%.2f", (float) (deg_show * 0.621371)) + " " + getString(R.string.str_miles));

                        } else {
                            vh.txtDistance.setText(String.format("%.2f", deg_show) + " " + getString(R.string.str_km));
                        }
                        // The strip appears only while another page exists, and at the position
                        // equal to the fragment's item count minus one; the listener below checks
                        // the same position, so both conditions must change together.
                        if (nextPageToken != null) {
                            if (mosqueDatas.size() - 1 == pos) {
                                vh.linear_load_more.setVisibility(View.VISIBLE);
                            } else {
                                vh.linear_load_more.setVisibility(View.GONE);
                            }
                        } else {
                            vh.linear_load_more.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    AppLog.e("Exception" + e);
                }
                // Fetches the next page without checking isDataFirstLoad and saves the scroll
                // position first; without a connection it shows the alert instead.
                vh.linear_load_more.setOnClickListener(view -> {
                    String temp = view.getTag().toString();
                    try {
                        if (Integer.parseInt(temp) == mosqueDatas.size() - 1) {
                            data_length = lstMosque.getFirstVisiblePosition();
                            if (Constant_Data.isInternetConnectionAvailable(getActivity())) {
                                new MosqueTask(mLocation, radius, true, nextPageToken).execute();
                                flag = true;
                            } else {
                                Constant_Data.showAlertDialogInterNet(getActivity());
                            }
                        }

                    } catch (Exception e) {
                        AppLog.e("Exception" + e);
                    }
                });
            } else {
                try {
                    // Ad slot: the container stays hidden until AppAdmob fills it, unless the
                    // "Ad_Remove_Count" preference is true.
                    convertView = layoutInflater.inflate(R.layout.medium_rectangle_ad, null);
                    MyViewHolderAds holder = new MyViewHolderAds(convertView);
                    try {
                        holder.medium_rectangle_view.setVisibility(View.GONE);
                        // Uses the activity given to the constructor, both for the preference and
                        // for the ad call.
                        boolean ad_RemoveCount = SharedPreference.getInstance(activity).getBoolean("Ad_Remove_Count", false);

                        if (!ad_RemoveCount) {
                            AppAdmob.Companion.populateNativeAdRowView(activity,
                                    activity, holder.medium_rectangle_view, R.layout.ad_unified, "high");
                        }
                    } catch (Exception e) {
                        Log.e("Home NativeAd Exception", "" + e);
                    }
                } catch (Exception e) {
                    AppLog.e("Incoming NativeAd Exception" + e);
                }
                castView = convertView;
            }
            return castView;
        }
    }

    /**
     * Holds the container that a native ad is placed into.
     */
    public class MyViewHolderAds {
        public LinearLayout medium_rectangle_view;

        public MyViewHolderAds(View view) {
            medium_rectangle_view = (LinearLayout) view.findViewById(R.id.medium_rectangle_view);
        }
    }

    /**
     * Views of a place row; getView fills one per row and stores it as the row's tag.
     */
    public class ViewHolder {
        TextView txtName;
        TextView txtDesc;
        TextView txtDistance;
        TextView txt_load_more;
        ImageView img;
        LinearLayout linear_load_more;
    }
}
