package com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle;

import android.os.Parcel;
import android.os.Parcelable;

import com.typesafe.config.impl.f1_2;

public final class WebCallErrorSsoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        f1_2.p(parcel, "parcel");
        // Reads the error, then the error description; the writer must write them in the same
        // order.
        return new WebCallError.SSO(parcel.readString(), parcel.readString());
    }

    @Override
    public final Object[] newArray(int size) {
        return new WebCallError.SSO[size];
    }
}
