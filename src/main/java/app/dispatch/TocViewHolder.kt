/*
 * Binds a table of contents row that can show a thumbnail. It sets the heading, page number,
 * optional subheading, an image decoded from a file path, the expand state and bold highlighting.
 * The indent is applied to the thumbnail's left margin, and only when the model has an image. If
 * the model has an action and a BindContext is supplied, taps are forwarded with action code 1.
 * Otherwise any click listener is removed and the chevron is hidden.
 */
package app.dispatch

import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.geofence.setDebouncedClickListener
import com.bravato.BorrowBoxLibrary.databinding.ItemTocBinding
import navigation.model.BaseModel2
import navigation.model.TableOfContentsModel

class TocViewHolder(private val binding: ItemTocBinding) :
    BindingViewHolder(binding) {

    // Measure base layout margins once
    private val baseMargin: Int

    init {
        val params = binding.thumbnail.layoutParams as ConstraintLayout.LayoutParams
        baseMargin = params.leftMargin
    }

    override fun setIndent(indent: Int) {
    }

    override fun setHighlighted(b: Boolean) {
        // Typeface.create keeps the current font family and switches only between bold and normal
        // weight.
        super.setHighlighted(b)
        if(b) {
            binding.headline.setTypeface(Typeface.create(binding.headline.typeface, Typeface.BOLD));
            binding.pagenumber.setTypeface(Typeface.create(binding.pagenumber.typeface, Typeface.BOLD))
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
        binding.pagenumber.text = model.pageNumber

        val subHeadholder = binding.subheadline
        val subHeadText = model.subHeading2

        // A null or empty subheading is set to GONE, so the row reserves no blank line for it.
        if (subHeadText.isNullOrEmpty()) {
            subHeadholder.visibility = View.GONE
        } else {
            subHeadholder.visibility = View.VISIBLE;
            subHeadholder.text = subHeadText;
        }

        val expanded = model.isExpanded

        val root = binding.root
        // A collapsed row stays in the list but is GONE with 0x0 RecyclerView params, so it has no
        // height. Expanding it restores full width and wrap-content height.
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

        val image = model.image

        val holder = binding.thumbnail
        if(image != null) {
            holder.visibility = View.VISIBLE;
            // The file is decoded synchronously on every bind. BitmapFactory.decodeFile returns
            // null for a missing or unreadable file, which leaves the thumbnail empty.
            holder.setImageBitmap(BitmapFactory.decodeFile(image.imageSrc))
            holder.contentDescription = image.altTitle

            val titleParams = holder.layoutParams as ConstraintLayout.LayoutParams
            titleParams.leftMargin = baseMargin + depthIndent
            holder.layoutParams = titleParams
        } else {
            // INVISIBLE keeps the thumbnail's space, so text stays aligned with rows that have
            // images. Resource 0 clears any bitmap left from a previous bind.
            holder.visibility = View.INVISIBLE;
            holder.setImageResource(0);
            holder.contentDescription = null;
        }

        val isClickable = model.action != null
        binding.root.isClickable = isClickable
        val chevron = binding.chevron;

        if(isClickable && bindContext != null) {
            bindContext.let { listener ->
                binding.root.setDebouncedClickListener(1000L) {  listener.onModelAction(1, model, binding.root as ConstraintLayout) }
            }
            chevron.visibility = View.VISIBLE;
        } else {
            // Clearing the listener stops a recycled row from forwarding taps left over from an
            // earlier, actionable binding.
            binding.root.setOnClickListener(null)
            chevron.visibility = View.INVISIBLE;
        }
    }
}
