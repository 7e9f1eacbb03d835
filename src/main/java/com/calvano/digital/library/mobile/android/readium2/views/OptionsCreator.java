/*
 * Rebuilds ListNavigationView.Options from a Parcel and allocates typed Options arrays.
 */
package com.calvano.digital.library.mobile.android.readium2.views;

import android.os.Parcel;
import android.os.Parcelable;

public final class OptionsCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // Two ints are read in order, and each becomes a boolean that is true for any non-zero
        // value.
        return new ListNavigationView.Options(parcel.readInt() != 0, parcel.readInt() != 0);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new ListNavigationView.Options[i];
    }
}
