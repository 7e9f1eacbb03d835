/*
 * Handles taps on popup menu items, with kind choosing which menu the three untyped slots belong
 * to. For kind 0 the slots hold the WishlistEntryController, the anchor view and the product id,
 * and each item id leads to a confirm dialog, a coroutine helper or the offline dialog. Most
 * actions run only while the controller's product is non-null. After dispatch, a MenuClickEvent is
 * posted on the default EventBus whenever the controller has a product or a fallback product. Any
 * kind other than 0 returns false.
 */
package app.product3;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import app.analytics.NetworkUtils;
import app.catalog.DialogButtonClickListener;
import app.dialog.ConfirmClickListener;
import app.dialog.StyledAlertDialogBuilder;
import app.startup2.ConnectivityChecker;
import app.product3.DeleteContentConfirm;
import app.titledetails.ClickDelegate;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.bravato.BorrowBoxLibrary.R;
/* PDF SDK internals, see the note at the default branch
import com.pspdfkit.internal.annotations.note.adapter.viewholder.ContentCardItemViewHolder;
import com.pspdfkit.internal.annotations.note.mvp.NoteEditorContract;
import com.pspdfkit.internal.annotations.note.mvp.item.NoteEditorContentCard;
*/
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import org.greenrobot.eventbus.EventBus;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class WishlistMenuClickListener implements PopupMenu.OnMenuItemClickListener {
  /**
   * Only 0 has behaviour in the shown switch.
   */
  public final int kind;
  /**
   * Cast according to kind; for kind 0, slots of the wrong type fail with ClassCastException at
   * the casts below.
   */
  public final Object presenter;
  public final Object secondary;
  public final Object tertiary;

  public WishlistMenuClickListener(int kind, Object presenter, Object secondary, Object tertiary) {
    this.kind = kind;
    this.presenter = presenter;
    this.secondary = secondary;
    this.tertiary = tertiary;
  }

  // Kind 0 serves the wishlist entry menu; any other kind forwards to the note editor content card.
  @Override
  public final boolean onMenuItemClick(MenuItem menuItem) {
    int kind = this.kind;
    Object tertiary = this.tertiary;
    Object secondary = this.secondary;
    Object presenter = this.presenter;
    switch (kind) {
      // (R8 merged the PDF SDK's note-card menu in here as the default branch; the app may use only
      // the SDK's public API, so it stays here as text only.)
/*
      default:
        return ContentCardItemViewHolder.onPopupMenuItemClick(
            (ContentCardItemViewHolder) presenter,
            (NoteEditorContract.AdapterCallbacks) secondary,
            (NoteEditorContentCard) tertiary,
            menuItem);
*/
      default:
        // Reports the click as not consumed for every kind other than 0.
        return false;
      case 0:
        WishlistEntryController this$02 = (WishlistEntryController) presenter;
        View view = (View) secondary;
        String productId = (String) tertiary;
        // These checks throw if a captured slot is null, naming the captured variable in the
        // message.
        Intrinsics.checkNotNullParameter(this$02, "this$0");
        Intrinsics.checkNotNullParameter(view, "$view");
        Intrinsics.checkNotNullParameter(productId, "$productId");
        int itemId = menuItem.getItemId();
        CoroutineScope scope = this$02.scope;
        // Becomes the return value: every listed id sets it to true even when no action ran, so
        // only ids outside the switch return false.
        boolean hasBorrowed = false;
        switch (itemId) {
          // Asks for confirmation first; only the positive button runs DeleteContentConfirm with
          // the controller, product and context.
          case R.id.menu_item_deleteContent:
            ProductShort_OLD product = this$02.product;
            if (product != null) {
              Context applicationContext = view.getContext();
              Intrinsics.checkNotNull(applicationContext);
              DeleteContentConfirm prev = new DeleteContentConfirm(1, this$02, product, applicationContext);
              StyledAlertDialogBuilder next = new StyledAlertDialogBuilder(applicationContext);
              next.setTitle(2132083033);
              next.setMessage(2132083030);
              next.setPositiveButton(2132083029, new ConfirmClickListener(0, prev));
              next.setNegativeButton(2132083017, new DialogButtonClickListener(8));
              next.create().show();
            }
            hasBorrowed = true;
            break;
          case R.id.menu_item_list_add:
            ProductShort_OLD product5 = this$02.product;
            if (product5 != null) {
              CancelReservationCoroutineKt.cancelReservationCoroutine(scope, view, this$02, product5);
            }
            hasBorrowed = true;
            break;
          case R.id.menu_item_list_borrow:
            // Connectivity is checked before the product, so when offline the unavailable dialog
            // appears even if product is null.
            boolean isConnected = NetworkUtils.connectionVerified;
            if (!ConnectivityChecker.isOnline()) {
              WishlistEntryController.showUnavailableDialog(view);
              hasBorrowed = true;
              break;
            }
            ProductShort_OLD product2 = this$02.product;
            if (product2 != null) {
              // Reached only when online; with a null product nothing happens, but the click still
              // counts as handled.
              BorrowProductCoroutineKt.borrowProductCoroutine(scope, view, this$02, product2);
            }
            hasBorrowed = true;
            break;
          case R.id.menu_item_list_remove:
            ProductShort_OLD product4 = this$02.product;
            if (product4 != null) {
              ReturnLoanCoroutineKt.returnLoanCoroutine(scope, view, this$02, product4);
            }
            hasBorrowed = true;
            break;
          case R.id.menu_item_list_reserve:
            ProductShort_OLD product3 = this$02.product;
            // Here the product is checked before connectivity, so with a null product no offline
            // dialog appears: offline with no product shows nothing and returns true.
            if (product3 != null) {
              boolean isConnected2 = NetworkUtils.connectionVerified;
              if (!ConnectivityChecker.isOnline()) {
                WishlistEntryController.showUnavailableDialog(view);
                hasBorrowed = true;
                break;
              }
              ReserveProductCoroutineKt.reserveProductCoroutine(scope, view, this$02, product3);
            }
            hasBorrowed = true;
            break;
          // The only action with no product check; ClickDelegate receives the controller and the
          // view behind a confirm dialog.
          case R.id.menu_item_magazine_delete:
            Context context = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            ClickDelegate prev2 = new ClickDelegate(this$02, view, 1);
            StyledAlertDialogBuilder next2 = new StyledAlertDialogBuilder(context);
            next2.setTitle(2132083033);
            next2.setMessage(2132083030);
            next2.setPositiveButton(2132083029, new ConfirmClickListener(0, prev2));
            next2.setNegativeButton(2132083017, new DialogButtonClickListener(8));
            next2.create().show();
            hasBorrowed = true;
            break;
          case R.id.menu_item_magazine_manage:
            ProductShort_OLD product6 = this$02.product;
            // Both product and its root product id must be non-null before the magazine is opened
            // in a coroutine on the controller's scope.
            if (product6 != null && product6.getRootProductId() != null) {
              BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, continuation) -> OpenMagazineCoroutineKt.openMagazine(view, product6, continuation));
            }
            hasBorrowed = true;
            break;
          case R.id.menu_item_magazine_subscribe:
            ProductShort_OLD product7 = this$02.product;
            if (product7 != null && product7.getRootProductId() != null) {
              // The product id passed here is the one captured in the tertiary slot, not one read
              // from the product.
              BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, continuation) -> RestrictedProductDialogCoroutineKt.restrictedProductDialog(this$02, view, product7, productId, continuation));
            }
            hasBorrowed = true;
            break;
          case R.id.menu_item_share:
            ProductShort_OLD product8 = this$02.product;
            if (product8 != null) {
              ShowProductDetailCoroutineKt.showProductDetailCoroutine(scope, view, this$02, product8);
            }
            hasBorrowed = true;
            break;
        }
        // Posting happens for every item id, including unlisted ones, and prefers product over
        // fallbackProduct; it runs right after dispatch, before any launched coroutine has
        // finished.
        ProductShort_OLD product9 = this$02.product;
        if (product9 == null) {
          product9 = this$02.fallbackProduct;
        }
        if (product9 != null) {
          EventBus.getDefault().post(new MenuClickEvent(menuItem.getItemId(), product9));
        }
        return hasBorrowed;
    }
  }
}
