/*
 * Drives the mosque finder screens end to end under Robolectric, with a local API server started
 * before each test and stopped after it. Each test stores a place or a device fix, opens the
 * finder list from the main screen or directly, then runs the main looper until the background
 * request fills the list's adapter. The rows helper reads every non-footer row, checks the unit
 * and that distances never go down, and returns the names that the tests compare with fixed names
 * or with the map's markers. Preferences written through SharedPreference carry the place, the
 * location mode and the distance unit into the activity.
 */
package com.bridenor.islamicdua.finder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bridenor.islamicdua.AppRunner;
import com.bridenor.islamicdua.R;
import com.bridenor.islamicdua.customComponant.Constant_Data;
import com.bridenor.islamicdua.customComponant.SharedPreference;
import com.bridenor.islamicdua.ui.finder.FinderMapActivity;
import com.bridenor.islamicdua.ui.finder.FinderPlaceActivity;
import com.bridenor.islamicdua.ui.main.MainActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalApiServer;

/** The mosque finder list (nearby search, load more, units, offline, no result) and its map. */
@RunWith(RobolectricTestRunner.class)
public class MosqueFinderTest {
    private LocalApiServer server;
    /**
     * The application context is shared by the preference store, the connectivity shadow and the
     * intents built in these tests.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        server = AppRunner.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void finderIconListsMosquesNearestFirstAndLoadsMore() {
        AppRunner.setDeviceLocation(51.5074, -0.1278);
        MainActivity main = (MainActivity) AppRunner.startApp();
        // The header icon leads through the rewarded-ad screen first, and that screen's result is
        // handed back to the main activity by hand with receiveResult.
        main.binding.llHeaderView.imgPlaceFinder.performClick();
        Activity ads = AppRunner.follow(main, 5);
        ads.findViewById(R.id.tvWatchNow).performClick();
        AppRunner.idle(1000);
        shadowOf(main).receiveResult(ads.getIntent(), shadowOf(ads).getResultCode(), shadowOf(ads).getResultIntent());
        ListView list = AppRunner.follow(main, 5).findViewById(R.id.lstMosque);
        // The adapter is set only when the nearby request finishes, so the test polls for it
        // rather than reading the list at once.
        waitFor(() -> list.getAdapter() != null);
        // The key from remote config is the one the request carries.
        assertEquals("local-places-key", Constant_Data.placeApiKey);

        List<String> rows = rows(list, " km");
        // The first page holds twenty rows, and its last row shows the load-more control.
        assertEquals(20, rows.size());
        assertEquals("London Central Mosque", rows.get(0));
        assertEquals("3.62 km", distance(list, 0));
        View last = list.getAdapter().getView(19, null, list);
        assertEquals(View.VISIBLE, last.findViewById(R.id.linear_load_more).getVisibility());

        // Until the next page arrives the old adapter must stay as it was: the loop fails if its
        // count, twenty rows plus one footer, changes before the list gets a new adapter.
        last.findViewById(R.id.linear_load_more).performClick();
        ListAdapter shown = list.getAdapter();
        for (int i = 0; i < 500 && list.getAdapter() == shown; i++) {
            sleep();
            // The next page reaches the rows on the main thread, with a new adapter.
            assertEquals(21, shown.getCount());
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The six added rows make 26 in all, and the last one no longer offers to load more.
        assertEquals(26, rows(list, " km").size());
        assertEquals(View.GONE, list.getAdapter().getView(25, null, list).findViewById(R.id.linear_load_more).getVisibility());
    }

    @Test
    public void mapButtonShowsOneMarkerPerMosqueAndKeepsTheManualPlace() {
        AppRunner.setDeviceLocation(51.5074, -0.1278);
        // The six rows found at the stored manual place are the reference for the map's markers.
        Activity finder = openAt(3.139, 101.6869);
        ListView list = finder.findViewById(R.id.lstMosque);
        waitFor(() -> list.getAdapter() != null);
        List<String> names = rows(list, " km");
        assertEquals(6, names.size());

        finder.findViewById(R.id.imgPlaceFinder).performClick();
        FinderMapActivity mapScreen = (FinderMapActivity) AppRunner.follow(finder, 3);
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) mapScreen.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        AppRunner.idle(100);
        List<String> titles = new ArrayList<>();
        for (Marker marker : map[0].getMarkers()) titles.add(marker.getTitle());
        // Marker titles must equal the row names in the same order, so there is one marker for
        // each listed mosque.
        assertEquals(names, titles);
        assertTrue(map[0].isMyLocationEnabled());
        // Opening the map must leave the stored manual latitude as it was, not replace it with the
        // device fix.
        assertEquals(3.139, SharedPreference.getInstance(app).getDouble_to_Long("Latitude", 0), 1e-9);

        mapScreen.findViewById(R.id.txt_Satellite).performClick();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map[0].getMapType());
        // The street-view control switches the map to the hybrid type.
        mapScreen.findViewById(R.id.txt_StreetView).performClick();
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map[0].getMapType());
        mapScreen.findViewById(R.id.txt_normal).performClick();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map[0].getMapType());
    }

    @Test
    public void milesSettingShowsConvertedDistancesNearestFirst() {
        // Unit setting 1 selects miles, so the rows helper checks that every distance ends with "
        // miles".
        SharedPreference.getInstance(app).putInt("distance Unit", 1);
        ListView list = openAt(51.5074, -0.1278).findViewById(R.id.lstMosque);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("London Central Mosque", rows(list, " miles").get(0));
        // 3.62 km times 0.621371
        assertEquals("2.25 miles", distance(list, 0));
        // The footer under the rows takes no taps.
        assertFalse(list.getAdapter().isEnabled(list.getAdapter().getCount() - 1));
    }

    @Test
    public void offlineShowsTheDialogAndLoadsOnReturn() {
        // The current network info is kept so it can be put back after the offline part.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network is how the shadow reports no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        setPlace(51.5074, -0.1278);
        ActivityController<FinderPlaceActivity> controller = Robolectric.buildActivity(FinderPlaceActivity.class).setup();
        TextView noData = controller.get().findViewById(R.id.txtNoData);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals(app.getString(R.string.str_no_record_founds), noData.getText().toString());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.str_no_internet_connection), message.getText().toString());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Pausing and resuming makes the activity check the network again and run the fetch it
        // skipped while offline.
        controller.pause().resume();
        ListView list = controller.get().findViewById(R.id.lstMosque);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(20, rows(list, " km").size());
    }

    @Test
    public void aFixDuringTheFirstFetchFetchesAgainForTheFix() {
        SharedPreference prefs = SharedPreference.getInstance(app);
        // Only coordinates are stored here, without the manual-selection flag that setPlace
        // writes, and the device fix is set over London.
        prefs.putDouble_to_Long("Latitude", 3.139);
        prefs.putDouble_to_Long("Longitude", 101.6869);
        AppRunner.setDeviceLocation(51.5074, -0.1278);
        ListView list = AppRunner.launch(new Intent(app, FinderPlaceActivity.class)).findViewById(R.id.lstMosque);
        // A count of 21 is twenty rows plus the footer, a full page; its first row must then be
        // the London mosque rather than one near the stored coordinates.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 21);
        assertEquals("London Central Mosque", rows(list, " km").get(0));
    }

    @Test
    public void noMosqueNearbyShowsNoRecord() {
        // The test expects nothing nearby at this point, so the empty state replaces the list.
        Activity finder = openAt(0, -30);
        waitFor(() -> finder.findViewById(R.id.txtNoData).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, finder.findViewById(R.id.imgNoResult).getVisibility());
        assertEquals(View.GONE, finder.findViewById(R.id.lstMosque).getVisibility());
    }

    /** A manually chosen place, as the prayer screen stores it. */
    private void setPlace(double latitude, double longitude) {
        // Location_selection 1 marks the stored coordinates as a manually chosen place.
        SharedPreference prefs = SharedPreference.getInstance(app);
        prefs.putInt("Location_selection", 1);
        prefs.putDouble_to_Long("Latitude", latitude);
        prefs.putDouble_to_Long("Longitude", longitude);
    }

    private Activity openAt(double latitude, double longitude) {
        setPlace(latitude, longitude);
        return AppRunner.launch(new Intent(app, FinderPlaceActivity.class));
    }

    /** The names of the rows, checking each distance has the unit and is not below the one before. */
    private static List<String> rows(ListView list, String unit) {
        // The loop stops before the footer views, which carry no distance text.
        ListAdapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        float before = 0;
        for (int i = 0; i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            View row = adapter.getView(i, null, list);
            String distance = ((TextView) row.findViewById(R.id.txtDistance)).getText().toString();
            assertTrue(distance, distance.endsWith(unit));
            // The unit is cut off before parsing: "3.62 km" with unit " km" yields 3.62, which
            // must be at least the previous row's value, starting from 0.
            float value = Float.parseFloat(distance.substring(0, distance.length() - unit.length()));
            assertTrue(distance, value >= before);
            before = value;
            names.add(((TextView) row.findViewById(R.id.txtName)).getText().toString());
        }
        return names;
    }

    /**
     * Builds a fresh row view for the position and returns its distance text as shown.
     */
    private static String distance(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.txtDistance)).getText().toString();
    }

    /** Runs the main looper while the request runs on its background thread. */
    private static void waitFor(BooleanSupplier done) {
        // Each round sleeps 20 ms and then runs the queued main-looper tasks, for at most 500
        // rounds; the final assert fails the test if the condition never became true.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            sleep();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void sleep() {
        try {
            // An interrupt is turned into an assertion failure, so a stalled wait fails the test
            // instead of being ignored.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
