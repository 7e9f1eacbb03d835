/*
 * Loan outcome that adds a message, a count and a LoanHandlers reference to the product outcome.
 * Both parent text fields are passed as null.
 */
package app.enums;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import kotlin.jvm.internal.Intrinsics;

import app.loan.LoanHandlers;

public final class LoanCountOutcome extends ProductOutcome {

    public final String message;
    public final int count;
    public final LoanHandlers creditInfo;

    public LoanCountOutcome(LoanOutcomeType type, ProductShort_OLD product, String message, int count, LoanHandlers creditInfo) {
        super(type, product, null, null);
        // Runs after super, whose own check has already rejected a null type.
        Intrinsics.checkNotNullParameter(type, "type");
        this.message = message;
        this.count = count;
        this.creditInfo = creditInfo;
    }
}
