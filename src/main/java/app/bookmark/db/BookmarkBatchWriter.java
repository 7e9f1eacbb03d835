/*
 * Runs one batched write of bookmark rows against the DAO's Room database inside a single
 * transaction, as a Callable that a caller can hand to an executor. Operation 0 inserts through
 * the DAO's insertion adapter and returns the list of row IDs. Any other value deletes through its
 * deletion adapter and returns the affected-row count as an Integer. Each branch opens a Sentry
 * child span only when a parent span is active, marks it OK or INTERNAL_ERROR, and finishes it
 * after the transaction has ended.
 */
package app.bookmark.db;

import androidx.room.RoomDatabase;

import app.bookmark.BookmarkEntity;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.List;
import java.util.concurrent.Callable;

public final class BookmarkBatchWriter implements Callable {
    /**
     * Selects the branch in call: 0 means insert and every other value means delete, so 1 and 7
     * both delete.
     */
    public final int operation;
    public final BookmarkDaoImpl database;
    public final BookmarkEntity[] bookmarks;

    public BookmarkBatchWriter(BookmarkDaoImpl database, BookmarkEntity[] bookmarkEntities, int operation) {
        this.operation = operation;
        this.database = database;
        this.bookmarks = bookmarkEntities;
    }

    @Override
    public final Object call() {
        ISpan span;
        BookmarkEntity[] bookmarkEntities = this.bookmarks;
        BookmarkDaoImpl BookmarkDaoImpl = this.database;
        switch (this.operation) {
            case 0: {
                ISpan parentSpan = Sentry.getSpan();
                if (parentSpan != null) {
                    span = parentSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.reader.bookmark.repository.BookmarkDao");
                } else {
                    span = null;
                }
                RoomDatabase roomDatabase = BookmarkDaoImpl.database;
                // Both branches keep the same order: begin, write, mark successful, then end in
                // finally. If anything throws before setTransactionSuccessful, endTransaction
                // rolls the whole batch back.
                roomDatabase.beginTransaction();
                List ids;
                try {
                    // Returns one ID per entity in array order; the rows go through the INSERT OR
                    // REPLACE statement of BookmarkInsertionAdapter.
                    ids = BookmarkDaoImpl.insertionAdapter.insertAndReturnIdsList(bookmarkEntities);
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
                return ids;
            }
            default: {
                ISpan parentSpan = Sentry.getSpan();
                if (parentSpan != null) {
                    span = parentSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.reader.bookmark.repository.BookmarkDao");
                } else {
                    span = null;
                }
                RoomDatabase roomDatabase2 = BookmarkDaoImpl.database;
                roomDatabase2.beginTransaction();
                try {
                    // Sums the rows matched by the five-column DELETE of BookmarkDeletionAdapter,
                    // so an entity with no matching row adds 0.
                    int deleted = BookmarkDaoImpl.deletionAdapter.handleMultiple(bookmarkEntities);
                    roomDatabase2.setTransactionSuccessful();
                    if (span != null) {
                        span.setStatus(SpanStatus.OK);
                    }
                    // The finally block still ends the transaction and finishes the span before
                    // this value reaches the caller.
                    return Integer.valueOf(deleted);
                } catch (Exception e2) {
                    if (span != null) {
                        span.setStatus(SpanStatus.INTERNAL_ERROR);
                        span.setThrowable(e2);
                    }
                    throw e2;
                } finally {
                    roomDatabase2.endTransaction();
                    if (span != null) {
                        span.finish();
                    }
                }
            }
        }
    }
}
