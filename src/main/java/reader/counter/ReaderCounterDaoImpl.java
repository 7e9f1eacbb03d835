/*
 * Room data access for reader counter rows keyed by productId and fingerprint. Writes run through
 * CoroutinesRoom.execute inside a transaction, using DatabaseTask2, ReaderCounterDeleteCallable or
 * ReaderCounterClearCallable; these borrow the shared delete statements held here. Reads bind
 * productId and fingerprint into a RoomSQLiteQuery and hand it to ReaderCounterQueryCallable,
 * either once for a suspend call or as a Flow that re-runs on table changes. deleteAll compiles
 * its own statement instead of using a shared one.
 */
package reader.counter;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.cache.tasks.DatabaseTask2;
import app.request.ReaderCounterEntity;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import androidx.room.RoomDatabase;

import app.cache.MultiEntityDeleteAdapter;
import app.cache.MultiEntityInsertAdapter;

import com.calvano.digital.library.mobile.android.new_package_structure.shared.util.room.BorrowBoxDatabase;

import sysavik.AudioPlayerIntentFactory;

public final class ReaderCounterDaoImpl implements ReaderCounterDao {

    public final RoomDatabase database;
    /**
     * Each shared statement is compiled on first acquire and then reused. Its variant fixes the
     * DELETE text: 3 removes preview rows, 0 matches productId and fingerprint, and 1 matches
     * productId only.
     */
    public final ReaderCounterDeleteStatement deletePreviewStatement;
    public final ReaderCounterDeleteStatement deleteProductFingerprintStatement;
    public final ReaderCounterDeleteStatement deleteProductStatement;
    public final MultiEntityInsertAdapter insertAdapter;
    /**
     * ReaderCounterQueryCallable reads this field while mapping rows.
     */
    public final AudioPlayerIntentFactory converters = new AudioPlayerIntentFactory(25);

    public ReaderCounterDaoImpl(BorrowBoxDatabase borrowBoxDatabase) {
        this.database = borrowBoxDatabase;
        this.insertAdapter = new MultiEntityInsertAdapter(this, borrowBoxDatabase, 5);
        new MultiEntityDeleteAdapter(this, borrowBoxDatabase, 7);
        this.deleteProductFingerprintStatement = new ReaderCounterDeleteStatement(borrowBoxDatabase, 0);
        this.deleteProductStatement = new ReaderCounterDeleteStatement(borrowBoxDatabase, 1);
        new ReaderCounterDeleteStatement(borrowBoxDatabase, 2);
        // Variant 3 falls to the default case of createQuery, the delete of rows whose productId
        // is 'PREVIEW'.
        this.deletePreviewStatement = new ReaderCounterDeleteStatement(borrowBoxDatabase, 3);
    }

    @Override
    public Object deleteProduct(String productId, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new DatabaseTask2(this, productId, 17), continuation);
    }

    @Override
    public Object deleteProductFingerprint(String productId, int fingerprint, Continuation continuation) {
        // The callable binds productId to slot 1 and fingerprint to slot 2 of statement variant 0,
        // matching the order of the placeholders.
        return CoroutinesRoom.execute(database, true, new ReaderCounterDeleteCallable(this, productId, fingerprint), continuation);
    }

    @Override
    public Object getByProduct(String productId, int fingerprint, Continuation continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ReaderCounterEntity WHERE productId = ? AND fingerprint = ?", 2);
        query.bindString(1, productId);
        // The int fingerprint is widened to long for bindLong.
        query.bindLong(2, fingerprint);
        // Variant 0 returns the first matching row as a ReaderCounterEntity, or null when none
        // matches, and releases the query itself.
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new ReaderCounterQueryCallable(this, query, 0), continuation);
    }

    @Override
    public Flow observeByProduct(String productId, int fingerprint) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ReaderCounterEntity WHERE productId = ? AND fingerprint = ?", 2);
        query.bindString(1, productId);
        query.bindLong(2, fingerprint);
        // createFlow re-runs the callable whenever the ReaderCounterEntity table is invalidated,
        // reusing this one bound query each time. Variant 1 therefore keeps the query and releases
        // it only in finalize.
        return CoroutinesRoom.createFlow(database, false, new String[]{"ReaderCounterEntity"}, new ReaderCounterQueryCallable(this, query, 1));
    }

    @Override
    public Object insert(ReaderCounterEntity[] entity, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new DatabaseTask2(this, entity, 18), continuation);
    }

    @Override
    public Object isFinished(String productId, int fingerprint, Continuation continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT finished FROM ReaderCounterEntity WHERE productId = ? AND fingerprint = ?", 2);
        query.bindString(1, productId);
        query.bindLong(2, fingerprint);
        // Variant 2 returns a Boolean that is false both when no row matches and when finished is
        // 0.
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new ReaderCounterQueryCallable(this, query, 2), continuation);
    }

    @Override
    public Object deletePreview(Continuation continuation) {
        // Variant 0 of ReaderCounterClearCallable casts this DAO back and runs
        // deletePreviewStatement.
        return CoroutinesRoom.execute(database, true, new ReaderCounterClearCallable(this, 0), continuation);
    }

    /** Drops every stored count (ReaderCounterDao.deleteAll). */
    public Object deleteAll(Continuation continuation) {
        // If the statement throws, endTransaction rolls back because setTransactionSuccessful was
        // not reached. The statement is compiled fresh on every call, and try-with-resources
        // closes it even on failure.
        return CoroutinesRoom.execute(database, true, () -> {
            database.beginTransaction();
            try {
                try (SupportSQLiteStatement statement = database.compileStatement("DELETE FROM ReaderCounterEntity")) {
                    statement.executeUpdateDelete();
                }
                database.setTransactionSuccessful();
                return kotlin.Unit.INSTANCE;
            } finally {
                database.endTransaction();
            }
        }, continuation);
    }
}
