/*
 * Outcome base that stores its text as text2 and passes null as the parent's text, so the
 * inherited text is always null.
 */
package app.enums;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import kotlin.jvm.internal.Intrinsics;

public class ProductTextOutcome extends ProductOutcomeBase {

    public final String text2;

    public ProductTextOutcome(LoanOutcomeType type, ProductShort_OLD product, String text2) {
        super(type, product, null);
        Intrinsics.checkNotNullParameter(type, "type");
        this.text2 = text2;
    }
}
