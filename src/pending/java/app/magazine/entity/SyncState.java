package app.magazine.entity;

import com.typesafe.config.impl.f1_2;

import kotlin.enums.EnumEntries;

public enum SyncState
{
    SYNCED(0), 
    ADD(1);
    
    private static final EnumEntries $ENTRIES = f1_2.G(values());
    public static final SyncStateCompanion Companion = new SyncStateCompanion();
    /**
     * Fixed code per constant, 0 for SYNCED and 1 for ADD, independent of declaration order.
     */
    private final int state;
    
    private SyncState(final int state) {
        this.state = state;
    }
}
