/*
 * Builds, once at class load, a table indexed by SelleVex ordinal that gives each handled constant
 * a fixed case number, so switch code can branch on these numbers rather than on ordinals.
 */
package app.listeners2;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

/**
 * Case numbers for SelleVex: Book 1, Audiobook 2, MagazineIssue 3. Any other constant stays 0.
 */
public abstract class SelleVexSwitchMap {
    public static final int[] $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex;

    static {
        // Each constant gets its own try, so one constant missing at run time does not stop the
        // others from being filled.
        int[] loanFormats = new int[ProductShort_OLD.SelleVex.values().length];
        try {
            loanFormats[ProductShort_OLD.SelleVex.Book.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            loanFormats[ProductShort_OLD.SelleVex.Audiobook.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            loanFormats[ProductShort_OLD.SelleVex.MagazineIssue.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex = loanFormats;
    }
}
