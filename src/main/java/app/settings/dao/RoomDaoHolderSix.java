/*
 * Implements PDFSettingsDao on Room for PDFSettingsEntity rows, with each call run as suspending
 * work through CoroutinesRoom. Bulk upsert and delete by product ids run in a transaction.
 * getDownloadProduct binds a product id into a SELECT and runs it outside a transaction with a
 * cancellation signal. Every call passes this holder, its argument and a distinct integer to
 * DatabaseTask2, and the constructor builds the insert adapter from the same database.
 */
package app.settings.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.cache.tasks.DatabaseTask2;
import app.settings.model.PDFSettingsEntity;

import java.util.List;

import kotlin.coroutines.Continuation;

import app.cache.MultiEntityInsertAdapter;

import com.calvano.digital.library.mobile.android.new_package_structure.shared.util.room.BorrowBoxDatabase;

public final class RoomDaoHolderSix implements PDFSettingsDao {
    public final RoomDatabase database;
    public final MultiEntityInsertAdapter dao;

    public RoomDaoHolderSix(BorrowBoxDatabase database) {
        this.database = database;
        dao = new MultiEntityInsertAdapter(this, database, 6);
    }

    @Override
    public Object upsertAll(PDFSettingsEntity[] settings, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new DatabaseTask2(this, settings, 19), continuation);
    }

    @Override
    public Object deleteProduct(List<String> productIds, Continuation<? super kotlin.Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new DatabaseTask2(this, productIds, 21), continuation);
    }

    @Override
    public Object getDownloadProduct(String productId, Continuation continuation) {
        // The acquired query declares one argument, and bindString fills that single 1-based slot.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM PDFSettingsEntity WHERE productId = ?", 1);
        query.bindString(1, productId);
        // The read has no transaction, and if the awaiting coroutine is cancelled the cancellation
        // signal aborts the running query.
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new DatabaseTask2(this, query, 20), continuation);
    }
}
