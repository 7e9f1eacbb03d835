/*
 * Lookup tables that map enum ordinals to small case numbers for switch statements over
 * Lifecycle.Event and ReaderTheme. Each table is sized to its enum's value count, and constants
 * that are not mapped keep 0. Every entry is filled in its own try block, so a constant missing at
 * run time raises NoSuchFieldError and leaves just that slot at 0.
 */
package app.reader.settings;

import androidx.lifecycle.Lifecycle;

import app.navigation3.ReaderTheme;

public abstract class LifecycleSwitchMaps {
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;
    public static final int[] $SwitchMap$app$navigation3$ReaderTheme;

    static {
        // Indexed by ordinal(): for example, the slot at ON_PAUSE.ordinal() holds 2.
        int[] eventMap = new int[Lifecycle.Event.values().length];
        try {
            eventMap[Lifecycle.Event.ON_RESUME.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            eventMap[Lifecycle.Event.ON_PAUSE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = eventMap;
        int[] themeMap = new int[ReaderTheme.values().length];
        try {
            themeMap[ReaderTheme.ORIGINAL.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            themeMap[ReaderTheme.SEPIA.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            themeMap[ReaderTheme.NIGHT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            themeMap[ReaderTheme.PAPER.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$app$navigation3$ReaderTheme = themeMap;
    }
}
