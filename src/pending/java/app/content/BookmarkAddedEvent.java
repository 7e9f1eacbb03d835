package app.content;

import com.calvano.digital.library.mobile.android.new_package_structure.reader.bookmark.model.Bookmark;
import com.typesafe.config.impl.f1_2;

/**
 * A reader event carrying one bookmark. Events are equal when their bookmarks are equal, and the
 * hash is the bookmark's own, so Bookmark must keep equals and hashCode consistent.
 */
public final class BookmarkAddedEvent extends ReaderEvent {
    public final Bookmark bookmark;

    public BookmarkAddedEvent(Bookmark bookmark) {
        super();
        f1_2.p(bookmark, "bookmark");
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
        return f1_2.e(this.bookmark, ((BookmarkAddedEvent) other).bookmark);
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
