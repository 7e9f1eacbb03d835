/*
 * Maps SelleVex ordinals to switch cases 1 to 4 for Audiobook, Book, Magazine and MagazineIssue;
 * any other SelleVex stays 0 and goes to the default branch.
 */
package app.download.notification;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

/**
 * Unlike SelleVexSwitchMap, this map lists Magazine, so MagazineIssue is case 4 here, not 3.
 */
public abstract class SelleVexMagazineSwitchMap {
    public static final int[] $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex;

    static {
        // Sized from the runtime enum, so every ordinal is in range.
        int[] map = new int[ProductShort_OLD.SelleVex.values().length];
        try {
            // Each entry is set in its own try, so a constant missing at runtime leaves only its
            // own slot at 0.
            map[ProductShort_OLD.SelleVex.Audiobook.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[ProductShort_OLD.SelleVex.Book.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[ProductShort_OLD.SelleVex.Magazine.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[ProductShort_OLD.SelleVex.MagazineIssue.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex = map;
    }
}
