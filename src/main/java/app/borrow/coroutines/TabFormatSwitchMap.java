/*
 * Builds two ordinal-to-case tables, one for HomeTab and one for the SelleVex format type, so
 * switches can index them by ordinal. Constants that are not listed keep 0, which no case matches.
 */
package app.borrow.coroutines;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

// Ordinal lookup tables used by switches over home tabs and loan formats.
public abstract class TabFormatSwitchMap {
    public static final int[] $SwitchMap$app$borrow$coroutines$HomeTab;
    public static final int[] $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex;

    public TabFormatSwitchMap() {
    }

    static {
        // With ordinals MYLOANS 0 to SEARCH 4, this yields [0, 2, 1, 3, 4]. MYLOANS is not mapped,
        // and the numbers follow this block's order rather than HomeTab's.
        int[] tabs = new int[HomeTab.values().length];
        try {
            tabs[HomeTab.EAUDIOBOOK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            tabs[HomeTab.EBOOK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            tabs[HomeTab.EPRESS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            tabs[HomeTab.SEARCH.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$borrow$coroutines$HomeTab = tabs;
        // Book gets 1 here, whereas TabLoanSwitchMap gives Audiobook 1. A case number therefore
        // has meaning only together with its own table.
        int[] formats = new int[ProductShort_OLD.SelleVex.values().length];
        try {
            formats[ProductShort_OLD.SelleVex.Book.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            formats[ProductShort_OLD.SelleVex.Audiobook.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            formats[ProductShort_OLD.SelleVex.Magazine.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            formats[ProductShort_OLD.SelleVex.MagazineIssue.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex = formats;
    }
}
