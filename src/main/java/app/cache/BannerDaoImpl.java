/*
 * Room data access for cached banner items. Inserts and deletes go through CoroutinesRoom.execute
 * with a DatabaseTask2 inside a transaction. Reads build a RoomSQLiteQuery, bind their arguments
 * and pass it to BannerQueryCallable, whose variant number picks how the cursor is mapped and
 * which releases the query when it finishes. toBannerType turns stored style text back into a
 * BannerStyle for that mapping.
 */
package app.cache;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import app.banner3.BannerItemEntity;
import app.cache.tasks.DatabaseTask2;

import java.util.List;

import kotlin.coroutines.Continuation;

import androidx.room.RoomDatabase;

import app.banner3.BannerStyle;

import com.calvano.digital.library.mobile.android.new_package_structure.shared.util.room.BorrowBoxDatabase;

import sysavik.AudioPlayerIntentFactory;

public final class BannerDaoImpl implements BannerDao {

    public final RoomDatabase database;
    public final MultiEntityInsertAdapter insertAdapter;
    public final MultiEntityDeleteAdapter queryAdapter;
    /**
     * BannerQueryCallable reads this field during row mapping but calls toList statically on the
     * class.
     */
    public final AudioPlayerIntentFactory converters = new AudioPlayerIntentFactory(25);

    public BannerDaoImpl(BorrowBoxDatabase borrowBoxDatabase) {
        this.database = borrowBoxDatabase;
        this.insertAdapter = new MultiEntityInsertAdapter(this, borrowBoxDatabase, 0);
        this.queryAdapter = new MultiEntityDeleteAdapter(this, borrowBoxDatabase, 0);
    }

    @Override
    public Object insertAll(BannerItemEntity[] items, Continuation continuation) {
        // The true argument makes Room run the task inside a transaction; the task receives this
        // DAO and the whole item array.
        return CoroutinesRoom.execute(database, true, new DatabaseTask2(this, items, 3), continuation);
    }

    @Override
    public Object delete(BannerItemEntity item, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new DatabaseTask2(this, item, 4), continuation);
    }

    @Override
    public Object findByBrowseItemId(String browseItemId, Continuation continuation) {
        // The second argument to acquire reserves one bind slot, and bind indexes start at 1.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM BannerItemEntity WHERE browseItemId = ?", 1);
        query.bindString(1, browseItemId);
        // The false argument means no transaction. The cancellation signal lets Room abort the
        // cursor if the coroutine is cancelled. Variant 0 maps every column into a list of
        // BannerItemEntity, empty when nothing matches.
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new BannerQueryCallable(this, query, 0), continuation);
    }

    @Override
    public Object countByBrowseItemId(String browseItemId, Continuation continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM BannerItemEntity WHERE browseItemId = ?", 1);
        query.bindString(1, browseItemId);
        // Variant 2 reaches the default branch of BannerQueryCallable.call, which returns the
        // count as an Integer.
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new BannerQueryCallable(this, query, 2), continuation);
    }

    @Override
    public Object findDistinctBrowseItemIdsNotIn(List browseItemIds, Continuation continuation) {
        StringBuilder sql = StringUtil.newStringBuilder();
        sql.append("SELECT DISTINCT browseItemId FROM BannerItemEntity WHERE browseItemId NOT IN (");
        // appendPlaceholders writes one "?" per id, separated by commas. For example, ids
        // ["a","b"] give "... NOT IN (?,?)" with two bind slots; an empty list appends nothing.
        StringUtil.appendPlaceholders(sql, browseItemIds.size());
        sql.append(")");
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql.toString(), browseItemIds.size());
        int index = 1;
        for (Object id : browseItemIds) {
            // Each element is cast to String and bound in iteration order from index 1, so a
            // non-String element throws ClassCastException here.
            query.bindString(index, (String) id);
            index++;
        }
        // Variant 1 reads only column 0 of each row, which is the single selected browseItemId.
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new BannerQueryCallable(this, query, 1), continuation);
    }

    /**
     * The getClass calls act as null checks, so a null DAO or null text throws
     * NullPointerException. Matching is exact and case-sensitive: only "UNKNOWN" and "CAMPAIGN"
     * convert, and any other text throws IllegalArgumentException naming the value. Callers must
     * handle SQL NULL before calling.
     */
    public static BannerStyle toBannerType(BannerDaoImpl bannerDaoImpl, String str) {
        bannerDaoImpl.getClass();
        str.getClass();
        if (str.equals("UNKNOWN")) {
            return BannerStyle.UNKNOWN;
        }
        if (str.equals("CAMPAIGN")) {
            return BannerStyle.CAMPAIGN;
        }
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(str));
    }
}
