/*
 * Of the request, only the shortest interval (c) is used, and no distance filter applies.
 * Priority, update count, duration and the other fields are ignored, whereas a fused location
 * client honours them.
 */
package com.amazon.A3L.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.core.location.LocationListenerCompat;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Amazon A3L location's fused location client (not served). Locations come from
 * Android's LocationManager, through its GPS and network providers.
 */
public final class A3LFusedLocationProviderClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final LocationManager locationManager;

    public A3LFusedLocationProviderClient(Context context) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Registers the listener with every enabled provider, no more often than the request's shortest
     * interval.
     */
    @SuppressLint("MissingPermission")
    public Task<Void> requestLocationUpdates(A3LLocationRequest request, LocationListenerCompat listener, Looper looper) {
        try {
            for (String provider : PROVIDERS) {
                if (locationManager.isProviderEnabled(provider)) {
                    locationManager.requestLocationUpdates(provider, request.c, 0.0f, listener, looper);
                }
            }
            return Tasks.forResult(null);
        } catch (SecurityException | IllegalArgumentException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> removeLocationUpdates(LocationListenerCompat listener) {
        locationManager.removeUpdates(listener);
        return Tasks.forResult(null);
    }

    /**
     * The newest location any enabled provider knows, or null.
     */
    @SuppressLint("MissingPermission")
    public Task<Location> getCurrentLocation() {
        try {
            Location newest = null;
            for (String provider : PROVIDERS) {
                if (!locationManager.isProviderEnabled(provider)) {
                    continue;
                }
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
            return Tasks.forResult(newest);
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }
}
