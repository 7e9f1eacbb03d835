/*
 * Carries the bookmark that was added as a reader event. Two events are equal exactly when their
 * bookmarks are equal, and the hash is the bookmark's own hash, so equal events hash alike.
 */
package app.content;

import com.calvano.digital.library.mobile.android.new_package_structure.reader.bookmark.model.Bookmark;
import kotlin.jvm.internal.Intrinsics;

public final class BookmarkAddedEvent extends ReaderEvent {
    public final Bookmark bookmark;

    public BookmarkAddedEvent(Bookmark bookmark) {
        super();
        // Fails fast on null, which lets hashCode call the bookmark without a check.
        Intrinsics.checkNotNullParameter(bookmark, "bookmark");
        this.bookmark = bookmark;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BookmarkAddedEvent)) {
            return false;
        }
        return Intrinsics.areEqual(this.bookmark, ((BookmarkAddedEvent) other).bookmark);
    }

    @Override
    public int hashCode() {
        return this.bookmark.hashCode();
    }

    @Override
    public String toString() {
        return "BookmarkAddedEvent(bookmark=" + this.bookmark + ")";
    }
}
