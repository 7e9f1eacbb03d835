package app.cache.tasks;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Marks the cached products with the given ids as outdated, one batch of ids per update. An
 * outdated product is fetched again on its next read.
 */
public final class ModificationTask implements Callable<Void> {
    public final DatabaseHolder holder;
    public final Iterable<List<String>> productIdBatches;
    public final int kind;

    public ModificationTask(DatabaseHolder holder, Iterable productIdBatches, int kind) {
        this.holder = holder;
        this.productIdBatches = productIdBatches;
        this.kind = kind;
    }

    @Override
    public Void call() throws SQLException {
        Dao<ProductShort_OLD, String> dao = holder.database.getDao2(ProductShort_OLD.class);
        for (List<String> batch : productIdBatches) {
            UpdateBuilder<ProductShort_OLD, String> update = dao.updateBuilder();
            // A caching timestamp of 0 always counts as outdated.
            update.updateColumnValue("cachingTimestamp", 0L);
            update.where().in("id", batch);
            update.update();
        }
        return null;
    }
}
