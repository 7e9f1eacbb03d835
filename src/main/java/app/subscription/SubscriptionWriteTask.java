/*
 * Runs one subscription write for SubscriptionDao_Impl as a Callable. Operation 0 inserts the
 * given entries through the DAO's insertAdapter; any other value deletes the rows whose
 * rootProductId appears in the list. Both branches run inside a transaction on the DAO's database.
 * When a Sentry span is active, each branch traces the write with a child span marked OK or
 * INTERNAL_ERROR and then finishes it. call returns perform's Unit, which lets the task be handed
 * to CoroutinesRoom.execute.
 */
package app.subscription;

import androidx.room.RoomDatabase;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class SubscriptionWriteTask implements Callable {
    /**
     * 0 means insert entries; every other value means delete the listed rootProductIds.
     */
    public final int operation;
    public final SubscriptionDao_Impl dao;
    public final List entries;

    public SubscriptionWriteTask(SubscriptionDao_Impl subscriptionDao, List list, int value) {
        operation = value;
        this.dao = subscriptionDao;
        this.entries = list;
    }

    public final Unit perform() {
        SubscriptionDao_Impl subscriptionDao = this.dao;
        List entries = this.entries;
        switch (this.operation) {
            case 0:
                ISpan parentSpan = Sentry.getSpan();
                ISpan span;

                if (parentSpan != null) {
                    span = parentSpan.startChild("db.sql.room",
                            "com.calvano.digital.library.mobile.android.new_package_structure.magazine.subscription.repository.SubscriptionDao");
                } else {
                    span = null;
                }
                RoomDatabase roomDatabase = subscriptionDao.database;
                roomDatabase.beginTransaction();
                try {
                    // endTransaction in the finally block commits only if setTransactionSuccessful
                    // ran, so a failed insert leaves the table unchanged and the exception
                    // propagates.
                    subscriptionDao.insertAdapter.insert(entries);
                    roomDatabase.setTransactionSuccessful();
                    if (span != null) {
                        span.setStatus(SpanStatus.OK);
                    }
                    // Breaking out of the switch still runs the finally block first; without this
                    // break, a successful insert would fall through into the delete branch below.
                    break;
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
            default:
                ISpan parentSpan2 = Sentry.getSpan();
                ISpan span2;
                if (parentSpan2 != null) {
                    span2 = parentSpan2.startChild("db.sql.room",
                            "com.calvano.digital.library.mobile.android.new_package_structure.magazine.subscription.repository.SubscriptionDao");
                } else {
                    span2 = null;
                }
                StringBuilder builder = StringUtil.newStringBuilder();
                builder.append("DELETE FROM SubscriptionEntryEntity WHERE rootProductId IN (");
                // Adds one placeholder per id: for ids ["a", "b"] the SQL becomes DELETE FROM
                // SubscriptionEntryEntity WHERE rootProductId IN (?,?).
                StringUtil.appendPlaceholders(builder, entries.size());
                builder.append(")");
                String sql = builder.toString();
                SupportSQLiteStatement statement = subscriptionDao.database.compileStatement(sql);
                // SQLite bind indexes start at 1, so "a" binds to 1 and "b" to 2; each list
                // element must be a String or the cast throws ClassCastException.
                int i = 1;
                Iterator it = entries.iterator();
                while (it.hasNext()) {
                    String rootProductId = (String) it.next();
                    statement.bindString(i, rootProductId);
                    i++;
                }
                RoomDatabase roomDatabase2 = subscriptionDao.database;
                roomDatabase2.beginTransaction();
                try {
                    // If the delete throws, the missing setTransactionSuccessful makes
                    // endTransaction roll it back, and the exception reaches the caller after the
                    // span is marked.
                    statement.executeUpdateDelete();
                    roomDatabase2.setTransactionSuccessful();
                    if (span2 != null) {
                        span2.setStatus(SpanStatus.OK);
                    }
                    break;
                } catch (Exception e) {
                    if (span2 != null) {
                        span2.setStatus(SpanStatus.INTERNAL_ERROR);
                        span2.setThrowable(e);
                    }
                    throw e;
                } finally {
                    roomDatabase2.endTransaction();
                    if (span2 != null) {
                        span2.finish();
                    }
                }
        }
        return Unit.INSTANCE;
    }


    /**
     * Both branches delegate to perform, which makes its own choice between insert and delete from
     * operation.
     */
    @Override
    public final Object call() {
        switch (this.operation) {
            case 0:

                return this.perform();

            default:

                return this.perform();
        }
    }
}
