package app.borrow.coroutines;

import com.typesafe.config.impl.f1_2;

public enum HomeTab {
    /**
     * The stored values equal the ordinals only while the constants keep this order. getValue2
     * returns the stored value, not the ordinal.
     */
    MYLOANS(0),
    EBOOK(1),
    EAUDIOBOOK(2),
    EPRESS(3),
    SEARCH(4);

    private static final kotlin.enums.a_2 $ENTRIES = f1_2.G(values());
    private final int value;

    public final int getValue2() {
        return this.value;
    }

    private HomeTab(int value2) {
        this.value = value2;
    }
}
