/*
 * Lookup table from each ReadStatus ordinal to a case number, with READ 1, READING_NOW 2 and NONE
 * 3, for use in switch statements.
 */
package app.ui.holders;

import app.settings.model2.ReadStatus;

public abstract class ReadStatusSwitchMap {

    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[ReadStatus.values().length];
        // A constant missing at run time throws NoSuchFieldError, which is caught here so that its
        // slot stays 0.
        try {
            mapping[ReadStatus.READ.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ReadStatus.READING_NOW.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ReadStatus.NONE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}

        $EnumSwitchMapping$0 = mapping;
    }

}
