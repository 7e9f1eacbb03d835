/*
 * When run, registers the stored listener for one provider's location updates on the platform
 * LocationManager read from holder.b, with delivery on the stored looper, and then completes the
 * task with null. Completion comes after registration, so the task finishes only once
 * requestLocationUpdates has returned.
 */
package com.amazon.A3L.location.internal.androidLocation;

import android.location.LocationManager;
import android.os.Looper;
import android.support.wearable.view.j_2;

import androidx.core.location.LocationListenerCompat;

import com.amazon.A3L.location.A3LLocationRequest;

public final class LocationUpdatesRequest implements Runnable {
    public final LocationListenerCompat listener;
    public final Looper looper;
    public final j_2 holder;
    public final A3LLocationRequest request;
    public final String provider;
    public final com.google.android.gms.tasks.TaskCompletionSource task;

    public LocationUpdatesRequest(j_2 holder, String provider, A3LLocationRequest a3lLocationRequest, LocationListenerCompat listener, Looper looper, com.google.android.gms.tasks.TaskCompletionSource task) {
        this.holder = holder;
        this.provider = provider;
        this.request = a3lLocationRequest;
        this.listener = listener;
        this.looper = looper;
        this.task = task;
    }

    @Override // Runnable
    public final void run() {
        LocationManager locationManager = (LocationManager) this.holder.b;
        String provider = this.provider;
        A3LLocationRequest request = this.request;
        LocationListenerCompat listener = this.listener;
        Looper looper = this.looper;
        // request.c fills the minimum-time slot and 0.0f fills the minimum-distance slot. If this
        // call throws, setResult is skipped and the task stays incomplete.
        locationManager.requestLocationUpdates(provider, request.c, 0.0f, listener, looper);
        this.task.setResult(null);
    }
}
