/*
 * Sets the bottom controller's label for the publication item whose reading-order href equals
 * itemName. For items in the table of contents it shows the article number and the size of
 * getLinksWithParent(); for other items it shows a plain caption.
 */
package app.navigation3

import com.calvano.digital.library.mobile.android.R
import com.calvano.digital.library.mobile.android.readium2.views.BottomControllerView

class ItemLabelUpdater(
    private val view: BottomControllerView,
    private val itemName: String
) {
    fun update() {
        // Returns without touching the label if there is no publication, no matching item or no
        // label view.
        val publication = view.publication ?: return
        val thumbnails = publication.mapItems
        val item = thumbnails.find { it.readingOrderHref == itemName } ?: return
        val binding = view.binding.label ?: return

        binding.text = if (item.inToc) {
            view.context.getString(
                R.string.labelTOC,
                item.articleNumber,
                view.publication?.getLinksWithParent()?.size
            )
        } else {
            view.context.getString(R.string.captionLabel)
        }
    }
}
