package app.catalog.ui;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

public abstract class SelleVexSwitchMap {
    public static final int[] $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex;

    static {
        // Slots follow SelleVex ordinals: Audiobook maps to 1 through Magazine to 4. A constant
        // absent at runtime leaves 0, which selects the default branch.
        int[] map = new int[ProductShort_OLD.SelleVex.values().length];
        try {
            map[ProductShort_OLD.SelleVex.Audiobook.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[ProductShort_OLD.SelleVex.Book.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[ProductShort_OLD.SelleVex.MagazineIssue.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[ProductShort_OLD.SelleVex.Magazine.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex = map;
    }
}
