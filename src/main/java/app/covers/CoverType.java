/*
 * Two cover sizes, each read from its own dimension resource by CoverUrls.coverWidth.
 */
package app.covers;


public enum CoverType {
    THUMBNAIL,
    DETAIL;

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    public static final Object Companion = new Object();
}
