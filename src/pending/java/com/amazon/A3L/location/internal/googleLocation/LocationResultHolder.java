/*
 * Pairs an int kind with an Object payload as a b_2; the constructor takes the payload first, then
 * the kind.
 */
package com.amazon.A3L.location.internal.googleLocation;

import com.google.android.gms.location.b_2;

public final class LocationResultHolder implements b_2 {
    public final int kind;
    public final Object payload;

    public LocationResultHolder(Object obj, int i) {
        this.kind = i;
        this.payload = obj;
    }
}
