package app.flow;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

/** Ordinal lookup tables used by switches over the product format enums. */
public abstract class ProductFormatMapping {
    /**
     * Two lookup tables, one for Format and one for SelleVex, each indexed by enum ordinal. Case
     * values start at 1, so the default 0 means the constant is unmapped and falls to the default
     * branch.
     */
    public static final int[] $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$Format = new int[ProductShort_OLD.Format.values().length];
    public static final int[] $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex;

    static {
        // Each store is guarded on its own. A constant missing at run time leaves only its slot at
        // 0 rather than aborting class loading and losing the whole table.
        try {
            $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$Format[ProductShort_OLD.Format.MP3.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$Format[ProductShort_OLD.Format.ePub.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$Format[ProductShort_OLD.Format.PDF.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // The SelleVex table is created here, after the Format stores, in the same static block.
        // Its four cases are numbered 1 to 4 in declaration order.
        $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex = new int[ProductShort_OLD.SelleVex.values().length];
        try {
            $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex[ProductShort_OLD.SelleVex.Audiobook.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex[ProductShort_OLD.SelleVex.Book.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex[ProductShort_OLD.SelleVex.Magazine.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex[ProductShort_OLD.SelleVex.MagazineIssue.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
