/*
 * Three constants that carry no fields or methods of their own.
 */
package app.migration2;

public enum PrefsClearMode {
    REMOVE_ALL_KEYS,
    REMOVE_USED_KEYS,
    READ_ONLY
}
