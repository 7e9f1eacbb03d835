/*
 * Rebuilds a Bookmark from a Parcel for Android's Parcelable mechanism and allocates Bookmark
 * arrays; createFromParcel must read values in exactly the order and types each Bookmark was
 * written.
 */
package app.bookmark;

import kotlin.jvm.internal.Intrinsics;
import android.os.Parcel;
import android.os.Parcelable;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.new_package_structure.reader.bookmark.model.Bookmark;

public final class BookmarkCreator implements Parcelable.Creator<Bookmark> {

    @Override
    public final Bookmark createFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");

        // An int flag guards the one nullable Format: 0 gives null and no string is read, any
        // other value reads its name; an enum name that matches no constant makes valueOf throw.
        return new Bookmark(parcel.readString(),
                ProductShort_OLD.SelleVex.valueOf(parcel.readString()), parcel.readLong(),
                parcel.readString(), parcel.readDouble(), parcel
                .readLong(), parcel.readInt() != 0, parcel.readInt() == 0 ? null :
                ProductShort_OLD.Format.valueOf(parcel.readString()),
                parcel.readString(),
                BookmarkType.valueOf(parcel.readString()),
                ProductShort_OLD.Format.valueOf(parcel.readString()),
                parcel.readString(), parcel.readInt());
    }

    @Override
    public final Bookmark[] newArray(int size) {
        return new Bookmark[size];
    }
}
