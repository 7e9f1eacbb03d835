package app.sync3;

import com.typesafe.config.impl.f1_2;

public enum SyncState {

    /**
     * Codes equal the ordinals here, but state keeps each code fixed if the constants are ever
     * reordered.
     */
    SYNCED(0),
    DELETE(1),
    ADD(2);

    private static final kotlin.enums.EnumEntries $ENTRIES = f1_2.G(values());
    private final int state;

    SyncState(int state) {
        this.state = state;
    }

}
