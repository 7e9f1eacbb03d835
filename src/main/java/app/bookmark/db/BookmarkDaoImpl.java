/*
 * Implements the bookmark data-access interface on top of Room. Each read binds its arguments into
 * a pooled RoomSQLiteQuery and hands it to CoroutinesRoom, wrapped in a Callable that turns cursor
 * rows into BookmarkEntity objects. Writes run a batch writer or a delete task inside a
 * transaction. Enum arguments are stored as fixed strings, so the enum-to-string methods here and
 * the string-to-enum methods the row mappers call must agree on every spelling. The helper
 * callables receive this instance and read the database through its public field.
 */
package app.bookmark.db;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.new_package_structure.shared.util.room.BorrowBoxDatabase;

import app.bookmark.BookmarkEntity;
import app.bookmark.BookmarkType;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class BookmarkDaoImpl implements BookmarkDao {
    /**
     * The query callables read this field through their DAO reference to open their cursors.
     */
    public final RoomDatabase database;
    public final BookmarkDeletionAdapter deletionAdapter;
    public final BookmarkInsertionAdapter insertionAdapter;

    /**
     * Both adapters get this DAO as well as the database, and are built once per DAO instance.
     */
    public BookmarkDaoImpl(BorrowBoxDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new BookmarkInsertionAdapter(this, roomDatabase);
        this.deletionAdapter = new BookmarkDeletionAdapter(this, roomDatabase);
    }

    @Override
    public final Object findFirstBookmark(String productId, ProductShort_OLD.Format format, BookmarkType bookmarkType, Continuation<? super BookmarkEntity> continuation) {
        // Rows are sorted by majorPosition and then minorPosition and cut to one, so only the
        // lowest-ordered match can come back. The second acquire argument is the number of ?
        // placeholders and must equal the number of bind calls. Bind indexes start at 1.
        RoomSQLiteQuery sQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM BookmarkEntity WHERE productId = ? AND format = ? AND bookmarkType = ? ORDER BY majorPosition ASC, minorPosition ASC LIMIT 1", 3);
        sQLiteQueryAcquire.bindString(1, productId);
        // Format and type are bound as their string forms, which are the same spellings the row
        // mappers parse back.
        sQLiteQueryAcquire.bindString(2, formatToString(format));
        sQLiteQueryAcquire.bindString(3, bookmarkTypeToString(bookmarkType));
        // false runs the query outside a transaction. The cancellation signal lets Room abort the
        // query when the calling coroutine is cancelled.
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new BookmarkQuery(this, sQLiteQueryAcquire), continuation);
    }

    @Override
    public final Object getBookmarks(String productId, Continuation<? super List<BookmarkEntity>> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM BookmarkEntity WHERE productId = ?", 1);
        query.bindString(1, productId);
        // The list callable releases the query after its single run, which fits a one-shot suspend
        // call.
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new BookmarkListQueryAlt(this, query), continuation);
    }

    @Override
    public final Flow<List<BookmarkEntity>> getBookmarksFlow(String productId, ProductShort_OLD.Format format) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM BookmarkEntity WHERE productId = ? AND format = ?", 2);
        query.bindString(1, productId);
        query.bindString(2, formatToString(format));
        // The flow re-runs the same callable each time the BookmarkEntity table changes. The query
        // is bound only once, here, so it must stay usable between runs, and the callable used on
        // this path does not release it after each call.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"BookmarkEntity"}, new BookmarkListQueryFinalizing(this, query));
    }

    @Override
    public final Object getBookmarksOfType(String productId, BookmarkType bookmarkType, Continuation<? super List<BookmarkEntity>> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM BookmarkEntity WHERE productId = ? AND bookmarkType = ?", 2);
        query.bindString(1, productId);
        query.bindString(2, bookmarkTypeToString(bookmarkType));
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new BookmarkListQuery(this, query), continuation);
    }

    @Override
    public final Object insertBookmarks(BookmarkEntity[] bookmarks, Continuation<? super List<Long>> continuation) {
        // Insert and delete build the same writer class and differ only in the last argument: 0
        // here, 1 in deleteBookmarks. true runs the writer inside a transaction.
        return CoroutinesRoom.execute(this.database, true, new BookmarkBatchWriter(this, bookmarks, 0), continuation);
    }

    @Override
    public final Object deleteBookmarks(BookmarkEntity[] bookmarks, Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(this.database, true, new BookmarkBatchWriter(this, bookmarks, 1), continuation);
    }

    @Override
    public final Object deleteBookmarksByType(List<? extends BookmarkType> bookmarkTypes, String productId, ProductShort_OLD.Format format, Continuation<? super Integer> continuation) {
        // The type list, product id and format go to DeleteBookmarks unchanged, and it runs inside
        // a transaction.
        return CoroutinesRoom.execute(this.database, true, new DeleteBookmarks(this, bookmarkTypes, productId, format), continuation);
    }

    /**
     * Gives the string stored in the format column for each Format constant, with case kept as is:
     * ePub gives "ePub". A constant without a case throws IllegalArgumentException. A null
     * argument fails at the switch with NullPointerException.
     */
    public static String formatToString(ProductShort_OLD.Format format) {
        switch (format) {
            case MP3:
                return "MP3";
            case ePub:
                return "ePub";
            case PDF:
                return "PDF";
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + format);
        }
    }

    /**
     * Each stored spelling equals the constant's name, for example USER_GENERATED becomes
     * "USER_GENERATED". Any other value throws IllegalArgumentException.
     */
    public static String bookmarkTypeToString(BookmarkType bookmarkType) {
        switch (bookmarkType) {
            case LAST_OPENED:
                return "LAST_OPENED";
            case LAST_CLOSED:
                return "LAST_CLOSED";
            case USER_GENERATED:
                return "USER_GENERATED";
            case PREV_CLOSED:
                return "PREV_CLOSED";
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + bookmarkType);
        }
    }

    /**
     * Turns a stored selleVex string back into its enum constant. The DAO parameter is never read.
     * Matching is exact and case-sensitive, so "book" throws IllegalArgumentException where "Book"
     * succeeds.
     */
    public static ProductShort_OLD.SelleVex toSelleVex(BookmarkDaoImpl bookmarkDao, String str) {
        // getClass on a null column value throws NullPointerException here, before the switch is
        // reached.
        str.getClass();
        switch (str) {
            case "MagazineIssue":
                return ProductShort_OLD.SelleVex.MagazineIssue;
            case "Audiobook":
                return ProductShort_OLD.SelleVex.Audiobook;
            case "Book":
                return ProductShort_OLD.SelleVex.Book;
            case "Magazine":
                return ProductShort_OLD.SelleVex.Magazine;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + str);
        }
    }

    /**
     * Inverse of formatToString: "PDF" gives PDF, and formatToString(PDF) gives "PDF" again.
     */
    public static ProductShort_OLD.Format toFormat(BookmarkDaoImpl bookmarkDao, String str) {
        str.getClass();
        switch (str) {
            case "MP3":
                return ProductShort_OLD.Format.MP3;
            case "PDF":
                return ProductShort_OLD.Format.PDF;
            case "ePub":
                return ProductShort_OLD.Format.ePub;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + str);
        }
    }

    /**
     * Inverse of bookmarkTypeToString, and it accepts all four stored spellings. A null string
     * fails on the getClass call below.
     */
    public static BookmarkType toBookmarkType(BookmarkDaoImpl bookmarkDao, String str) {
        str.getClass();
        switch (str) {
            case "PREV_CLOSED":
                return BookmarkType.PREV_CLOSED;
            case "LAST_OPENED":
                return BookmarkType.LAST_OPENED;
            case "LAST_CLOSED":
                return BookmarkType.LAST_CLOSED;
            case "USER_GENERATED":
                return BookmarkType.USER_GENERATED;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + str);
        }
    }
}
