package app.enums;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.typesafe.config.impl.f1_2;

public class SubscriptionMessageOutcome extends ProductOutcomeBase {

    public final String message;
    public final ProductShort_OLD.ReleaseFrequency frequency;

    public SubscriptionMessageOutcome(LoanOutcomeType type, ProductShort_OLD product, String message, ProductShort_OLD.ReleaseFrequency frequency) {
        // The base text is always null here. Callers read message and frequency from these fields
        // instead.
        super(type, product, null);
        f1_2.p(type, "type");
        this.message = message;
        this.frequency = frequency;
    }
}
