/*
 * Maps each NetworkType2 ordinal to a fixed case number, from 1 for ANY to 4 for PERSIST_ONLY, for
 * switches over that enum.
 */
package app.storage2;

import app.task3.NetworkType2;

public abstract class ModeSwitchMap {
    public static final int[] $SwitchMap$app$task3$SourceMode;

    static {
        // The array is sized from the runtime enum. A constant missing at runtime throws
        // NoSuchFieldError, which is caught, so its slot stays 0 and selects the default branch.
        int[] map = new int[NetworkType2.values().length];
        try {
            map[NetworkType2.ANY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[NetworkType2.LOCAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[NetworkType2.WEB.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[NetworkType2.PERSIST_ONLY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$task3$SourceMode = map;
    }
}
