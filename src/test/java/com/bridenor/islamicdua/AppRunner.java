package com.bridenor.islamicdua;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.android.billingclient.api.BillingClient;
import com.bridenor.islamicdua.InAppBilling.AppPurchase;
import com.bridenor.islamicdua.customComponant.Constant_Data;
import com.bridenor.islamicdua.ui.finder.FinderMapActivity;
import com.bridenor.islamicdua.ui.splash.Splashscreen;
import com.bridenor.islamicdua.utils.AppAdmob;
import com.bridenor.islamicdua.utils.AppRatings;
import com.bridenor.islamicdua.utils.AppUpdate;
import com.bridenor.islamicdua.widget.RTQ_Horizontal_Widget;
import com.bridenor.islamicdua.widget.RTQ_Vertical_Widget;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import localserver.LocalApiServer;

/**
 * Runs the app in Robolectric the way Android would: the launcher from the manifest, each activity the
 * app starts followed in turn, the local stand-in server for the web APIs, a device location.
 */
public final class AppRunner {

    private AppRunner() {
    }

    /**
     * Robolectric gives each test a new Application, preferences and files, but the static fields of the
     * app, the libraries and the stand-ins keep what earlier tests left in them. Before each test's
     * Application is created (registered in META-INF/services), this puts back what a fresh process has.
     */
    public static final class FreshProcess implements TestEnvironmentLifecyclePlugin {
        @Override
        public void onSetupApplicationState() {
            // FileProvider caches each authority's roots, made under an earlier test's folders.
            ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
            // Handles, activities, clients, loaded ads, listeners and remote config values of earlier tests.
            Constant_Data.dbAdapter = null;
            Constant_Data.placeApiKey = null;
            Constant_Data.notification_ringtone = null;
            Constant_Data.prayer_time_flag = false;
            Splashscreen.appCompatActivity = null;
            Splashscreen.isFromNotification = false;
            FinderMapActivity.mosqueDatas = null;
            clear(AppAdmob.class, "mInterstitialAd", "rewardedAd", "rewardedInterstitialAd",
                    "interstitialAdTime", "rewardAdType", "openAdTime");
            clear(AppPurchase.class, "billingClient", "activity", "listenerPurchase", "purchasePopUpFrequency");
            clear(AppUpdate.class, "appUpdateManager", "listenerAppUpdate", "activity",
                    "appUpdateType", "appUpdateDate", "appLiveVersion");
            clear(AppRatings.class, "appRatingOpenFrequency");
            clear(RTQ_Horizontal_Widget.class, "registeredReceiver");
            clear(RTQ_Vertical_Widget.class, "registeredReceiver");
            // The stand-ins' purchases, location callbacks, topics and active remote values.
            ReflectionHelpers.<Collection<?>>getStaticField(BillingClient.class, "owned").clear();
            ReflectionHelpers.<Map<?, ?>>getStaticField(FusedLocationProviderClient.class, "registered").clear();
            ReflectionHelpers.<Collection<?>>getField(FirebaseMessaging.getInstance(), "topics").clear();
            ReflectionHelpers.setField(FirebaseRemoteConfig.getInstance(), "active", new HashMap<>());
            // The device's zone, which tests may have changed (Robolectric puts back only the locale).
            TimeZone.setDefault(null);
        }

        private static void clear(Class<?> cls, String... fields) {
            for (String field : fields) {
                ReflectionHelpers.setStaticField(cls, field, null);
            }
        }
    }

    /** Starts the local stand-in server and points the web API settings (base URLs, key) at it. */
    public static LocalApiServer startServer() throws Exception {
        LocalApiServer server = new LocalApiServer();
        String base = server.start(0);
        Constant_Data.place_nearby_search_url = base + LocalApiServer.NEARBY_PATH;
        Constant_Data.get_time_zone_url = base + LocalApiServer.TIMEZONE_PATH + "?location=";
        Constant_Data.Api_key = "local-key";
        return server;
    }

    /** Grants the location permissions and gives the device a GPS fix. */
    public static void setDeviceLocation(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).simulateLocation(location);
    }

    /** Creates, starts and resumes the activity the intent resolves to. */
    public static Activity launch(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        try {
            Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper for the given time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper, launching each activity of this app that is started, until one stays on
     * screen for five seconds or the given seconds have passed; returns the activity on screen.
     */
    public static Activity follow(Activity current, int seconds) {
        Application app = RuntimeEnvironment.getApplication();
        int quiet = 0;
        for (int i = 0; i < seconds * 2 && quiet < 10; i++) {
            idle(500);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(app.getPackageName())) {
                current = launch(next);
                quiet = 0;
            } else if (!current.isFinishing()) {
                quiet++;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return current;
    }

    /** Launches the app from its launcher entry and follows it to the screen it settles on. */
    public static Activity startApp() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return follow(launch(launch), 30);
    }
}
