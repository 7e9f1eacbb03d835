/*
 * Base outcome holding a required LoanOutcomeType plus an optional product, text and secondary
 * text. getType is final and returns the stored type for the LoanOutcome contract.
 */
package app.enums;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import kotlin.jvm.internal.Intrinsics;

public class ProductOutcome implements LoanOutcome {

    public final LoanOutcomeType type;
    public final ProductShort_OLD product;
    public final String text;
    public final String secondaryText;

    public ProductOutcome(LoanOutcomeType type, ProductShort_OLD product, String text, String secondaryText) {
        Intrinsics.checkNotNullParameter(type, "type");
        this.type = type;
        this.product = product;
        this.text = text;
        this.secondaryText = secondaryText;
    }

    /**
     * Final, so subclasses cannot change which type is reported.
     */
    @Override
    public final OutcomeType getType() {
        return type;
    }
}
