// Stand-in for com.google.android.gms.location.FusedLocationProviderClient (Play services location):
// hands on to the platform LocationManager (GPS, network and fused providers).
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.CancellationSignal;
import android.os.Looper;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    // Kept across clients: a callback may be removed through another client than the one that added it.
    private static final Map<LocationCallback, Forwarder> registered = new HashMap<>();
    private final Context context;
    private final LocationManager manager;

    FusedLocationProviderClient(Context context) {
        // The application's LocationManager, whichever context the caller has.
        this.context = context.getApplicationContext();
        this.manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last known fix of the enabled GPS, network and fused providers, or null. */
    public Task<Location> getLastLocation() {
        checkPermission();
        Location best = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
                LocationManager.FUSED_PROVIDER}) {
            if (!manager.isProviderEnabled(provider)) continue;
            Location l = manager.getLastKnownLocation(provider);
            if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
        }
        return Tasks.forResult(best);
    }

    /** One fresh fix from the first enabled provider for the priority; null when none is enabled. */
    public Task<Location> getCurrentLocation(int priority, CancellationToken token) {
        checkPermission();
        TaskCompletionSource<Location> source = new TaskCompletionSource<>();
        for (String provider : LocationRequest.create().setPriority(priority).providers()) {
            if (manager.isProviderEnabled(provider)) {
                CancellationSignal signal = new CancellationSignal();
                if (token != null) token.onCanceledRequested(signal::cancel);
                manager.getCurrentLocation(provider, signal, context.getMainExecutor(), source::setResult);
                return source.getTask();
            }
        }
        source.setResult(null);
        return source.getTask();
    }

    /** Registers with each provider for the priority; every fix reaches the callback on the looper. */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        checkPermission();
        removeLocationUpdates(callback);
        Forwarder forwarder = new Forwarder(manager, callback);
        for (String provider : request.providers()) {
            if (manager.getAllProviders().contains(provider)) {
                manager.requestLocationUpdates(provider, request.getFastestInterval(), 0f, forwarder, looper);
            }
        }
        synchronized (registered) {
            registered.put(callback, forwarder);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        Forwarder forwarder;
        synchronized (registered) {
            forwarder = registered.remove(callback);
        }
        if (forwarder != null) forwarder.manager.removeUpdates(forwarder);
        return Tasks.forResult(null);
    }

    private void checkPermission() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Client must have ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION permission");
        }
    }

    private static final class Forwarder implements LocationListener {
        final LocationManager manager;
        final LocationCallback callback;

        Forwarder(LocationManager manager, LocationCallback callback) {
            this.manager = manager;
            this.callback = callback;
        }

        @Override
        public void onLocationChanged(Location location) {
            callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        }
    }
}
