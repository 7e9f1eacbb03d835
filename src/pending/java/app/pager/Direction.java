package app.pager;

import com.typesafe.config.impl.f1_2;

/**
 * NONE is a third value besides PREV and NEXT; reordering changes ordinals and ENTRY_LIST order.
 */
public enum Direction {
    PREV,
    NEXT,
    NONE;

    private static final kotlin.enums.EnumEntries ENTRY_LIST = f1_2.G(values());
}
