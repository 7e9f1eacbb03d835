/*
 * Loads cached browse pages for a batch of compound ids and picks the source from the availability
 * filter stored in the ids. Ordinal 0 reads stored pages straight from the database. Ordinal 1
 * rebuilds each page with raw SQL over scope content left-joined with availability. Ordinal 2
 * returns a result built from the ids alone. Every path hands back a CacheResult built from the
 * requested ids, and a SQL failure in the rebuild path falls back to the same ids-only result.
 */
package app.cache.tasks;

import android.support.wearable.complications.CacheResultBuilder;

import com.calvano.digital.library.mobile.android.entity.model.BrowseItemScopePage;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.entity.model.util.AvailabilityFilter;
import com.calvano.digital.library.mobile.android.entity.model.util.CompoundId;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;

import app.access.CacheResult;
import app.cache.store.PolyEntityLoader;
import app.log.AppLog;

import java.sql.SQLException;
import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class BrowseItemScopePageLoader extends PolyEntityLoader {

    public final ProductCache cache;

    public BrowseItemScopePageLoader(ProductCache cache) {
        this.cache = cache;
    }

    @Override
    public final CacheResult collectAll(AbstractCollection ids) {
        CacheResult result;
        // Only the first id's filter is read, so the whole batch is handled with that filter; an
        // empty ids collection makes next() throw NoSuchElementException, so at least one id is
        // required.
        AvailabilityFilter filter = (AvailabilityFilter) ((CompoundId) ids.iterator().next()).field(BrowseItemScopePage.ID.AVAILABILITY_FILTER);
        switch (filter.ordinal()) {
            case 0:
                result = cache.fetchFromDb(ids, BrowseItemScopePage.class);
                break;
            case 1:
                // only products that are available are listed
                try {
                    // The ProductShort_OLD Dao serves only as a handle for raw SQL; the queries
                    // name the scopecontent and availability tables directly.
                    Dao dao = cache.getHelper().getDao(ProductShort_OLD.class);
                    LinkedList pages = new LinkedList<>();
                    Iterator iterator = ids.iterator();

                    while (iterator.hasNext()) {
                        CompoundId id = (CompoundId) iterator.next();
                        Integer scopeId = (Integer) id.field(BrowseItemScopePage.ID.SCOPE);
                        Integer pageNumber = (Integer) id.field(BrowseItemScopePage.ID.PAGE);
                        // Pages hold 100 ids, and page n starts at offset n*100 in scopeIndex
                        // order; for example, page 2 reads rows 200 to 299. A product with no
                        // availability row counts as AVAILABLE through coalesce.
                        GenericRawResults<String[]> results = dao.queryRaw("SELECT scopecontent.productId FROM scopecontent" +
                                " LEFT JOIN availability ON scopecontent.productId = availability.id" +
                                " WHERE scopeId = ? AND coalesce(availability.availabilityType, 'AVAILABLE') = 'AVAILABLE'" +
                                "ORDER BY scopeIndex ASC LIMIT 100 OFFSET ?",
                                scopeId.toString(), Integer.toString(pageNumber.intValue() * 100));
                        List<String> productIds = new LinkedList<>();
                        for (String[] res : results.getResults()) {
                            productIds.add(res[0]);
                        }
                        // The count uses the same availability filter without LIMIT or OFFSET, so
                        // each page reports how many available products the whole scope holds, not
                        // just the ones on that page.
                        GenericRawResults<String[]> countResult = dao.queryRaw("SELECT count(scopecontent.productId) FROM scopecontent" +
                                " LEFT JOIN availability ON scopecontent.productId = availability.id" +
                                " WHERE scopeId = ? AND coalesce(availability.availabilityType, 'AVAILABLE') = 'AVAILABLE'",
                                scopeId.toString());
                        // The count query returns a single row whose first column holds the number
                        // as text, so it is parsed before use.
                        String rawCount = countResult.getFirstResult()[0];
                        AppLog.logDebugWithTag("v", "countString " + rawCount);
                        Integer count = Integer.parseInt(rawCount);
                        AppLog.logDebugWithTag("v", "Count " + count);
                        // Each rebuilt page carries its scope, page number, ordered product ids
                        // and the scope-wide count.
                        BrowseItemScopePage page = new BrowseItemScopePage(scopeId, AvailabilityFilter.OFFLINE_AVAILABLE, pageNumber, productIds, count);
                        pages.add(page);
                    }

                    // The rebuilt pages are handed to the builder as its fresh entries.
                    CacheResultBuilder builder = new CacheResultBuilder(ids);
                    builder.fresh = pages;
                    result = builder.build();
                } catch (SQLException e) {
                    // On any SQL failure the whole batch gets a result built from the ids alone,
                    // and pages already built earlier in the loop are discarded.
                    AppLog.reportMessageWithTag("v", e.getLocalizedMessage());
                    result = new CacheResultBuilder(ids).build();
                }
                break;
            case 2:
                // nothing is loaded for this filter
                result = new CacheResultBuilder(ids).build();
                break;
            default:
                // Any ordinal other than 0, 1 or 2 is rejected with an unchecked exception.
                throw new RuntimeException("Invalid filter");
        }

        return result;
    }
}
