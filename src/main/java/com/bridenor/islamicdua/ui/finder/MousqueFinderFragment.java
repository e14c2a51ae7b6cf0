/*
 * Finds nearby places of the type in Constant_Data.category through the Google Places Nearby
 * Search web service, lists them nearest first with an ad row before the first place and every
 * tenth after it, and turns a compass arrow in each visible row toward its place. Location fixes
 * go through get_current_location and MyLocationListener into updateGPSCoordinates, which stores
 * the coordinates in Constant_Data and preferences and calls getData; getData starts a MosqueTask
 * whose onPostExecute appends the results to mosqueDatas, builds mosqueDatas_Ads and installs a
 * new CustomMosqueAdapter. The fields flag and isDataFirstLoad gate this loading: a position
 * change clears both, getData sets flag, and each task completion sets isDataFirstLoad.
 * Accelerometer and magnetometer listeners, registered in onResume and removed in onPause, feed
 * onSensorChanged, which rotates the arrows. Tapping a row opens Google Maps directions, and the
 * map menu item opens FinderMapActivity with the list as JSON.
 */
package com.bridenor.islamicdua.ui.finder;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bridenor.islamicdua.Coustom_Componant.Constant_Data;
import com.bridenor.islamicdua.Coustom_Componant.SharedPreference;
import com.bridenor.islamicdua.Data.LowPassFilter;
import com.bridenor.islamicdua.Data.MosqueData;
import com.bridenor.islamicdua.Data.Util;
import com.bridenor.islamicdua.R;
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

/*
 * Viewing the place's name, description, distance with sorting and map view.
 *
 * Only places of the type given by Constant_Data.category are searched.
 * */

public class MousqueFinderFragment extends Fragment implements SensorEventListener, View.OnClickListener {

    /**
     * Position last passed to getData with a non-null location; onSensorChanged uses it as the
     * origin for every row's bearing.
     */
    double lat1, Long2;
    Location endingLocation;
    /**
     * Per-row bearing in degrees east of true north from lat1/Long2 to the place, indexed by the
     * compass image tag; CustomMosqueAdapter.getCount reallocates it at the adapter list size.
     */
    public float[] degree;
    /**
     * Per-row phone azimuth minus that row's bearing; its negation is the angle each arrow is
     * rotated to.
     */
    public float[] bear_degree;
    /**
     * currentSelectedRadius is an index that getData maps to metres. lastSelectedRadius starts at
     * -1, so it differs from any stored index until a load records one. lastSelectedDistance
     * starts at -1, so the first onCreateView only records the unit. A currentSelectedDistance of
     * 1 shows miles; any other value shows kilometres.
     */
    private int radius = 1000, lastSelectedRadius = -1, currentSelectedRadius = 2, lastSelectedDistance = -1, currentSelectedDistance = 1;
    /**
     * Every fetched place, sorted by distance and without ad entries; null until getData first
     * runs online, and replaced by a fresh list only when isDataFirstLoad is false.
     */
    private List<MosqueData> mosqueDatas;
    /**
     * Page token from the last successful response; null means there are no more pages, which
     * hides the load-more strip.
     */
    private String nextPageToken = null;
    /**
     * While true, getData does nothing; only updateGPSCoordinates clears it, when the position
     * changes.
     */
    private boolean flag = false;

    private SensorManager mSensorManager;

    private TextView txtNoData;
    private ImageView imgNoResult;
    private ListView lstMosque;
    private CustomMosqueAdapter customMosqueAdapter;

    private Location mLocation = null;
    private float currentDegree = 0f;
    private SharedPreference qcp_sharedPreference;
    /**
     * Static, so these smoothed sensor readings and matrices are shared by every instance of this
     * fragment and carry over between sensor events.
     */
    private static final float[] grav = new float[3];
    private static final float[] mag = new float[3];
    private static final float[] rotation = new float[9];
    private static final float[] orientation = new float[3];

    private LocationManager locationManager;
    private LocationListener mlocListener;
    private Sensor sensorAccelerometer, sensorMagneticField;
    /**
     * Reused on each sensor event; only its coordinates are overwritten.
     */
    Location startingLocation = new Location("starting point");
    /**
     * List position saved before a load-more request and restored with setSelection once the new
     * adapter is installed; it starts at 0.
     */
    private int data_length = 0;
    /**
     * Cleared with flag on a position change; while it is true, getData and the txtLoadMoreData
     * click start no task.
     */
    private boolean isDataFirstLoad = false;
    /**
     * mosqueDatas with a null entry inserted before every tenth place; the adapter and the row
     * click handler both index this list.
     */
    private ArrayList<MosqueData> mosqueDatas_Ads;

    @SuppressLint("MissingPermission")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FBAnalytics.onFirebaseEventLog(getActivity(), "finder_list_page_visit");
        qcp_sharedPreference = SharedPreference.getInstance(getActivity());
        // Runs before any view exists, and may already reach getData through updateGPSCoordinates;
        // getData then touches null views, and its catch ends that call.
        get_current_location();
        // Check Location
        Constant_Data.dbl_value_Latitude = qcp_sharedPreference.getDouble_to_Long("Latitude", Constant_Data.Makka_Latitude);
        Constant_Data.dbl_value_Longitude = qcp_sharedPreference.getDouble_to_Long("Longitude", Constant_Data.Makka_Longitude);
        Constant_Data.dbl_value_Altitude = qcp_sharedPreference.getDouble_to_Long("Altitude");
        AppLog.e("Constant_Data.dbl_value_Latitude" + Constant_Data.dbl_value_Latitude);
        AppLog.e("Constant_Data.dbl_value_Longitude" + Constant_Data.dbl_value_Longitude);

        // Check sensor
        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null on devices that lack the sensor.
        sensorAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorMagneticField = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        // The key read here is placed in every MosqueTask request URL.
        Constant_Data.placeApiKey = qcp_sharedPreference.getString("place_api_key_android");
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // get_current_location has normally created the listener already, so that instance is
        // kept; it is the one onDestroy removes.
        if (mlocListener == null) {
            mlocListener = new MyLocationListener();
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
            }
        } catch (Exception ignored) {
        }

        // Static, so the value is shared across instances, and each onCreate resets it.
        powered_by_google_flag = false;
    }

    public static boolean powered_by_google_flag;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.qcp_mousque_finder_list, container, false);
        txtNoData = (TextView) v.findViewById(R.id.txtNoData);
        imgNoResult = (ImageView) v.findViewById(R.id.imgNoResult);
        lstMosque = (ListView) v.findViewById(R.id.lstMosque);
        LayoutInflater inflaterFoot = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("ResourceType") View vFooter = inflaterFoot.inflate(R.layout.footer_layout, null, false);
        // The footer occupies the position after the last adapter entry, and the click guard below
        // ignores it.
        lstMosque.addFooterView(vFooter);
        lstMosque.setOnItemClickListener((parent, view, position, id) -> {
            // Ad rows are null entries and the footer lies past the end of the list, so neither
            // opens a route.
            if (mosqueDatas_Ads == null || position >= mosqueDatas_Ads.size() || mosqueDatas_Ads.get(position) == null) {
                return;
            }
            // Builds a Google Maps directions link from the stored coordinates to the tapped
            // place; the activity that handles ACTION_VIEW opens it.
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse(
                                "http://maps.google.com/maps?saddr=" + Constant_Data.dbl_value_Latitude + ","
                                        + Constant_Data.dbl_value_Longitude + "&daddr="
                                        + mosqueDatas_Ads.get(position).latLng.latitude + "," + mosqueDatas_Ads.get(position).latLng.longitude));
                startActivity(intent);
        });
        setHasOptionsMenu(true);
        // Same preference key as onResume; on the first pass lastSelectedDistance is -1, so only
        // the unit is recorded and loading waits for onResume.
        currentSelectedDistance = qcp_sharedPreference.getInt("distance Unit", 0);

        if (currentSelectedDistance != lastSelectedDistance) {
            lastSelectedDistance = currentSelectedDistance;
        } else {
            mLocation = new Location("");
            mLocation.setLatitude(Constant_Data.dbl_value_Latitude);
            mLocation.setLongitude(Constant_Data.dbl_value_Longitude);
            mLocation.setAltitude(Constant_Data.dbl_value_Altitude);
            // Loads only when the radius index differs from the last one getData or
            // updateGPSCoordinates recorded.
            if (currentSelectedRadius != lastSelectedRadius) {
                getData(mLocation);
            }
        }
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a FinderPlaceActivity; any other host makes this cast throw
        // ClassCastException.
        finderPlaceActivity = (FinderPlaceActivity) context;
    }

    private FinderPlaceActivity finderPlaceActivity;


    @SuppressLint("MissingPermission")
    @Override
    public void onResume() {
        super.onResume();
        // A changed unit is only recorded here; when the unit is unchanged, coordinates are
        // re-read from preferences and data is reloaded if the radius index differs from the last
        // load.
        currentSelectedDistance = qcp_sharedPreference.getInt("distance Unit", 0);
        if (currentSelectedDistance != lastSelectedDistance) {
            lastSelectedDistance = currentSelectedDistance;
        } else {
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
        // Read after the reload check, so a newly chosen radius is compared on the next onResume,
        // and getData still acts only while flag is false.
        currentSelectedRadius = qcp_sharedPreference.getInt("radius", 2);
        // Paired with the unregister calls in onPause, so sensor events arrive only while the
        // fragment is resumed.
        mSensorManager.registerListener(this, sensorAccelerometer, 2);
        mSensorManager.registerListener(this, sensorMagneticField, 8);
    }

    private void getData(Location location) {
        try {
            // Once a load has started, flag stays true until updateGPSCoordinates sees a new
            // position, so repeated resumes or fixes do not refetch.
            if (!flag) {
                // Index to metres, e.g. index 3 gives 5000; an index outside 0 to 6 keeps the
                // previous radius value.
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
                if (location != null) {
                    lastSelectedRadius = currentSelectedRadius;
                    // Published in Constant_Data; MosqueTask measures each place's distance from
                    // Constant_Data.currentLocation.
                    Constant_Data.currentLocation = location;
                    Constant_Data.currentLat = location.getLatitude();
                    Constant_Data.currentLng = location.getLongitude();
                    lat1 = location.getLatitude();
                    Long2 = location.getLongitude();
                    // When the fragment is detached there is no context for the connectivity check
                    // or the dialogs, so nothing more is done.
                    if (getActivity() == null) {
                        return;
                    }
                    if (Constant_Data.isInternetConnectionAvailable(getActivity())) {
                        // Only the first load, or the first call after a position change, creates
                        // a fresh list and starts a task. Other calls just update the empty-view
                        // state.
                        if (!isDataFirstLoad) {
                            mosqueDatas = new ArrayList<MosqueData>();
                            new MosqueTask(location, radius, false, null).execute();
                        }
                        flag = true;
                        txtNoData.setVisibility(View.GONE);
                        imgNoResult.setVisibility(View.GONE);
                        setHasOptionsMenu(true);
                    } else {
                        // Offline: flag stays false, so the next fix or resume that reaches
                        // getData tries again.
                        Constant_Data.showAlertDialogInterNet(getActivity());
                        txtNoData.setText(getString(R.string.str_no_record_founds));
                        txtNoData.setVisibility(View.VISIBLE);
                        imgNoResult.setVisibility(View.VISIBLE);
                        setHasOptionsMenu(false);
                    }
                } else {
                    Log.e("ShowMapActivity", "Cannot get location");
                }
            }
        } catch (Exception e) {
            Log.e("getData Exception", e.toString());
        }
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt on every prepare; the share item is reused as the map button with a
        // map icon.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem shareitem = menu.findItem(R.id.share_st);
        shareitem.setIcon(getResources().getDrawable(R.drawable.finder_map_60));
        shareitem.setVisible(true);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.share_st) {
            try {
                // mosqueDatas is null before the first load; the NullPointerException is caught
                // and logged, so the tap does nothing.
                if (mosqueDatas.size() > 0) {
                    Intent mapIntent = new Intent(getActivity(), FinderMapActivity.class);
                    // The whole list is passed to the map screen as a Gson JSON string under
                    // "Mosque_Datas".
                    mapIntent.putExtra("Mosque_Datas", new Gson().toJson(mosqueDatas));
                    startActivity(mapIntent);
                }
            } catch (Exception e) {
                AppLog.e("Exception" + e);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txtLoadMoreData) {
            try {
                // Saved so onPostExecute can scroll back to the same place after the new page is
                // appended.
                data_length = lstMosque.getFirstVisiblePosition();
                if (getActivity() == null) {
                    return;
                }
                if (Constant_Data.isInternetConnectionAvailable(getActivity())) {
                    // This path fetches the next page only while isDataFirstLoad is false, unlike
                    // the row strip's handler, which does not check it.
                    if (!isDataFirstLoad) {
                        new MosqueTask(mLocation, radius, true, nextPageToken).execute();
                    }
                    flag = true;
                } else {
                    Constant_Data.showAlertDialogInterNet(getActivity());
                }
            } catch (Exception e) {
                AppLog.e("Exception" + e);
            }
        } else if (v.getId() == R.id.img_map) {
            try {
                if (mosqueDatas.size() > 0) {
                    Intent mapIntent = new Intent(getActivity(), FinderMapActivity.class);
                    mapIntent.putExtra("Mosque_Datas", new Gson().toJson(mosqueDatas));
                    startActivity(mapIntent);
                }
            } catch (Exception e) {
                AppLog.e("Exception" + e);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this, sensorAccelerometer);
        mSensorManager.unregisterListener(this, sensorMagneticField);
        // Removes this listener from any remaining sensors as well.
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onDestroy() {
        if (locationManager != null && mlocListener != null) {
            // Stops the network and GPS updates requested in get_current_location so the listener
            // no longer calls into this fragment.
            locationManager.removeUpdates(mlocListener);
        }
        super.onDestroy();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Sensor events are ignored until the first results have installed an adapter.
        if (customMosqueAdapter != null) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    // Each reading is smoothed against the stored value and written back into the
                    // shared array for the next event.
                    final float[] arr = LowPassFilter.filter(event.values, grav);
                    grav[0] = arr[0];
                    grav[1] = arr[1];
                    grav[2] = arr[2];
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    final float[] arr1 = LowPassFilter.filter(event.values, mag);
                    mag[0] = arr1[0];
                    mag[1] = arr1[1];
                    mag[2] = arr1[2];
                    break;
            }
            // Combines gravity and magnetic field into the rotation matrix; when this returns
            // false no arrow moves.
            boolean rotationMatrix = SensorManager.getRotationMatrix(rotation, null, grav, mag);
            // Only rows currently on screen are children, so only their arrows are updated.
            final int len = lstMosque.getChildCount();
            // Point each visible row's compass towards its place
            for (int i = 0; i < len; i++) {
                try {
                    View v = lstMosque.getChildAt(i);
                    ImageView img = (ImageView) v.findViewById(R.id.imageView_compass);
                    if (img != null) {
                        // getView stores the row's adapter position as a string tag on the compass
                        // image.
                        int position = Integer.parseInt(img.getTag().toString());

                        if (rotationMatrix) {
                            // Rows whose place has no name keep their arrow unchanged.
                            if (mosqueDatas.get(position).name != null && mosqueDatas.get(position).name.length() > 0) {
                                SensorManager.getOrientation(rotation, orientation);
                                // orientation[0] is the azimuth in radians; converted here to
                                // degrees in the range -180 to 180.
                                double azimuth = Math.toDegrees(orientation[0]);
                                startingLocation.setLatitude(lat1);
                                startingLocation.setLongitude(Long2);
                                endingLocation = new Location("Network provider");
                                endingLocation.setLatitude(mosqueDatas.get(position).latLng.latitude);
                                endingLocation.setLongitude(mosqueDatas.get(position).latLng.longitude);
                                degree[position] = startingLocation.bearingTo(endingLocation);
                                bear_degree[position] = (float) azimuth;
                                // Example: facing azimuth 30 with the place at bearing 90 gives
                                // -60, so the arrow is rotated to +60, 60 degrees clockwise from
                                // the top of the screen, toward the place.
                                bear_degree[position] = bear_degree[position] - degree[position];
                                // Rotates about the image centre, starting from the angle last
                                // applied to any row.
                                RotateAnimation ran = new RotateAnimation(-currentDegree, -bear_degree[position], Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                ran.setInterpolator(new LinearInterpolator());
                                // A 1 ms animation with fill-after turns the arrow at once and
                                // keeps the final angle shown.
                                ran.setDuration(1);
                                ran.setFillAfter(true);
                                ran.setFillEnabled(true);
                                ran.setRepeatCount(-1);
                                img.startAnimation(ran);
                                // One value is shared by all rows, so the next row's animation
                                // starts from this row's angle.
                                currentDegree = bear_degree[position];
                            }
                        }
                    }
                } catch (Exception e) {
                    AppLog.e("Exception Get List Item:" + e);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Builds place rows and ad rows from the list passed in; null entries become ad rows.
     */
    public class CustomMosqueAdapter extends BaseAdapter {
        private final LayoutInflater layoutInflater;
        private Activity activity;
        private ArrayList<MosqueData> mosqueDatas_adpt;

        /**
         * activity is the context used for the ad preference and native ad loading.
         */
        public CustomMosqueAdapter(Activity activity, ArrayList<MosqueData> mosqueDatas_ads) {
            layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mosqueDatas_adpt = mosqueDatas_ads;
            this.activity = activity;
        }

        public CustomMosqueAdapter() {
            layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Called by the ListView whenever it needs the count, so both angle arrays are
            // reallocated and earlier angles are dropped.
            if (mosqueDatas.size() > 0) {
                degree = new float[mosqueDatas_adpt.size()];
            }
            bear_degree = new float[mosqueDatas_adpt.size()];
            return mosqueDatas_adpt.size();
        }

        @Override
        public Object getItem(int i) {
            // Items are not exposed here; the row click handler reads mosqueDatas_Ads directly.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (mosqueDatas_adpt.get(position) != null) {
                // A new row is inflated on every call, so convertView is never reused.
                ViewHolder holder = new ViewHolder();
                view = layoutInflater.inflate(R.layout.row_mosque, null);
                holder.txtName = (TextView) view.findViewById(R.id.txtName);
                holder.txtDesc = (TextView) view.findViewById(R.id.txtVicinity);
                holder.txtDistance = (TextView) view.findViewById(R.id.txtDistance);
                holder.txt_load_more = (TextView) view.findViewById(R.id.txt_load_more);
                holder.img = (ImageView) view.findViewById(R.id.imageView_compass);
                holder.linear_load_more = (LinearLayout) view.findViewById(R.id.linear_load_more);
                holder.linear_load_more.setVisibility(View.GONE);
                view.setTag(holder);
                holder = (ViewHolder) view.getTag();
                // The position tag is read back by onSensorChanged and by the load-more click
                // below.
                holder.img.setTag("" + position);
                holder.linear_load_more.setTag("" + position);
                try {
                    // The adapter list is longer than mosqueDatas by one null per ten places, so
                    // the lookups below read the adapter list.
                    if (position < mosqueDatas_adpt.size()) {
                        holder.txtName.setText(mosqueDatas_adpt.get(position).name);
                        holder.txtDesc.setText(mosqueDatas_adpt.get(position).vicinity);
                        // distantce holds kilometres with two decimals, as written by MosqueTask.
                        float distance = Float.parseFloat(mosqueDatas_adpt.get(position).distantce);
                        if (currentSelectedDistance == 1) {
                            // Kilometres converted to miles, e.g. "3.20" km shows as "1.99 miles".
                            holder.txtDistance.setText(String.format("%.2f", (float) (distance * 0.621371)) + " " + getString(R.string.str_miles));
                        } else {
                            holder.txtDistance.setText(String.format("%.2f", distance) + " " + getString(R.string.str_km));
                        }
                        // The strip shows only while another page exists, on the adapter row whose
                        // index equals mosqueDatas.size() - 1, e.g. row 19 when 20 places are
                        // loaded.
                        if (nextPageToken != null) {
                            if (mosqueDatas.size() - 1 == position) {
                                holder.linear_load_more.setVisibility(View.VISIBLE);
                            } else {
                                holder.linear_load_more.setVisibility(View.GONE);
                            }
                        } else {
                            holder.linear_load_more.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    AppLog.e("Exception" + e);
                }
                holder.linear_load_more.setOnClickListener(v -> {
                    String postion1 = v.getTag().toString();
                    try {
                        // Re-checks the tag so only the row with that index requests the next
                        // page.
                        if (Integer.parseInt(postion1) == mosqueDatas.size() - 1) {
                            data_length = lstMosque.getFirstVisiblePosition();
                            if (Constant_Data.isInternetConnectionAvailable(getActivity())) {
                                // Requests the next page regardless of isDataFirstLoad;
                                // onPostExecute appends it to mosqueDatas and rebuilds the
                                // adapter.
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
                        view = layoutInflater.inflate(R.layout.medium_rectangle_ad, null);
                        MyViewHolderAds holder = new MyViewHolderAds(view);
                        try {
                            // The ad container starts hidden, and a native ad is requested only
                            // when the "Ad_Remove_Count" preference is false.
                            holder.medium_rectangle_view.setVisibility(View.GONE);
                            boolean removed_ad = SharedPreference.getInstance(activity).getBoolean("Ad_Remove_Count", false);
                            if(!removed_ad) {
                                AppAdmob.Companion.populateNativeAdRowView(activity, activity, holder.medium_rectangle_view, R.layout.ad_unified, "high");
                            }
                        } catch (Exception e) {
                            Log.e("Home NativeAd Exception", "" + e);
                        }
                } catch (Exception e) {
                    AppLog.e("Incoming NativeAd Exception" + e);
                }

            }

            return view;
        }
    }

    /**
     * Orders places by parsing their distantce strings as floats, ascending, e.g. "0.85" sorts
     * before "1.20".
     */
    public static class DistanceComparator implements Comparator<MosqueData> {
        @Override
        public int compare(MosqueData left, MosqueData right) {
            return Float.valueOf(left.distantce).compareTo(Float.valueOf(right.distantce));
        }
    }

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
     * Fetches one page of places off the UI thread, with a blocking progress dialog while it runs.
     */
    public class MosqueTask extends AsyncTask<Void, Void, List<MosqueData>> {
        private final Location location;
        private final int radius;
        private final boolean isLoadMore;
        private ProgressDialog dialog;
        private MosqueData mosqueData;

        /**
         * The load-more URL reads the fragment's nextPageToken field when the task runs.
         */
        public MosqueTask(Location location, int radius, boolean isLoadMore, String nextPageToken) {
            this.isLoadMore = isLoadMore;
            this.location = location;
            this.radius = radius;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage(getString(R.string.str_dialog_loading_data));
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected List<MosqueData> doInBackground(Void... voids) {
            List<MosqueData> fetched = new ArrayList<MosqueData>();

            // Locale.ENGLISH keeps a dot as the decimal separator in the coordinates;
            // rankby=distance asks the service to order results by distance.
            String requestUrl = String.format(Locale.ENGLISH,
                    "https://maps.googleapis.com/maps/api/place/nearbysearch/" +
                            "json?location=%.6f,%.6f&types=%s&key=%s&language=%s&rankby=distance&sensor=true", location.getLatitude(),
                    location.getLongitude(),Constant_Data.category, Constant_Data.placeApiKey, Constant_Data.language);
            if (isLoadMore) {
                // A page token requests the following page of the same search.
                requestUrl = String.format(Locale.ENGLISH,
                        "https://maps.googleapis.com/maps/api/place/nearbysearch/" +
                                "json?pagetoken=%s&location=%.6f,%.6f&types=%s&key=%s&language=%s&rankby=distance&sensor=true", nextPageToken, location.getLatitude(),
                        location.getLongitude(), Constant_Data.category, Constant_Data.placeApiKey, Constant_Data.language);
            }
            // The API key is masked before logging
            Log.e("requestUrl", requestUrl.replaceAll("key=[^&]*", "key=***"));

            try {
                String result = Util.openUrl(requestUrl, "GET", null);
                Log.e("RESULT", result);
                // An empty or null response leaves fetched empty and nextPageToken unchanged.
                if (result != null && !TextUtils.isEmpty(result)) {

                    JSONObject jObj = new JSONObject(result);
                    String status = jObj.getString("status");
                    // Any status other than OK, such as ZERO_RESULTS, returns an empty list and
                    // keeps the previous token.
                    if (status.equalsIgnoreCase("OK")) {
                        JSONArray jPlaces = jObj.getJSONArray("results");

                        if (jObj.has("next_page_token")) {
                            // Written on the background thread; getView and the load-more handlers
                            // read it on the UI thread after onPostExecute.
                            nextPageToken = jObj.getString("next_page_token");
                        } else {
                            nextPageToken = null;
                        }
                        for (int i = 0; i < jPlaces.length(); i++) {
                            JSONObject jPlace = jPlaces.getJSONObject(i);
                            // Each place gets a new object; fields missing from the JSON keep
                            // MosqueData's defaults.
                            mosqueData = new MosqueData();

                            if (jPlace.has("geometry")) {
                                JSONObject jsonObject = jPlace.getJSONObject("geometry");
                                if (jsonObject.has("location")) {
                                    JSONObject jLocation = jsonObject.getJSONObject("location");
                                    if (jLocation.has("lat") && jLocation.has("lng")) {
                                        LatLng latlng = new LatLng(jLocation.getDouble("lat"), jLocation.getDouble("lng"));
                                        mosqueData.latLng = latlng;
                                    }
                                }
                            }
                            if (jPlace.has("icon")) {
                                mosqueData.icon = jPlace.getString("icon");
                            }
                            if (jPlace.has("id")) {
                                mosqueData.id = jPlace.getString("id");
                            }
                            if (jPlace.has("name")) {
                                mosqueData.name = jPlace.getString("name");
                            }
                            if (jPlace.has("rating")) {
                                mosqueData.rating = jPlace.getString("rating");
                            }
                            if (jPlace.has("reference")) {
                                mosqueData.reference = jPlace.getString("reference");
                            }

                            if (jPlace.has("types")) {
                                mosqueData.types = jPlace.getString("types");
                            }
                            if (jPlace.has("vicinity")) {
                                mosqueData.vicinity = jPlace.getString("vicinity");
                            }
                            try {
                                // Copies the current location, swaps in the place coordinates, and
                                // stores the distance in km with two decimals, e.g. 1534 m becomes
                                // "1.53". A place without coordinates throws here, the exception
                                // is logged, and distantce keeps its default.
                                Location prevLocation = new Location(Constant_Data.currentLocation);
                                prevLocation.setLatitude(mosqueData.latLng.latitude);
                                prevLocation.setLongitude(mosqueData.latLng.longitude);
                                mosqueData.distantce = "" + String.format(Locale.ENGLISH, "%.2f", Constant_Data.currentLocation.distanceTo(prevLocation) / 1000);
                            } catch (Exception e) {
                                AppLog.e("Exception" + e);
                            }

                            // Places are added even if some fields failed to parse.
                            fetched.add(mosqueData);
                        }
                    }
                }
            } catch (Exception e) {
                AppLog.e("Error Retrieving Data:- " + e);
            }

            // onPostExecute appends the places collected above to mosqueDatas on the UI thread.
            return fetched;
        }

        @Override
        protected void onPostExecute(List<MosqueData> data) {
            super.onPostExecute(data);
            // The dialog is dismissed before any list work, so it closes even if rebuilding the
            // adapter fails.
            dialog.dismiss();
            if (data != null) {
                mosqueDatas.addAll(data);
            }
            // Set after the first completion even when no places came back. From then on getData
            // neither resets the list nor starts a new task until the position changes.
            isDataFirstLoad = true;
            // Places from several pages are merged, so the whole list is re-sorted by distance.
            Collections.sort(mosqueDatas, new DistanceComparator());
            try {
                if (mosqueDatas.size() > 0) {

                    Collections.sort(mosqueDatas, new DistanceComparator());
                    // Rebuilt from scratch on each completion; e.g. 25 places get nulls before
                    // places 0, 10 and 20, giving 28 entries.
                    mosqueDatas_Ads = new ArrayList<MosqueData>();
                    Log.e("mosqueDatas.size ", "" + mosqueDatas.size());
                    // A null entry marks an ad row before every tenth place
                    for (int i = 0; i < mosqueDatas.size(); i++) {
                        if (i % 10 == 0) {
                            Log.e("i ", "" + i);
                            mosqueDatas_Ads.add(null);
                        }
                        mosqueDatas_Ads.add(mosqueDatas.get(i));
                    }
                    Log.e("mosqueDatas_Ads.size ", "" + mosqueDatas_Ads.size());
                }

                if (mosqueDatas.size() <= 0) {
                    txtNoData.setText(getString(R.string.str_no_record_founds));
                    txtNoData.setVisibility(View.VISIBLE);
                    imgNoResult.setVisibility(View.VISIBLE);
                    lstMosque.setVisibility(View.GONE);
                    setHasOptionsMenu(false);
                } else {
                    setHasOptionsMenu(true);
                    lstMosque.setVisibility(View.VISIBLE);
                    txtNoData.setVisibility(View.GONE);
                    imgNoResult.setVisibility(View.GONE);
                    // A new adapter is installed on each completion, which also makes
                    // onSensorChanged start updating arrows.
                    customMosqueAdapter = new CustomMosqueAdapter(getActivity(), mosqueDatas_Ads);
                    lstMosque.setAdapter(customMosqueAdapter);
                    if (data_length != -1) {
                        // Restores the position saved before a load-more request; on the first
                        // load data_length is 0, so the list starts at the top.
                        lstMosque.setSelection(data_length);
                    }
                }
            } catch (Exception e) {
                Log.e("customMosqueAdapter", "::" + e);
            }
        }
    }

    @SuppressLint("MissingPermission")
    private void get_current_location() {
        try {
            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            mlocListener = new MyLocationListener();
            // The result of Constant_Data.checkIfLocationOpened decides whether the GPS provider
            // is used and whether the settings alert is shown.
            boolean isGPSEnabled = Constant_Data.checkIfLocationOpened(getActivity());
            boolean isgetNetworkProviderPackageNameEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            try {
                if (locationManager != null)
                    locationManager.getProvider(LocationManager.GPS_PROVIDER).supportsAltitude();
            } catch (Exception ignored) {
            }
            if (isgetNetworkProviderPackageNameEnabled || isGPSEnabled) {
                if (isgetNetworkProviderPackageNameEnabled) {
                    // Updates arrive at most every 60 seconds and only after moving at least 10
                    // metres.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 10f, mlocListener);
                    Log.d("Network", "Network");
                    if (locationManager != null) {
                        mLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        // The last known fix may be null; updateGPSCoordinates then skips the
                        // update but still calls getData with the stored coordinates.
                        updateGPSCoordinates(mLocation);
                    }
                }
                // get the location by gps
                if (isGPSEnabled) {
                    // GPS is used only when the network provider gave no last known location.
                    if (mLocation == null) {
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 10f, mlocListener);
                        Log.d("GPS Enabled", "GPS Enabled");
                        if (locationManager != null) {
                            mLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            updateGPSCoordinates(mLocation);
                        }
                    }
                } else {
                    // The alert appears whenever this check fails, even when the network provider
                    // is enabled.
                    show_alert();
                }
            } else {
                show_alert();
            }
        } catch (Exception e) {
            Log.e("Error : Location", "Impossible to connect to LocationManager", e);
        }
    }


    private Context getDialogContext() {
        Context context;
        // An activity embedded in a parent uses the parent as the dialog context.
        if (getActivity().getParent() != null) {
            context = getActivity().getParent();
        } else
            context = getActivity();
        return context;
    }

    public void show_alert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getDialogContext());
        alertDialog.setTitle("");
        alertDialog
                .setMessage(getResources().getString(R.string.str_sorry_mosque_finder));
        // The positive button opens the system location settings screen.
        alertDialog.setPositiveButton(getResources().getString(R.string.str_action_settings),
                (dialog, which) -> {
                    switch (which) {
                        case DialogInterface.BUTTON_NEGATIVE:
                            break;
                        case DialogInterface.BUTTON_POSITIVE:
                            Intent intent = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                            break;
                    }
                });
        // The neutral button only closes the dialog.
        alertDialog.setNeutralButton(getResources().getString(R.string.str_dialog_cancel),
                (dialog, which) -> {
                });

        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    @SuppressLint("MissingPermission")
    public void updateGPSCoordinates(Location mLocation) {
        try {
            // Only a Location_selection of 0 lets device fixes replace the stored position; with
            // any other value the stored coordinates stay as they are.
            int location_selection = qcp_sharedPreference.getInt("Location_selection", 0);
            if (mLocation != null && location_selection == 0) {
                this.mLocation = mLocation;
                // getLatitude
                double getLatitude = mLocation.getLatitude();
                // getLongitude
                double getLongitude = this.mLocation.getLongitude();
                // getAltitude
                double getAltitude = this.mLocation.getAltitude();
                // Rounds to six decimals through a formatted string, e.g. 21.4224779 becomes
                // 21.422478, so changes below that precision do not count as a move.
                getLatitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", getLatitude));
                getLongitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", getLongitude));
                getAltitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", getAltitude));
                Log.e("getLatitude", getLatitude + "");
                Log.e("getLongitude", getLongitude + "");
                Log.e("getAltitude", getAltitude + "");
                // Only a real change in latitude or longitude resets the load gates; altitude
                // alone does not.
                if (Constant_Data.dbl_value_Latitude != getLatitude || Constant_Data.dbl_value_Longitude != getLongitude) {
                    Constant_Data.dbl_value_Latitude = getLatitude;
                    Constant_Data.dbl_value_Longitude = getLongitude;
                    Constant_Data.dbl_value_Altitude = getAltitude;
                    qcp_sharedPreference.putDouble_to_Long("Latitude", getLatitude);
                    qcp_sharedPreference.putDouble_to_Long("Longitude", getLongitude);
                    qcp_sharedPreference.putDouble_to_Long("Altitude", getAltitude);
                    // Recording the current radius index keeps onResume from starting a second
                    // load for the same position.
                    lastSelectedRadius = currentSelectedRadius;
                    flag = false;
                    // Clearing both gates makes the getData call below create a fresh list and
                    // start a new search.
                    isDataFirstLoad = false;
                }
            }
            // getData is always called with the stored coordinates, but it does nothing unless
            // flag was cleared.
            Location mLocationCurrent = new Location("");
            mLocationCurrent.setLatitude(Constant_Data.dbl_value_Latitude);
            mLocationCurrent.setLongitude(Constant_Data.dbl_value_Longitude);
            mLocationCurrent.setAltitude(Constant_Data.dbl_value_Altitude);
            getData(mLocationCurrent);
        } catch (Exception e) {
            AppLog.e("Exception" + e);
        }
    }

    /**
     * Holds the container that a native ad row fills.
     */
    public class MyViewHolderAds {
        public LinearLayout medium_rectangle_view;

        public MyViewHolderAds(View view1) {
            medium_rectangle_view = (LinearLayout) view1.findViewById(R.id.medium_rectangle_view);
        }
    }

    /**
     * Holds the views of one place row; getView creates a new one per row.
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
