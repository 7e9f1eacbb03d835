/*
 * Maps SyncState ordinals to switch labels, SYNCED to 1 and ADD to 2. Any other constant stays 0
 * and reaches a switch's default branch.
 */
package app.magazine.data;

import app.magazine.entity.SyncState;

public abstract class SyncStateMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[SyncState.values().length];
        try {
            iArr[SyncState.SYNCED.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[SyncState.ADD.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
