/*
 * Binds one bookmark model into a list row: heading, a date line whose wording depends on the
 * bookmark type, an optional image decoded from a file path, and a popup menu shown only for
 * user-generated bookmarks when callbacks exist. Everything happens in bindContent on each reuse,
 * so most branches set both the shown and the hidden state of the views they touch. Row taps and
 * menu choices go to BindContext.onModelAction as an integer code, the model and the root layout.
 * Collapsed models become zero-size, GONE rows, and setHighlighted switches the title between bold
 * and normal.
 */
package app.dispatch

import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.view.ContextThemeWrapper
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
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

class BookmarkViewHolder(val binding: BookmarkItemBinding) : BindingViewHolder(binding) {
    // remember width dimensions in the layout to apply them later during data binding
    private val imageMargin: Int =
        ((binding.accessory as ImageView).layoutParams as ConstraintLayout.LayoutParams).leftMargin
    /**
     * Base offsets are read once from the freshly inflated layout, because bindContent later
     * overwrites these params with base plus adapterPosition; reading them again after a bind
     * would stack offsets.
     */
    private val guideOffset: Int =
        (binding.guideline.layoutParams as ConstraintLayout.LayoutParams).guideBegin

    /**
     * Indent requests are ignored; the horizontal shift comes from adapterPosition inside
     * bindContent instead.
     */
    override fun setIndent(indent: Int) {
    }

    override fun setHighlighted(highlighted: Boolean) {
        super.setHighlighted(highlighted)
        if (highlighted) {
            // Typeface.create derives from the current typeface, so the font family is kept and
            // only the style changes.
            binding.title.typeface = Typeface.create(binding.title.typeface, Typeface.BOLD)
        } else {
            binding.title.typeface = Typeface.create(binding.title.typeface, Typeface.NORMAL)
        }
    }

    override fun bindContent(data: BaseModel2, callbacks: BindContext?, adapterPosition: Int) {
        // The adapter must route only BookmarkModel here; any other BaseModel2 throws
        // ClassCastException.
        val item = data as BookmarkModel
        binding.apply {
            title.text = item.heading
            val context = root.context
            // A null bookmark or type falls to else and gets the same string as LAST_OPENED.
            val resource = when (item.bookmark?.type) {
                BookmarkType.LAST_OPENED -> R.string.bookmarks_drtn_manual
                BookmarkType.LAST_CLOSED -> R.string.bookmarks_drtn_auto_f
                BookmarkType.PREV_CLOSED -> R.string.bookmarks_drtn_auto_r
                BookmarkType.USER_GENERATED -> R.string.bookmarks_drtn_user
                else -> R.string.bookmarks_drtn_manual
            }
            infoText.text = context.getFormattedHtml(resource, item.dateTime)
            // guideline
            val lp = guideline.layoutParams as ConstraintLayout.LayoutParams
            // Example: a base of 16 at adapterPosition 3 moves the guideline to 19.
            lp.guideBegin = guideOffset + adapterPosition
            guideline.layoutParams = lp //causes layout update

            // handle clicks using view holder
            if (callbacks != null) {
                root.setDebouncedClickListener(1000L) {
                    // A row tap sends action code 2.
                    callbacks.onModelAction(2, item, root as ConstraintLayout)
                }
            }
        }
        val row = binding.root
        if (item.expanded) {
            row.visibility = View.VISIBLE
            // Both branches assign fresh params, so a recycled holder that last showed a collapsed
            // item gets its full size back.
            row.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        } else {
            row.visibility = View.GONE
            // GONE plus 0×0 params keeps the item in the adapter but takes up no space.
            row.layoutParams = RecyclerView.LayoutParams(0, 0)
        }

        // bitmap, if available
        val accessoryText = binding.accessory as ImageView
        val bitmapAbsolutePath = item.imageSrc
        if (bitmapAbsolutePath != null) {
            accessoryText.visibility = View.VISIBLE
            // decodeFile returns null for an unreadable file, which leaves the view empty rather
            // than failing; decoding runs on every bind.
            val bitmap = BitmapFactory.decodeFile(bitmapAbsolutePath)
            accessoryText.setImageBitmap(bitmap)
            // indent the icon
            val lp = accessoryText.layoutParams as ConstraintLayout.LayoutParams
            // The icon margin follows the same base-plus-position rule as the guideline.
            lp.leftMargin = imageMargin + adapterPosition
            accessoryText.layoutParams = lp
        } else {
            accessoryText.visibility = View.INVISIBLE
            // INVISIBLE keeps the icon's space so the text columns stay aligned; resource 0 clears
            // any bitmap from a previous item.
            accessoryText.setImageResource(0)
            accessoryText.contentDescription = null
        }

        // kebab menu only for user bookmarks
        val bookmarkType = item.bookmark?.type
        val menuBtn = binding.menuButton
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
                            // Delete sends code 3, and returning true marks the menu click as
                            // handled.
                            callbacks.onModelAction(3, item, binding.root as ConstraintLayout)
                            true
                        }
                        else -> false
                    }
                }
            }
        } else {
            // GONE here, unlike PageNumberViewHolder, removes the button's space.
            menuBtn.visibility = View.GONE
        }
    }
}
