/*
 * Holds two ordinal-to-case tables. LoanType BORROW and RESERVE map to 1 and 2, and the SelleVex
 * formats Magazine and MagazineIssue map to 1 and 2. Every other constant keeps 0, which no case
 * matches.
 */
package app.task;

import app.loan.LoanType;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

// Ordinal lookup tables used by switches over loan actions and loan formats.
public abstract class LoanSwitchMaps {
    public static final int[] $SwitchMap$app$loan$LoanAction;
    public static final int[] $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex;

    public LoanSwitchMaps() {
    }

    static {
        int[] actions = new int[LoanType.values().length];
        try {
            actions[LoanType.BORROW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            actions[LoanType.RESERVE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$loan$LoanAction = actions;
        // Only the two magazine formats are listed, so formats such as Book and Audiobook match no
        // case in this table.
        int[] formats = new int[ProductShort_OLD.SelleVex.values().length];
        try {
            formats[ProductShort_OLD.SelleVex.Magazine.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            formats[ProductShort_OLD.SelleVex.MagazineIssue.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex = formats;
    }
}
