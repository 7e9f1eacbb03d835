/*
 * Builds int arrays once, when the class loads. Each array is indexed by enum ordinal and maps
 * each constant to a small case number starting at 1.
 */
package app.navigation3;

// Ordinal lookup tables used by switches over ReaderTheme and CheckState.
public abstract class EnumSwitchMaps {
    public static final int[] $SwitchMap$app$navigation3$ReaderTheme;
    public static final int[] $SwitchMap$app$navigation3$CheckState;

    static {
        int[] iArr = new int[ReaderTheme.values().length];
        // Each lookup has its own try, so a constant missing at run time fails only for that entry
        // and its slot stays 0.
        try {
            iArr[ReaderTheme.ORIGINAL.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ReaderTheme.PAPER.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[ReaderTheme.SEPIA.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr[ReaderTheme.NIGHT.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        $SwitchMap$app$navigation3$ReaderTheme = iArr;
        // Only UNCHECKED gets a case number. CHECKED keeps the default 0, which a switch over this
        // table treats as its default branch.
        int[] iArr2 = new int[CheckState.values().length];
        try {
            iArr2[CheckState.UNCHECKED.ordinal()] = 1;
        } catch (NoSuchFieldError unused5) {
        }
        $SwitchMap$app$navigation3$CheckState = iArr2;
    }
}
