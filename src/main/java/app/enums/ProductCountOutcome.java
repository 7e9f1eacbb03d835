/*
 * Loan outcome carrying a count and a LoanHandlers reference on top of the base product outcome,
 * whose text is passed as null.
 */
package app.enums;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import kotlin.jvm.internal.Intrinsics;

import app.loan.LoanHandlers;

public final class ProductCountOutcome extends ProductOutcomeBase {

    public final int count;
    public final LoanHandlers creditInfo;

    public ProductCountOutcome(LoanOutcomeType type, ProductShort_OLD product, int count, LoanHandlers creditInfo) {
        super(type, product, null);
        // Repeats the parent's null check on type.
        Intrinsics.checkNotNullParameter(type, "type");
        this.count = count;
        this.creditInfo = creditInfo;
    }
}
