package app.startup.ui;

import app.analytics.NetworkStatus;

/**
 * NetworkStatus table: only OFFLINE maps to 1, and every other state stays 0.
 */
public abstract class NetworkStateSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[NetworkStatus.values().length];
        try {
            iArr[NetworkStatus.OFFLINE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
