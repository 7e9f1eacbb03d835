/*
 * Two sync states, SYNCED and ADD, carry the private integer codes 0 and 1, alongside a cached
 * entries list and a companion instance.
 */
package app.magazine.entity;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum SyncState
{
    SYNCED(0), 
    ADD(1);
    
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final SyncStateCompanion Companion = new SyncStateCompanion();
    private final int state;
    
    private SyncState(final int state) {
        this.state = state;
    }
}
