/*
 * Holds one bookmark's ten values as an immutable record with value-based equality, hashing and a
 * readable string form. The conversion helpers in this package build it from a Bookmark and turn
 * it back into one. equals and hashCode cover the same ten fields in the same way, so equal
 * entities hash alike.
 */
package app.bookmark;

import kotlin.jvm.internal.Intrinsics;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

public final class BookmarkEntity {

    public final String productId;
    public final long createdTimeSeconds;
    public final ProductShort_OLD.SelleVex selleVex;
    public final BookmarkType bookmarkType;
    public final String majorPosition;
    public final double minorPosition;
    public final String title;
    public final ProductShort_OLD.Format format;
    public final String snippet;
    public final int tocIndex;

    public BookmarkEntity(String productId, long createdTimeSeconds, ProductShort_OLD.SelleVex selleVex,
                          BookmarkType bookmarkType, String majorPosition, double minorPosition, String title,
                          ProductShort_OLD.Format format, String snippet, int tocIndex) {

        this.productId = productId;
        this.createdTimeSeconds = createdTimeSeconds;
        this.selleVex = selleVex;
        this.bookmarkType = bookmarkType;
        this.majorPosition = majorPosition;
        this.minorPosition = minorPosition;
        this.title = title;
        this.format = format;
        this.snippet = snippet;
        this.tocIndex = tocIndex;
    }

    @Override
    public final String toString() {
        return "BookmarkEntity(productId=" + this.productId + ", created=" + this.createdTimeSeconds + ", selleVex=" + this.selleVex + ", bookmarkType=" + this.bookmarkType + ", majorPosition=" + this.majorPosition + ", minorPosition=" + this.minorPosition + ", title=" + this.title + ", format=" + this.format + ", snippet=" + this.snippet + ", tocIndex=" + this.tocIndex + ')';
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with a multiplier of 31; each reference field is
        // dereferenced, so a null productId, selleVex, bookmarkType, majorPosition, title, format
        // or snippet throws NullPointerException here even though equals accepts nulls.
        int result = this.productId.hashCode();
        // Folds the 64-bit value into 32 bits by xoring its high word into its low word; for 5 the
        // high word is 0, so the term is just 5.
        result = result * 31 + (int) (this.createdTimeSeconds ^ (this.createdTimeSeconds >>> 32));
        result = result * 31 + selleVex.hashCode();
        result = result * 31 + bookmarkType.hashCode();
        result = result * 31 + this.majorPosition.hashCode();
        // Hashes the double through its bit pattern, which agrees with Double.compare in equals:
        // NaN hashes and compares equal to NaN, while 0.0 and -0.0 differ in both.
        result = result * 31 + (int) (Double.doubleToLongBits(this.minorPosition) ^ (Double.doubleToLongBits(this.minorPosition) >>> 32));
        result = result * 31 + this.title.hashCode();
        result = result * 31 + this.format.hashCode();
        result = result * 31 + this.snippet.hashCode();
        result = result * 31 + this.tocIndex;
        return result;
    }

    @Override
    public final boolean equals(Object other) {
        // Stops at the first field that differs; enums compare by identity, and strings compare
        // through areEqual, which accepts nulls.
        if (this == other) {
            return true;
        } else if (!(other instanceof BookmarkEntity)) {
            return false;
        } else {
            BookmarkEntity that = (BookmarkEntity) other;
            if (!Intrinsics.areEqual(this.productId, that.productId)) {
                return false;
            } else if (this.createdTimeSeconds != that.createdTimeSeconds) {
                return false;
            } else if (this.selleVex != that.selleVex) {
                return false;
            } else if (this.bookmarkType != that.bookmarkType) {
                return false;
            } else if (!Intrinsics.areEqual(this.majorPosition, that.majorPosition)) {
                return false;
            } else if (Double.compare(this.minorPosition, that.minorPosition) != 0) {
                return false;
            } else if (!Intrinsics.areEqual(this.title, that.title)) {
                return false;
            } else if (this.format != that.format) {
                return false;
            } else if (!Intrinsics.areEqual(this.snippet, that.snippet)) {
                return false;
            } else {
                return this.tocIndex == that.tocIndex;
            }
        }
    }
}
