/*
 * Rebuilds the stored availability data from an AllUnavailabilities singleton and runs inside the
 * transaction that CacheUpdater opens for kind 1. It empties the Availability table and clears
 * every product's unavailability columns, then writes each availability back. It copies each
 * availability's data onto its matching ProductShort row and finally replaces the cache's
 * AllUnavailabilitiesInfo. An SQLException thrown by the table or DAO calls escapes call(), so the
 * enclosing transaction does not commit.
 */
package app.cache.tasks;

import android.text.TextUtils;

import app.log.AppLog;

import com.calvano.digital.library.mobile.android.entity.model.Availability;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.entity.model.singleton.AllUnavailabilities;
import com.calvano.digital.library.mobile.android.entity.model.singleton.AllUnavailabilitiesInfo;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.concurrent.Callable;

public final class AvailabilityRefresher implements Callable {
    public final CacheUpdater owner;
    public final AllUnavailabilities unavailabilities;

    public AvailabilityRefresher(CacheUpdater cacheUpdater, AllUnavailabilities allUnavailabilities) {
        this.owner = cacheUpdater;
        this.unavailabilities = allUnavailabilities;
    }

    @Override
    public final Object call() throws SQLException {
        // Dropping with ignoreErrors true lets a missing table pass; recreating it discards all
        // previous Availability rows, so only the entries in this batch remain.
        TableUtils.dropTable(((ProductCache) this.owner.cache).getHelper().getConnectionSource(), Availability.class, true);
        TableUtils.createTable(((ProductCache) this.owner.cache).getHelper().getConnectionSource(), Availability.class);
        Dao d = ((ProductCache) this.owner.cache).getDao2(Availability.class);
        Dao dao = ((ProductCache) this.owner.cache).getHelper().getDao(ProductShort_OLD.class);
        boolean anyUpdated = true;
        try {
            // If this reset fails, anyUpdated becomes false and the loop below still fills the
            // Availability table but skips every per-product update.
            dao.executeRaw("UPDATE ProductShort SET unavailability=NULL, availableOn=0", new String[0]);
        } catch (SQLException th) {
            AppLog.reportException(th);
            anyUpdated = false;
        }
        for (Availability avail : this.unavailabilities.allUnvailabilities) {
            d.createOrUpdate(avail);
            if (anyUpdated) {
                String s = avail.getAvailabilityType().customTextKey;
                long secs = avail.getAvailabilityInSeconds();
                String pid = avail.getId();
                // A row is written only when the type's key maps back to a known AvailabilityType,
                // the seconds are not negative and the id is non-empty; for example, secs = -1
                // leaves that product's columns cleared. Setting cachingTimestamp to 0 also marks
                // the row.
                if (Availability.AvailabilityType.fromCustomKeyText(s) != null && secs >= 0 && !TextUtils.isEmpty(pid)) {
                    String sql = "UPDATE ProductShort SET unavailability = ?, availableOn = ?, cachingTimestamp = 0 WHERE id=?";
                    try {
                        dao.executeRaw(sql, s, Long.toString(secs), pid);
                    } catch (SQLException p2) {
                        // A failed update for one product is logged and the loop goes on to the
                        // next availability.
                        AppLog.reportException(p2);
                    }
                }
            }
        }
        ((ProductCache) this.owner.cache).allUnavailabilitiesInfo = new AllUnavailabilitiesInfo();
        ((ProductCache) this.owner.cache).storeSingleton(AllUnavailabilitiesInfo.class, ((ProductCache) this.owner.cache).allUnavailabilitiesInfo);
        return null;
    }
}
