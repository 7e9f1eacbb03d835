package app.titledetails

import androidx.lifecycle.lifecycleScope
import app.product3.MenuClickEvent
import app.product3.WishlistEntryController
import com.bravato.BorrowBoxLibrary.R
import com.calvano.digital.library.mobile.android.catalog2.details.title.TitleDetailsActivity
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import titledetails.ProductDetailState

/**
 * A deferred menu action. Kind 0 shares the title shown by a TitleDetailsActivity (payload: its
 * ProductDetailState); any other kind confirms the deletion of a magazine from a wish-list entry
 * menu (target: its WishlistEntryController), posted as a MenuClickEvent.
 */
class ClickDelegate(
    private val target: Any,
    private val payload: Any,
    private val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                val activity = target as TitleDetailsActivity
                activity.lifecycleScope.launch {
                    activity.shareProductDetail(payload as ProductDetailState)
                }
            }
            else -> {
                val controller = target as WishlistEntryController
                EventBus.getDefault().post(MenuClickEvent(R.id.menu_item_magazine_delete, controller.product))
            }
        }
    }
}
