/*
 * Selects whether SingletonLoader reports a null entity as missing or denied.
 */
package app.cache.store;

public enum SingletonNullTreatment {MISSING, DENIED}
