/*
 * Rebuilds R2RTLViewPager.SavedState from a Parcel, passing the caller's class loader through to
 * the state's constructor.
 */
package com.calvano.digital.library.mobile.android.readium2.libs.navigator.pager;

import android.os.Parcel;

import androidx.core.os.ParcelableCompatCreatorCallbacks;

public final class SavedStateCreator implements ParcelableCompatCreatorCallbacks {

    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader loader) {
        return new R2RTLViewPager.SavedState(parcel, loader);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns size empty slots typed as SavedState.
        return new R2RTLViewPager.SavedState[size];
    }
}
