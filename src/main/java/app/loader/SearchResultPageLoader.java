/*
 * Loads search result pages from the remote API for PageQuery ids, which must be online.
 * collectAll loads each query in turn and reports null pages. It inits the loaded pages and, for
 * available-only queries, attaches every product on them as AVAILABLE through an
 * AvailabilityQuery. Results are filed as outdated or fresh, and marked denied or not, according
 * to the inherited settings.
 */
package app.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvano.digital.library.mobile.android.entity.model.Availability;
import com.calvano.digital.library.mobile.android.entity.model.SearchResultPage;
import com.calvano.digital.library.mobile.android.entity.model.cache.PolyEntity;
import com.google.common.base.Preconditions;

import android.support.wearable.complications.CacheResultBuilder;

import app.access.AvailabilityQuery;
import app.access.CacheResult;
import app.analytics.NetworkStatus;
import app.cache.store.PolyEntityLoader;
import app.log.AppLog;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class SearchResultPageLoader extends PolyEntityLoader {
    public final RemoteDataSource api;

    public SearchResultPageLoader(RemoteDataSource remoteAPI) {
        api = remoteAPI;
    }

    @Override
    @Nullable
    public PolyEntity collect(@NonNull Comparable id) {
        // The id must be a PageQuery. The page returned here is not init'd, unlike in collectAll.
        SearchResultPage.PageQuery pageQuery = (SearchResultPage.PageQuery) id;
        return loadSearchResultPage(pageQuery);
    }

    @Override
    @Nullable
    public CacheResult collectAll(@NonNull AbstractCollection requested) {
        final LinkedList<Availability> impliedAvailabilities = new LinkedList<>();

        final List<SearchResultPage> results = new ArrayList<>();
        for (final Iterator it = requested.iterator(); it.hasNext(); ) {
            SearchResultPage.PageQuery pageQuery = (SearchResultPage.PageQuery) it.next();

            SearchResultPage result = loadSearchResultPage((pageQuery));
            // A null page is reported as a warning and left out of the results, while its query
            // stays among the requested ids.
            if (result != null) {
                // The page is given its query before it is collected.
                result.init(pageQuery);
                results.add(result);
                // Only available-only queries produce implied availabilities. Each product id on
                // such a page is recorded as AVAILABLE with no date.
                if (pageQuery.query.availableOnly) {
                    AppLog.logDebugWithTag("o", "Adding implied availabilities.");
                    for (final String productId : result.getProductIds()) {
                        impliedAvailabilities.add(new Availability(
                                productId,
                                null,
                                Availability.AvailabilityType.AVAILABLE));
                    }
                }
            } else {
                AppLog.reportWarningWithTag("o", "Could not retrieve " + "id=" + pageQuery);
            }
        }
        CacheResultBuilder cacheResultBuilder = new CacheResultBuilder(requested);

        // freshness is inherited. Any value other than OUTDATED or FRESH throws.
        switch (freshness) {
            case OUTDATED:
                cacheResultBuilder.outdated = results;
                break;
            case FRESH:
                cacheResultBuilder.fresh = results;
                break;
            default:
                throw new RuntimeException("what?");
        }
        if (!impliedAvailabilities.isEmpty()) {
            cacheResultBuilder.request = new AvailabilityQuery(impliedAvailabilities);
        }
        // DENIED has no break, so it marks the builder denied and then falls through to build.
        // MISSING builds without marking. Other treatments throw.
        switch (nullTreatment) {
            case DENIED:
                cacheResultBuilder.markDenied();
            case MISSING:
                return cacheResultBuilder.build();
            default:
                throw new RuntimeException("treatmentOfNulls of type " + nullTreatment + " is not implemented.");
        }
    }

    public SearchResultPage loadSearchResultPage(SearchResultPage.PageQuery pageQuery) {
        // A query whose state is not ONLINE throws IllegalStateException before any request is
        // made.
        Preconditions.checkState(pageQuery.query.state == NetworkStatus.ONLINE);
        return api.executeCall(RemoteDataSource.getApi(api).searchProducts(new SearchParams(this, pageQuery)));
    }
}
