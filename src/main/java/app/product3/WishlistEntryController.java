/*
 * Drives the long-press popup menu of one wishlist entry and starts borrow or reserve flows for
 * it. A long click calls showMenu, which inflates a new menu, keeps it in menu and passes it to
 * MenuStateUpdater in a coroutine on scope. An EventBus dismiss event later closes that stored
 * menu. startLoanFlow builds a LoanRequest whose outcomes are shown as dialogs and hands it to a
 * presenter chosen by loan type. The product fields are read by WishlistMenuClickListener, which
 * skips most actions while product is null.
 */
package app.product3;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

import app.context.AppComponent;
import app.context.AppContext;
import app.dispatch2.LoanDataSource;
import dagger.hilt.android.EntryPointAccessors;
import app.dialog.LoanDialogs;
import app.dialog.StyledAlertDialogBuilder;
import app.enums.LoanOutcome;
import app.catalog.DialogButtonClickListener;
import app.injection.InjectionCoroutineScopes;
import app.loan.LoanPresenter;
import app.loan.LoanRequest;
import app.loan.LoanType;
import app.loan.ReservePresenter;
import app.sync3.LoanApi;
import app.task.LoanManager;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.bravato.BorrowBoxLibrary.R;
import kotlin.jvm.internal.Intrinsics;

import io.sentry.hints.i_2;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class WishlistEntryController implements View.OnLongClickListener {
    public final CoroutineScope scope;
    public final LoanDataSource wishlistRepository;
    public final LoanApi tracker;
    public final LoanManager notifier;
    public final String productId;
    public final List disallowedMenuIds;
    public boolean active;
    /**
     * Product the menu actions work on; while null, the menu listener skips almost every action.
     */
    public ProductShort_OLD product;
    /**
     * Used by the menu listener only to post a MenuClickEvent when product is null.
     */
    public ProductShort_OLD fallbackProduct;
    public ProductShort_OLD pendingProduct;
    public ProductShort_OLD cachedProduct;
    /**
     * Most recent popup only; each showMenu replaces it, so a dismiss event closes just the last
     * menu opened.
     */
    public PopupMenu menu;

    public WishlistEntryController(String productId, List disallowedMenuIds) {
        Intrinsics.checkNotNullParameter(disallowedMenuIds, "disallowedMenuIds");
        this.productId = productId;
        this.disallowedMenuIds = disallowedMenuIds;
        // AppContext.requireContext must already work when a controller is built, because every
        // dependency comes from the Hilt entry point looked up here.
        this.scope = ((InjectionCoroutineScopes)
                EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent.class)
                        .coroutineScopesProvider.get())
                .mainScope;
        AppComponent appContext =
                EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent.class);
        this.wishlistRepository = appContext.getPreferences();
        this.tracker = (LoanApi) appContext.loanApiProvider.get();
        this.notifier = (LoanManager) appContext.productRepositoryProvider.get();
    }

    // Bit 8 drops the caller id and bit 16 resets the trusted flag.
    public static void startLoan(WishlistEntryController controller, Context context, ProductShort_OLD product, LoanType type, String caller, boolean trusted, int flags) {
        // Worked case: flags 24 sets both bits, so caller becomes null and trusted false, while
        // flags 32 sets neither and passes both through unchanged. The final listener argument is
        // always null on this path.
        controller.startLoanFlow(context, product, type, (flags & 8) != 0 ? null : caller, (flags & 16) != 0 ? false : trusted, null);
    }

    /**
     * Shows a styled alert with a title, a message and a single neutral button, all taken from
     * string resources; the menu listener calls it when the device is offline.
     */
    public static void showUnavailableDialog(View view) {
        String title = view.getContext().getString(2132083100);
        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
        String message = view.getContext().getString(2132083099);
        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        StyledAlertDialogBuilder builder = new StyledAlertDialogBuilder(context);
        builder.setMessage(message).setTitle(title).setNeutralButton(2132083018, new DialogButtonClickListener(6));
        builder.create().show();
    }

    public final void showMenu(View view, String productId) {
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        // Stored before the coroutine launches, so a dismiss event that arrives while the menu
        // state is still updating can still reach this menu.
        this.menu = popupMenu;
        popupMenu.inflate(R.menu.wishlist_entry_menu);
        // No show() call happens here; the menu, the anchor view and the id go to MenuStateUpdater
        // on scope.
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new MenuStateUpdater(this, productId, popupMenu, view).update(continuation));
    }

    /**
     * Only BORROW and RESERVE build a presenter; any other type drops the request it has just
     * built.
     */
    public final void startLoanFlow(
            Context context,
            ProductShort_OLD product,
            LoanType type,
            String caller,
            boolean trusted,
            Boolean listener) {
        i_2 presenter = new i_2();
        LoanRequest request =
                new LoanRequest(
                        context,
                        product,
                        presenter,
                        caller,
                        type,
                        trusted,
                        listener,
                        outcome -> {
                            // Each outcome of the loan request is shown as its dialog.
                            BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                    (scope, continuation) -> LoanDialogs.INSTANCE.showEventDialog(context, (LoanOutcome) outcome, continuation));
                            // The callback has a Kotlin function type, so it must return Unit.
                            return kotlin.Unit.INSTANCE;
                        });
        switch (type) {
            case BORROW:
                LoanPresenter loanPresenter = new LoanPresenter(context, request, product);
                // Unlike the reserve branch, the borrow presenter is told to load the product
                // explicitly.
                loanPresenter.loadProduct(product);
                break;
            case RESERVE:
                new ReservePresenter(context, request, product);
                break;
            default:
                break;
        }
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread, and the method only runs while this object
     * is registered with an EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public final void onDismissEvent(PopupDismissEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        PopupMenu popupMenu = this.menu;
        // Null until showMenu has run at least once.
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
    }

    @Override
    public final boolean onLongClick(View view) {
        // Returning true consumes the long press; with a null view it returns false and the click
        // is left to other handlers.
        if (view != null) {
            this.showMenu(view, this.productId);
            return true;
        }
        return false;
    }
}
