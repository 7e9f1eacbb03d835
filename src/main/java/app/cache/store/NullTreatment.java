/*
 * Selects whether PolyEntityLoader results are built as is or with markDenied called.
 */
package app.cache.store;

public enum NullTreatment {MISSING, DENIED}
