/*
 * Loan listener that wraps another listener. On success it hands the LoanInfo to a coroutine
 * launched in the ProductDetailViewModel's scope, and on failure and cancel it forwards to the
 * wrapped listener. The kind is fixed at construction and selects which success coroutine runs and
 * whether a failure also calls loadProductById.
 */
package app.catalog2;

import androidx.lifecycle.ViewModelKt;

import app.loan.LoanEventListener;

import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

// kind 0 and any other value pick different success coroutines; only the latter reloads the product on failure.
public final class PreviewCallback implements LoanEventListener {
    public final int kind;

    public final ProductDetailViewModel viewModel;
    public final LoanEventListener callback;
    public final ProductShort_OLD productShort;

    public PreviewCallback(ProductDetailViewModel vm, LoanEventListener callback, ProductShort_OLD productShort, int kind)   {
        this.kind = kind;
        this.viewModel = vm;
        this.callback = callback;
        this.productShort = productShort;
    }

    @Override
    public final void onLoanSuccess(LoanInfo loanInfo) {
        int kind = this.kind;
        ProductDetailViewModel vm = this.viewModel;
        switch (kind) {
            case 0:
                // loanInfo must be non-null in either branch, or checkNotNullParameter throws
                // before anything is launched.
                Intrinsics.checkNotNullParameter(loanInfo, "loanInfo");
                // Launched in viewModelScope, so the work is cancelled when the ViewModel is
                // cleared; the lambda runs LoanEventCoroutine synchronously inside that coroutine.
                BuildersKt.launch(ViewModelKt.getViewModelScope(vm), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> {
                    new LoanEventCoroutine(this.callback, loanInfo, this.productShort, this.viewModel).run();
                    return Unit.INSTANCE;
                });
                break;
            default:
                Intrinsics.checkNotNullParameter(loanInfo, "loanInfo");
                BuildersKt.launch(ViewModelKt.getViewModelScope(vm), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> {
                    // Same launch, but the callback, loan, product and view model go to
                    // productSelectedCoroutine instead.
                    ProductSelectedCoroutineKt.productSelectedCoroutine(this.callback, loanInfo, this.productShort, this.viewModel);
                    return Unit.INSTANCE;
                });
        }
    }

    @Override
    public final void onLoanFailure(String errorMessage) {
        int kind = this.kind;
        LoanEventListener callback = this.callback;
        switch (kind) {
                case 0:
                    Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
                    callback.onLoanFailure(errorMessage);
                    break;
                default:
                    Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
                    callback.onLoanFailure(errorMessage);
                    // After forwarding the message, this branch reloads the product by its id. The
                    // id must be non-null, or checkNotNullExpressionValue throws.
                    String productId = this.productShort.id;
                    Intrinsics.checkNotNullExpressionValue(productId, "id");
                    viewModel.loadProductById(productId);
                    break;
            }
    }

    @Override
    public final void onLoanCancel() {
        int kind = this.kind;
        LoanEventListener callback = this.callback;
        // Both branches forward the cancel unchanged, so kind makes no difference here.
        switch (kind) {
                case 0:
                    callback.onLoanCancel();
                    break;
                default:
                    callback.onLoanCancel();
            }
    }
}
