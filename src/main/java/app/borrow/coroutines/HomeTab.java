package app.borrow.coroutines;

import kotlin.enums.EnumEntriesKt;


public enum HomeTab {
    /**
     * The stored values equal the ordinals only while the constants keep this order. getValue
     * returns the stored value, not the ordinal.
     */
    MYLOANS(0),
    EBOOK(1),
    EAUDIOBOOK(2),
    EPRESS(3),
    SEARCH(4);

    private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int value;

    public final int getValue() {
        return this.value;
    }

    private HomeTab(int value2) {
        this.value = value2;
    }
}
