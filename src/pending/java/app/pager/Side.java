package app.pager;

import com.typesafe.config.impl.f1_2;

/**
 * Adding or reordering constants changes their ordinals and the order of ENTRY_LIST.
 */
public enum Side {
    LEFT,
    RIGHT;

    private static final kotlin.enums.EnumEntries ENTRY_LIST = f1_2.G(values());
}
