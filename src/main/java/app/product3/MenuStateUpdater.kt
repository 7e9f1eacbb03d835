/*
 * Fills in and shows a wishlist entry's popup menu. It loads the entry's product and, when they
 * exist, its root product and latest issue, storing them on the shared controller as
 * fallbackProduct, cachedProduct and pendingProduct. It then asks the repository about
 * subscriptions, loans and downloads and sets each menu item's visibility from those answers and
 * from the product's format and availability. The click listener and the controller's product are
 * set before anything is shown. Hides that the controller requires are applied last, and only then
 * is the menu shown.
 */
package app.product3

import app.dispatch2.MyLoansRepository
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.PopupMenu
import app.log.AppLog
import app.startup2.ConnectivityChecker
import app.task3.NetworkType2
import com.calvano.digital.library.mobile.android.entity.model.Availability
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.bravato.BorrowBoxLibrary.R

class MenuStateUpdater(
    private val viewModel: WishlistEntryController,
    private val productId: String,
    private val menu: PopupMenu,
    private val anchorView: View
) {
    suspend fun update() {
        // Takes the first result of loading the entry by id. If nothing is found, the method
        // returns and no menu is shown.
        viewModel.fallbackProduct = viewModel.tracker.loadById(productId).first() as ProductShort_OLD?
        val fallback = viewModel.fallbackProduct ?: return

        // A magazine acts as its own root, so it is cached directly. Other products cache their
        // root product, or null when there is none. A null root later leaves hasSubscription null
        // and hasLoan false.
        if (fallback.selleVex == ProductShort_OLD.SelleVex.Magazine) {
            viewModel.cachedProduct = viewModel.fallbackProduct
        } else {
            val rootId = fallback.rootProductId
            if (rootId != null) {
                viewModel.cachedProduct = viewModel.tracker.loadById(rootId).first() as ProductShort_OLD?
            } else {
                viewModel.cachedProduct = null
            }
        }

        // Loads the latest available issue when the product names one. Otherwise pendingProduct is
        // cleared, so the code below falls back to the base product.
        val latestIssueId = fallback.latestAvailableIssueProductId
        if (latestIssueId != null) {
            viewModel.pendingProduct = viewModel.tracker.loadById(latestIssueId).first() as ProductShort_OLD?
        } else {
            viewModel.pendingProduct = null
        }

        // Prefer the latest issue's id when one was loaded
        val effectiveProduct = viewModel.pendingProduct?.productShort?.id ?: productId
        // The Boolean returned by removeWishItem for the effective id decides which of remove and
        // add is shown below.
        val isForCurrentUser = viewModel.tracker.removeWishItem(effectiveProduct)!!
        // This stays null when there is no root product, so manage and subscribe are both hidden.
        // A true value shows manage and a false value shows subscribe.
        val hasSubscription = viewModel.cachedProduct?.let {
            (viewModel.wishlistRepository as MyLoansRepository).isSubscribed(it.id, NetworkType2.ANY)
        }
        val hasLoan = viewModel.cachedProduct?.let {
            (viewModel.wishlistRepository as MyLoansRepository).hasAnyLoanedItem(it.id)
        } ?: false

        val borrowItem = menu.menu.findItem(R.id.menu_item_list_borrow)
        val reserveItem = menu.menu.findItem(R.id.menu_item_list_reserve)
        val removeItem = menu.menu.findItem(R.id.menu_item_list_remove)
        val addItem = menu.menu.findItem(R.id.menu_item_list_add)
        val deleteFlow = menu.menu.findItem(R.id.menu_item_deleteContent)
        val deleteItem = menu.menu.findItem(R.id.menu_item_magazine_delete)
        val manageItem = menu.menu.findItem(R.id.menu_item_magazine_manage)
        val subscribeItem = menu.menu.findItem(R.id.menu_item_magazine_subscribe)

        // Delete is offered only for a magazine base product whose root has at least one loaned
        // item.
        deleteItem.setVisible(
            hasLoan && viewModel.fallbackProduct?.selleVex == ProductShort_OLD.SelleVex.Magazine
        )
        manageItem.setVisible(hasSubscription == true)
        subscribeItem.setVisible(hasSubscription == false)

        val context = anchorView.context
        val redRemove = SpannableString(context.getString(R.string.book_remove_from_list))
        // The colour span covers the whole title, from 0 to its length, and uses the theme's
        // warning text colour.
        redRemove.setSpan(
            ForegroundColorSpan(ConnectivityChecker.resolveColor(context, R.attr.app_warning_text)),
            0, redRemove.length, 0
        )
        removeItem.setTitle(redRemove)

        val displayProduct = viewModel.pendingProduct ?: viewModel.fallbackProduct
        // With no product, a missing format or a format that isn't known, all four list actions
        // are hidden.
        if (displayProduct == null || (displayProduct.format != null && !ProductShort_OLD.Format.isKnownFormat(displayProduct.format)) ||
            displayProduct.format == null || !ProductShort_OLD.Format.isKnownFormat(displayProduct.format)) {
            borrowItem.setVisible(false)
            reserveItem.setVisible(false)
            removeItem.setVisible(false)
            addItem.setVisible(false)
        } else {
            // Exactly one of remove and add is visible here. The sold-out check below can still
            // hide add.
            removeItem.setVisible(isForCurrentUser)
            addItem.setVisible(!isForCurrentUser)

            val current = viewModel.pendingProduct ?: viewModel.fallbackProduct
            if (current == null) {
                AppLog.reportMessage("Could not find product short.")
            } else {
                val availability = current.availability
                if (availability.isSoldOut) {
                    addItem.setVisible(false)
                }

                // AVAILABLE shows borrow, and NEW_COMING_SOON or ON_LOAN shows reserve. Any other
                // type leaves both items as they were.
                if (availability.availabilityType == Availability.AvailabilityType.AVAILABLE) {
                    borrowItem.setVisible(true)
                } else if (availability.availabilityType == Availability.AvailabilityType.NEW_COMING_SOON ||
                    availability.availabilityType == Availability.AvailabilityType.ON_LOAN) {
                    reserveItem.setVisible(true)
                }

                // This uses the issue's id when an issue was loaded. Downloaded content can be
                // deleted here only when the base product isn't a magazine.
                val isDownloaded = (viewModel.wishlistRepository as MyLoansRepository).isDownloaded(current.id)
                deleteFlow.setVisible(
                    isDownloaded && viewModel.fallbackProduct?.selleVex != ProductShort_OLD.SelleVex.Magazine
                )
            }
        }

        menu.setOnMenuItemClickListener(WishlistMenuClickListener(0, viewModel, anchorView, productId))

        // Records on the controller the product the menu was built for: the latest issue if one
        // was loaded, else the base product.
        val product = viewModel.pendingProduct ?: viewModel.fallbackProduct!!
        viewModel.product = product

        val menuRef = viewModel.menu
        if (menuRef != null) {
            // These hides act on the controller's stored menu and run after the availability
            // logic. An active controller never shows borrow or reserve there, and every id in
            // disallowedMenuIds is hidden, each cast to Int.
            if (viewModel.active) {
                menuRef.menu.findItem(R.id.menu_item_list_borrow).setVisible(false)
                menuRef.menu.findItem(R.id.menu_item_list_reserve).setVisible(false)
            }
            for (itemId in viewModel.disallowedMenuIds) {
                menuRef.menu.findItem(itemId as Int).setVisible(false)
            }
        }

        // Shown last so that every visibility and title change is already in place.
        menu.show()
    }
}
