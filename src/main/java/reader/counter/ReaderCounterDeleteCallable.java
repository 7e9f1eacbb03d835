/*
 * Deletes the counter row for one productId and fingerprint pair. It borrows the DAO's shared
 * statement, binds both values, executes it inside a transaction under a Sentry span when one is
 * active, and returns Unit.
 */
package reader.counter;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class ReaderCounterDeleteCallable implements Callable {

    public final ReaderCounterDaoImpl dao;
    public final int fingerprint;
    public final String productId;

    public ReaderCounterDeleteCallable(ReaderCounterDaoImpl readerCounterDaoImpl, String productId, int fingerprint) {
        this.dao = readerCounterDaoImpl;
        this.productId = productId;
        this.fingerprint = fingerprint;
    }

    @Override
    public final Object call() {
        ISpan parentSpan = Sentry.getSpan();
        ISpan span = parentSpan != null ? parentSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.reader.epub.repository.ReaderCounterDao") : null;
        ReaderCounterDaoImpl readerCounterDaoImpl = this.dao;
        // This is variant 0 of ReaderCounterDeleteStatement, whose placeholders take productId
        // first and fingerprint second.
        SupportSQLiteStatement acquire = readerCounterDaoImpl.deleteProductFingerprintStatement.acquire();
        acquire.bindString(1, this.productId);
        // The int fingerprint is widened to long, the type bindLong takes.
        acquire.bindLong(2, this.fingerprint);
        RoomDatabase roomDatabase = readerCounterDaoImpl.database;
        // If executeUpdateDelete throws, the transaction is rolled back and the error is recorded
        // on the span before rethrowing.
        roomDatabase.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            roomDatabase.setTransactionSuccessful();
            if (span != null) {
                span.setStatus(SpanStatus.OK);
            }
        } catch (Exception e2) {
            if (span != null) {
                span.setStatus(SpanStatus.INTERNAL_ERROR);
                span.setThrowable(e2);
            }
            throw e2;
        } finally {
            // Commits only if setTransactionSuccessful ran. finish keeps whichever status, OK or
            // INTERNAL_ERROR, was already set.
            roomDatabase.endTransaction();
            if (span != null) {
                span.finish();
            }
        }
        // Hands the statement back so the next acquire can reuse the compiled SQL.
        readerCounterDaoImpl.deleteProductFingerprintStatement.release(acquire);
        return Unit.INSTANCE;
    }
}
