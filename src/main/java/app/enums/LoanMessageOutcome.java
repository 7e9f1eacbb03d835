/*
 * Loan outcome that forwards its text as the parent's primary text and leaves the secondary text
 * null. It adds a message and a boolean flag.
 */
package app.enums;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import kotlin.jvm.internal.Intrinsics;

public final class LoanMessageOutcome extends ProductOutcome {

    public final String message;
    public final boolean flag;

    public LoanMessageOutcome(LoanOutcomeType type, ProductShort_OLD product, String text, String message, boolean flag) {
        super(type, product, text, null);
        Intrinsics.checkNotNullParameter(type, "type");
        this.message = message;
        this.flag = flag;
    }
}
