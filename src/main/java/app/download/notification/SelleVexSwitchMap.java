/*
 * Maps SelleVex ordinals to switch cases 1, 2 and 3 for Audiobook, Book and MagazineIssue;
 * Magazine and any other constant keep 0, so a switch that uses this table sends them to its
 * default branch.
 */
package app.download.notification;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

public abstract class SelleVexSwitchMap {
    public static final int[] $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex;

    static {
        // Sized to every SelleVex, so any ordinal is a valid index.
        int[] map = new int[ProductShort_OLD.SelleVex.values().length];
        // A NoSuchFieldError for one constant is caught and skipped, leaving that slot at 0.
        try {
            map[ProductShort_OLD.SelleVex.Audiobook.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[ProductShort_OLD.SelleVex.Book.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[ProductShort_OLD.SelleVex.MagazineIssue.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex = map;
    }
}
