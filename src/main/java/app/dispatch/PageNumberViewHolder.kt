/*
 * Binds a bookmark model into a row that shows a page number instead of an image: the title holds
 * the heading, the accessory view holds the type-dependent date line, and infoText shows a page
 * label when the model has a page. bindContent does all the work on each reuse; the guideline and
 * infoText margin are shifted by adapterPosition from base offsets captured at construction. Row
 * taps and the user-bookmark popup menu forward integer action codes through
 * BindContext.onModelAction. Collapsed models become zero-size, GONE rows, and highlighting bolds
 * infoText rather than the title.
 */
package app.dispatch

import android.graphics.Typeface
import android.view.ContextThemeWrapper
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.bookmark.BookmarkType
import app.geofence.getFormattedHtml
import app.geofence.setDebouncedClickListener
import app.reader4.EpubIntents
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.BookmarkItemBinding
import navigation.model.BaseModel2
import navigation.model.BookmarkModel

class PageNumberViewHolder(val binding: BookmarkItemBinding) : BindingViewHolder(binding) {
    // remember width dimensions in the layout to apply them later during data binding
    private val textMargin: Int =
        (binding.infoText.layoutParams as ConstraintLayout.LayoutParams).leftMargin
    /**
     * Both bases are read once before any bind changes them, since every bind writes base plus
     * adapterPosition into the same params.
     */
    private val guideOffset: Int =
        (binding.guideline.layoutParams as ConstraintLayout.LayoutParams).guideBegin

    /**
     * Indentation comes from adapterPosition in bindContent instead.
     */
    override fun setIndent(indent: Int) {
    }

    override fun setHighlighted(highlighted: Boolean) {
        super.setHighlighted(highlighted)
        if (highlighted) {
            // Only the page label is bolded; deriving from its current typeface keeps the family.
            binding.infoText.typeface = Typeface.create(binding.infoText.typeface, Typeface.BOLD)
        } else {
            binding.infoText.typeface = Typeface.create(binding.infoText.typeface, Typeface.NORMAL)
        }
    }

    override fun bindContent(data: BaseModel2, callbacks: BindContext?, adapterPosition: Int) {
        // Non-BookmarkModel data throws ClassCastException.
        val item = data as BookmarkModel
        binding.apply {
            title.text = item.heading

            // The inflated layout must give accessory as a TextView here; the same binding type is
            // cast to ImageView in BookmarkViewHolder.
            val subtitle = binding.accessory as TextView
            val context = root.context
            // A null bookmark or type uses the LAST_OPENED wording.
            subtitle.text = when (item.bookmark?.type) {
                BookmarkType.LAST_OPENED       -> context.getFormattedHtml(R.string.bookmarks_drtn_manual, item.dateTime)
                BookmarkType.LAST_CLOSED -> context.getFormattedHtml(R.string.bookmarks_drtn_auto_f, item.dateTime)
                BookmarkType.PREV_CLOSED -> context.getFormattedHtml(R.string.bookmarks_drtn_auto_r, item.dateTime)
                BookmarkType.USER_GENERATED -> context.getFormattedHtml(R.string.bookmarks_drtn_user, item.dateTime)
                else -> context.getFormattedHtml(R.string.bookmarks_drtn_manual, item.dateTime)
            }
            // add indent
            val lp = guideline.layoutParams as ConstraintLayout.LayoutParams
            // Example: base 8 at adapterPosition 2 places the guideline at 10.
            lp.guideBegin = guideOffset + adapterPosition
            guideline.layoutParams = lp

            // handle clicks using view holder
            if (callbacks != null) {
                root.setDebouncedClickListener(1000L) {
                    callbacks.onModelAction(2, item, root as ConstraintLayout)
                }
            }
        }
        val row = binding.root
        if (item.expanded) {
            row.visibility = View.VISIBLE
            // Fresh params in both branches restore full size for a recycled holder.
            row.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        } else {
            row.visibility = View.GONE
            // Collapsed rows stay in the adapter but take no space.
            row.layoutParams = RecyclerView.LayoutParams(0, 0)
        }

        // page number UI string, if available
        val pageNum = item.page
        val infoText = binding.infoText
        if (pageNum != null) {
            infoText.visibility = View.VISIBLE
            // The page is passed as a string, so page 42 fills the biblio_page format with "42".
            infoText.text = row.context.getString(R.string.biblio_page, pageNum.toString())
            val lp = infoText.layoutParams as ConstraintLayout.LayoutParams
            // Example: margin base 12 at adapterPosition 2 gives 14.
            lp.leftMargin = textMargin + adapterPosition
            infoText.layoutParams = lp
        } else {
            // The old text is not cleared, only hidden, and INVISIBLE keeps the layout width.
            infoText.visibility = View.INVISIBLE
        }

        // kebab menu only for user bookmarks
        val bookmarkType = item.bookmark?.type
        val menuBtn = binding.menuButton
        // The menu requires both a user-generated type and non-null callbacks.
        if (bookmarkType == BookmarkType.USER_GENERATED && callbacks != null) {
            menuBtn.visibility = View.VISIBLE
            menuBtn.setDebouncedClickListener(1000L) {
                // Create the popup menu
                val nightTheme = EpubIntents.isNightMode()
                // the popup style follows the night mode setting only
                val wrapper = when (EpubActivity.currentEpubTheme) {
                    else -> when (nightTheme) {
                        true  -> ContextThemeWrapper(binding.menuButton.context, R.style.ReaderPopupMenu_Dark)
                        false -> ContextThemeWrapper(binding.menuButton.context, R.style.ReaderPopupMenu)
                    }
                }
                val popup = PopupMenu(wrapper, binding.menuButton)
                popup.inflate(R.menu.reader2_menu_bookmark)
                popup.show()
                // Handle item selection.
                popup.setOnMenuItemClickListener { menuItem: MenuItem ->
                    when (menuItem.itemId) {
                        R.id.edit -> {
                            // passes the model object of this view holder
                            callbacks.onModelAction(1, item, binding.root as ConstraintLayout) // the list has no edit action for bookmarks
                            true
                        }
                        R.id.delete -> {
                            // Delete sends code 3, and returning true consumes the menu click.
                            callbacks.onModelAction(3, item, binding.root as ConstraintLayout)
                            true
                        }
                        else -> false
                    }
                }
            }
        } else {
            // keep it in the layout
            menuBtn.visibility = View.INVISIBLE
        }
    }
}
