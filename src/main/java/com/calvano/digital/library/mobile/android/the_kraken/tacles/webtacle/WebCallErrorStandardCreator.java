package com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle;

import android.os.Parcel;
import android.os.Parcelable;

import com.typesafe.config.impl.f1_2;

import app.result.ResultStatus;

public final class WebCallErrorStandardCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        f1_2.p(parcel, "parcel");
        // Reads two strings, then the ResultStatus name. valueOf throws on a null or unknown name,
        // so all three must have been written.
        return new WebCallError.Standard(parcel.readString(), parcel.readString(),
                ResultStatus.valueOf(parcel.readString()));
    }

    @Override
    public final Object[] newArray(int size) {
        return new WebCallError.Standard[size];
    }
}
