/*
 * At class load, fills a table from each SelleVex ordinal to a switch case number: Audiobook 1,
 * Book 2, Magazine 3, MagazineIssue 4, and any other constant 0.
 */
package app.shortcuts;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

/**
 * Also covers Magazine, so MagazineIssue maps to 4 here but to 3 in SelleVexIndexMap. The two
 * tables cannot be swapped.
 */
public abstract class SelleVexFullIndexMap {
    public static final int[] $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex;

    static {
        // The array is sized from values() so every ordinal has a slot, even for constants not
        // listed below.
        int[] ordinals = new int[ProductShort_OLD.SelleVex.values().length];
        try {
            ordinals[ProductShort_OLD.SelleVex.Audiobook.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ProductShort_OLD.SelleVex.Book.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ProductShort_OLD.SelleVex.Magazine.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ProductShort_OLD.SelleVex.MagazineIssue.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex = ordinals;
    }
}
