/*
 * Shows a list of nearby places fetched from a nearby-search endpoint around the user's position,
 * sorted by distance, with paging and a button that hands the list to a map screen. The position
 * comes either from a device location reading, reached through the permission check started in
 * onCreate, or from coordinates saved in shared preferences. That position is mirrored into static
 * fields of Constant_Data, which the fetch and the row click read. onResume and
 * updateGPSCoordinates both lead into getData, which is gated by isDataFirstLoad and starts a
 * MosqueTask. The task's onPostExecute appends results to mosqueDatas, sorts them and rebuilds the
 * CustomMosqueAdapter. The next-page token lives in nextPageToken: the task writes it, and the
 * adapter reads it to show a load-more row on the last item.
 */
package com.bridenor.islamicdua.ui.finder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bridenor.islamicdua.Data.MosqueData;
import com.bridenor.islamicdua.Data.Util;
import com.bridenor.islamicdua.R;
import com.bridenor.islamicdua.customComponant.Constant_Data;
import com.bridenor.islamicdua.customComponant.SharedPreference;
import com.bridenor.islamicdua.location.AppFusedLocation;
import com.bridenor.islamicdua.location.AppLocationIListener;
import com.bridenor.islamicdua.permission.PermissionManager;
import com.bridenor.islamicdua.utils.AppAdmob;
import com.bridenor.islamicdua.utils.AppLog;
import com.bridenor.islamicdua.utils.FBAnalytics;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class MosqueFinderFragment extends Fragment implements View.OnClickListener, AppLocationIListener, PermissionManager.OnPermissionListener {
    /**
     * Null until getData, with a connection, replaces it with an empty list. The adapter, the row
     * click and the map button all read this same list, and every task appends its results to it.
     */
    private List<MosqueData> mosqueDatas;
    private ListView lstMosque;
    private CustomMosqueAdapter customMosqueAdapter;
    double currentLatitude;
    double currentLongitude;
    /**
     * Search radius in metres, set by getData from currentSelectedRadius and passed to every
     * MosqueTask, load-more ones included.
     */
    private int radius = 1000;
    /**
     * Gate for getData: it does nothing while this is false. It is cleared when a fetch starts and
     * set again after an initial, not load-more, fetch finishes or finds no connection, so
     * repeated calls during a fetch are ignored.
     */
    private boolean isDataFirstLoad = true;
    /**
     * -1 means no fetch has been recorded for the current position; onResume starts a fetch
     * whenever currentSelectedRadius differs from this.
     */
    private int lastSelectedRadius = -1;
    /**
     * Index read from the "radius" preference. getData maps 0 to 6 onto 500, 1000, 2000, 5000,
     * 10000, 20000 or 50000 metres.
     */
    private int currentSelectedRadius = 2;
    /**
     * -1 until onCreateView records the unit, so that first comparison takes the recording branch
     * unless the stored unit is itself -1.
     */
    private int lastSelectedDistance = -1;
    /**
     * Value of the "distance Unit" preference: 1 shows rows in miles, any other value in
     * kilometres.
     */
    private int currentSelectedDistance = 1;
    static public boolean powered_by_google_flag;
    /**
     * Written by MosqueTask on its worker thread and read by the next load-more task and by the
     * adapter on the main thread; null means no further page.
     */
    private String nextPageToken = null;
    /**
     * Position used by load-more tasks. It is built from the saved coordinates in onCreateView and
     * onResume, or replaced by the device reading in updateGPSCoordinates.
     */
    private Location mLocation = null;
    private SharedPreference qcp_sharedPreference;
    private TextView txtNoData;

    private TextView tvHeaderTitle;
    private ImageView ivBackArrow;
    private ImageView ivInfo;
    private ImageView imgNoResult;
    private PermissionManager permissionManager;
    /**
     * List position to scroll back to after a task rebuilds the adapter. Load-more stores the
     * first visible row here so the list does not jump to the top.
     */
    private int data_length = 0;
    private LinearLayout adContainerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FBAnalytics.onFirebaseEventLog(getActivity(), "finder_list_page_visit");
        qcp_sharedPreference = SharedPreference.getInstance(getActivity());
        // The host must be an AppCompatActivity, since the context is cast to one here.
        permissionManager = PermissionManager.Companion.from((AppCompatActivity) getContext());
        // Starts the location flow. A grant arrives in onPermissionGranted with code 1, which
        // leads through onGetLocation to a fetch.
        checkPermissionLocation();
        // Each coordinate falls back to the Makka constants when nothing has been saved yet.
        Constant_Data.dbl_value_Latitude = qcp_sharedPreference.getDouble_to_Long("Latitude", Constant_Data.Makka_Latitude);
        Constant_Data.dbl_value_Longitude = qcp_sharedPreference.getDouble_to_Long("Longitude", Constant_Data.Makka_Longitude);
        Constant_Data.dbl_value_Altitude = qcp_sharedPreference.getDouble_to_Long("Altitude");
        AppLog.e("Constant_Data.dbl_value_Latitude" + Constant_Data.dbl_value_Latitude);
        AppLog.e("Constant_Data.dbl_value_Longitude" + Constant_Data.dbl_value_Longitude);
        // The key read here is put into every request URL built by MosqueTask.
        Constant_Data.placeApiKey = qcp_sharedPreference.getString("place_api_key_android");
        powered_by_google_flag = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mosque_finder_list, container, false);
        txtNoData = view.findViewById(R.id.txtNoData);
        imgNoResult = view.findViewById(R.id.imgNoResult);
        ivBackArrow = view.findViewById(R.id.imgSetting);
        ivInfo = view.findViewById(R.id.imgPlaceFinder);
        tvHeaderTitle = view.findViewById(R.id.tvTitle);
        adContainerView = view.findViewById(R.id.adContainerView);

        lstMosque = view.findViewById(R.id.lstMosque);
        LayoutInflater inflater1 = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footerLayout = inflater1.inflate(R.layout.footer_layout, null, false);
        // Not selectable, so a tap on it never reaches the item listener below.
        lstMosque.addFooterView(footerLayout, null, false);
        // The position indexes mosqueDatas directly; the footer is the only extra row and cannot
        // be selected, so every clickable position lies inside the list.
        lstMosque.setOnItemClickListener((parent, view1, position, id) -> {
            // Directions run from the saved coordinates in Constant_Data to the tapped place's
            // coordinates, not from the position the search used.
            final Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=" + Constant_Data.dbl_value_Latitude + "," + Constant_Data.dbl_value_Longitude + "&daddr=" + mosqueDatas.get(position).latLng.latitude + "," + mosqueDatas.get(position).latLng.longitude));
            startActivity(intent);
        });
        setHasOptionsMenu(true);
        currentSelectedDistance = qcp_sharedPreference.getInt("distance Unit", 0);

        // On a fresh view lastSelectedDistance is -1, so the unit is normally just recorded here,
        // and mLocation keeps its earlier value (null on first creation).
        if (currentSelectedDistance != lastSelectedDistance) {
            lastSelectedDistance = currentSelectedDistance;
        } else {
            mLocation = new Location("");
            mLocation.setLatitude(Constant_Data.dbl_value_Latitude);
            mLocation.setLongitude(Constant_Data.dbl_value_Longitude);
            mLocation.setAltitude(Constant_Data.dbl_value_Altitude);
        }
        setHeader();
        loadBannerAd(view);

        return view;
    }

    private void loadBannerAd(View view) {
        adContainerView = view.findViewById(R.id.adContainerView);
        AppAdmob.Companion.loadBannerAds(requireActivity(), adContainerView, "all");
    }

    @Override
    public void onResume() {
        super.onResume();
        currentSelectedDistance = qcp_sharedPreference.getInt("distance Unit", 0);

        // A unit change only records the new unit and skips the reload and fetch on this resume;
        // rows read currentSelectedDistance each time they are drawn.
        if (currentSelectedDistance != lastSelectedDistance) {
            lastSelectedDistance = currentSelectedDistance;
        } else {
            // The preferences may have been updated by onGetLocation or another screen, so the
            // statics are refreshed before building mLocation.
            Constant_Data.dbl_value_Latitude = qcp_sharedPreference.getDouble_to_Long("Latitude", Constant_Data.Makka_Latitude);
            Constant_Data.dbl_value_Longitude = qcp_sharedPreference.getDouble_to_Long("Longitude", Constant_Data.Makka_Longitude);
            Constant_Data.dbl_value_Altitude = qcp_sharedPreference.getDouble_to_Long("Altitude");
            mLocation = new Location("");
            mLocation.setLatitude(Constant_Data.dbl_value_Latitude);
            mLocation.setLongitude(Constant_Data.dbl_value_Longitude);
            mLocation.setAltitude(Constant_Data.dbl_value_Altitude);
            // On the first resume lastSelectedRadius is still -1, so a fetch starts with the
            // initial index 2, which is 2000 m.
            if (currentSelectedRadius != lastSelectedRadius) {
                getData(mLocation);
            }
        }
        // Read after the check. A radius stored between resumes is therefore compared, and
        // fetched, on the resume after the one that reads it.
        currentSelectedRadius = qcp_sharedPreference.getInt("radius", 2);
    }

    private void setHeader() {
        tvHeaderTitle.setText(R.string.menu_mosque);
        ivBackArrow.setImageResource(R.drawable.left_arrow);
        float density = getResources().getDisplayMetrics().density;
        // Converts 5 dp to pixels, rounded. For example, density 2.0 gives 5 * 2 + 0.5 = 10.5,
        // which truncates to 10 px.
        int scaledValue = (int) (5 * density + 0.5f);
        ivBackArrow.setPadding(scaledValue, scaledValue, scaledValue, scaledValue);
        ivBackArrow.setColorFilter(getActivity().getColor(R.color.background_whitecolor));
        // The back arrow closes the whole host activity.
        ivBackArrow.setOnClickListener(v -> getActivity().finish());

        ivInfo.setImageResource(R.mipmap.finder_map_60);
        float density2 = getResources().getDisplayMetrics().density;
        int icon = (int) (5 * density2 + 0.5f);
        ivInfo.setPadding(icon, icon, icon, icon);
        ivInfo.setColorFilter(getActivity().getColor(R.color.background_whitecolor));
        ivInfo.setOnClickListener(v -> {
            try {
                // Before the first fetch mosqueDatas is null. The exception that follows is caught
                // and logged, so the tap does nothing.
                if (mosqueDatas.size() > 0) {
                    Intent intent = new Intent(getActivity(), FinderMapActivity.class);
                    final Gson gson = new Gson();
                    // The list goes to the map screen as one JSON string under "Mosque_Datas".
                    intent.putExtra("Mosque_Datas", gson.toJson(mosqueDatas));
                    startActivity(intent);
                }
            } catch (Exception e) {
                AppLog.e("Exception" + e);
            }
        });
    }

    private void getData(Location currentLoction) {
        try {
            if (isDataFirstLoad) {
                isDataFirstLoad = false;

                // Any index outside 0 to 6 leaves radius at its previous value.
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

                // A null location returns before the gate is reopened or the radius is recorded.
                if (currentLoction == null) {
                    Log.e("ShowMapActivity", "Cannot get location");
                    return;
                } else {
                    lastSelectedRadius = currentSelectedRadius;
                    // Every task measures each place's distance from
                    // Constant_Data.currentLocation, so it must be set before the task starts.
                    Constant_Data.currentLocation = currentLoction;
                    Constant_Data.currentLat = currentLoction.getLatitude();
                    Constant_Data.currentLng = currentLoction.getLongitude();
                    currentLatitude = currentLoction.getLatitude();
                    currentLongitude = currentLoction.getLongitude();
                }
                if (getActivity() != null) {
                    if (Constant_Data.isInternetConnectionAvailable(getActivity())) {
                        // A fresh list drops results for an earlier position; notifying the
                        // current adapter clears the rows shown until the task replaces it.
                        mosqueDatas = new ArrayList<>();
                        if (customMosqueAdapter != null) {
                            customMosqueAdapter.notifyDataSetChanged();
                        }
                        // load_more is false here, so the task's onPostExecute reopens the gate
                        // when it ends.
                        new MosqueTask(currentLoction, radius, false, null).execute();
                        txtNoData.setVisibility(View.GONE);
                        imgNoResult.setVisibility(View.GONE);
                        this.setHasOptionsMenu(true);
                    } else {
                        // Nothing was fetched: reopen the gate and the radius check for a later try.
                        isDataFirstLoad = true;
                        lastSelectedRadius = -1;
                        Constant_Data.showAlertDialogInterNet(getActivity());
                        txtNoData.setText(getString(R.string.str_no_record_founds));
                        txtNoData.setVisibility(View.VISIBLE);
                        imgNoResult.setVisibility(View.VISIBLE);
                        this.setHasOptionsMenu(false);

                    }
                }
            }
        } catch (Exception e) {
            Log.e("getData Exception", e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the view with id txtLoadMoreData starts a page fetch; other clicks routed here are
        // ignored.
        if (v.getId() == R.id.txtLoadMoreData) {
            try {
                // Saved so onPostExecute can scroll back after the new page rebuilds the adapter.
                data_length = lstMosque.getFirstVisiblePosition();
                if (getActivity() != null) {
                    if (Constant_Data.isInternetConnectionAvailable(getActivity())) {
                        new MosqueTask(mLocation, radius, true, nextPageToken).execute();
                    } else {
                        Constant_Data.showAlertDialogInterNet(getActivity());
                    }
                }
            } catch (Exception e) {
                AppLog.e("Exception" + e);
            }
        }
    }

    @Override
    public void onPermissionError() {

    }

    private void checkPermissionLocation() {
        permissionManager.checkPermissionLocation(1, permissionManager, getContext(), this);
    }

    public void updateGPSCoordinates(Location userLocation) {
        try {
            // "Location_selection" 0 means the device position is used. With any other value, or a
            // null location, the saved coordinates are used as they are.
            int location_cal = qcp_sharedPreference.getInt("Location_selection", 0);
            if (userLocation != null && location_cal == 0) {
                mLocation = userLocation;
                // Round to 6 decimals; formatted with a fixed locale so parsing back always works
                double getLatitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", mLocation.getLatitude()));
                double getLongitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", mLocation.getLongitude()));
                double getAltitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", mLocation.getAltitude()));
                Log.e("getLatitude", "" + getLatitude);
                Log.e("getLongitude", "" + getLongitude);
                Log.e("getAltitude", "" + getAltitude);
                // The comparison uses the rounded values. A reading that moves only in the seventh
                // decimal, such as 24.7136124 then 24.7136121 (both 24.713612), changes nothing.
                if (Constant_Data.dbl_value_Latitude != getLatitude || Constant_Data.dbl_value_Longitude != getLongitude) {
                    Constant_Data.dbl_value_Latitude = getLatitude;
                    Constant_Data.dbl_value_Longitude = getLongitude;
                    Constant_Data.dbl_value_Altitude = getAltitude;
                    qcp_sharedPreference.putDouble_to_Long("Latitude", Constant_Data.dbl_value_Latitude);
                    qcp_sharedPreference.putDouble_to_Long("Longitude", Constant_Data.dbl_value_Longitude);
                    qcp_sharedPreference.putDouble_to_Long("Altitude", Constant_Data.dbl_value_Altitude);
                    // Marks the radius as not fetched for the new position: getData records it when
                    // its fetch starts, else the running fetch fetches again when it finishes.
                    lastSelectedRadius = -1;
                }
            }
            // Built from the statics, not from userLocation, so a null or ignored reading still
            // fetches at the stored position.
            Location currentLocation = new Location("");
            currentLocation.setLatitude(Constant_Data.dbl_value_Latitude);
            currentLocation.setLongitude(Constant_Data.dbl_value_Longitude);
            currentLocation.setAltitude(Constant_Data.dbl_value_Altitude);
            // Ignored while a previous initial fetch holds the gate closed.
            getData(currentLocation);

        } catch (Exception e) {
            AppLog.e("Exception" + e);
        }

    }

    /**
     * Fetches one Nearby Search page; onPostExecute appends its places to the fragment's
     * mosqueDatas on the main thread. The page token is read from nextPageToken when the task
     * runs, not from the constructor argument.
     */
    public class MosqueTask extends AsyncTask<Void, Void, List<MosqueData>> {
        private MosqueData mosqueData;
        private ProgressDialog dialog;
        private final boolean load_more;
        private final Location mLocation;
        private final int radius;


        public MosqueTask(Location mLocation, int radius, boolean load_more, String nexttoken) {
            this.load_more = load_more;
            this.mLocation = mLocation;
            this.radius = radius;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so it stays up until onPostExecute dismisses it.
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage(getString(R.string.str_dialog_loading_data));
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected List<MosqueData> doInBackground(Void... voids) {
            List<MosqueData> places = new ArrayList<>();
            // The ENGLISH locale keeps a dot in the coordinates, e.g. 24.713612, whatever the
            // device language; rankby=distance asks for results ordered by distance.
            String requestUrl = String.format(Locale.ENGLISH, Constant_Data.place_nearby_search_url + "?location=%.6f,%.6f&types=%s&key=%s&language=%s&rankby=distance&sensor=true",
                    mLocation.getLatitude(), mLocation.getLongitude(), Constant_Data.category, Constant_Data.placeApiKey, Constant_Data.language);

            // The page token is added from the shared field, which the previous task set.
            if (load_more) {
                requestUrl = String.format(Locale.ENGLISH, Constant_Data.place_nearby_search_url + "?pagetoken=%s&location=%.6f,%.6f&types=%s&key=%s&language=%s&rankby=distance&sensor=true",
                        nextPageToken, mLocation.getLatitude(), mLocation.getLongitude(), Constant_Data.category, Constant_Data.placeApiKey, Constant_Data.language);
            }
            // The API key is masked before logging
            Log.e("requestUrl", requestUrl.replace("key=" + Constant_Data.placeApiKey, "key=***"));

            try {
                String response = Util.openUrl(requestUrl, "GET", null);
                Log.e("RESULT", response);
                // A null or empty response yields an empty list, which onPostExecute shows as no
                // results when nothing was loaded before.
                if (response != null && !TextUtils.isEmpty(response)) {
                    final JSONObject jsObj = new JSONObject(response);
                    // Any status other than OK returns an empty list and leaves nextPageToken as
                    // it was.
                    if (jsObj.getString("status").equalsIgnoreCase("OK")) {
                        JSONArray jsonArray = jsObj.getJSONArray("results");
                        // On the last page the token is cleared, which hides the load-more row in
                        // the adapter.
                        if (jsObj.has("next_page_token")) {
                            nextPageToken = jsObj.getString("next_page_token");
                        } else {
                            nextPageToken = null;
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            final JSONObject jobject = jsonArray.getJSONObject(i);
                            mosqueData = new MosqueData();
                            // Every field is optional; a missing field stays at the default
                            // MosqueData gives it.
                            if (jobject.has("geometry")) {
                                final JSONObject geometryObj = jobject.getJSONObject("geometry");
                                if (geometryObj.has("location")) {
                                    final JSONObject locationObj = geometryObj.getJSONObject("location");
                                    if (locationObj.has("lat") && locationObj.has("lng")) {
                                        mosqueData.latLng = new LatLng(locationObj.getDouble("lat"),
                                                locationObj.getDouble("lng"));
                                    }
                                }
                            }
                            if (jobject.has("icon")) {
                                mosqueData.icon = jobject.getString("icon");
                            }
                            if (jobject.has("id")) {
                                mosqueData.id = jobject.getString("id");
                            }
                            if (jobject.has("name")) {
                                mosqueData.name = jobject.getString("name");
                            }
                            if (jobject.has("rating")) {
                                mosqueData.rating = jobject.getString("rating");
                            }
                            if (jobject.has("reference")) {
                                mosqueData.reference = jobject.getString("reference");
                            }
                            if (jobject.has("types")) {
                                mosqueData.types = jobject.getString("types");
                            }
                            if (jobject.has("vicinity")) {
                                mosqueData.vicinity = jobject.getString("vicinity");
                            }
                            try {
                                // Distance is measured from Constant_Data.currentLocation, not
                                // from this task's mLocation. For example, 1534 m becomes 1.534
                                // km, stored as "1.53". A failure here leaves this place's
                                // distance unset, but the place is still added.
                                Location mosqueLocation = new Location(Constant_Data.currentLocation);
                                mosqueLocation.setLatitude(mosqueData.latLng.latitude);
                                mosqueLocation.setLongitude(mosqueData.latLng.longitude);
                                mosqueData.distantce = "" + String.format(Locale.ENGLISH, "%.2f",
                                        Constant_Data.currentLocation.distanceTo(mosqueLocation) / 1000);
                            } catch (Exception e) {
                                AppLog.e("Exception" + e);
                            }
                            places.add(mosqueData);
                        }
                    }
                }
            } catch (Exception e2) {
                // Results parsed before the failure are still returned.
                AppLog.e("Error Retrieving Data:- " + e2);
            }
            return places;
        }

        @Override
        protected void onPostExecute(List<MosqueData> mosqueDatas) {
            super.onPostExecute(mosqueDatas);
            // A fragment left while the fetch ran has lost its window and context.
            if (!isAdded()) {
                return;
            }
            // Dismissed only after the isAdded check, since the dialog belongs to the fragment's
            // window.
            dialog.dismiss();
            // A load-more page adds to the earlier pages; for an initial fetch getData has already
            // emptied the list.
            MosqueFinderFragment.this.mosqueDatas.addAll(mosqueDatas);
            // Sorts nearest first by the parsed distance string, so appended pages merge into one
            // ordered list.
            Collections.sort(MosqueFinderFragment.this.mosqueDatas, new DistanceComparator());
            try {
                if (MosqueFinderFragment.this.mosqueDatas.size() > 0) {
                    Collections.sort(MosqueFinderFragment.this.mosqueDatas, new DistanceComparator());
                }
                if (MosqueFinderFragment.this.mosqueDatas.size() <= 0) {
                    txtNoData.setText(MosqueFinderFragment.this.getString(R.string.str_no_record_founds));
                    txtNoData.setVisibility(View.VISIBLE);
                    imgNoResult.setVisibility(View.VISIBLE);
                    lstMosque.setVisibility(View.GONE);
                    MosqueFinderFragment.this.setHasOptionsMenu(false);
                } else {
                    MosqueFinderFragment.this.setHasOptionsMenu(true);
                    lstMosque.setVisibility(View.VISIBLE);
                    txtNoData.setVisibility(View.GONE);
                    imgNoResult.setVisibility(View.GONE);
                    // A new adapter each time resets the scroll position, which is why data_length
                    // is restored just below.
                    customMosqueAdapter = new CustomMosqueAdapter(getActivity());
                    lstMosque.setAdapter(customMosqueAdapter);
                    if (data_length != -1) {
                        lstMosque.setSelection(data_length);
                    }
                }
            } catch (Exception e) {
                Log.e("customMosqueAdapter", "::" + e);
            }
            // Only an initial fetch reopens the gate; a load-more task leaves it as it found it.
            if (!load_more) {
                MosqueFinderFragment.this.isDataFirstLoad = true;
                // The position changed while this fetch ran, so it is fetched again from the
                // stored coordinates.
                if (lastSelectedRadius == -1) {
                    updateGPSCoordinates(null);
                }
            }
        }
    }

    /**
     * Draws one row per entry of the fragment's mosqueDatas, reading that list, nextPageToken and
     * the unit live on every call.
     */
    public class CustomMosqueAdapter extends BaseAdapter {
        private final LayoutInflater layoutInflater;
        private Activity activity;

        public CustomMosqueAdapter(Activity activity) {
            layoutInflater = (LayoutInflater) MosqueFinderFragment.this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.activity = activity;
        }

        public CustomMosqueAdapter() {
            layoutInflater = (LayoutInflater) MosqueFinderFragment.this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mosqueDatas.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View converView, ViewGroup viewGroup) {

            View view;
            ViewHolder holder;
            // Inflates a row and caches its views in a ViewHolder tag only when there is no
            // recycled view to reuse.
            if (converView == null) {
                holder = new ViewHolder();
                view = layoutInflater.inflate(R.layout.row_mosque, null);
                holder.txtName = (TextView) view.findViewById(R.id.txtName);
                holder.txtDesc = (TextView) view.findViewById(R.id.txtVicinity);
                holder.txtDistance = (TextView) view.findViewById(R.id.txtDistance);
                holder.txt_load_more = (TextView) view.findViewById(R.id.txt_load_more);
                holder.img = (ImageView) view.findViewById(R.id.imageView_compass);
                holder.linear_load_more = (LinearLayout) view.findViewById(R.id.linear_load_more);
                view.setTag(holder);
            } else {
                view = converView;
                holder = (ViewHolder) view.getTag();
            }
            // Hidden first because a recycled row may have shown the load-more block for an
            // earlier position.
            holder.linear_load_more.setVisibility(View.GONE);

            try {
                if (position < mosqueDatas.size()) {
                    holder.txtName.setText(mosqueDatas.get(position).name);
                    holder.txtDesc.setText(mosqueDatas.get(position).vicinity);
                    Float distance = Float.parseFloat(mosqueDatas.get(position).distantce);
                    // Converts km to miles for display. For example, "2.00" km times 0.621371
                    // gives 1.242742, shown as "1.24". Without a locale, the device's decimal
                    // separator is used.
                    if (currentSelectedDistance == 1) {
                        holder.txtDistance.setText("" + String.format("%.2f", (float) (distance * 0.621371)) + " " + getString(R.string.str_miles));
                    } else {
                        holder.txtDistance.setText(String.format("%.2f", distance) + " " + getString(R.string.str_km));
                    }

                    // Only the last row shows load-more, and only while another page exists.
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

            // Set on every bind so the listener holds this row's current position; it acts only if
            // the row is still the last one.
            holder.linear_load_more.setOnClickListener(v -> {
                try {
                    if (position == mosqueDatas.size() - 1) {
                        data_length = lstMosque.getFirstVisiblePosition();
                        if (Constant_Data.isInternetConnectionAvailable(getActivity())) {
                            // Uses the fragment's mLocation and radius fields, as the onClick path
                            // does.
                            new MosqueTask(mLocation, radius, true, nextPageToken).execute();
                        } else {
                            Constant_Data.showAlertDialogInterNet(getActivity());
                        }
                    }
                } catch (Exception e) {
                    AppLog.e("Exception" + e);
                }
            });

            return view;

        }

    }

    // View Holder for list data
    public class ViewHolder {
        LinearLayout linear_load_more;
        TextView txtName;
        TextView txtDesc;
        TextView txtDistance;
        TextView txt_load_more;
        ImageView img;
    }


    /**
     * Orders places by their distance strings parsed as Float, nearest first; for example "0.85"
     * sorts before "1.53".
     */
    public static class DistanceComparator implements Comparator<MosqueData> {

        @Override
        public int compare(MosqueData arg0, MosqueData arg1) {
            return Float.valueOf(arg0.distantce).compareTo(Float.valueOf(arg1.distantce));
        }
    }


    @Override
    public void onGetLocationError(String error) {
    }

    @Override
    public void onGetLocation(int actionType, Location location) {
        // Only when the device position is selected; otherwise the reading is dropped and updates
        // keep running.
        if (qcp_sharedPreference.getInt("Location_selection", 0) == 0) {
            AppLog.e("onGetLocation Latitude ::" + location.getLatitude());
            AppLog.e("onGetLocation Longitude ::" + location.getLongitude());
            updateGPSCoordinates(location);
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            SharedPreference.getInstance(getContext()).putDouble_to_Long("Latitude", latitude);
            SharedPreference.getInstance(getContext()).putDouble_to_Long("Longitude", longitude);
            // Stops updates after the first reading, so each request yields a single position.
            AppFusedLocation.Companion.removeLocationUpdates();
        }
    }

    @Override
    public void onGetLocationDismissed(ResolvableApiException e) {
        try {
            // Shows the system prompt to change location settings; its outcome comes back to
            // resolutionForResult.
            IntentSenderRequest intentSenderRequest = new IntentSenderRequest.Builder(e.getResolution()).build();
            resolutionForResult.launch(intentSenderRequest);
        } catch (Exception e1) {
            AppLog.e("onGetLocationDismissed" + e1);
        }
    }

    /**
     * Registered in a field initializer, so registration happens while the fragment is
     * constructed, before it is created, as the Activity Result API requires.
     */
    private ActivityResultLauncher<IntentSenderRequest> resolutionForResult = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            switch (result.getResultCode()) {
                case Activity.RESULT_OK:
                    Toast.makeText(getContext(), R.string.gps_is_turned_on, Toast.LENGTH_LONG).show();
                    // Asks for updates again; a reading then arrives in onGetLocation and leads to
                    // a fetch.
                    AppFusedLocation.Companion.requestLocationUpdates();
                    break;
                case Activity.RESULT_CANCELED:
                    Toast.makeText(getContext(), R.string.gps_is_required_to_use_this_app, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    });

    @Override
    public void onPermissionGranted(int from) {
        // 1 is the request code passed by checkPermissionLocation.
        if (from == 1) {
            AppFusedLocation.Companion.startLastLocationDetection(from, getContext(), (AppCompatActivity) getContext(), this);
        }
    }

    @Override
    public void onPermissionReject(int from) {
        if (from == 1) {
            // The duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(getContext(), getString(R.string.gps_permsission_is_required_to_use_this_app), 0).show();
        }
    }
}
