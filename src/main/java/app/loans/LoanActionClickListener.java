/*
 * Handles a loan action click. With a store present and the device online, it launches
 * ProductReturnHandler as a coroutine in its own main-dispatcher scope, passing the preferences
 * source, this listener, a magazine flag and the view. Offline, an error dialog is shown instead.
 * The view is disabled while this runs and re-enabled before onClick returns.
 */
package app.loans;

import app.access.EntityAccess;
import app.context.AppComponent;
import app.context.AppContext;
import app.startup2.ConnectivityChecker;
import app.dispatch2.LoanDataSource;
import dagger.hilt.android.EntryPointAccessors;
import app.geofence.AppContextUtils;
import app.analytics.NetworkUtils;

import android.content.Context;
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

public final class LoanActionClickListener implements View.OnClickListener {
    public final EntityAccess store;
    public final CoroutineScope scope;
    public final ProductShort_OLD product;
    public final LoanInfo loanInfo;

    public LoanActionClickListener(EntityAccess entityAccess, ProductShort_OLD product, LoanInfo loanInfo) {
        this.store = entityAccess;
        this.product = product;
        this.loanInfo = loanInfo;
        this.scope = CoroutineScopeKt.CoroutineScope(MainDispatcherLoader.dispatcher);
    }

    @Override
    public final void onClick(View view) {
        // A null store makes the click a no-op and leaves the view's enabled state untouched.
        if (this.store == null) {
            return;
        }
        LoanDataSource preferences = EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent.class).getPreferences();
        // True for both Magazine and MagazineIssue; Book or Audiobook give false.
        boolean isMagazine = this.product.getSelleVex() == ProductShort_OLD.SelleVex.Magazine || this.product.getSelleVex() == ProductShort_OLD.SelleVex.MagazineIssue;
        view.setEnabled(false);
        boolean networkEnabled = NetworkUtils.connectionVerified;
        if (ConnectivityChecker.isOnline()) {
            BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, continuation) -> {
                new ProductReturnHandler(preferences, this, isMagazine, view).handle();
                return Unit.INSTANCE;
            });
        } else {
            Context context = view.getContext();
            AppContextUtils.showErrorDialog(context);
        }
        // Re-enabling happens once launch has scheduled the handler, not when the handler
        // finishes, so the view can be clicked again while a return is still running.
        view.setEnabled(true);
    }
}
