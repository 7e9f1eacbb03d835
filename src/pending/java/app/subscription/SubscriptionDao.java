package app.subscription;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.cache.MultiEntityDeleteAdapter;
import app.cache.MultiEntityInsertAdapter;
import app.db.QueryStatement;

import com.calvano.digital.library.mobile.android.new_package_structure.shared.util.room.BorrowBoxDatabase;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

/**
 * Room access for the subscription table. Each write runs in a Sentry span when one is active, and
 * in a transaction that commits only if setTransactionSuccessful is reached.
 */
public final class SubscriptionDao {

    public final RoomDatabase database;

    public final MultiEntityInsertAdapter insertAdapter;

    public final QueryStatement deleteAllSharedSQLiteStatement;

    public SubscriptionDao(BorrowBoxDatabase borrowBoxDatabase) {
        this.database = borrowBoxDatabase;
        this.insertAdapter = new MultiEntityInsertAdapter(this, borrowBoxDatabase, 4);
        new MultiEntityDeleteAdapter(this, borrowBoxDatabase, 5);
        this.deleteAllSharedSQLiteStatement = new QueryStatement(this, borrowBoxDatabase, 2);
    }

    public final void deleteAll() {
        ISpan parentSpan = Sentry.getSpan();
        ISpan span;

        if (parentSpan != null) {
            span = parentSpan.startChild("db.sql.room",
                    "com.calvano.digital.library.mobile.android.new_package_structure.magazine.subscription.repository.SubscriptionDao");
        } else {
            span = null;
        }
        RoomDatabase roomDatabase = this.database;
        // Room's check against running this blocking write while a coroutine-based transaction is
        // in progress.
        roomDatabase.assertNotSuspendingTransaction();
        SharedSQLiteStatement sharedSQLiteStatement = this.deleteAllSharedSQLiteStatement;
        // The shared compiled statement is acquired here and handed back by release below, so
        // later calls can reuse it.
        SupportSQLiteStatement statement = sharedSQLiteStatement.acquire();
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
            // Ends the transaction on every path: commit after success, rollback after an
            // exception.
            roomDatabase.endTransaction();
            if (span != null) {
                span.finish();
            }
        }
        sharedSQLiteStatement.release(statement);
    }
}
