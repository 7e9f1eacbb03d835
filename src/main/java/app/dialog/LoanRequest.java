/*
 * Holds the inputs of one loan request: context, handlers, request code, product and label, all
 * fixed at construction. Only context and handlers are null-checked. Dialog listeners reach the
 * handlers' listener through response to report a cancel or a confirm.
 */
package app.dialog;

import android.content.Context;

import app.loan.LoanHandlers;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import kotlin.jvm.internal.Intrinsics;

public final class LoanRequest {
    public final Context context;
    public final int requestCode;
    public final ProductShort_OLD product;
    public final String label;
    public final LoanHandlers response;

    public LoanRequest(Context context, LoanHandlers response, int requestCode, ProductShort_OLD product, String label) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(response, "response");
        this.context = context;
        this.response = response;
        this.requestCode = requestCode;
        this.product = product;
        this.label = label;
    }
}
