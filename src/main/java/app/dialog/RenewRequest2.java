/*
 * Carries the data for one renewal: context, loan info, the product to renew and a flag, all fixed
 * at construction. Only productToRenew is checked, and null there throws at once; context and
 * loanInfo are accepted as null.
 */
package app.dialog;

import android.content.Context;

import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import kotlin.jvm.internal.Intrinsics;

public final class RenewRequest2 {
    public final Context context;
    public final LoanInfo loanInfo;
    public final ProductShort_OLD productToRenew;
    public final boolean renewFlag;

    public RenewRequest2(Context context, LoanInfo loanInfo, ProductShort_OLD productToRenew, boolean renewFlag) {
        Intrinsics.checkNotNullParameter(productToRenew, "productToRenew");
        this.context = context;
        this.loanInfo = loanInfo;
        this.productToRenew = productToRenew;
        this.renewFlag = renewFlag;
    }
}
