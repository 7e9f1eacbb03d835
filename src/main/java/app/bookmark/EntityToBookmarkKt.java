/*
 * Turns a stored BookmarkEntity back into a Bookmark, the reverse of toEntity, placing each value
 * in Bookmark's constructor order.
 */
package app.bookmark;

import kotlin.jvm.internal.Intrinsics;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.new_package_structure.reader.bookmark.model.Bookmark;

public abstract class EntityToBookmarkKt {

    public static final Bookmark toBookmark(BookmarkEntity entity) {
        // A null entity throws NullPointerException before any field is read; the current time is
        // read on every call, so converting one entity twice gives Bookmarks with different time
        // values.
        Intrinsics.checkNotNullParameter(entity, "<this>");

        // The sixth to eighth arguments are Bookmark's defaults: now, not synced, no reader
        return new Bookmark(entity.productId,
                entity.selleVex,
                entity.createdTimeSeconds,
                entity.majorPosition,
                entity.minorPosition,
                System.currentTimeMillis(), false, (ProductShort_OLD.Format) null,
                entity.title,
                entity.bookmarkType,
                entity.format,
                entity.snippet,
                entity.tocIndex);
    }
}
