/*
 * Enum of banner styles, each constant carrying a lowercase string form read through getStyle;
 * getEntries returns all constants in declaration order, built once from values().
 */
package app.banner3;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BannerStyle {
    UNKNOWN("unknown"),
    CAMPAIGN("campaign");

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion();
    private final String style;

    BannerStyle(String style) {
        this.style = style;
    }

    public static EnumEntries getEntries() {
        return ENTRIES;
    }

    public final String getStyle() {
        return this.style;
    }

    /**
     * Companion of BannerStyle; it holds no members of its own.
     */
    public static final class Companion {
    }
}
