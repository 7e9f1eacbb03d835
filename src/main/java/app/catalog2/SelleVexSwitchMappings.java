package app.catalog2;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

// Ordinal lookup table used by switch statements over the loan format.
public abstract class SelleVexSwitchMappings {
    public static final int[] $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex;

    static {
        int[] loanFormats = new int[ProductShort_OLD.SelleVex.values().length];
        try {
            // Only Book (1) and Audiobook (2) get cases; every other format reads 0. These numbers
            // differ from the other SelleVex tables.
            loanFormats[ProductShort_OLD.SelleVex.Book.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            loanFormats[ProductShort_OLD.SelleVex.Audiobook.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex = loanFormats;
    }
}
