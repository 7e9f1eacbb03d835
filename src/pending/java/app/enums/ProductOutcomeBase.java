package app.enums;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.typesafe.config.impl.f1_2;

/**
 * Like ProductOutcome, but with a single text field. getType is final and returns the type given
 * at construction.
 */
public class ProductOutcomeBase implements LoanOutcome {

    public final LoanOutcomeType type;
    public final ProductShort_OLD product;
    public final String text;

    public ProductOutcomeBase(LoanOutcomeType type, ProductShort_OLD product, String text) {
        f1_2.p(type, "type");
        this.type = type;
        this.product = product;
        this.text = text;
    }

    @Override
    public final OutcomeType getType() {
        return type;
    }
}
