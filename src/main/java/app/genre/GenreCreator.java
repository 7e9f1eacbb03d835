/*
 * Parcelable creator that rebuilds a Genre from a parcel. It reads the GenreInfo first and then
 * the sub-genre list through Genre.CREATOR, so the read order must match the order in which a
 * Genre writes itself.
 */
package app.genre;

import kotlin.jvm.internal.Intrinsics;
import android.os.Parcel;
import android.os.Parcelable;

import com.calvano.digital.library.mobile.android.borrowBoxBusinessModule.product.Genre;
import com.calvano.digital.library.mobile.android.entity.model.GenreInfo;

import java.util.ArrayList;

public final class GenreCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      Intrinsics.checkNotNullParameter(parcel, "parcel");
      Parcelable parcelable = parcel.readParcelable(GenreInfo.class.getClassLoader());
      // A null GenreInfo throws here instead of producing a Genre without info.
      Intrinsics.checkNotNull(parcelable);
      GenreInfo info = (GenreInfo) parcelable;
      // createTypedArrayList returns null when a null list was written, so subGenres may be null.
      ArrayList subGenres = parcel.createTypedArrayList(Genre.CREATOR);
      return new Genre(info, subGenres);
   }

   @Override
   public final Object[] newArray(int size) {
      // Builds a typed Genre array, so callers get Genre[] rather than Object[].
      return new Genre[size];
   }
}
