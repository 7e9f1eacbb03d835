/*
 * Rebuilds R2CountingWebView.CountingResults from a Parcel and makes typed arrays of them.
 */
package com.calvano.digital.library.mobile.android.readium2.libs.navigator;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class CountingResultsCreator implements  Parcelable.Creator  {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Reads one int, which must be the first value the writer placed in the parcel, and passes
        // it to the constructor.
        return new R2CountingWebView.CountingResults(parcel.readInt());
    }

    @Override
    public final Object[] newArray(int i) {
        return new R2CountingWebView.CountingResults[i];
    }
}
