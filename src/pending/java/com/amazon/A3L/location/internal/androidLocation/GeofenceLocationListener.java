/*
 * Location listener that passes each single location to checkLocationFence on the LocationGeofence
 * held in owner.b. Every other callback goes straight to the interface's default behavior, so only
 * single-location updates get handling of their own here.
 */
package com.amazon.A3L.location.internal.androidLocation;

import android.location.Location;
import android.os.Bundle;

import androidx.core.location.LocationListenerCompat;
import androidx.core.view.inputmethod.a_2;

import com.calvano.digital.library.mobile.android.geofencing.LocationGeofence;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class GeofenceLocationListener implements LocationListenerCompat {
    public final a_2 owner;

    public GeofenceLocationListener(a_2 callbackAdapter) {
        this.owner = callbackAdapter;
    }

    @Override // androidx.core.location.LocationListenerCompat
    public final void onFlushComplete(int i) {
        LocationListenerCompat.super.onFlushComplete(i);
    }

    @Override // androidx.core.location.LocationListenerCompat
    public final void onLocationChanged(Location it) {
        // owner.b is read on every update and cast to LocationGeofence, so it must hold one by the
        // first callback or the cast fails. Both Intrinsics checks then throw on a null geofence
        // or location before checkLocationFence runs.
        Object obj = this.owner.b;
        LocationGeofence this$0 = (LocationGeofence) obj;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");
        this$0.checkLocationFence(it);
    }

    @Override // androidx.core.location.LocationListenerCompat
    public final void onLocationChanged(List list) {
        // Defers to the inherited default, which hands each location in the batch to
        // onLocationChanged(Location) above, so batched fixes reach the fence check one at a time.
        LocationListenerCompat.super.onLocationChanged(list);
    }

    @Override // androidx.core.location.LocationListenerCompat
    public final void onProviderDisabled(String str) {
        LocationListenerCompat.super.onProviderDisabled(str);
    }

    @Override // androidx.core.location.LocationListenerCompat
    public final void onProviderEnabled(String str) {
        LocationListenerCompat.super.onProviderEnabled(str);
    }

    @Override // androidx.core.location.LocationListenerCompat
    public final void onStatusChanged(String str, int i, Bundle bundle) {
        LocationListenerCompat.super.onStatusChanged(str, i, bundle);
    }
}
