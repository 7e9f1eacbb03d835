/*
 * Implements the ProgressEntity table's reads and writes on top of Room. Each method builds a
 * RoomSQLiteQuery or compiled statement, binds its arguments by 1-based position, and hands a
 * Callable to CoroutinesRoom, which returns the result through the continuation. Reads such as
 * ProgressFirstQuery and ProgressListQuery turn rows into ProgressEntity using the static
 * string-to-enum converters here. Writes run inside explicit transactions.
 */
package app.flow;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.progress.ProgressEntity;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.new_package_structure.shared.util.room.BorrowBoxDatabase;

import app.cache.MultiEntityDeleteAdapter;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class ProgressDaoImpl implements DatabaseHandle {
    public final RoomDatabase database;
    /**
     * Writes ProgressEntity arrays; it is used only by the array overload of
     * addOrUpdateProgressEntities, inside that overload's transaction.
     */
    public final ProgressEntityInsertionAdapter insertAdapter;

    public ProgressDaoImpl(BorrowBoxDatabase database) {
        this.database = database;
        this.insertAdapter = new ProgressEntityInsertionAdapter(this, database);
        new MultiEntityDeleteAdapter(this, database, 6);
    }

    public static ProductShort_OLD.Format formatFromString(ProgressDaoImpl progressDaoImpl, String value) {
        progressDaoImpl.getClass();
        // Calling getClass makes a null value fail with NullPointerException before the switch.
        // Matching is exact and case-sensitive, so "pdf" or "epub" throws IllegalArgumentException
        // instead of mapping to a format.
        value.getClass();
        switch (value) {
            case "ePub":
                return ProductShort_OLD.Format.ePub;
            case "PDF":
                return ProductShort_OLD.Format.PDF;
            case "MP3":
                return ProductShort_OLD.Format.MP3;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
        }
    }

    public static ProductShort_OLD.SelleVex selleVexFromString(ProgressDaoImpl progressDaoImpl, String value) {
        progressDaoImpl.getClass();
        // As in formatFromString, a null value throws NullPointerException here, and unknown text
        // such as a lower-case "book" throws IllegalArgumentException.
        value.getClass();
        // These strings must stay identical to those produced by selleVexToString, or stored
        // rows stop reading back.
        switch (value) {
            case "Audiobook":
                return ProductShort_OLD.SelleVex.Audiobook;
            case "MagazineIssue":
                return ProductShort_OLD.SelleVex.MagazineIssue;
            case "Magazine":
                return ProductShort_OLD.SelleVex.Magazine;
            case "Book":
                return ProductShort_OLD.SelleVex.Book;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
        }
    }

    /**
     * Produces the text held in the selleVex column and bound by loadLatestProgressBySelleVex. A
     * null argument throws NullPointerException when the switch reads it.
     */
    public static String selleVexToString(ProductShort_OLD.SelleVex format) {
        switch (format) {
            case Magazine:
                return "Magazine";
            case Book:
                return "Book";
            case Audiobook:
                return "Audiobook";
            case MagazineIssue:
                return "MagazineIssue";
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + format);
        }
    }

    @Override
    public Object getAllProgressList(Continuation continuation) {
        // The query has no parameters, hence zero bind arguments. The false flag means no
        // transaction wraps the read, and the cancellation signal lets Room abort the query if the
        // coroutine is cancelled.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ProgressEntity", 0);
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new ProgressListCallable(this, query), continuation);
    }

    @Override
    public Object getProgressesForProductsList(List productIds, Continuation continuation) {
        StringBuilder sql = StringUtil.newStringBuilder();
        sql.append("SELECT * FROM ProgressEntity WHERE productId IN (");
        // Appends one placeholder per id. For example, ids ["a", "b", "c"] make the SQL end in IN
        // (?,?,?), and the query is acquired with 3 arguments.
        StringUtil.appendPlaceholders(sql, productIds.size());
        sql.append(")");
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql.toString(), productIds.size());
        int index = 1;
        for (Object productId : productIds) {
            // Binding starts at 1, so "a" goes to 1, "b" to 2 and "c" to 3. Each element is cast
            // to String, so a list holding any other type fails here with ClassCastException
            // before the query runs.
            query.bindString(index, (String) productId);
            index++;
        }
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new ProgressListQuery(this, query), continuation);
    }

    @Override
    public Object loadLatestProgressBySelleVex(ProductShort_OLD.SelleVex selleVex, Continuation continuation) {
        // Rows are sorted newest first by lastUpdateTimeMillis and cut to one, so only the most
        // recently updated entry with that selleVex is returned.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ProgressEntity WHERE selleVex = ? ORDER BY lastUpdateTimeMillis DESC LIMIT 1", 1);
        query.bindString(1, selleVexToString(selleVex));
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new ProgressSingleCallable(this, query), continuation);
    }

    @Override
    public Object loadProgressByProductId(String productId, Continuation continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ProgressEntity WHERE productId = ?", 1);
        query.bindString(1, productId);
        // ProgressFirstReleasingQuery returns the first matching row or null, and releases the
        // query after its single run.
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new ProgressFirstReleasingQuery(this, query), continuation);
    }

    @Override
    public Flow loadProgressByProductIdFlow(String productId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ProgressEntity WHERE productId = ?", 1);
        query.bindString(1, productId);
        // The flow re-runs ProgressFirstQuery whenever the ProgressEntity table is invalidated, so
        // the query has to survive many runs; that class therefore does not release it inside
        // call.
        return CoroutinesRoom.createFlow(database, false, new String[]{"ProgressEntity"}, new ProgressFirstQuery(this, query));
    }

    @Override
    public Object addOrUpdateProgressEntities(ProgressEntity[] progress, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, () -> {
            database.beginTransaction();
            try {
                insertAdapter.insert(progress);
                // Reached only when insert succeeds. If insert throws, the finally block ends the
                // transaction without this mark, so none of the array's rows are kept.
                database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                database.endTransaction();
            }
        }, continuation);
    }

    @Override
    public Object addOrUpdateProgressEntities(List productIds, Double progressNormalized, Long progressLeft, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, () -> {
            StringBuilder sql = StringUtil.newStringBuilder();
            // Only rows already in the table change. Every row whose productId is in the list gets
            // the same two values, and ids with no row are ignored.
            sql.append("UPDATE ProgressEntity SET progressNormalized = ?, progressLeft = ? WHERE productId IN (");
            StringUtil.appendPlaceholders(sql, productIds.size());
            sql.append(")");
            SupportSQLiteStatement statement = database.compileStatement(sql.toString());
            // A null argument writes SQL NULL instead of leaving the column as it was; for
            // example, a null progressLeft clears progressLeft for every listed row.
            if (progressNormalized == null) {
                statement.bindNull(1);
            } else {
                statement.bindDouble(1, progressNormalized);
            }
            if (progressLeft == null) {
                statement.bindNull(2);
            } else {
                statement.bindLong(2, progressLeft);
            }
            // Parameters 1 and 2 are the two SET values, so ids start at 3: ids ["a", "b"] give IN
            // (?,?) with "a" bound at 3 and "b" at 4.
            int index = 3;
            for (Object productId : productIds) {
                statement.bindString(index, (String) productId);
                index++;
            }
            // The statement is compiled and bound before the transaction starts, and only
            // executeUpdateDelete runs inside it. An exception there skips
            // setTransactionSuccessful, so endTransaction rolls the update back.
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                database.endTransaction();
            }
        }, continuation);
    }
}
