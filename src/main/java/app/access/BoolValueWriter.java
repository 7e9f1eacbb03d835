/*
 * Writes one boolean value for a key on a worker thread. run() passes the key and flag to a
 * DatabaseTask that runs inside a database transaction on the product cache's connection source.
 * An SQLException is only logged, so callers get no sign that the write failed.
 */
package app.access;

import app.cache.tasks.DatabaseTask;
import app.cache.tasks.ProductCache;
import app.log.AppLog;

import com.calvano.digital.library.mobile.android.entity.model.values.Value;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;

public final class BoolValueWriter implements Runnable {

    public final BoolValueReader owner;
    public final Value.Bool boolValue;
    public final Boolean flag;


    public BoolValueWriter(BoolValueReader boolValueReader, Value.Bool key, Boolean flag) {
        this.owner = boolValueReader;
        this.boolValue = key;
        this.flag = flag;
    }

    @Override
    public final void run() {
        // The helper is looked up again on each run, so the writer itself holds only its reader,
        // key and flag.
        final ProductCache cache = owner.entityAccess.cacheManager.persistence.source;
        final Value.Bool boolValueC = boolValue;
        final Boolean flagC = flag;

        try {
            TransactionManager.callInTransaction(cache.getHelper().getConnectionSource(), new DatabaseTask(1, cache, boolValueC, flagC));
        } catch (SQLException exception) {
            AppLog.reportMessageWithTag("v", exception.getLocalizedMessage());
        }
    }
}
