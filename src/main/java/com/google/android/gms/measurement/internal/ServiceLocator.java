package com.google.android.gms.measurement.internal;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

import dagger.hilt.EntryPoints;

/** Guava state checks, string helpers and Hilt entry-point lookups under readable names. */
public final class ServiceLocator {
    private ServiceLocator() {
    }

    public static void checkState(boolean expression) {
        Preconditions.checkState(expression);
    }

    public static <T> T getEntryPoint(Class<T> entryPoint, Object component) {
        return EntryPoints.get(component, entryPoint);
    }

    public static MoreObjects.ToStringHelper toStringHelper(Object self) {
        return MoreObjects.toStringHelper(self);
    }

    public static MoreObjects.ToStringHelper createHelper(Object self) {
        return MoreObjects.toStringHelper(self);
    }
}
