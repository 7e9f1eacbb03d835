/*
 * Loads browse pages of a scope from the remote API, keyed by a CompoundId holding at least a
 * scope, an availability filter and a page index. collectAll loads each requested id in turn and
 * skips negative scope ids. It then packs the pages into a CacheResult filed as outdated or fresh
 * according to the inherited freshness setting. When the filter is ONLINE_AVAILABLE, every product
 * on a loaded page is also recorded as AVAILABLE and attached to the result as an
 * AvailabilityQuery. loadScopePage validates the id before any request is made.
 */
package app.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvano.digital.library.mobile.android.entity.model.Availability;
import com.calvano.digital.library.mobile.android.entity.model.BrowseItemScopePage;
import com.calvano.digital.library.mobile.android.entity.model.cache.PolyEntity;
import com.calvano.digital.library.mobile.android.entity.model.util.AvailabilityFilter;
import com.calvano.digital.library.mobile.android.entity.model.util.CompoundId;
import com.calvano.digital.library.mobile.android.entity.model.util.PageEntitySize;

import app.access.AvailabilityQuery;
import app.access.CacheResult;
import app.cache.store.PolyEntityLoader;
import app.log.AppLog;
import app.loan.model2.AppRuntimeException;
import app.text.FieldFormatter;

import android.support.wearable.complications.CacheResultBuilder;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import kotlin.collections.ArraysKt;

public final class BrowseItemScopePageLoader extends PolyEntityLoader {

    public final RemoteDataSource api;

    public BrowseItemScopePageLoader(RemoteDataSource remoteAPI) {
        api = remoteAPI;
    }

    /**
     * The single-id path neither checks the scope sign nor calls init on the page, unlike
     * collectAll.
     */
    @Override
    public PolyEntity collect(@NonNull Comparable id) {
        return loadScopePage((CompoundId) id);
    }

    @Override
    @Nullable
    public CacheResult collectAll(@NonNull AbstractCollection requested) {
        final LinkedList<Availability> impliedAvailabilities = new LinkedList<>();

        final List<BrowseItemScopePage> results = new ArrayList<>();
        for (final Iterator it = requested.iterator(); it.hasNext(); ) {
            CompoundId id = (CompoundId) it.next();
            Integer scopeId = (Integer) id.field(BrowseItemScopePage.ID.SCOPE);
            AppLog.logDebug("ScopeId: " + scopeId);
            // Negative scope ids are skipped with only a log line, so they contribute nothing to
            // the result. A null scope field would throw here on unboxing.
            if (scopeId >= 0) {
                BrowseItemScopePage result = loadScopePage(id);

                // The page is given its id before it is collected.
                result.init(id);

                results.add(result);
                // Pages loaded with the ONLINE_AVAILABLE filter have each of their product ids
                // recorded as AVAILABLE with no date. These go into one query for the whole batch.
                if (id.field(BrowseItemScopePage.ID.AVAILABILITY_FILTER) == AvailabilityFilter.ONLINE_AVAILABLE) {
                    for (final String productId : result.getProductIds()) {
                        impliedAvailabilities.add(new Availability(productId, null, Availability.AvailabilityType.AVAILABLE));
                    }
                }
            } else {
                AppLog.logInfo("Excluded type with scopeId: " + scopeId + " found");
            }
        }

        // The builder covers every requested id, including skipped ones that produced no page.
        CacheResultBuilder builder = new CacheResultBuilder(requested);

        // freshness is inherited. Any value other than OUTDATED or FRESH throws, and does so
        // before any result is built.
        switch (freshness) {
            case OUTDATED:
                builder.outdated = results;
                break;
            case FRESH:
                builder.fresh = results;
                break;
            default:
                throw new RuntimeException("what?");
        }
        if (!impliedAvailabilities.isEmpty()) {
            builder.request = new AvailabilityQuery(impliedAvailabilities);
        }
        // DENIED has no break, so it marks the builder denied and then falls through to build.
        // MISSING builds without marking. Any other treatment throws.
        switch (nullTreatment) {
            case DENIED:
                builder.markDenied();
            case MISSING:
                return builder.build();
            default:
                throw new RuntimeException("treatmentOfNulls of type " + nullTreatment + " is not implemented.");
        }
    }

    @NonNull
    public BrowseItemScopePage loadScopePage(@NonNull CompoundId id) {
        AppLog.logDebug("Trying to load scope page " + id.toString());
        // Requests filtered to offline-available items are rejected.
        if((AvailabilityFilter)id.field(BrowseItemScopePage.ID.AVAILABILITY_FILTER) == AvailabilityFilter.OFFLINE_AVAILABLE) {
            AppLog.reportMessage("Invalid browse item request.");
            throw new AppRuntimeException();
        }
        int i = 0;
        // Every field of the compound id must be non-null. The first null one is reported with its
        // index, alongside all fields joined by ";", and then the request is rejected.
        for (Object o: id.FIELDS) {
            if(o == null) {
                AppLog.reportMessageWithTag("NPE", "No ID in a CompoundID may be null. " + "Index " + i + " is null: "
                        + ArraysKt.joinToString(id.FIELDS, ";", "", "", -1, "...", FieldFormatter.INSTANCE));
                throw new AppRuntimeException();
            }
            i++;
        }
        // A missing page index falls back to offset 0.
        int offset = 0;
        try {
            offset = id.pageIndex() * PageEntitySize.get(BrowseItemScopePage.class);
        } catch (NullPointerException ignored) {
        }
        // The availability argument is true for any filter other than ALL. The page size is passed
        // as the limit, so consecutive indexes request adjacent, non-overlapping slices.
        return api.executeCall(RemoteDataSource.getApi(api).browseItem((Integer) id.field(BrowseItemScopePage.ID.SCOPE),
                "id",
                true,
                (id.field(BrowseItemScopePage.ID.AVAILABILITY_FILTER) != AvailabilityFilter.ALL),
                offset,
                PageEntitySize.get(BrowseItemScopePage.class)));
    }

}
