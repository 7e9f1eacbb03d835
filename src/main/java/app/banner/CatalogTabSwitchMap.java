package app.banner;

import app.catalog.CatalogTab;

/**
 * Maps each CatalogTab to a switch label from 1 to 6, indexed by the constant's ordinal, for
 * switches over CatalogTab. Constants not listed here read 0.
 */
public abstract class CatalogTabSwitchMap {
    public static final int[] $SwitchMap$app$catalog$CatalogTab;

    // maps each tab's ordinal to its switch label
    static {
        int[] labels = new int[CatalogTab.values().length];
        // Each store sits in its own try, so a constant missing from the enum at run time leaves
        // its slot at 0 instead of failing class initialization.
        try {
            labels[CatalogTab.CATEGORIES.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            labels[CatalogTab.ALLRELEASES.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            labels[CatalogTab.FEATURED.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            labels[CatalogTab.GENRES.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            labels[CatalogTab.ALL_MAGAZINES.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            labels[CatalogTab.ALL_NEWS.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$app$catalog$CatalogTab = labels;
    }
}
