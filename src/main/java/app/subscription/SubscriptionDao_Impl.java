/*
 * Room-backed access to the SubscriptionEntryEntity table: a blocking deleteAll, a suspending read
 * of every row, and suspending writes that insert, replace or delete rows by rootProductId. The
 * suspending methods hand their work to CoroutinesRoom.execute, wrapped in task objects
 * (DatabaseTask2, SubscriptionWriteTask) that call back into this instance's database,
 * insertAdapter and deleteAllSharedSQLiteStatement. Those fields therefore have to be set in the
 * constructor before any method runs. deleteAll and the write tasks each wrap their statement in a
 * transaction. When Sentry has an active span, they also record a child span marked OK or
 * INTERNAL_ERROR.
 */
package app.subscription;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.cache.MultiEntityDeleteAdapter;
import app.cache.MultiEntityInsertAdapter;
import app.cache.tasks.DatabaseTask2;
import app.db.QueryStatement;

import com.calvano.digital.library.mobile.android.new_package_structure.magazine.subscription.model.SubscriptionEntryEntity;
import com.calvano.digital.library.mobile.android.new_package_structure.shared.util.room.BorrowBoxDatabase;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.List;

import kotlin.coroutines.Continuation;

public final class SubscriptionDao_Impl implements SubscriptionDao {

    public final RoomDatabase database;

    public final MultiEntityInsertAdapter insertAdapter;

    public final QueryStatement deleteAllSharedSQLiteStatement;

    public SubscriptionDao_Impl(BorrowBoxDatabase borrowBoxDatabase) {
        this.database = borrowBoxDatabase;
        this.insertAdapter = new MultiEntityInsertAdapter(this, borrowBoxDatabase, 4);
        new MultiEntityDeleteAdapter(this, borrowBoxDatabase, 5);
        this.deleteAllSharedSQLiteStatement = new QueryStatement(this, borrowBoxDatabase, 2);
    }

    @Override
    public final void deleteAll() {
        // A child span is created only when a Sentry span is already active; otherwise span stays
        // null and every tracing step below is skipped.
        ISpan parentSpan = Sentry.getSpan();
        ISpan span;

        if (parentSpan != null) {
            span = parentSpan.startChild("db.sql.room",
                    "com.calvano.digital.library.mobile.android.new_package_structure.magazine.subscription.repository.SubscriptionDao");
        } else {
            span = null;
        }
        RoomDatabase roomDatabase = this.database;
        // Room rejects this blocking call when the thread is inside a suspending transaction, so
        // deleteAll has to be called outside one.
        roomDatabase.assertNotSuspendingTransaction();
        SharedSQLiteStatement sharedSQLiteStatement = this.deleteAllSharedSQLiteStatement;
        SupportSQLiteStatement statement = sharedSQLiteStatement.acquire();
        // If setTransactionSuccessful is not reached, endTransaction in the finally block rolls
        // the delete back, and the exception is rethrown after the span records it.
        roomDatabase.beginTransaction();
        try {
            statement.executeUpdateDelete();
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
        // The shared statement is handed back so later deleteAll calls can reuse it instead of
        // compiling it again.
        sharedSQLiteStatement.release(statement);
    }

    @Override
    public final Object getSubscriptionEntries(Continuation continuation) {
        // The query takes no bind arguments, and the cancellation signal lets a cancelled
        // coroutine abort the running query.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM SubscriptionEntryEntity", 0);
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new DatabaseTask2(this, query, 15), continuation);
    }

    @Override
    public final Object insertWithDispatcher(SubscriptionEntryEntity[] subscriptions, Continuation continuation) {
        // The true flag tells Room this is transactional write work, so it runs on Room's
        // transaction dispatcher rather than its query dispatcher.
        return CoroutinesRoom.execute(database, true, new DatabaseTask2(this, subscriptions, 14), continuation);
    }

    /**
     * Clears the table and writes entries in one transaction.
     */
    @Override
    public final Object deleteAndInsert(List entries, Continuation continuation) {
        // deleteAll runs first, so the table is emptied before the operation 0 task inserts
        // entries; if deleteAll throws, the insert never runs.
        return CoroutinesRoom.execute(database, true, () -> {
            deleteAll();
            return new SubscriptionWriteTask(this, entries, 0).call();
        }, continuation);
    }

    @Override
    public final Object removeFromSubscription(List rootProductIds, Continuation continuation) {
        // Operation 1 selects the delete-by-rootProductId branch of SubscriptionWriteTask, so
        // rootProductIds must hold Strings.
        return CoroutinesRoom.execute(database, true, new SubscriptionWriteTask(this, rootProductIds, 1), continuation);
    }
}
