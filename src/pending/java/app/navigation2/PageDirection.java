package app.navigation2;

import com.typesafe.config.impl.f1_2;

public enum PageDirection {
    PREVIOUS(-1),
    NEXT(1);

    private static final kotlin.enums.EnumEntries $ENTRIES = f1_2.G(values());
    /**
     * Signed step of one page: -1 for PREVIOUS, +1 for NEXT.
     */
    private final int offset;

    PageDirection(int offset) {
        this.offset = offset;
    }

    public final int getOffset() {
        return this.offset;
    }
}
