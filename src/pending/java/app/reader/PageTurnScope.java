package app.reader;

import com.typesafe.config.impl.f1_2;

public enum PageTurnScope {
    PREV,
    NEXT,
    ALL,
    NONE;

    /**
     * The entries are built once from values() when the enum loads.
     */
    private static final kotlin.enums.EnumEntries $ENTRIES = f1_2.G(values());
}
