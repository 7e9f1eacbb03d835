/*
 * Rebuilds ListNavigationView.ListData from a Parcel by reading a serialized Link and then an int,
 * in that order, and allocates typed ListData arrays.
 */
package com.calvano.digital.library.mobile.android.readium2.views;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvano.digital.library.mobile.android.readium2.libs.shared.Link;

public final class ListDataCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // If the serializable read back is null, ListData is built with a null Link.
        return new ListNavigationView.ListData((Link) parcel.readSerializable(), parcel.readInt());
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new ListNavigationView.ListData[i];
    }
}
