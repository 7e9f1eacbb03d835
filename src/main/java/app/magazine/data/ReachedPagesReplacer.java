/*
 * Runs writes on magazine page data inside a Room transaction, traced by a Sentry child span when
 * a parent span is active. Kind 0 deletes every MagazinesPageReachedEntity row whose loanId is in
 * the given list. Any other kind passes the list to the DAO's deleteAdapter.insert. call() runs
 * execute() for either kind and returns Unit.
 */
package app.magazine.data;

import io.sentry.ISpan;
import io.sentry.SpanStatus;
import kotlin.Unit;

import androidx.room.RoomDatabase;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.sentry.Sentry;

import java.util.List;
import java.util.concurrent.Callable;


public final class ReachedPagesReplacer implements Callable {
    public final int kind;
    /**
     * Holds loanId strings for kind 0, and the entities handed to the DAO's adapter for any other
     * kind.
     */
    public final List items;
    public final MagazinePageReachedDao dao;

    public ReachedPagesReplacer(MagazinePageReachedDao magazinePageReachedDao, List list, int i) {
        this.kind = i;
        this.dao = magazinePageReachedDao;
        this.items = list;
    }

    public final Unit execute() {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0: {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = parentSpan != null ? parentSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.magazine.issue.repository.MagazineIssueDao") : null;
                List list = this.items;
                // The SQL is built on each call because the number of placeholders equals the list
                // size. For example, three loanIds produce "... loanId in (?,?,?)", bound at
                // indices 1 to 3.
                StringBuilder newStringBuilder = StringUtil.newStringBuilder();
                newStringBuilder.append("DELETE FROM MagazinesPageReachedEntity WHERE loanId in (");
                int size = list.size();
                StringUtil.appendPlaceholders(newStringBuilder, size);
                newStringBuilder.append(")");
                SupportSQLiteStatement compileStatement = this.dao.database.compileStatement(newStringBuilder.toString());
                int bindIndex = 1;
                // The unchecked cast means a non-String element throws ClassCastException here,
                // before any row is deleted.
                for (String loanId : (List<String>) list) {
                    compileStatement.bindString(bindIndex, loanId);
                    bindIndex++;
                }
                RoomDatabase roomDatabase = this.dao.database;
                // setTransactionSuccessful must run before endTransaction in finally for the
                // delete to be committed. An exception skips it, so endTransaction rolls the work
                // back.
                roomDatabase.beginTransaction();
                try {
                    compileStatement.executeUpdateDelete();
                    roomDatabase.setTransactionSuccessful();
                    if (span != null) {
                        span.setStatus(SpanStatus.OK);
                    }
                    return unit;
                } catch (Exception e) {
                    if (span != null) {
                        span.setStatus(SpanStatus.INTERNAL_ERROR);
                        span.setThrowable(e);
                    }
                    // The span is marked failed and the exception goes back to the caller. finally
                    // still ends the transaction and finishes the span.
                    throw e;
                } finally {
                    roomDatabase.endTransaction();
                    if (span != null) {
                        span.finish();
                    }
                }
            }
            default: {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = parentSpan != null ? parentSpan.startChild("db.sql.room", "com.calvano.digital.library.mobile.android.new_package_structure.magazine.issue.repository.MagazineIssueDao") : null;
                RoomDatabase roomDatabase = this.dao.database;
                roomDatabase.beginTransaction();
                try {
                    // All items are written in one transaction, so a failure on any item also
                    // rolls back the items already inserted.
                    this.dao.deleteAdapter.insert(this.items);
                    roomDatabase.setTransactionSuccessful();
                    if (span != null) {
                        span.setStatus(SpanStatus.OK);
                    }
                    return unit;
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
            }
        }
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                execute();
                return unit;
            default:
                execute();
                return unit;
        }
    }
}
