/*
 * Builds two ordinal-to-case tables: ReflowStatus maps NOT_AVAILABLE to 1 and AVAILABLE to 2, and
 * ReaderTapSource maps SWITCH_BUTTON, CONTENT_CLICK and BOTTOM_SHEET to 1, 2 and 3.
 */
package app.ui.switchmap;

import app.reflow.ReflowStatus;
import app.reflow.ReaderTapSource;

// Ordinal lookup tables for switches over ReflowStatus and ReaderTapSource.
public abstract class EnumSwitchMaps {
    public static final int[] $SwitchMap$app$feature$Availability;
    public static final int[] $SwitchMap$app$feature$ClickSource;

    static {
        // Any ReflowStatus constant not listed keeps 0, the default case.
        int[] availabilityMap = new int[ReflowStatus.values().length];
        try {
            availabilityMap[ReflowStatus.NOT_AVAILABLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            availabilityMap[ReflowStatus.AVAILABLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$feature$Availability = availabilityMap;
        // Built the same way for ReaderTapSource; each try stands alone, so one missing constant
        // does not stop the others from being set.
        int[] clickSourceMap = new int[ReaderTapSource.values().length];
        try {
            clickSourceMap[ReaderTapSource.SWITCH_BUTTON.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            clickSourceMap[ReaderTapSource.CONTENT_CLICK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            clickSourceMap[ReaderTapSource.BOTTOM_SHEET.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$feature$ClickSource = clickSourceMap;
    }
}
