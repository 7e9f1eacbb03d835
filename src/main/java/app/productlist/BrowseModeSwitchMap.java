/*
 * Maps each ProductListMode ordinal to a case number, Browse to 1 and Search to 2; a constant
 * missing at run time leaves its slot at 0.
 */
package app.productlist;

public abstract class BrowseModeSwitchMap {
    public static final int[] $SwitchMap$app$productlist$ProductListMode;

    static {
        int[] ordinals = new int[ProductListMode.values().length];
        try {
            ordinals[ProductListMode.Browse.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ProductListMode.Search.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$productlist$ProductListMode = ordinals;
    }
}
