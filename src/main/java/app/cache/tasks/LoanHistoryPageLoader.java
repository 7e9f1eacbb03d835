/*
 * Loads loan-history parts for a batch of ids from the database through the shared ProductCache,
 * then calls mutateSortLists on each loaded part before returning the same result.
 */
package app.cache.tasks;

import com.calvano.digital.library.mobile.android.entity.model.LoanHistoryPart;

import app.access.CacheResult;
import app.cache.store.PolyEntityLoader;

import java.util.AbstractCollection;
import java.util.Iterator;

public final class LoanHistoryPageLoader extends PolyEntityLoader {
    public final ProductCache cache;

    public LoanHistoryPageLoader(ProductCache cache) {
        this.cache = cache;
    }

    @Override
    public final CacheResult collectAll(AbstractCollection ids) {
        CacheResult result = cache.fetchFromDb(ids, LoanHistoryPart.class);
        // Only entities actually loaded into entitiesById are visited, and each one is changed in
        // place, so callers receive already-mutated parts.
        Iterator iterator = result.entitiesById.values().iterator();

        while (iterator.hasNext()) {
            ((LoanHistoryPart) iterator.next()).mutateSortLists();
        }

        return result;
    }
}
