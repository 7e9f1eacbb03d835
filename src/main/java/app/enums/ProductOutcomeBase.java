/*
 * Outcome base with one text field instead of two. It enforces a non-null type and reports it
 * through a final getType.
 */
package app.enums;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import kotlin.jvm.internal.Intrinsics;

public class ProductOutcomeBase implements LoanOutcome {

    public final LoanOutcomeType type;
    public final ProductShort_OLD product;
    public final String text;

    public ProductOutcomeBase(LoanOutcomeType type, ProductShort_OLD product, String text) {
        // Throws before any field is set when type is null.
        Intrinsics.checkNotNullParameter(type, "type");
        this.type = type;
        this.product = product;
        this.text = text;
    }

    @Override
    public final OutcomeType getType() {
        return type;
    }
}
