/*
 * Carries a deleted bookmark as a reader event. Equality and hash follow the bookmark alone, so
 * two deletions of equal bookmarks count as the same event.
 */
package app.content;

import com.calvano.digital.library.mobile.android.new_package_structure.reader.bookmark.model.Bookmark;
import kotlin.jvm.internal.Intrinsics;

public final class BookmarkDeletedEvent extends ReaderEvent {
    public final Bookmark bookmark;

    public BookmarkDeletedEvent(Bookmark bookmark) {
        super();
        // A null bookmark is rejected here, so equals and hashCode may assume one is present.
        Intrinsics.checkNotNullParameter(bookmark, "bookmark");
        this.bookmark = bookmark;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BookmarkDeletedEvent)) {
            return false;
        }
        return Intrinsics.areEqual(this.bookmark, ((BookmarkDeletedEvent) other).bookmark);
    }

    @Override
    public int hashCode() {
        return this.bookmark.hashCode();
    }

    @Override
    public String toString() {
        return "BookmarkDeletedEvent(bookmark=" + this.bookmark + ")";
    }
}
