/*
 * Implements ReaderSettingsDao on Room, running each call as suspending work through
 * CoroutinesRoom. Upsert and delete run inside a transaction. The lookup binds the product id into
 * a SELECT and runs it outside a transaction with a cancellation signal. Each call hands this
 * holder, its argument and a per-method integer to a DatabaseTask2. The insert adapter is built in
 * the constructor from the same database.
 */
package app.settings.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.cache.tasks.DatabaseTask2;
import app.settings.model.ReaderSettingsEntity;

import java.util.List;

import kotlin.coroutines.Continuation;

import app.cache.MultiEntityInsertAdapter;

import com.calvano.digital.library.mobile.android.new_package_structure.shared.util.room.BorrowBoxDatabase;

public final class RoomDaoHolderSeven implements ReaderSettingsDao {
    public final RoomDatabase database;
    public final MultiEntityInsertAdapter dao;

    public RoomDaoHolderSeven(BorrowBoxDatabase database) {
        this.database = database;
        dao = new MultiEntityInsertAdapter(this, database, 7);
    }

    @Override
    public Object upsertAll(ReaderSettingsEntity[] settings, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new DatabaseTask2(this, settings, 22), continuation);
    }

    @Override
    public Object deleteProduct(List<String> productIds, Continuation<? super kotlin.Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new DatabaseTask2(this, productIds, 24), continuation);
    }

    @Override
    public Object product(String productId, Continuation continuation) {
        // The query has one placeholder, filled at index 1 because Room query arguments are
        // 1-based.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ReaderSettingsEntity WHERE productId = ?", 1);
        query.bindString(1, productId);
        // false means no transaction; the cancellation signal lets Room stop the query if the
        // calling coroutine is cancelled.
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new DatabaseTask2(this, query, 23), continuation);
    }
}
