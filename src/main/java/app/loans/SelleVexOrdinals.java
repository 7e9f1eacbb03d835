/*
 * Builds, once at class load, a table from each SelleVex ordinal to a case number: Book 1,
 * Audiobook 2, MagazineIssue 3, Magazine 4.
 */
package app.loans;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

// Switch table mapping SelleVex ordinals to case indices.
public abstract class SelleVexOrdinals {
    public static final int[] $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex;

    static {
        // Sized by the enum's current constant count; any constant not set below stays 0.
        int[] table = new int[ProductShort_OLD.SelleVex.values().length];
        try {
            // Each entry has its own try, so a constant that is absent at run time skips only that
            // entry.
            table[ProductShort_OLD.SelleVex.Book.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            table[ProductShort_OLD.SelleVex.Audiobook.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            table[ProductShort_OLD.SelleVex.MagazineIssue.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            table[ProductShort_OLD.SelleVex.Magazine.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex = table;
    }
}
