/*
 * Handles a click on a loan item by launching a coroutine in the listener's scope. Kind 0 runs a
 * loan renewal through RenewLoanHandler, and any other kind runs a reservation cancel through
 * CancelReservationHandler. Each handler gets the view and this listener, from which it can read
 * product and loanInfo.
 */
package app.loans;

import app.context.AppComponent;
import app.context.AppContext;
import app.dispatch2.LoanDataSource;
import dagger.hilt.android.EntryPointAccessors;

import android.view.View;

import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.internal.MainDispatcherLoader;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

public final class ProductClickListener implements View.OnClickListener {
    // Selects which action a click launches: 0 renews the loan, any other value cancels the reservation.
    public int kind;
    public final ProductShort_OLD product;
    public final LoanInfo loanInfo;
    public final CoroutineScope scope;

    public ProductClickListener(ProductShort_OLD product, LoanInfo loanInfo, CoroutineScope scope, int kind) {
        this.kind = kind;
        this.product = product;
        this.loanInfo = loanInfo;
        this.scope = scope;
    }

    public ProductClickListener(ProductShort_OLD product, LoanInfo loanInfo, int kind) {
        // Kind is folded to 0 or 1, and only 1 selects cancel, so kind 3 renews. The scope is a
        // fresh one on the main dispatcher.
        this(product, loanInfo, CoroutineScopeKt.CoroutineScope(MainDispatcherLoader.dispatcher), kind != 1 ? 0 : 1);
    }

    @Override
    public final void onClick(View view) {
        CoroutineScope scope = this.scope;
        // kind is a public mutable field, so the branch follows its value at click time.
        switch (kind) {
            case 0:
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, continuation) -> {
                    new RenewLoanHandler(view, this).perform();
                    return Unit.INSTANCE;
                });
                return;
            default:
                // Preferences are resolved only on the cancel path, from the application's Hilt
                // entry point, before launch, and the coroutine captures them.
                LoanDataSource preferences = EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent.class).getPreferences();
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, continuation) -> {
                    new CancelReservationHandler(preferences, this, view).perform();
                    return Unit.INSTANCE;
                });
                return;
        }
    }
}
