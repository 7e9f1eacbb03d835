/*
 * Binds an expandable heading row for the table of contents or the bookmark list. It sets the
 * headline, shows an up or down chevron from the model's expanded flag, indents the headline by
 * depthIndent and shows a child count for bookmark groups. Taps go to the BindContext listener
 * with action code 4, debounced to one per second.
 */
package app.dispatch

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.geofence.setDebouncedClickListener
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.ItemTocSectionBinding
import navigation.model.BaseModel2
import navigation.model.BookmarkModel

class SectionViewHolder(private val binding: ItemTocSectionBinding) :
    BindingViewHolder(binding) {

    // Measure base layout margins once
    private val baseMargin: Int

    init {
        val params = binding.headline.layoutParams as ConstraintLayout.LayoutParams
        baseMargin = params.leftMargin
    }

    override fun setIndent(indent: Int) {
    }

    override fun setHighlighted(highlighted: Boolean) {
    }

    override fun bindContent(
        item: BaseModel2,
        bindContext: BindContext?,
        depthIndent: Int,
    ) {

        binding.headline.text = item.heading

        if (item.isExpanded) {
            binding.chevronUpDown.setImageResource(R.drawable.chevron_up)
        } else {
            binding.chevronUpDown.setImageResource(R.drawable.chevron_down)
        }

        val titleParams = binding.headline.layoutParams as ConstraintLayout.LayoutParams
        titleParams.leftMargin = baseMargin + depthIndent
        binding.headline.layoutParams = titleParams

        val isBookmark = item is BookmarkModel

        val root = binding.root
        val number = binding.number

        // Only bookmark groups with at least one child show the count, formatted with
        // item.children. Table of contents headings and empty groups set the count to GONE, so it
        // takes no space.
        if (isBookmark && item.children > 0) {
            number.visibility = View.VISIBLE
            number.text = root.context.getString(2132083533, item.children)
        } else {
            number.visibility = View.GONE
        }

        binding.root.isClickable = true
        bindContext?.let { listener ->
            root.setDebouncedClickListener(1000L) {  listener.onModelAction(4, item, root as ConstraintLayout) }
        }
    }
}
