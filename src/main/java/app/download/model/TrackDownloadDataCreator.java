/*
 * Rebuilds a TrackDownloadData from a Parcel. It reads a Track, a ProductShort_OLD and a product
 * detail in that fixed order, rejects a null at any step, and hands all three to the
 * TrackDownloadData constructor. newArray returns typed arrays of the requested length.
 */
package app.download.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvano.digital.library.mobile.android.entity.model.ProductDetail;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.gui.reader.preload.TrackDownloadData;
import com.calvano.digital.library.mobile.android.player.data.AudioPlayerProductDetail;
import com.calvano.digital.library.mobile.android.the_kraken.data.Track;
import kotlin.jvm.internal.Intrinsics;

public final class TrackDownloadDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Each read uses the expected class's loader. The sequence Track, product, detail must
        // match how the object was written, since the parcel carries no field names.
        Parcelable readParcelable = parcel.readParcelable(Track.class.getClassLoader());
        Intrinsics.checkNotNull(readParcelable);
        Track track = (Track) readParcelable;
        Parcelable readParcelable2 = parcel.readParcelable(ProductShort_OLD.class.getClassLoader());
        Intrinsics.checkNotNull(readParcelable2);
        ProductShort_OLD productShort_OLD = (ProductShort_OLD) readParcelable2;
        Parcelable readParcelable3 = parcel.readParcelable(ProductDetail.class.getClassLoader());
        Intrinsics.checkNotNull(readParcelable3);
        // The third value is cast to AudioPlayerProductDetail, so a parcel holding a different
        // detail type throws ClassCastException here.
        return new TrackDownloadData(track, productShort_OLD, (AudioPlayerProductDetail) readParcelable3);
    }

    @Override
    public final Object[] newArray(int i) {
        return new TrackDownloadData[i];
    }
}
