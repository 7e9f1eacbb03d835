/*
 * Rebuilds PositionPath.Node objects from a Parcel by reading a string and then an int, in that
 * order, and allocates typed Node arrays.
 */
package com.calvano.digital.library.mobile.android.readium2.utils;

import android.os.Parcel;
import android.os.Parcelable;

public final class PositionNodeCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel in) {
        return new PositionPath.Node(in.readString(), in.readInt());
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new PositionPath.Node[size];
    }
}
