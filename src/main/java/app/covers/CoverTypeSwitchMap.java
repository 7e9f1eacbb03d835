/*
 * Maps each CoverType ordinal to a switch case number, THUMBNAIL to 1 and DETAIL to 2; unlisted
 * entries stay 0.
 */
package app.covers;

public abstract class CoverTypeSwitchMap {
    public static final int[] $SwitchMap$app$covers$CoverType;

    static {
        int[] iArr = new int[CoverType.values().length];
        // Each guard lets class initialisation finish if a constant is absent at run time.
        try {
            iArr[CoverType.THUMBNAIL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[CoverType.DETAIL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$covers$CoverType = iArr;
    }
}
