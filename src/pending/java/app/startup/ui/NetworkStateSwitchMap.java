package app.startup.ui;

import app.analytics.NetworkState;

/**
 * NetworkState table: only OFFLINE maps to 1, and every other state stays 0.
 */
public abstract class NetworkStateSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[NetworkState.values().length];
        try {
            iArr[NetworkState.OFFLINE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
