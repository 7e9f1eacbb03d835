/*
 * Two freshness states, outdated or fresh, with the same constants as Freshness.
 */
package app.cache.store;

public enum FreshnessState {OUTDATED, FRESH}
