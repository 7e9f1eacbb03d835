package app.cache.store;

/**
 * Common base of the relation wirers ProductCache keeps per entity class (ScopeWriter); it adds no
 * members of its own.
 */
public abstract class CacheHelperBase {
}
