/*
 * Ordinal table for switching on PageSide, built once when the class loads: LEFT maps to 1 and
 * RIGHT to 2.
 */
package app.navigation3;

public abstract class PageSideSwitchMap {
    public static final int[] $SwitchMap$app$navigation3$PageSide;

    static {
        int[] iArr = new int[PageSide.values().length];
        try {
            iArr[PageSide.LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[PageSide.RIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $SwitchMap$app$navigation3$PageSide = iArr;
    }
}
