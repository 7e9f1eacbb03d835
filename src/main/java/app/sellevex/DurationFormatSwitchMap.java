/*
 * Builds a table once, at class load, that maps each DurationFormat ordinal to a case number from
 * 1 to 3.
 */
package app.sellevex;

// Maps duration format ordinals to switch case numbers.
public abstract class DurationFormatSwitchMap {

    /**
     * Indexed by ordinal; any constant without an assignment below keeps 0.
     */
    public static final int[] DURATION_FORMAT_CASES;

    static {
        int[] iArr = new int[DurationFormat.values().length];
        // NoSuchFieldError is swallowed, so a constant absent at run time just leaves its slot at
        // 0.
        try {
            iArr[DurationFormat.HOURS_MINUTES_SECONDS.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[DurationFormat.HOURS_MINUTES.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[DurationFormat.MINUTES_SECONDS.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        DURATION_FORMAT_CASES = iArr;
    }
}
