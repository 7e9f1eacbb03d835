/*
 * Builds a SelleVex ordinal table for switches that only tell MagazineIssue (1) from Magazine (2);
 * Book, Audiobook and any other value read 0.
 */
package app.dispatch2;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

public abstract class SelleVexSwitchMapSubset {
    public static final int[] $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex;

    static {
        int[] iArr = new int[ProductShort_OLD.SelleVex.values().length];
        // A constant missing at run time is skipped and its slot stays 0.
        try {
            iArr[ProductShort_OLD.SelleVex.MagazineIssue.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ProductShort_OLD.SelleVex.Magazine.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex = iArr;
    }
}
