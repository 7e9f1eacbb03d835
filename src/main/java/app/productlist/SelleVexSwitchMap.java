/*
 * Maps each ProductShort_OLD.SelleVex ordinal to a case number: Audiobook 1, Book 2, Magazine 3,
 * MagazineIssue 4. The array is sized by values(), so any other constant maps to 0. A constant
 * missing at run time is skipped by its catch and also stays 0.
 */
package app.productlist;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

public abstract class SelleVexSwitchMap {
    public static final int[] $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex;

    static {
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
