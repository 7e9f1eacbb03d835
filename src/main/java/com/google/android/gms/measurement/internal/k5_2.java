package com.google.android.gms.measurement.internal;

import com.google.common.base.Function;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

import dagger.hilt.EntryPoints;

/** State and argument checks, iterable filters and entry-point lookups the app calls through this name. */
public final class k5_2 {
    private k5_2() {
    }

    public static void z(boolean expression, Object errorMessage) {
        Preconditions.checkState(expression, errorMessage);
    }

    public static void y(boolean expression, Object errorMessage) {
        Preconditions.checkState(expression, errorMessage);
    }

    public static void x(boolean expression) {
        Preconditions.checkState(expression);
    }

    public static void k(boolean expression) {
        Preconditions.checkArgument(expression);
    }

    /** value, or IllegalArgumentException naming it when it is negative. */
    public static int q(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
        return value;
    }

    /** The entry point entryPoint of component (a Hilt component or its holder, such as the application). */
    public static <T> T M(Class<T> entryPoint, Object component) {
        return EntryPoints.get(component, entryPoint);
    }

    public static <T> Iterable<T> I(Iterable<T> elements, Predicate<? super T> predicate) {
        return Iterables.filter(elements, predicate);
    }

    public static <F, T> Iterable<T> D0(Iterable<F> elements, Function<? super F, ? extends T> function) {
        return Iterables.transform(elements, function);
    }

    public static MoreObjects.ToStringHelper A0(Object self) {
        return MoreObjects.toStringHelper(self);
    }
}
