/*
 * Chooses whether PolyEntityLoader files loaded entities as outdated or fresh.
 */
package app.cache.store;

public enum Freshness {OUTDATED, FRESH}
