/*
 * Supplies three fixed color integers as signature color options and returns them unchanged for
 * any Context, including null. Equality and hashing compare all three values in order. Parcel
 * support writes and reads the same three ints, so an instance survives being passed between
 * Android components.
 */
package com.pspdfkit.configuration.signatures;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

/** A {@link SignatureColorOptions} implementation that uses integers from {@code Color}. */
class ColorIntOptions implements SignatureColorOptions {

  /**
   * createFromParcel reads the ints in the order writeToParcel writes them. Reordering either side
   * would swap colors after unparceling.
   */
  public static final Parcelable.Creator<ColorIntOptions> CREATOR =
          new Parcelable.Creator<ColorIntOptions>() {
            public ColorIntOptions createFromParcel(Parcel in) {
              // Java evaluates constructor arguments left to right, so the first int read becomes
              // option1, the second option2 and the third option3.
              return new ColorIntOptions(in.readInt(), in.readInt(), in.readInt());
            }

            public ColorIntOptions[] newArray(int size) {
              return new ColorIntOptions[size];
            }
          };

  @ColorInt private final int option1;
  @ColorInt private final int option2;
  @ColorInt private final int option3;

  public ColorIntOptions(@ColorInt int option1, @ColorInt int option2, @ColorInt int option3) {
    this.option1 = option1;
    this.option2 = option2;
    this.option3 = option3;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof ColorIntOptions)) {
      return false;
    }
    // The fields are compared in declaration order, and the method returns false at the first
    // mismatch.
    ColorIntOptions options2 = (ColorIntOptions) other;
    if (option1 != options2.option1) {
      return false;
    }
    if (option2 != options2.option2) {
      return false;
    }
    return option3 == options2.option3;
  }

  @Override
  public int hashCode() {
    // Combines the fields with the usual multiply-by-31 scheme. For example, options 1, 2 and 3
    // give (1*31+2)*31+3 = 1026. Overflow wraps silently, which is harmless for a hash.
    int result = option1;
    result = 31 * result + option2;
    result = 31 * result + option3;
    return result;
  }

  @Override
  @ColorInt
  public int option1(@Nullable Context context) {
    return option1;
  }

  @Override
  @ColorInt
  public int option2(@Nullable Context context) {
    return option2;
  }

  @Override
  @ColorInt
  public int option3(@Nullable Context context) {
    return option3;
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so no content flags are reported.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.option1);
    dest.writeInt(this.option2);
    dest.writeInt(this.option3);
  }
}
