package app.ui.switchmap;

import app.feature.Availability;
import app.feature.ClickSource;

// Ordinal lookup tables for switches over Availability and ClickSource.
public abstract class EnumSwitchMaps {
    /**
     * Entries are case labels from 1 up; an enum constant with no entry keeps 0, which a switch
     * sends to its default branch.
     */
    public static final int[] $SwitchMap$app$feature$Availability;
    public static final int[] $SwitchMap$app$feature$ClickSource;

    static {
        int[] availabilityMap = new int[Availability.values().length];
        // If a constant is gone from the enum at run time, its slot stays 0 instead of class
        // initialisation failing.
        try {
            availabilityMap[Availability.NOT_AVAILABLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            availabilityMap[Availability.AVAILABLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$feature$Availability = availabilityMap;
        int[] clickSourceMap = new int[ClickSource.values().length];
        try {
            clickSourceMap[ClickSource.SWITCH_BUTTON.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            clickSourceMap[ClickSource.CONTENT_CLICK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            clickSourceMap[ClickSource.BOTTOM_SHEET.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$feature$ClickSource = clickSourceMap;
    }
}
