package app.ui.listeners;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

/**
 * Maps each SelleVex ordinal to case numbers 1 to 4. Formats not listed stay 0. Each guard keeps
 * a format that is missing at run time from breaking class initialisation.
 */
public abstract class SelleVexOrdinals {
    public static final int[] $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex;

    static {
        int[] iArr = new int[ProductShort_OLD.SelleVex.values().length];
        try {
            iArr[ProductShort_OLD.SelleVex.Audiobook.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ProductShort_OLD.SelleVex.Book.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ProductShort_OLD.SelleVex.Magazine.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ProductShort_OLD.SelleVex.MagazineIssue.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex = iArr;
    }
}
