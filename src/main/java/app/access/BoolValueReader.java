package app.access;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.entity.model.values.Value;
import app.cache.tasks.ProductCache;
import app.log.AppLog;

import com.google.common.base.Optional;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.Objects;

/**
 * Reads boolean values by key, first from the memory cache and then from the value table. Every
 * outcome except a failed query, including no value, is put into the memory cache.
 */
public final class BoolValueReader {
    public final EntityAccess entityAccess;




    public BoolValueReader(EntityAccess entityAccess) {
        this.entityAccess = entityAccess;
    }

    public final Optional getValue(Value.Bool key) {
        final EntityAccess owner = entityAccess;
        // A cached entry is returned as is, even an empty one, so a key with no row is queried
        // only once while that entry stays cached.
        Optional it = (Optional) owner.cacheManager.memoryCache.valueCache.get(key);
        if (it != null) {
            return it;
        }

        String flag = null;

        final ProductCache cache = owner.cacheManager.persistence.source;
        final Value.Bool keyC = key;

        try {
            final Dao bridge = cache.getHelper().getDao(ProductShort_OLD.class);

            final LinkedList arguments = new LinkedList();
            final GenericRawResults rawResult = bridge.queryRaw(
                    "SELECT value.value FROM value WHERE id = ? "
                    , keyC.toString());

            // Only the first column of the first row is read; no row leaves flag null.
            final String[] row = (String[]) rawResult.getFirstResult();
            if (row != null) {
                final Object firstElement = row[0];
                flag = (String) firstElement;

            }

        } catch (SQLException exception) {
            AppLog.reportMessageWithTag("v", exception.getLocalizedMessage());
            return Optional.absent();
        }


        // Boolean.parseBoolean gives true only for "true" in any case, and false for any other
        // stored text. A missing row or an SQL error yields Optional.absent().
        final Optional value = flag != null
                ? Optional.of(Objects.requireNonNull(Boolean.parseBoolean(flag)))
                : Optional.absent();

        owner.cacheManager.memoryCache.valueCache.put(key, value);

        return value;
    }
}
