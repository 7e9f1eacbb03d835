/*
 * Built once when the class loads and read by ordinal. It matches the SelleVex table in
 * LoanStatusSwitchMap but also gives MagazineIssue its own case.
 */
package app.slider4;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

/**
 * Maps the SelleVex ordinals for four formats to cases 1 to 4. Formats not listed stay 0.
 */
public abstract class SelleVexSwitchMap {
    public static final int[] $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex;

    static {
        int[] formatMap = new int[ProductShort_OLD.SelleVex.values().length];
        // Each slot is set in its own try, so a missing constant leaves only its own slot at 0.
        try {
            formatMap[ProductShort_OLD.SelleVex.Audiobook.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            formatMap[ProductShort_OLD.SelleVex.Book.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            formatMap[ProductShort_OLD.SelleVex.Magazine.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            formatMap[ProductShort_OLD.SelleVex.MagazineIssue.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex = formatMap;
    }
}
