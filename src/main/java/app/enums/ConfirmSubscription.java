/*
 * Loan outcome carrying a confirmation callback. Its type is always CONFIRM_SUBSCRIPTION, and the
 * product, message and release frequency are kept by the parent.
 */
package app.enums;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

import kotlin.jvm.functions.Function0;

public final class ConfirmSubscription extends SubscriptionOutcome {

    /**
     * Stored as given for the receiver to run; nothing in this class calls it.
     */
    public final Function0 confirmAction;

    public ConfirmSubscription(ProductShort_OLD product, String message, ProductShort_OLD.ReleaseFrequency frequency, Function0 confirmAction) {
        super(LoanOutcomeType.CONFIRM_SUBSCRIPTION, product, message, frequency);
        this.confirmAction = confirmAction;
    }
}
