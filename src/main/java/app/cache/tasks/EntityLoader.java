/*
 * Loads cached entities from the local database, with behaviour chosen by kind; any kind not
 * handled here falls through to PolyEntityLoader. Kind 1 builds a PerformerDetail for one id. Kind
 * 0 reads ProductDetail rows for a set of ids and keeps those with a product short. Kind 2 reads
 * Availability rows and builds entries for ids with no row from the stored unavailability
 * timestamp. Both collection paths end in ProductCache.partitionOutdated against the requested
 * ids.
 */
package app.cache.tasks;

import com.google.common.collect.Collections2;
import app.cache.store.PolyEntityLoader;
import app.access.CacheResult;
import app.analytics.ApiException;
import app.log.AppLog;

import com.calvano.digital.library.mobile.android.entity.model.Availability;
import com.calvano.digital.library.mobile.android.entity.model.Performer;
import com.calvano.digital.library.mobile.android.entity.model.PerformerDetail;
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail;
import com.calvano.digital.library.mobile.android.entity.model.cache.Entity;
import com.calvano.digital.library.mobile.android.entity.model.cache.PolyEntity;
import com.calvano.digital.library.mobile.android.entity.model.singleton.AllUnavailabilitiesInfo;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Sets;

import java.sql.SQLException;
import java.util.AbstractCollection;
import java.util.HashSet;

public final class EntityLoader extends PolyEntityLoader {
    public final int kind;
    public final ProductCache database;

    public EntityLoader(ProductCache database, int kind) {
        this.kind = kind;
        this.database = database;
    }

    @Override
    public final PolyEntity collect(Comparable id) throws ApiException {
        int i = this.kind;
        PolyEntity productDetail = null;
        if (i != 1) {
            return super.collect(id);
        }
        try {
            // The id must be an Integer. A Performer without a stored bio yields null, and so does
            // a SQLException, which is reported rather than thrown.
            Performer performer = (Performer) database.getDao2(Performer.class).queryForId((Integer) id);
            if (performer != null && performer.isBioStored()) {
                productDetail = new PerformerDetail(performer);
            }
        } catch (SQLException e) {
            AppLog.reportException(e);
        }
        return productDetail;
    }

    @Override
    public final CacheResult collectAll(AbstractCollection abstractCollection) throws ApiException {
        int i = this.kind;
        ProductCache productCache = this.database;
        if (i == 0) {
            // Collections2.filter returns a live view, so the predicate runs as the view is read.
            return ProductCache.partitionOutdated(
                  Collections2.filter(productCache.fetchFromDb(abstractCollection, ProductDetail.class).entitiesById.values(),
                        new FilterPredicate(this, 0)), abstractCollection);
        } else if (i != 2) {
            return super.collectAll(abstractCollection);
        } else {
            ImmutableMap cacheLimits = ProductCache.cacheLimits;
            AppLog.logDebugWithTag("v", "Trying to get the explicit availabilities from the DB directly.");
            CacheResult fetchFromDb = productCache.fetchFromDb(abstractCollection, Availability.class);
            long cachingTimestamp;
            HashSet hashSet = fetchFromDb.missing;
            // The timestamp comes from the in-memory info first, then from the stored singleton. A
            // singleton found in storage is kept on the cache so the next call skips the read;
            // with neither present the timestamp is 0.
            Entity unavailabilityInfo = productCache.allUnavailabilitiesInfo;
            if (unavailabilityInfo != null) {
                cachingTimestamp = unavailabilityInfo.getCachingTimestamp();
            } else {
                AllUnavailabilitiesInfo allUnavailabilitiesInfo = (AllUnavailabilitiesInfo) productCache.fetchSingleton(AllUnavailabilitiesInfo.class).entity;
                if (allUnavailabilitiesInfo != null) {
                    productCache.allUnavailabilitiesInfo = allUnavailabilitiesInfo;
                    cachingTimestamp = allUnavailabilitiesInfo.getCachingTimestamp();
                } else {
                    cachingTimestamp = 0L;
                }
            }
            StringBuilder message = new StringBuilder("Timestamp of implied availabilities is ");
            message.append(cachingTimestamp);
            message.append("ms.");
            AppLog.logDebugWithTag("v", message.toString());
            // Ids missing from the Availability table are mapped through AvailabilityFactory with
            // that timestamp, partitioned, and merged into the direct database result, which is
            // what gets returned.
            fetchFromDb.merge(ProductCache.partitionOutdated(Collections2.transform(hashSet, new AvailabilityFactory(cachingTimestamp)),
                  abstractCollection));
            return fetchFromDb;
        }
    }
}
