package com.google.android.gms.measurement.internal;

import com.google.common.base.MoreObjects;

/** Readable names for k5_2 members. */
public final class ServiceLocator {
    private ServiceLocator() {
    }

    public static void checkState(boolean expression) {
        k5_2.x(expression);
    }

    public static <T> T getEntryPoint(Class<T> entryPoint, Object component) {
        return k5_2.M(entryPoint, component);
    }

    public static MoreObjects.ToStringHelper toStringHelper(Object self) {
        return k5_2.A0(self);
    }

    public static MoreObjects.ToStringHelper createHelper(Object self) {
        return k5_2.A0(self);
    }
}
