/*
 * Subscription outcome on the two-text base. It adds a message and release frequency and passes
 * null for both parent text fields; ConfirmSubscription extends it with a fixed
 * CONFIRM_SUBSCRIPTION type.
 */
package app.enums;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import kotlin.jvm.internal.Intrinsics;

public class SubscriptionOutcome extends ProductOutcome {

    public final String message;
    public final ProductShort_OLD.ReleaseFrequency frequency;

    public SubscriptionOutcome(LoanOutcomeType type, ProductShort_OLD product, String message, ProductShort_OLD.ReleaseFrequency frequency) {
        super(type, product, null, null);
        Intrinsics.checkNotNullParameter(type, "type");
        this.message = message;
        this.frequency = frequency;
    }
}
