/*
 * Carries a product, its id and a loan type through a loan dialog and acts on the user's answer.
 * The positive answer loads availability in a coroutine on the controller's scope, the negative
 * answer starts the loan flow directly through the controller, and cancelling does nothing.
 */
package app.product3;

import android.content.Context;

import app.dialog.LoanDialogCallback;
import app.loan.LoanType;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class LoanCallback implements LoanDialogCallback {
  public final WishlistEntryController presenter;
  public final ProductShort_OLD product;
  public final Context context;
  public final LoanType loanType;
  public final String productId;

  public LoanCallback(
      WishlistEntryController presenter,
      ProductShort_OLD product,
      Context context,
      LoanType loanType,
      String productId) {
    this.presenter = presenter;
    this.product = product;
    this.context = context;
    this.loanType = loanType;
    this.productId = productId;
  }

  @Override
  public final void onPositive() {
    // Runs as a coroutine on the controller's scope, so onPositive returns before
    // AvailabilityLoader has finished loading.
    BuildersKt.launch(
        presenter.scope,
        EmptyCoroutineContext.INSTANCE,
        CoroutineStart.DEFAULT,
        (scope, continuation) -> new AvailabilityLoader(presenter, product, context, loanType, productId).load(continuation));
  }

  @Override
  public final void onNegative() {
    WishlistEntryController presenter = this.presenter;
    // Flags 32 has neither bit 8 nor bit 16 set, so productId reaches startLoanFlow as the caller
    // and trusted stays true.
    WishlistEntryController.startLoan(
        presenter,
        context,
        product,
        loanType,
        productId,
        true,
        32);
  }

  @Override
  public final void onCancel() {}
}
