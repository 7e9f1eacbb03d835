/*
 * Subscription outcome on the single-text base. It adds a message and release frequency, leaves
 * the base text null, and keeps whatever type its subclasses supply, such as
 * ConfirmSubscriptionOutcome.
 */
package app.enums;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import kotlin.jvm.internal.Intrinsics;

public class SubscriptionMessageOutcome extends ProductOutcomeBase {

    public final String message;
    public final ProductShort_OLD.ReleaseFrequency frequency;

    public SubscriptionMessageOutcome(LoanOutcomeType type, ProductShort_OLD product, String message, ProductShort_OLD.ReleaseFrequency frequency) {
        super(type, product, null);
        Intrinsics.checkNotNullParameter(type, "type");
        this.message = message;
        this.frequency = frequency;
    }
}
