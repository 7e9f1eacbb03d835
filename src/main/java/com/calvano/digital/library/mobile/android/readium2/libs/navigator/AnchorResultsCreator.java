/*
 * Rebuilds R2CountingWebView.AnchorResults objects from a Parcel for the Parcelable framework.
 */
package com.calvano.digital.library.mobile.android.readium2.libs.navigator;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class AnchorResultsCreator implements  Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // A null parcel throws at once rather than later inside a read.
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // The stored value is read and discarded.
        parcel.readInt();
        return new R2CountingWebView.AnchorResults();
    }

    @Override
    public final Object[] newArray(int i) {
        // The array holds i null slots for the framework to fill.
        return new R2CountingWebView.AnchorResults[i];
    }
}
