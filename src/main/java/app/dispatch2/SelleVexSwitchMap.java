/*
 * Builds a table indexed by SelleVex ordinal that turns a format into a small case number for
 * switches.
 */
package app.dispatch2;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

public abstract class SelleVexSwitchMap {
    public static final int[] $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex;

    static {
        // The table is indexed by SelleVex ordinal. Listed formats map to 1 through 4 and any
        // other format stays 0.
        int[] iArr = new int[ProductShort_OLD.SelleVex.values().length];
        // Each constant is guarded on its own, so a missing one leaves only its own slot at 0
        // while the rest are still filled. For example, Audiobook reads 4 and an unlisted format
        // reads 0.
        try {
            iArr[ProductShort_OLD.SelleVex.Book.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ProductShort_OLD.SelleVex.MagazineIssue.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ProductShort_OLD.SelleVex.Magazine.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ProductShort_OLD.SelleVex.Audiobook.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex = iArr;
    }
}
