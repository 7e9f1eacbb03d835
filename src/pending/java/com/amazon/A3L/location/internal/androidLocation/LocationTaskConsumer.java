package com.amazon.A3L.location.internal.androidLocation;

import android.location.Location;

import com.google.android.gms.tasks.j_2;

import java.util.function.Consumer;

/**
 * Casts each accepted value to Location for task.d. Any other type throws ClassCastException.
 */
public final class LocationTaskConsumer implements Consumer {
    public final j_2 task;

    public LocationTaskConsumer(j_2 task) {
        this.task = task;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        this.task.d((Location) obj);
    }
}
