package app.navigation;

import com.typesafe.config.impl.f1_2;

/**
 * Two paging directions. $ENTRIES is built once from values().
 */
public enum Direction {
    PREV,
    NEXT;

    private static final kotlin.enums.EnumEntries $ENTRIES;

    static {
        $ENTRIES = f1_2.G(values());
    }
}
