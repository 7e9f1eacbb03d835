/*
 * Reads and writes "more from" product-page entities in the Room database. Lookups by product id
 * run a bound SELECT, and saves hand the entities to a DatabaseTask2. Both go through
 * CoroutinesRoom.execute, which runs the work off the calling coroutine and resumes it with the
 * result.
 */
package app.store;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import app.cache.tasks.DatabaseTask2;
import java.util.List;
import kotlin.coroutines.Continuation;
import morefrom.MoreFromProductPageEntity;

import app.cache.MultiEntityDeleteAdapter;
import app.cache.MultiEntityInsertAdapter;

import com.calvano.digital.library.mobile.android.new_package_structure.shared.util.room.BorrowBoxDatabase;

import sysavik.AudioPlayerIntentFactory;

public final class DatabaseRepository implements MoreFromDao {
    public final AudioPlayerIntentFactory cache = new AudioPlayerIntentFactory(25);
    public final RoomDatabase database;
    public final MultiEntityInsertAdapter dao;

    public DatabaseRepository(BorrowBoxDatabase borrowBoxDatabase) {
        this.database = borrowBoxDatabase;
        this.dao = new MultiEntityInsertAdapter(this, borrowBoxDatabase, 1);
        new MultiEntityDeleteAdapter(this, borrowBoxDatabase, 1);
    }

    @Override
    public Object findMoreFrom(String productId, Continuation<? super List<MoreFromProductPageEntity>> continuation) {
        // The query is acquired with room for one argument, matching the single placeholder.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM MoreFromProductPageEntity WHERE productId = ?", 1);
        // Room binding is 1-based, so index 1 fills the only "?" with the product id.
        query.bindString(1, productId);
        // The second argument false means no transaction; the cancellation signal lets Room abort
        // the query if the caller's coroutine is cancelled.
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new DatabaseTask2(this, query, 6), continuation);
    }

    @Override
    public Object saveMoreFrom(List<MoreFromProductPageEntity> entities, Continuation<? super List<Long>> continuation) {
        // The list is copied into an array for the task, and true runs the insert in a
        // transaction; the continuation receives a list of Longs.
        return CoroutinesRoom.execute(database, true, new DatabaseTask2(this, entities.toArray(new MoreFromProductPageEntity[0]), 5), continuation);
    }
}
