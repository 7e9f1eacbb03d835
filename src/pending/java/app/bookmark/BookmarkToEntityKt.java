package app.bookmark;

import com.calvano.digital.library.mobile.android.new_package_structure.reader.bookmark.model.Bookmark;
import com.typesafe.config.impl.f1_2;

public abstract class BookmarkToEntityKt {

    /**
     * The constructor takes createdTimeSeconds before selleVex, while Bookmark takes selleVex
     * first.
     */
    public static final BookmarkEntity toEntity(Bookmark bookmark) {
        f1_2.p(bookmark, "<this>");

        // Swapping two arguments of the same type here would still compile.
        return new BookmarkEntity(bookmark.getProductId(),
                bookmark.getCreatedTimeSeconds(), bookmark.getSelleVex(),
                bookmark.getType(), bookmark.getMajorPosition(),
                bookmark.getMinorPosition(), bookmark.getTitle(),
                bookmark.getFormat(), bookmark.getSnippet(),
                bookmark.getTocIndex());
    }
}
