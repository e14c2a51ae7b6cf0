/*
 * Starts the app at Makkah and drives each ad path. These are the banner on the main screen, the
 * app-open ad when the process returns from the background, the rewarded gate before the mosque
 * finder, and the interstitial when a category opens. Timed ads are checked through the timestamps
 * the app stores in preferences. A stamp left unchanged means no ad was shown; one at or after the
 * test's clock means it was. Storing Ad_Remove_Count as true turns every path off.
 */
package com.bridenor.islamicdua.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.bridenor.islamicdua.AppRunner;
import com.bridenor.islamicdua.R;
import com.bridenor.islamicdua.customComponant.SharedPreference;
import com.bridenor.islamicdua.ui.ActivityRewardedAds;
import com.bridenor.islamicdua.ui.finder.FinderPlaceActivity;
import com.bridenor.islamicdua.ui.main.MainActivity;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Consent, banner, app-open, interstitial and rewarded ads through the stand-ins; none once ads are removed. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Preference keys holding when each timed ad was last shown, in milliseconds.
     */
    private static final String OPEN_STAMP = "Ad_Open_Timestamp";
    private static final String INTERSTITIAL_STAMP = "Ad_Interstitial_Timestamp";

    private static MainActivity startMain() {
        AppRunner.setDeviceLocation(21.4225, 39.8262);
        return (MainActivity) AppRunner.startApp();
    }

    /** The user leaves the app and comes back to it (the process goes to the background and returns). */
    private static void returnToApp() {
        // The process lifecycle is a LifecycleRegistry, so stop and start can be sent directly,
        // just as going to the background and back sends them.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        AppRunner.idle(500);
    }

    /** Gate to the mosque finder: tap the header button, return the rewarded screen's result to the main screen. */
    private static ActivityRewardedAds openFinderGate(MainActivity main) {
        main.binding.llHeaderView.imgPlaceFinder.performClick();
        // Robolectric records the started activity instead of running it, so the gate is launched
        // by hand from the recorded request.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        ActivityRewardedAds gate = (ActivityRewardedAds) AppRunner.launch(request.intent);
        AppRunner.idle(500);
        // A gate that already finished, as it does once ads are removed, has no watch button to
        // tap.
        if (!gate.isFinishing()) {
            gate.findViewById(R.id.tvWatchNow).performClick();
            AppRunner.idle(500);
        }
        // The gate's result is handed back to the main screen, which then decides whether to open
        // the finder.
        shadowOf(main).receiveResult(request.intent, shadowOf(gate).getResultCode(), shadowOf(gate).getResultIntent());
        return gate;
    }

    private static void openCategory(MainActivity main) {
        GridView grid = main.findViewById(R.id.grid_topic_name);
        // Opens the grid's third tile. The started screen is then launched so its interstitial
        // logic runs.
        grid.getChildAt(2).findViewById(R.id.ll_main_lyt).performClick();
        AppRunner.launch(shadowOf(main.getApplication()).getNextStartedActivity());
        AppRunner.idle(500);
    }

    @Test
    public void adsShowUntilTheyAreRemoved() {
        MainActivity main = startMain();
        SharedPreference prefs = SharedPreference.getInstance(main);
        assertTrue(prefs.getBoolean("consent", false));
        LinearLayout banner = main.findViewById(R.id.adContainerView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) instanceof AdView);

        returnToApp();
        // A stamp set on return shows the app-open ad was shown.
        assertTrue(prefs.getLong(OPEN_STAMP) > 0);

        // The rewarded ad is watched to the end, so the finder opens.
        ActivityRewardedAds gate = openFinderGate(main);
        assertEquals(Activity.RESULT_OK, shadowOf(gate).getResultCode());
        assertEquals(FinderPlaceActivity.class.getName(),
                shadowOf(main.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Once ads are removed the gate opens at once and banners stay hidden.
        prefs.putBoolean("Ad_Remove_Count", true);
        gate = openFinderGate(main);
        assertEquals(Activity.RESULT_OK, shadowOf(gate).getResultCode());
        main.binding.navView.setSelectedItemId(R.id.nav_info);
        AppRunner.idle(500);
        assertEquals(View.GONE, main.findViewById(R.id.adContainerView).getVisibility());
    }

    @Test
    public void appOpenAdWaitsForItsTimer() {
        MainActivity main = startMain();
        SharedPreference prefs = SharedPreference.getInstance(main);
        long now = System.currentTimeMillis();

        prefs.putLong(OPEN_STAMP, now - 40_000);
        returnToApp();
        // Shown 40 s ago: no new ad. Shown 50 s ago: a new one. So the default interval is over 40
        // s and at most 50 s.
        assertEquals(now - 40_000, prefs.getLong(OPEN_STAMP));
        prefs.putLong(OPEN_STAMP, now - 50_000);
        returnToApp();
        assertTrue(prefs.getLong(OPEN_STAMP) >= now);

        // The interval from remote config; none once ads are removed.
        prefs.putString("android_admob_open_ad_time", "120");
        prefs.putLong(OPEN_STAMP, now - 60_000);
        returnToApp();
        assertEquals(now - 60_000, prefs.getLong(OPEN_STAMP));
        prefs.putBoolean("Ad_Remove_Count", true);
        prefs.putLong(OPEN_STAMP, now - 600_000);
        returnToApp();
        // Even 600 s after the last ad, none shows once ads are removed.
        assertEquals(now - 600_000, prefs.getLong(OPEN_STAMP));
    }

    @Test
    public void interstitialWaitsForItsTimer() {
        MainActivity main = startMain();
        SharedPreference prefs = SharedPreference.getInstance(main);
        // The main screen starts the interval, so a category opened at once shows no interstitial.
        long started = prefs.getLong(INTERSTITIAL_STAMP);
        assertTrue(started > 0);
        openCategory(main);
        assertEquals(started, prefs.getLong(INTERSTITIAL_STAMP));

        long now = System.currentTimeMillis();
        prefs.putLong(INTERSTITIAL_STAMP, now - 90_000);
        openCategory(main);
        // 90 s since the last one is enough for a new interstitial, which refreshes the stamp.
        assertTrue(prefs.getLong(INTERSTITIAL_STAMP) >= now);

        prefs.putBoolean("Ad_Remove_Count", true);
        prefs.putLong(INTERSTITIAL_STAMP, now - 600_000);
        openCategory(main);
        // After removal an old stamp stays unchanged, so no interstitial was shown.
        assertEquals(now - 600_000, prefs.getLong(INTERSTITIAL_STAMP));
    }
}
