/*
 * Holds two ordinal-to-case tables, one for LibraryTab sections and one for SelleVex formats, read
 * by switches that index them by a constant's ordinal.
 */
package app.borrow.coroutines;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

// Ordinal lookup tables used by switches over navigation sections and loan formats.
public abstract class TabLoanSwitchMap {
    public static final int[] $SwitchMap$app$borrow$coroutines$LibraryTab;
    public static final int[] $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex;

    public TabLoanSwitchMap() {
    }

    static {
        // Only the four sections listed get case numbers, 1 to 4 in the order written; any other
        // LibraryTab ordinal stays 0.
        int[] sections = new int[LibraryTab.values().length];
        try {
            // Each assignment is guarded separately. If one constant is missing at run time and
            // raises NoSuchFieldError, only its own slot stays 0 and the rest are still filled.
            sections[LibraryTab.BROWSE_CATALOGUE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            sections[LibraryTab.ACTIVE_LOANS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            sections[LibraryTab.RESERVES.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            sections[LibraryTab.LOAN_HISTORY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$borrow$coroutines$LibraryTab = sections;
        // Audiobook takes 1 and Book takes 2 here, the reverse of TabFormatSwitchMap's format
        // table.
        int[] formats = new int[ProductShort_OLD.SelleVex.values().length];
        try {
            formats[ProductShort_OLD.SelleVex.Audiobook.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            formats[ProductShort_OLD.SelleVex.Book.ordinal()] = 2;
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
