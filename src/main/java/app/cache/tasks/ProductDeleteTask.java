/*
 * Deletes products in batches. For each list of ids it removes the product rows by id, then the
 * rows keyed by product_id in the related, media and availability tables.
 */
package app.cache.tasks;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public final class ProductDeleteTask implements Callable<Object> {
    /**
     * Each element is one batch, a List of Long ids.
     */
    public final Iterable productIds;
    public final Dao productDao;
    public final Dao relatedDao;
    public final Dao mediaDao;
    public final Dao availabilityDao;

    public ProductDeleteTask(Iterable<List<Long>> productIdBatches, Dao productDao, Dao relatedDao, Dao mediaDao, Dao availabilityDao) {
        this.productIds = productIdBatches;
        this.productDao = productDao;
        this.relatedDao = relatedDao;
        this.mediaDao = mediaDao;
        this.availabilityDao = availabilityDao;
    }

    @Override
    public Object call() throws SQLException {
        Iterator<List<Long>> it = productIds.iterator();
        // For example, batches [1, 2] and [3] first delete products 1 and 2 with their related,
        // media and availability rows, then product 3 with its rows. A SQLException stops the loop
        // with earlier batches already deleted.
        while (it.hasNext()) {
            List<Long> partIds = it.next();
            this.productDao.deleteIds(partIds);

            DeleteBuilder deleteRelated = this.relatedDao.deleteBuilder();
            deleteRelated.where().in("product_id", partIds);
            this.relatedDao.delete(deleteRelated.prepare());

            DeleteBuilder deleteMedia = this.mediaDao.deleteBuilder();
            deleteMedia.where().in("product_id", partIds);
            this.mediaDao.delete(deleteMedia.prepare());

            DeleteBuilder deleteAvailability = this.availabilityDao.deleteBuilder();
            deleteAvailability.where().in("product_id", partIds);
            this.availabilityDao.delete(deleteAvailability.prepare());
        }
        return null;
    }
}
