/*
 * Binds a text-only table of contents row: heading, page number, indentation, expand state, and
 * bold text when highlighted. A row becomes active when its model has an action and a BindContext
 * is supplied. An active row shows a chevron, uses the regular text colour and sends action code 1
 * to the listener. Any other row is dimmed and tagged as disabled, and tapping it only highlights
 * it.
 */
package app.dispatch

import android.graphics.Typeface
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.geofence.setDebouncedClickListener
import app.reader4.EpubIntents
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.ItemTocSimpleBinding
import navigation.model.BaseModel2
import navigation.model.TableOfContentsModel

class SimpleViewHolder(private val binding: ItemTocSimpleBinding) :
    BindingViewHolder(binding) {

    // Measure base layout margins once
    private val baseMargin: Int

    /**
     * Captured once, so each bind adds depthIndent to the layout's own headline margin rather than
     * stacking margins on recycled views. For example, a base of 16 and an indent of 32 give 48
     * every time.
     */
    init {
        val params = binding.headline.layoutParams as ConstraintLayout.LayoutParams
        baseMargin = params.leftMargin
    }

    override fun setIndent(indent: Int) {
        // This indent moves the depth guideline. It is separate from the headline margin that
        // bindContent sets.
        binding.depth.setGuidelineBegin(indent)
    }

    override fun setHighlighted(b: Boolean) {
        super.setHighlighted(b)
        if(b) {
            // Typeface.create derives the new typeface from the current one, so only the weight
            // changes and the font family is kept.
            binding.headline.setTypeface(Typeface.create(binding.headline.typeface, Typeface.BOLD));
            binding.pagenumber.setTypeface(Typeface.create(binding.pagenumber.typeface, Typeface.BOLD));
        } else {
            binding.headline.setTypeface(Typeface.create(binding.headline.typeface, Typeface.NORMAL));
            binding.pagenumber.setTypeface(Typeface.create(binding.pagenumber.typeface, Typeface.NORMAL));
        }
    }

    override fun bindContent(
        item: BaseModel2,
        bindContext: BindContext?,
        depthIndent: Int,
    ) {
        val model = item as TableOfContentsModel

        binding.headline.text = model.heading

        val pagenum = model.pageNumber;

        binding.pagenumber.text = pagenum

        val titleParams = binding.headline.layoutParams as ConstraintLayout.LayoutParams
        // The layout params are assigned back so the view requests a new layout with the changed
        // margin.
        titleParams.leftMargin = baseMargin + depthIndent
        binding.headline.layoutParams = titleParams

        val expanded = model.isExpanded

        val root = binding.root
        // A collapsed row stays in the adapter but is set to GONE with 0x0 RecyclerView params, so
        // it takes up no height. Expanding it restores full width and wrap-content height.
        if(expanded) {
            root.visibility = View.VISIBLE
            root.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
        } else {
            root.visibility = View.GONE
            root.layoutParams = RecyclerView.LayoutParams(0, 0)
        }

        val isClickable = model.action != null

        binding.root.isClickable = isClickable

        // A model that has an action but no bindContext falls into the disabled branch, although
        // the root stays clickable.
        if(isClickable && bindContext != null) {
            bindContext.let { listener ->
                root.setDebouncedClickListener(1000L) {  listener.onModelAction(1, model, root as ConstraintLayout) }
            }
            binding.chevron.visibility = View.VISIBLE;

            // The colour is picked on every bind from the current night mode, so a rebind after a
            // mode change uses the matching shade.
            binding.headline.setTextColor(ContextCompat.getColor(root.context,
                if (EpubIntents.isNightMode()) R.color.baseSemiWhiteDE else R.color.baseSemiBlackDE))
            binding.headline.setTag(R.id.tag_disabled, false);
        } else {
            // A disabled row only sets itself to bold here; this code never resets the highlight.
            root.setDebouncedClickListener(1000L) { setHighlighted(true) };
            binding.chevron.visibility = View.INVISIBLE;

            binding.headline.setTextColor(ContextCompat.getColor(root.context,
                if (EpubIntents.isNightMode()) R.color.baseSemiWhite61 else R.color.baseSemiBlack61))
            binding.headline.setTag(R.id.tag_disabled, true);
        }
    }
}
