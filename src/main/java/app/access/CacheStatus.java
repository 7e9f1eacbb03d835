/*
 * Cache lookup outcomes. SingletonResult.combine ranks them by declaration order, and the later
 * one wins.
 */
package app.access;

public enum CacheStatus {
    MISSING,
    RETRIEVED_OUTDATED,
    RETRIEVED_FRESH,
    DENIED
}
