/*
 * Rebuilds an EBookDownloadData from a Parcel for Android's Parcelable mechanism. createFromParcel
 * reads a PrintMedia and then a ProductShort_OLD and passes both to the constructor, and newArray
 * makes typed arrays of the requested length.
 */
package app.download.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.gui.reader.preload.EBookDownloadData;
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia;
import kotlin.jvm.internal.Intrinsics;

public final class EBookDownloadDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // A Parcel holds values only by position, so this read order must match the write order. A
        // null for either value fails the following checkNotNull with an exception rather than
        // yielding a half-built object.
        Parcelable readParcelable = parcel.readParcelable(PrintMedia.class.getClassLoader());
        Intrinsics.checkNotNull(readParcelable);
        PrintMedia printMedia = (PrintMedia) readParcelable;
        Parcelable readParcelable2 = parcel.readParcelable(ProductShort_OLD.class.getClassLoader());
        Intrinsics.checkNotNull(readParcelable2);
        return new EBookDownloadData(printMedia, (ProductShort_OLD) readParcelable2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new EBookDownloadData[i];
    }
}
