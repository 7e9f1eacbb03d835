/*
 * Runs one of several unrelated tasks chosen by variant, on an Object whose real type depends on
 * that variant. Variant 0 treats it as ReaderCounterDaoImpl and runs the DAO's shared preview-row
 * delete statement inside a transaction, wrapped in a Sentry span, then returns Unit. Variant 1
 * treats it as a Context and returns a private SharedPreferences. Any other variant returns null.
 */
package reader.counter;

import android.content.Context;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/* Library-internal types of the default case below.
import com.google.android.gms.internal.measurement.x6_2;
import com.google.android.gms.measurement.internal.p4_2;
*/

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class ReaderCounterClearCallable implements Callable {

    // Selects which task this callable runs.
    public final int variant;
    /**
     * Cast at use according to variant, so passing the wrong type for a variant throws
     * ClassCastException in call.
     */
    public final Object dao;

    public ReaderCounterClearCallable(Object dao, int variant) {
        this.variant = variant;
        this.dao = dao;
    }

    @Override
    public final Object call() {
        Object obj = this.dao;
        switch (this.variant) {
            case 0:
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = parentSpan != null ? parentSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.reader.epub.repository.ReaderCounterDao") : null;
                ReaderCounterDaoImpl readerCounterDaoImpl = (ReaderCounterDaoImpl) obj;
                // Borrows the DAO's shared compiled DELETE for rows whose productId is 'PREVIEW'.
                // It has no placeholders, so nothing is bound.
                SupportSQLiteStatement acquire = readerCounterDaoImpl.deletePreviewStatement.acquire();
                RoomDatabase roomDatabase = readerCounterDaoImpl.database;
                // endTransaction in the finally block commits only if setTransactionSuccessful was
                // reached, and otherwise rolls the delete back.
                roomDatabase.beginTransaction();
                try {
                    acquire.executeUpdateDelete();
                    ((ReaderCounterDaoImpl) obj).database.setTransactionSuccessful();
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
                    roomDatabase.endTransaction();
                    if (span != null) {
                        span.finish();
                    }
                }
                // Returns the statement to its holder so the next acquire can reuse the compiled
                // SQL.
                readerCounterDaoImpl.deletePreviewStatement.release(acquire);
                return Unit.INSTANCE;
            case 1:
                // MODE_PRIVATE restricts the named preferences file to the calling application.
                return ((Context) obj).getSharedPreferences("google_sdk_flags", Context.MODE_PRIVATE);
            default:
                /* Measurement SDK internal merged in by R8; the app builds only variant 0.
                p4_2 holder = (p4_2) obj;
                return new x6_2(holder.k);
                */
                return null;
        }
    }
}
