/*
 * Converts a Bookmark into a BookmarkEntity by copying its ten matching values through getters;
 * the Bookmark's other constructor values are dropped, and toBookmark supplies them afresh.
 */
package app.bookmark;

import kotlin.jvm.internal.Intrinsics;
import com.calvano.digital.library.mobile.android.new_package_structure.reader.bookmark.model.Bookmark;

public abstract class BookmarkToEntityKt {

    /**
     * The constructor takes createdTimeSeconds before selleVex, while Bookmark takes selleVex
     * first.
     */
    public static final BookmarkEntity toEntity(Bookmark bookmark) {
        // Throws NullPointerException that names the receiver when called with null.
        Intrinsics.checkNotNullParameter(bookmark, "<this>");

        return new BookmarkEntity(bookmark.getProductId(),
                bookmark.getCreatedTimeSeconds(), bookmark.getSelleVex(),
                bookmark.getType(), bookmark.getMajorPosition(),
                bookmark.getMinorPosition(), bookmark.getTitle(),
                bookmark.getFormat(), bookmark.getSnippet(),
                bookmark.getTocIndex());
    }
}
