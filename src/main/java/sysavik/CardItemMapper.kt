package sysavik

import android.support.wearable.view.j_2
import app.card.SimpleCardItemData
import app.covers.CoverRequestFactory
import app.listeners.DebouncedClickListeners
import app.titledetails.PerformerNameMapper
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD

/**
 * Turns products into the simple cards of the browse, search and "see more" lists. A click on a
 * card opens the title through [j_2] (the screen that starts activities); a long click opens the
 * wish-list menu. With availableOnly, cards of titles not available now are hidden. clickMask
 * sets the click debounce and preview mode (see DebouncedClickListeners.create).
 */
class CardItemMapper(private val clickMask: Int) {

    fun mapToCardItem(product: ProductShort_OLD, activityStarter: j_2, availableOnly: Boolean): SimpleCardItemData {
        val narrators = product.narrators?.joinToString(", ") { PerformerNameMapper.NARRATOR_NAME.invoke(it) }
        val availabilityText = product.availabilityUiString
        // Series titles show their series text, others their first teaser.
        val firstLine = if (product.isInSeries) {
            product.seriesText
        } else {
            product.teasers.firstOrNull()?.information.orEmpty()
        }
        return SimpleCardItemData(
            firstLine,
            product.title,
            product.authorsAsString,
            narrators,
            "",
            if (availabilityText == "") null else availabilityText,
            CoverRequestFactory.createCoverRequest(product, false),
            DebouncedClickListeners.create(product.id, activityStarter, false, clickMask),
            io.sentry.hints.i_2.wishlistEntryController(product.latestAvailableIssueProductId ?: product.id, emptyList()),
            // The availability text tells when a title becomes available; an empty one means now.
            !availableOnly || availabilityText == "",
            product.isInSeries,
            product.availability?.isSoldOut ?: false,
            product.id,
            8192,
        )
    }

    fun mapToItems(products: List<ProductShort_OLD>, activityStarter: j_2, availableOnly: Boolean): ArrayList<Any> =
        products.mapTo(ArrayList()) { mapToCardItem(it, activityStarter, availableOnly) }

    fun mapToCards(products: List<ProductShort_OLD>, activityStarter: j_2, availableOnly: Boolean): ArrayList<Any> =
        mapToItems(products, activityStarter, availableOnly)
}
