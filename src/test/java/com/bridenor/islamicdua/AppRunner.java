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

import com.bridenor.islamicdua.customComponant.Constant_Data;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import localserver.LocalApiServer;

/**
 * Runs the app in Robolectric the way Android would: the launcher from the manifest, each activity the
 * app starts followed in turn, the local stand-in server for the web APIs, a device location.
 */
public final class AppRunner {

    private AppRunner() {
    }

    /** Starts the local stand-in server and points the web API settings at it. */
    public static LocalApiServer startServer() throws Exception {
        LocalApiServer server = new LocalApiServer();
        String base = server.start(0);
        Constant_Data.place_nearby_search_url = base + LocalApiServer.NEARBY_PATH;
        Constant_Data.get_time_zone_url = base + LocalApiServer.TIMEZONE_PATH + "?location=";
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
