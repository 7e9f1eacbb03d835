/*
 * Deletes every bookmark row of one product and format whose type is in a given list, and returns
 * the number of rows removed. The SQL is built on each call with one placeholder per type,
 * compiled on the DAO's Room database and bound. It is then executed inside a transaction under an
 * optional Sentry child span.
 */
package app.bookmark.db;

import androidx.room.RoomDatabase;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.bookmark.BookmarkType;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.List;
import java.util.concurrent.Callable;

public final class DeleteBookmarks implements Callable {
    public final BookmarkDaoImpl database;
    /**
     * Holds BookmarkType values; the list's size sets the placeholder count.
     */
    public final List bookmarkTypes;
    public final String productId;
    public final ProductShort_OLD.Format format;

    public DeleteBookmarks(BookmarkDaoImpl database, List bookmarkTypes, String productId, ProductShort_OLD.Format format) {
        this.database = database;
        this.bookmarkTypes = bookmarkTypes;
        this.productId = productId;
        this.format = format;
    }

    @Override
    public final Object call() {
        ISpan span;
        ISpan parentSpan = Sentry.getSpan();
        if (parentSpan != null) {
            span = parentSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.reader.bookmark.repository.BookmarkDao");
        } else {
            span = null;
        }
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("DELETE FROM BookmarkEntity");
        builder.append(" WHERE productId = ");
        builder.append("?");
        builder.append(" AND format = ");
        builder.append("?");
        builder.append(" AND bookmarkType IN (");
        List bookmarkTypes = this.bookmarkTypes;
        // For two types this yields IN (?,?); an empty list appends nothing and yields IN ().
        StringUtil.appendPlaceholders(builder, bookmarkTypes.size());
        String sql = builder.append(")").toString();
        BookmarkDaoImpl dao = this.database;
        SupportSQLiteStatement statement = dao.database.compileStatement(sql);
        statement.bindString(1, this.productId);
        statement.bindString(2, BookmarkDaoImpl.formatToString(this.format));
        // Indexes 1 and 2 are taken by productId and format, so the types bind from 3 onward; with
        // two types they use 3 and 4.
        int index = 3;
        for (BookmarkType bookmarkType : (List<BookmarkType>) bookmarkTypes) {
            statement.bindString(index, BookmarkDaoImpl.bookmarkTypeToString(bookmarkType));
            index++;
        }

        RoomDatabase roomDatabase = dao.database;
        // Only execution runs inside the transaction; building and binding happen before it.
        roomDatabase.beginTransaction();

        Integer deleted;
        try {
            // executeUpdateDelete returns an int, which is boxed into the Integer that call
            // returns.
            deleted = statement.executeUpdateDelete();
            roomDatabase.setTransactionSuccessful();
            if (span != null) {
                span.setStatus(SpanStatus.OK);
            }
        } catch (Exception e) {
            if (span != null) {
                span.setStatus(SpanStatus.INTERNAL_ERROR);
                span.setThrowable(e);
            }

            throw e;
        } finally {
            roomDatabase.endTransaction();
            if (span != null) {
                span.finish();
            }

        }

        return deleted;
    }

}
