/*
 * Holds an integer kind and a ProductCache; ScopeContentInserter reaches the database through its
 * cacheHelper.
 */
package app.cache.tasks;

import app.cache.store.CacheHelperBase;

public final class ScopeWriter extends CacheHelperBase {
    public final int kind;
    public final ProductCache cacheHelper;

    public ScopeWriter(ProductCache productCache, int i) {
        this.kind = i;
        this.cacheHelper = productCache;
    }
}
