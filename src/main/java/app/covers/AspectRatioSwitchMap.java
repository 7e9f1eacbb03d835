/*
 * Maps each AspectRatio ordinal to a switch case number, NARROW to 1 and WIDE to 2; unlisted
 * entries stay 0.
 */
package app.covers;

public abstract class AspectRatioSwitchMap {
    public static final int[] $SwitchMap$app$covers$AspectRatio;

    static {
        int[] iArr = new int[AspectRatio.values().length];
        // Each guard lets class initialisation finish if a constant is absent at run time.
        try {
            iArr[AspectRatio.NARROW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[AspectRatio.WIDE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$covers$AspectRatio = iArr;
    }
}
