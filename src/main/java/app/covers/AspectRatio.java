/*
 * Two cover shapes; books, magazines and magazine issues get NARROW, others WIDE.
 */
package app.covers;


public enum AspectRatio {
    WIDE,
    NARROW;

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
