/*
 * Lookup table from ReaderEvent ordinals to the switch case numbers 1 to 4, built once when the
 * class loads.
 */
package app.reader;

public abstract class ReadingStateMap {
    public static final int[] $SwitchMap$app$reader$ReadingState;

    static {
        // Constants that are not listed stay 0. Each try block keeps the table usable if a listed
        // constant is missing at run time.
        int[] ordinals = new int[ReaderEvent.values().length];
        try {
            ordinals[ReaderEvent.STARTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ReaderEvent.FINISHED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ReaderEvent.ERROR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ReaderEvent.CHAPTER_FINISHED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$reader$ReadingState = ordinals;
    }
}
