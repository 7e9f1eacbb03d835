/*
 * Two lookup tables, built once when the class loads, that turn an enum constant's ordinal into a
 * small case number. LOANED, RESERVED and HISTORY map to 1, 2 and 3, and the SelleVex formats
 * Audiobook, Book and Magazine map to 1, 2 and 3. Any other constant's slot stays 0.
 */
package app.di;

import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

public abstract class LoanStatusSwitchMap {
    public static final int[] $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$LoanInfo$LoanStatus;
    public static final int[] $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex;

    static {
        // Sized by the enum's constant count, so indexing by any ordinal stays in range.
        int[] statusMap = new int[LoanInfo.LoanStatus.values().length];
        // Each assignment is wrapped on its own. If a named constant does not exist, the
        // NoSuchFieldError is swallowed and only that slot stays 0, while the others still fill.
        try {
            statusMap[LoanInfo.LoanStatus.LOANED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[LoanInfo.LoanStatus.RESERVED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[LoanInfo.LoanStatus.HISTORY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$LoanInfo$LoanStatus = statusMap;
        int[] formatMap = new int[ProductShort_OLD.SelleVex.values().length];
        try {
            formatMap[ProductShort_OLD.SelleVex.Audiobook.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            formatMap[ProductShort_OLD.SelleVex.Book.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            formatMap[ProductShort_OLD.SelleVex.Magazine.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex = formatMap;
    }
}
