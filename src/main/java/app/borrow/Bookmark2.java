/*
 * Holds one saved reading position for a product: its type, page index, creation time, chapter
 * title and excerpt. Equality and hashing cover all six fields, so two bookmarks with identical
 * data can stand in for each other as map keys or set members. Serializable lets instances be
 * written to object streams.
 */
package app.borrow;


import kotlin.jvm.internal.Intrinsics;
import java.io.Serializable;

import org.joda.time.DateTime;

public final class Bookmark2 implements Serializable {
    public String productId;
    public BookmarkType bookmarkType;
    public int currentPageIndex;
    public DateTime creationDate;
    public String currentChapterTitle;
    public String excerpt;

    /**
     * Checks the fields in declaration order and returns false at the first mismatch.
     * Intrinsics.areEqual counts two nulls as equal, and bookmarkType is an enum, so == is enough
     * for it.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Bookmark2)) {
            return false;
        }
        Bookmark2 other = (Bookmark2) o;
        String otherProductId = other.productId;
        if (!Intrinsics.areEqual(this.productId, otherProductId)) {
            return false;
        }
        if (this.bookmarkType != other.bookmarkType) {
            return false;
        }
        if (this.currentPageIndex != other.currentPageIndex) {
            return false;
        }
        if (!Intrinsics.areEqual(this.creationDate, other.creationDate)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.currentChapterTitle, other.currentChapterTitle)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.excerpt, other.excerpt)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hash = this.productId.hashCode() * 31;
        int hash1 = ((this.bookmarkType.hashCode() + hash) * 31 + this.currentPageIndex) * 31;
        int hash2 = (this.creationDate.hashCode() + hash1) * 31;
        String chapterTitle = this.currentChapterTitle;
        // A null chapter title or excerpt adds 0, so a bookmark with no excerpt still hashes; int
        // overflow in the 31-multiplier chain simply wraps.
        int hash3 = (hash2 + (chapterTitle == null ? 0 : chapterTitle.hashCode())) * 31;
        String text = this.excerpt;
        return hash3 + (text != null ? text.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb2 = new StringBuilder("BookmarkEntity(productId=").append(this.productId).append(", bookmarkType=").append(this.bookmarkType).append(", currentPageIndex=").append(this.currentPageIndex).append(", creationDate=").append(this.creationDate).append(", currentChapterTitle=").append(this.currentChapterTitle).append(", excerpt=");
        return sb2.append(this.excerpt).append(")").toString();
    }
}
