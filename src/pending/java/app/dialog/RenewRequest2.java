package app.dialog;

import android.content.Context;

import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.typesafe.config.impl.f1_2;

/**
 * Values for one renewal request. Only productToRenew is checked; context and loanInfo are stored
 * as given.
 */
public final class RenewRequest2 {
    public final Context context;
    public final LoanInfo loanInfo;
    public final ProductShort_OLD productToRenew;
    public final boolean renewFlag;

    public RenewRequest2(Context context, LoanInfo loanInfo, ProductShort_OLD productToRenew, boolean renewFlag) {
        f1_2.p(productToRenew, "productToRenew");
        this.context = context;
        this.loanInfo = loanInfo;
        this.productToRenew = productToRenew;
        this.renewFlag = renewFlag;
    }
}
