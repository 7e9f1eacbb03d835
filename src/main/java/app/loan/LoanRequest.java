/*
 * Drives the end of one borrow or reserve request for a product. The constructor checks its
 * required inputs, builds a loading dialog and fetches a DownloadSource from the Hilt application
 * entry point. handleError picks a user message, reports it to the listener and to onResult, then
 * dismisses the dialog. processLoanInfo hands a LoanInfo to BorrowConfirmContinuation on the main
 * thread.
 */
package app.loan;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import dagger.hilt.android.EntryPointAccessors;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import android.content.Context;

import app.context.AppComponent;
import app.entrypoint.ServiceEntryPoint;
import app.dialog.LoadingDialog;
import app.enums.LoanOutcomeType;
import app.enums.ProductOutcome;
import app.enums.ProductOutcomeBase;
import app.player.util.DownloadSource;
import app.loan.LoanSuccessCallback;

import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

public final class LoanRequest {
    public final Context context;
    public final LoanEventListener callbacks;
    /**
     * May be null; handleError then keeps the error's own message.
     */
    public final Boolean isAvailable;
    public final boolean isRenewable;
    /**
     * Receives a ProductOutcome for BORROW or a ProductOutcomeBase for RESERVE when a request
     * fails.
     */
    public final Function1<Object, kotlin.Unit> onResult;
    public final LoadingDialog progressDialog;
    public final ProductShort_OLD product;
    public final String productName;
    public final LoanType loanType;
    public final DownloadSource loanService;
    public LoanRequest(Context context, ProductShort_OLD productShort, LoanEventListener callbacks, String productName, LoanType loanType, boolean isRenewable, Boolean isAvailable, Function1<Object, kotlin.Unit> onResult) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(productShort, "productShort");
        Intrinsics.checkNotNullParameter(loanType, "loanType");
        this.context = context;
        this.product = productShort;
        this.callbacks = callbacks;
        this.productName = productName;
        this.loanType = loanType;
        this.isRenewable = isRenewable;
        this.isAvailable = isAvailable;
        this.onResult = onResult;
        // handleError dismisses this dialog as its last step.
        this.progressDialog = new LoadingDialog(context, 2132083016, 0, 12);
        AppComponent entryPoint = EntryPointAccessors.fromApplication(context, AppComponent.class);
        // Looked up once per request from the application-level Hilt component rather than
        // injected.
        this.loanService = (DownloadSource) entryPoint.downloadSourceProvider.get();
    }

    public final void handleError(LoanError detailData) {
        Intrinsics.checkNotNullParameter(detailData, "error");
        // A message equal to either of two string resources is replaced: isAvailable true gives
        // the formatted resource with productName, false gives another resource, and null keeps
        // the original. Any other message passes through unchanged.
        String message = !Intrinsics.areEqual(detailData.getMessage(), this.context.getString(2132083014)) && !Intrinsics.areEqual(detailData.getMessage(), this.context.getString(2132083118)) ? detailData.getMessage() : this.isAvailable != null ? this.isAvailable.booleanValue() ? this.context.getString(2132083157, this.productName) : this.context.getString(2132083155) : detailData.getMessage();
        // A null message from the error reaches here unchanged and throws before any listener is
        // told.
        Intrinsics.checkNotNull(message);
        this.callbacks.onLoanFailure(message);
        // BORROW passes null as the outcome's third value, while RESERVE builds a
        // ProductOutcomeBase without that slot.
        switch (this.loanType) {
            case BORROW:
                this.onResult.invoke(new ProductOutcome(LoanOutcomeType.LOAN_UNSUCCESSFUL, this.product, null, message));
                break;
            case RESERVE:
                this.onResult.invoke(new ProductOutcomeBase(LoanOutcomeType.LOAN_UNSUCCESSFUL, this.product, message));
                break;
        }
        this.progressDialog.dismiss();
    }

    public final void processLoanInfo(LoanInfo loanInfo) {
        Intrinsics.checkNotNullParameter(loanInfo, "loanInfo");
        LoanSuccessCallback callBack = new LoanSuccessCallback(loanInfo, this, 7);
        Dispatchers dispatchers = Dispatchers.INSTANCE;
        // Main.immediate runs the continuation at once when already on the main thread instead of
        // posting it. The method returns without waiting for the result.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain().getImmediate()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new BorrowConfirmContinuation(this, callBack).invoke(continuation));
    }
}
