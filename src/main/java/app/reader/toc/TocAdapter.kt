/*
 * Binds table-of-contents entries into RecyclerView rows, each showing an entry's heading3 as the
 * chapter title. The row whose heading3 equals currentTitle gets a flat selected color, and the
 * other rows get a ripple over the theme's reader background. Colors are picked once at
 * construction from night mode, so a mode change needs a new adapter to take effect. A click on a
 * row goes to a MultiActionClickListener built from the holder's owner and the item.
 */
package app.reader.toc

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.RippleDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.banner.MultiActionClickListener
import app.content.ReaderThemer
import app.navigation3.ItemCallbacks
import app.reader4.EpubIntents
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.TocItemBinding
import navigation.model.BaseModel2
import navigation.model.TableOfContentsModel
import app.startup2.ConnectivityChecker

/**
 * Every item must be a TableOfContentsModel, because onBindViewHolder casts each one unchecked.
 */
class TocAdapter(
    private val context: Context,
    private val items: List<BaseModel2>,
    @JvmField val itemClickListener: ItemCallbacks,
    private val currentTitle: String
):RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val currentEpubTheme = EpubActivity.currentEpubTheme
    private val nightMode = EpubIntents.isNightMode()
    /**
     * This one color is the fixed background of the current row and also the ripple's color and
     * mask for every other row.
     */
    private val selectedColor =
        ContextCompat.getColor(context, if (nightMode) R.color.baseOuterSpace else R.color.basePlatinum)
    private val backgroundAttr =
        if (nightMode) R.attr
            .app_reader_background_dark else R.attr.app_reader_background_light


    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        hold@ (holder as BindingViewHolder).run {
            val tocItem: TableOfContentsModel = items[position] as TableOfContentsModel
            val header3 = tocItem.heading3
            // This is plain string equality, so several entries sharing the current heading are
            // all shown as selected.
            if (owner.currentTitle == header3) {
                binding.run {
                    this.root.setBackgroundColor(selectedColor)
                }
            } else {
                val background =  ConnectivityChecker.resolveColor(context, backgroundAttr)
                // The ripple draws over the resolved theme background, with selectedColor as the
                // mask that bounds it.
                val rippleDrawable = RippleDrawable(
                    ColorStateList.valueOf(selectedColor),
                    ColorDrawable(background), ColorDrawable(selectedColor)
                )
                binding.run {
                    // Both branches replace the background, so a recycled row never keeps the
                    // selected color from an earlier position.
                    this.root.background = rippleDrawable
                }
            }

            binding.run {
                this.chapterTitle.text = header3
            }
            binding.run {
                val listener = MultiActionClickListener(owner, tocItem, 12)
                this.root.setOnClickListener(listener)
            }
            binding.run {
                ReaderThemer.applyReaderTheme(
                    this.chapterTitle
                )
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val layoutTransactionListItem: TocItemBinding = TocItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // The holder is given this adapter along with the binding.
        return BindingViewHolder(this, layoutTransactionListItem)
    }


    override fun getItemCount(): Int {
        return items.size
    }
}
