/*
 * Rebuilds an AudioPlayerProductDetail from a Parcel by reading seventeen values one after another
 * and passing them by position to its constructor. The reads must follow exactly the order in
 * which the writing side put the values into the parcel, because any mismatch shifts every later
 * value into the wrong field. newArray gives the Parcelable framework a typed array to fill.
 */
package app.player.model;

import kotlin.jvm.internal.Intrinsics;
import android.os.Parcel;
import android.os.Parcelable;

import com.calvano.digital.library.mobile.android.borrowBoxBusinessModule.product.Genre;
import com.calvano.digital.library.mobile.android.entity.model.Award;
import com.calvano.digital.library.mobile.android.player.data.AudioPlayerProductDetail;

import java.util.ArrayList;
import java.util.List;

public final class AudioPlayerProductDetailCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        Integer optionalInt;
        String reserveId = parcel.readString();
        List<String> createStringArrayList = parcel.createStringArrayList();
        List<String> createStringArrayList2 = parcel.createStringArrayList();
        String readString = parcel.readString();
        String readString2 = parcel.readString();
        // The boolean travels as one byte, and any non-zero byte reads as true.
        boolean flag = parcel.readByte() != 0;
        ArrayList<Genre> groupByGenreList = parcel.createTypedArrayList(Genre.CREATOR);
        String readString3 = parcel.readString();
        String author = parcel.readString();
        long readLong = parcel.readLong();
        long ratingScale = parcel.readLong();
        String readString4 = parcel.readString();
        // A null string here becomes "", so the constructor never gets null for this argument.
        String comment = readString4 == null ? "" : readString4;
        String summary = parcel.readString();
        ArrayList<Award> listOfAwards = parcel.createTypedArrayList(Award.CREATOR);
        List<String> createStringArrayList3 = parcel.createStringArrayList();
        // readValue reads a tagged value that may be null, and anything that is not an Integer,
        // null included, leaves the optional number as null.
        Object rawValue = parcel.readValue(Integer.TYPE.getClassLoader());
        if (rawValue instanceof Integer) {
            optionalInt = (Integer) rawValue;
        } else {
            optionalInt = null;
        }
        // The last string is read inline as the final argument, so it is taken after the optional
        // number, which keeps the parcel order.
        return new AudioPlayerProductDetail(reserveId, createStringArrayList, createStringArrayList2, readString, readString2, flag, groupByGenreList, readString3, author, readLong, ratingScale, comment, summary, listOfAwards, createStringArrayList3, optionalInt, parcel.readString());
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // The returned array has length i with every slot null.
        return new AudioPlayerProductDetail[i];
    }
}
