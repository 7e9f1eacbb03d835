/*
 * Subscription confirmation outcome built on the message-and-frequency outcome. The type is fixed
 * to CONFIRM_SUBSCRIPTION and the base text is left null.
 */
package app.enums;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

import kotlin.jvm.functions.Function0;

public final class ConfirmSubscriptionOutcome extends SubscriptionMessageOutcome {

    /**
     * Kept for the receiver to run; this class never invokes it.
     */
    public final Function0 confirmAction;

    public ConfirmSubscriptionOutcome(ProductShort_OLD product, String message, ProductShort_OLD.ReleaseFrequency frequency, Function0 confirmAction) {
        super(LoanOutcomeType.CONFIRM_SUBSCRIPTION, product, message, frequency);
        this.confirmAction = confirmAction;
    }
}
