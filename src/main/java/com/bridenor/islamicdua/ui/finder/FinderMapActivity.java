/*
 * Shows nearby mosques on a Google Map around the device's location. onCreate decodes a JSON list
 * of MosqueData from the "Mosque_Datas" extra into the static mosqueDatas and requests the map
 * asynchronously. Once the map arrives, the location-permission check runs; a granted permission
 * starts detection through AppFusedLocation, and onGetLocation then draws one red marker per
 * mosque, centres the camera on the fix and stops updates. When location settings need resolving,
 * the system dialog is launched, and a positive result restarts updates. The toolbar buttons
 * switch between normal, satellite and hybrid map types.
 */
package com.bridenor.islamicdua.ui.finder;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.bridenor.islamicdua.Data.MosqueData;
import com.bridenor.islamicdua.R;
import com.bridenor.islamicdua.customComponant.BaseActivityMain;
import com.bridenor.islamicdua.customComponant.InsetsWithKeyboardCallback;
import com.bridenor.islamicdua.customComponant.SharedPreference;
import com.bridenor.islamicdua.location.AppFusedLocation;
import com.bridenor.islamicdua.location.AppLocationIListener;
import com.bridenor.islamicdua.permission.PermissionManager;
import com.bridenor.islamicdua.utils.AppAdmob;
import com.bridenor.islamicdua.utils.AppLog;
import com.bridenor.islamicdua.utils.AppTheme;
import com.bridenor.islamicdua.utils.FBAnalytics;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinderMapActivity extends BaseActivityMain implements View.OnClickListener, AppLocationIListener, PermissionManager.OnPermissionListener {
    /**
     * Passed to the permission check and compared in the permission callbacks, so only results for
     * this request start location detection.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 1;

    /**
     * Static, so it is shared across instances and overwritten by each onCreate; updateView reads
     * it when a location fix arrives.
     */
    public static List<MosqueData> mosqueDatas;
    private PermissionManager permissionManager;
    /**
     * Null until the getMapAsync callback runs; onClick and updateView check for that.
     */
    private GoogleMap map;
    private TextView txt_normal, txt_Satellite, txt_StreetView;

    private ActionBar mActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map);
        FrameLayout mRoot = findViewById(R.id.llMain);
        InsetsWithKeyboardCallback insetsWithKeyboardCallback = new InsetsWithKeyboardCallback(getWindow());
        ViewCompat.setOnApplyWindowInsetsListener(mRoot, insetsWithKeyboardCallback);
        ViewCompat.setWindowInsetsAnimationCallback(mRoot, insetsWithKeyboardCallback);

        ActionBar mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.hide();
        }
        // Looked up through the framework fragment manager, so R.id.map must hold a framework
        // MapFragment.
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);

        // The permission check starts only after the map is stored, so the location callbacks that
        // follow find map set, including the unguarded setMyLocationEnabled in onGetLocation.
        mapFragment.getMapAsync((GoogleMap googleMap) -> {
            map = googleMap;
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            checkPermissionLocation();
        });

        // Stays an empty list when the extra is missing or empty, and updateView then draws
        // nothing.
        mosqueDatas = new ArrayList<>();
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<MosqueData>>() {}.getType();
        String str_data = getIntent().getStringExtra("Mosque_Datas");
        if (str_data != null && str_data.length() > 0) {
            // Gson returns null for a JSON null, which the check below handles.
            List<MosqueData> mousque_dataslist = gson.fromJson(str_data, type);
            mosqueDatas = mousque_dataslist;
            if (mosqueDatas != null && mosqueDatas.size() > 0) {
                // Drop a trailing entry without a name
                String newstz = mosqueDatas.get(mosqueDatas.size() - 1).name;
                // Only the last entry is checked, and at most one is removed: names [A, B, ""]
                // become [A, B], while an unnamed entry in the middle stays.
                if (newstz == null || newstz.length() <= 0) {
                    mosqueDatas.remove(mosqueDatas.size() - 1);
                }
            }
        }
        // Used by checkPermissionLocation, which the map callback calls.
        permissionManager = PermissionManager.Companion.from(this);
        FBAnalytics.onFirebaseEventLog(this, "finder_map_page_visit");

        Toolbar toolbar = findViewById(R.id.toolbar);
        ImageView img_back = toolbar.findViewById(R.id.img_back);
        txt_normal = toolbar.findViewById(R.id.txt_normal);
        txt_Satellite = toolbar.findViewById(R.id.txt_Satellite);
        txt_StreetView = toolbar.findViewById(R.id.txt_StreetView);
        txt_normal.setOnClickListener(this);
        txt_Satellite.setOnClickListener(this);
        txt_StreetView.setOnClickListener(this);
        // The toolbar's back arrow closes the screen.
        img_back.setOnClickListener(view -> finish());
        loadBannerAd();
    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Re-fetches and themes the action bar on every resume, then keeps it hidden.
            mActionBar = getSupportActionBar();
            if (mActionBar != null) {
                AppTheme.Companion.setActionbarColor(mActionBar, this);
                mActionBar.hide();
            }
        } catch (Exception e) {
            Log.e("getSupportActionBar ", e.toString());
        }
    }


    /**
     * Each button styles itself as selected, resets the other two to unselected and sets the map
     * type; the third button selects MAP_TYPE_HYBRID, which is satellite imagery with labels.
     */
    @Override
    public void onClick(View v) {
        // Taps that arrive before the map is ready are ignored, and the button styles stay
        // unchanged.
        if (map == null) {
            Log.e("FinderMapActivity", "GoogleMap is not initialized yet");
            return;
        }
        if (v.getId() == R.id.txt_normal) {
            txt_normal.setTextColor(getResources().getColor(R.color.text_black_color));
            txt_normal.setBackgroundResource(R.drawable.map_selected_border);
            txt_Satellite.setTextColor(getResources().getColor(R.color.textwhitecolor));
            txt_Satellite.setBackgroundResource(R.drawable.map_unselected_border);
            txt_StreetView.setTextColor(getResources().getColor(R.color.textwhitecolor));
            txt_StreetView.setBackgroundResource(R.drawable.map_unselected_border);
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        } else if (v.getId() == R.id.txt_Satellite) {
            txt_normal.setTextColor(getResources().getColor(R.color.textwhitecolor));
            txt_normal.setBackgroundResource(R.drawable.map_unselected_border);

            txt_Satellite.setTextColor(getResources().getColor(R.color.text_black_color));
            txt_Satellite.setBackgroundResource(R.drawable.map_selected_border);

            txt_StreetView.setTextColor(getResources().getColor(R.color.textwhitecolor));
            txt_StreetView.setBackgroundResource(R.drawable.map_unselected_border);
            map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        } else if (v.getId() == R.id.txt_StreetView) {
            txt_normal.setTextColor(getResources().getColor(R.color.textwhitecolor));
            txt_normal.setBackgroundResource(R.drawable.map_unselected_border);

            txt_Satellite.setTextColor(getResources().getColor(R.color.textwhitecolor));
            txt_Satellite.setBackgroundResource(R.drawable.map_unselected_border);

            txt_StreetView.setTextColor(getResources().getColor(R.color.text_black_color));
            txt_StreetView.setBackgroundResource(R.drawable.map_selected_border);
            map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        }
    }


    private void checkPermissionLocation() {
        // The outcome arrives in onPermissionGranted, onPermissionReject or onPermissionError
        // through this activity as listener.
        permissionManager.checkPermissionLocation(REQUEST_LOCATION_PERMISSION, permissionManager, this, this);
    }

    /**
     * Registered as a field initializer, so registration happens before the activity starts, as
     * the Activity Result API requires.
     */
    private ActivityResultLauncher<IntentSenderRequest> resolutionForResult = registerForActivityResult(
            new ActivityResultContracts.StartIntentSenderForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Result codes other than OK and CANCELED are ignored.
                    switch (result.getResultCode()) {
                        case Activity.RESULT_OK:
                            Toast.makeText(FinderMapActivity.this, R.string.gps_is_turned_on, Toast.LENGTH_LONG).show();
                            // Restarts updates once GPS is on; the next fix again reaches
                            // onGetLocation.
                            AppFusedLocation.Companion.requestLocationUpdates();
                            break;
                        case Activity.RESULT_CANCELED:
                            Toast.makeText(FinderMapActivity.this, R.string.gps_is_required_to_use_this_app, Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            });

    /**
     * Does nothing unless the map exists and the list is non-empty; with an empty list the camera
     * is not moved to the user either.
     */
    private void updateView(Location location) {
        if (map != null) {
            Log.d("mosqueDatas", mosqueDatas == null ? "null" : mosqueDatas.size() + "");
            if (mosqueDatas != null && mosqueDatas.size() > 0) {
                // Removes markers from an earlier fix so repeated calls do not stack duplicates.
                map.clear();
                Marker markers[] = new Marker[mosqueDatas.size()];
                Map<Marker, String> markerMap = new HashMap<Marker, String>();

                int m = 0;
                for (MosqueData mosqueData : mosqueDatas) {
                    Log.d("ShowMapActivity", mosqueData.toString());
                    // The position is read through index m, which the loop keeps equal to the
                    // index of mosqueData, so title, snippet and position all come from the same
                    // entry.
                    Marker marker = map.addMarker(new MarkerOptions()
                            .position(mosqueDatas.get(m).latLng)
                            .title(mosqueData.name)
                            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
                            .snippet(mosqueData.vicinity));
                    markers[m] = marker;
                    markerMap.put(marker, m + "");
                    m++;
                }
                LatLng myPosition = new LatLng(
                        location.getLatitude(), location.getLongitude());

                // Jumps straight to the user's position at zoom 13, then runs a 2000 ms zoom
                // animation to the same level.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(myPosition, 13));
                map.animateCamera(CameraUpdateFactory.zoomTo(13), 2000, null);
            }
        }
    }


    /**
     * Order: draw the markers first, save the coordinates, stop further updates, then turn on the
     * my-location layer, which needs the location permission that led here.
     */
    @Override
    public void onGetLocation(int requestCode, Location location) {
        AppLog.e("onGetLocation Latitude ::" + location.getLatitude());
        AppLog.e("onGetLocation Longitude ::" + location.getLongitude());
        updateView(location);
        double latitude_data = location.getLatitude();
        double longitude_data = location.getLongitude();
        // Saves the latest fix under the keys "Latitude" and "Longitude", in automatic mode only,
        // so a manually chosen place is kept.
        if (SharedPreference.getInstance(this).getInt("Location_selection", 0) == 0) {
            SharedPreference.getInstance(this).putDouble_to_Long("Latitude", latitude_data);
            SharedPreference.getInstance(this).putDouble_to_Long("Longitude", longitude_data);
        }
        // A single fix is enough for this screen, so updates stop after the first one.
        AppFusedLocation.Companion.removeLocationUpdates();
        map.setMyLocationEnabled(true);
    }

    /**
     * Location errors are ignored, and the map keeps its default view.
     */
    @Override
    public void onGetLocationError(String error) {

    }

    /**
     * The exception carries a system dialog for changing location settings; its result arrives in
     * resolutionForResult.
     */
    @Override
    public void onGetLocationDismissed(ResolvableApiException resolvable) {
        try {
            IntentSenderRequest intentSenderRequest = new IntentSenderRequest.Builder(resolvable.getResolution()).build();
            resolutionForResult.launch(intentSenderRequest);
        } catch (Exception e) {
            AppLog.e("onGetLocationDismissed" + e);
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // Only the location request code starts detection; this activity acts as context, location
        // listener and activity.
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            AppFusedLocation.Companion.startLastLocationDetection(requestCode, this, this, this);
        }
    }

    @Override
    public void onPermissionReject(int requestCode) {
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            Toast.makeText(this, getString(R.string.gps_permsission_is_required_to_use_this_app), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPermissionError() {
    }

    /**
     * The banner is placed inside the adContainerView layout.
     */
    private void loadBannerAd() {
        LinearLayout llBannerParent = findViewById(R.id.adContainerView);
        AppAdmob.Companion.loadBannerAds(this, llBannerParent, "all");
    }
}
