/*
 * Outcome adding a message and a flag. The constructor takes message before text, and the text
 * goes to the parent's text2 field while the base text stays null.
 */
package app.enums;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import kotlin.jvm.internal.Intrinsics;

public final class ProductFlagOutcome extends ProductTextOutcome {

    public final String message;
    public final boolean flag;

    public ProductFlagOutcome(LoanOutcomeType type, ProductShort_OLD product, String message, String text, boolean flag) {
        super(type, product, text);
        Intrinsics.checkNotNullParameter(type, "type");
        this.message = message;
        this.flag = flag;
    }
}
