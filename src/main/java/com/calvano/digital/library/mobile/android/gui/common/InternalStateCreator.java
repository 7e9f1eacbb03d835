/*
 * Parcelable creator that rebuilds StackingViewGroup.InternalState from a parcel and allocates
 * typed arrays of it.
 */
package com.calvano.digital.library.mobile.android.gui.common;

import android.os.Parcel;
import android.os.Parcelable;

public final class InternalStateCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        // Reads one nested parcelable with InternalState's class loader, then wraps it.
        return new StackingViewGroup.InternalState(parcel.readParcelable(StackingViewGroup.InternalState.class.getClassLoader()));
    }

    @Override
    public StackingViewGroup.InternalState[] newArray(int i) {
        return new StackingViewGroup.InternalState[i];
    }
}
