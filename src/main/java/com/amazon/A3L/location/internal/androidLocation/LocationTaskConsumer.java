package com.amazon.A3L.location.internal.androidLocation;

import android.location.Location;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.function.Consumer;

/**
 * Casts each accepted value to Location for task.trySetResult. Any other type throws ClassCastException.
 */
public final class LocationTaskConsumer implements Consumer {
    public final TaskCompletionSource task;

    public LocationTaskConsumer(TaskCompletionSource task) {
        this.task = task;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        this.task.trySetResult((Location) obj);
    }
}
