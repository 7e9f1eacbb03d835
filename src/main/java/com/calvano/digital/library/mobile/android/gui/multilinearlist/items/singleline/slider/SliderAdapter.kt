/*
 * Supplies the views for a RecyclerView slider of catalog items, showing at most 30 entries plus
 * an optional trailing show-more cell. getItemViewType maps each item's runtime class to a
 * SliderItemType ordinal. onCreateViewHolder uses that ordinal to inflate a layout and pick a
 * holder class, and onBindViewHolder uses it to cast the item and fill that holder. As a lifecycle
 * observer, the adapter registers with EventBus on resume and unregisters on pause. While
 * registered, availability events rewrite the matching item and refresh its row. items must be
 * assigned before the adapter is queried or an event arrives.
 */
package com.calvano.digital.library.mobile.android.gui.multilinearlist.items.singleline.slider

import com.calvano.digital.library.mobile.android.gui.common.coverView.CoverLoadCallback
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ViewInflater
import app.catalog.AvailabilityChangedEvent
import app.context.CommonUtils
import app.di.TimestampedItem
import app.settings.model2.ReadStatus
import app.settings.model2.SliderBackIssuesItemData
import app.settings.model2.SliderItemData
import app.settings.model2.SliderLoanHistoryItemData
import app.slider.SliderIssueHolder
import app.slider.SliderTitleHolder
import app.slider2.SliderMagazineIssueItemData
import app.slider2.SliderMagazineItemData
import app.slider4.SliderItemType
import app.ui.holders.BookViewHolder
import app.ui.holders.SimpleViewHolder
import app.ui.holders.SwipeActionViewHolder
import app.ui.holders.SwipeDismissViewHolder
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.ListItemBinding
import com.bravato.BorrowBoxLibrary.databinding.SliderImageItemBinding
import com.squareup.picasso.Picasso
import io.sentry.hints.i_2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SliderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), DefaultLifecycleObserver {
    /**
     * Never assigned by the adapter itself; reading it before assignment, whether through
     * getItemCount, binding or onAvailabilityChanged, throws UninitializedPropertyAccessException.
     */
    lateinit var items: List<TimestampedItem>
    /**
     * Adds a 31st cell at position 30, but only when items holds at least 30 entries; with fewer
     * items the flag has no effect on count or view types.
     */
    var showMore = false
    /**
     * Read each time the show-more cell is bound, so replacing it takes effect on that cell's next
     * bind.
     */
    var showMoreListener: View.OnClickListener? = null
    /**
     * Examples: 12 items give 12 cells; exactly 30 or 45 items give 30 cells, or 31 when showMore
     * is set, so entries past index 29 are never displayed.
     */
    override fun getItemCount(): Int {
        if (items.size < 30) {
            return items.size
        } else {
            if (showMore){
                return 31
            } else {
                return 30
            }

        }
    }

    /**
     * Position 30 can only be the show-more cell when getItemCount returned 31. Every other
     * position is classified by its item's class, checked in this order, with anything unmatched
     * treated as a plain SliderItem. onCreateViewHolder and onBindViewHolder both switch on these
     * ordinals, so a new SliderItemType must be handled in all three methods.
     */
    override fun getItemViewType(position: Int): Int {
        if (showMore){
            if (position == 30) {
                return SliderItemType.ShowMoreItem.ordinal
            }
        }
        when (items[position]) {
            is SliderLoanHistoryItemData -> return SliderItemType.SliderLoanedItem.ordinal
            is SliderBackIssuesItemData -> return SliderItemType.SliderBackIssueItem.ordinal
            is SliderMagazineItemData -> return SliderItemType.SliderMagazineItem.ordinal
            is SliderMagazineIssueItemData -> return SliderItemType.SliderMagazineIssueItem.ordinal
            else -> return SliderItemType.SliderItem.ordinal
        }
    }

    /**
     * Each view type gets its own layout and holder class; onBindViewHolder later checks the
     * holder's class before binding, so the pairing chosen here must match the checks there.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            SliderItemType.SliderItem.ordinal -> {
                val binding = SliderImageItemBinding.inflate(LayoutInflater.from(parent.context), parent)
                SimpleViewHolder(binding)
            }

            SliderItemType.SliderLoanedItem.ordinal -> {
                val view = ViewInflater.inflate(parent, R.layout.slider_image_loaned_item, parent, false)
                // id of the first required child view missing from the layout
                val missingId = run {
                    // Each failed lookup returns from run with the ID it could not find. The
                    // checks therefore run in this order, and only the first missing view is
                    // reported.
                    val debugInfo = ViewBindings.findChildViewById<TextView>(view, R.id.debugInfo)
                        ?: return@run R.id.debugInfo
                    val boundingBox = ViewBindings.findChildViewById<LinearLayout>(view, R.id.imageViewBoundingBox)
                        ?: return@run R.id.imageViewBoundingBox
                    val loanedText = ViewBindings.findChildViewById<TextView>(view, R.id.loanedTxt)
                        ?: return@run R.id.loanedTxt
                    val productImage = ViewBindings.findChildViewById<ImageView>(view, R.id.productItemImageView)
                        ?: return@run R.id.productItemImageView
                    // The root is cast, not looked up, so a layout whose root is not a
                    // ConstraintLayout fails with ClassCastException rather than the
                    // NullPointerException below.
                    val root = view as ConstraintLayout
                    // txtHolder is only tested for presence and is not passed to the binding.
                    // Because run is inline, this return leaves onCreateViewHolder itself with the
                    // holder, so the throw below runs only when a view is missing.
                    if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.txtHolder) != null) {
                        val binding = ListItemBinding(root, debugInfo, boundingBox, loanedText, productImage, root)
                        return SwipeDismissViewHolder(binding)
                    }
                    R.id.txtHolder
                }
                // getResourceName turns the missing ID into its resource name for the message.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }

            SliderItemType.SliderBackIssueItem.ordinal -> {
                val view =
                    ViewInflater.inflate(parent, R.layout.slider_image_backissue_item, parent, false)
                // id of the first required child view missing from the layout
                val missingId = run {
                    // Same lookup scheme as the loaned branch, in the order bounding box, issue
                    // date, cover image, then stateLineTxt after the root cast, then txtHolder.
                    val boundingBox = ViewBindings.findChildViewById<LinearLayout>(view, R.id.imageViewBoundingBox)
                        ?: return@run R.id.imageViewBoundingBox
                    val issueDateText = ViewBindings.findChildViewById<TextView>(view, R.id.issueDateTxt)
                        ?: return@run R.id.issueDateTxt
                    val productImage = ViewBindings.findChildViewById<ImageView>(view, R.id.productItemImageView)
                        ?: return@run R.id.productItemImageView
                    val root = view as ConstraintLayout
                    val stateLineText = ViewBindings.findChildViewById<TextView>(view, R.id.stateLineTxt)
                        ?: return@run R.id.stateLineTxt
                    // As in the loaned branch, returning here exits onCreateViewHolder with a
                    // SwipeActionViewHolder.
                    if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.txtHolder) != null) {
                        val binding = ListItemBinding(root, boundingBox, issueDateText, productImage, root, stateLineText)
                        return SwipeActionViewHolder(binding)
                    }
                    R.id.txtHolder
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }

            SliderItemType.SliderMagazineItem.ordinal -> {
                val binding =
                    ViewInflater.inflate(parent, R.layout.slider_image_magazine_item, parent, false)
                // onBindViewHolder later reads titleText, imageCallback, container and boundingBox
                // from this holder.
                SliderTitleHolder(binding)
            }


            SliderItemType.ShowMoreItem.ordinal -> {
                val view =
                    ViewInflater.inflate(parent, R.layout.slider_more_item, parent, false)
                // A null inflation is reported as rootView. A non-null root that is not a
                // LinearLayout fails the cast below with ClassCastException.
                if (view == null) {
                    throw NullPointerException("rootView")
                }
                BookViewHolder(view as LinearLayout)

            }

            SliderItemType.SliderMagazineIssueItem.ordinal -> {
                val binding =
                    ViewInflater.inflate(parent, R.layout.slider_image_magazine_issue_item, parent, false)
                // onBindViewHolder later reads issueText, imageCallback, container and boundingBox
                // from this holder.
                SliderIssueHolder(binding)
            }

            else -> {
                // getItemViewType never returns an ordinal outside the cases above, so this
                // fallback only repeats the plain slider layout.
                val binding = SliderImageItemBinding.inflate(LayoutInflater.from(parent.context), parent)
                SimpleViewHolder(binding)
            }
        }
    }

    /**
     * The view type is recomputed from the position rather than taken from the holder. A branch
     * binds only when the holder has the class its type expects; any other holder is left
     * untouched. Each branch casts items[position] to the class getItemViewType matched, so the
     * two methods must classify items the same way.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            SliderItemType.SliderItem.ordinal -> {
                if (holder is SimpleViewHolder) {
                    val item = items[position] as SliderItemData
                    with(holder.binding) {
                        (debugInfo as TextView).visibility = View.GONE
                        val itemTitle = item.itemDescriptionFirstLine
                        (titleTxt as TextView).text = itemTitle
                        val author = item.itemDescriptionAuthor
                        (authorTxt as TextView).text = author
                        val thirdLine = item.itemDescriptionThirdLine
                        val isUnavailable = item.isUnavailable
                        (loanStatusTxt as TextView).apply {
                            // The first bind stores the view's original text colors in tag.
                            // Recycled holders restore them later, so an unavailable item's
                            // lighter colour does not carry over to an available item bound into
                            // the same view.
                            if (tag == null) {
                                tag = textColors
                            }
                            if (isUnavailable) {
                                setTextColor(app.startup2.ConnectivityChecker.resolveColor(context, R.attr.app_text_lighter))
                            } else {
                                setTextColor(tag as ColorStateList)
                            }
                            text = thirdLine
                        }
                        (imageViewBoundingBox as LinearLayout).apply {
                            setBackgroundColor(app.startup2.ConnectivityChecker.resolveColor(context, R.attr.app_cover_placeholder_background))
                        }
                        (productItemImageView as ImageView).apply {
                            // The cover starts hidden while Picasso loads it. CoverLoadCallback
                            // receives the whole binding so it can act on the load result.
                            visibility = View.GONE
                            val imageUri = item.itemImageUri
                            Picasso.get().load(imageUri)
                                .into(this, CoverLoadCallback(holder.binding, 2))
                        }
                        val clickListener = item.onImageClickListener
                        // Listeners come from the item on every bind, which replaces whatever a
                        // previous item left on a recycled view, including a null listener.
                        constraintLayout.setOnClickListener(clickListener)
                        val longClickListener = item.onLongClickListener
                        constraintLayout.setOnLongClickListener(longClickListener)
                        //set slider item width
                        val itemWidth = item.sliderItemWidth
                        // Height follows width: with sliderItemWidth 201 and heightWidthRatio 1.5,
                        // the product is 301.5, toInt truncates it to 301, and the box becomes 201
                        // wide by 301 high.
                        val heightWithWidth = (item.heightWidthRatio * itemWidth).toInt()
                        (imageViewBoundingBox as LinearLayout).layoutParams.height = heightWithWidth
                        (imageViewBoundingBox as LinearLayout).layoutParams.width = itemWidth
                    }
                }
            }

            SliderItemType.SliderLoanedItem.ordinal -> {
                if (holder is SwipeDismissViewHolder) {
                    val item = items[position] as SliderLoanHistoryItemData
                    val dueDateWrapped = item.itemLoanedLine
                    holder.binding.apply {
                        subtitleText.text = dueDateWrapped
                        val loanTuple = item.tuple
                        // The title is hidden; the loaned line shown in the subtitle is the only
                        // visible text.
                        titleText.visibility = View.GONE
                        // The cover loads through holder.helper rather than straight into an
                        // ImageView.
                        Picasso.get().load(item.itemImageUri).into(holder.helper)

                        val clickListener = item.onClickListener
                        contentLayout.setOnClickListener(clickListener)
                        val longClickListener = item.onLongClickListener
                        contentLayout.setOnLongClickListener(longClickListener)
                        // Screen readers hear the cover as the product title and authors joined by
                        // an en dash, for example "T – A" for title T by author A. They hear the
                        // subtitle through the content_description_sub_title string formatted with
                        // the loaned line.
                        val contentDescriptionTitle = holder.itemView.context.run {
                                    loanTuple.product.let {
                                        "${it.title} – ${it.authorsAsString}"
                                    }
                                }
                        val contentDescriptionSubTitle = holder.itemView.context.run {
                                    getString(R.string.content_description_sub_title, dueDateWrapped)
                                }
                        coverImage.apply {
                            // The cover is marked important for accessibility so the description
                            // set here is announced.
                            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                            contentDescription = contentDescriptionTitle
                        }
                        subtitleText.contentDescription = contentDescriptionSubTitle
                    }
                }
            }

            SliderItemType.SliderBackIssueItem.ordinal -> {
                if (holder is SwipeActionViewHolder) {
                    val item = items[position] as SliderBackIssuesItemData
                    val tuple = item.tuple
                    val thirdLine = tuple.product.title
                    holder.binding.apply {
                        titleText.text = thirdLine
                        // READING_NOW hides the subtitle but keeps its space. Any other status
                        // leaves the subtitle's text and visibility unchanged.
                        when (item.status) {
                            ReadStatus.NONE -> {
                                subtitleText.setText(R.string.not_read)
                                subtitleText.visibility = View.VISIBLE
                            }
                            ReadStatus.READ -> {
                                subtitleText.setText(R.string.read)
                                subtitleText.visibility = View.VISIBLE
                            }
                            ReadStatus.READING_NOW -> {
                                subtitleText.visibility = View.INVISIBLE
                            }
                            else -> {
                            }
                        }
                        // The cover load and listeners are set after the status text, and a
                        // recycled holder gets them replaced each time.
                        Picasso.get().load(item.itemImageUri).into(holder.helper)

                        val clickListener = item.onClickListener
                        contentLayout.setOnClickListener(clickListener)
                        val longClickListener = item.onLongClickListener
                        contentLayout.setOnLongClickListener(longClickListener)
                        // The cover's description is the title alone, while the subtitle's
                        // description is the issue date line rather than the read-status text it
                        // displays.
                        val contentDescriptionTitle = tuple.product.title
                        val contentDescriptionSubTitle = item.issueDateLine
                        coverImage.apply {
                            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                            contentDescription = contentDescriptionTitle
                        }

                        subtitleText.contentDescription = contentDescriptionSubTitle
                        // Here the ratio sizes linearContainer rather than an image bounding box,
                        // using the same truncating product as the plain item.
                        val itemWidth = item.sliderItemWidth
                        val heightWithWidth = (item.heightWidthRatio * itemWidth).toInt()
                        linearContainer.layoutParams.height = heightWithWidth
                        linearContainer.layoutParams.width = itemWidth
                    }
                }
            }

            SliderItemType.SliderMagazineItem.ordinal -> {
                if (holder is SliderTitleHolder) {
                    val item = items[position] as SliderMagazineItemData
                    val magazineFirstLine = item.itemFirstLine
                    // Only the first line is shown; magazine items have no author or status text
                    // here.
                    holder.titleText.text = magazineFirstLine
                    val imageUri = item.itemImageUri
                    // The image goes to holder.imageCallback, a Picasso target owned by the
                    // holder, instead of a view.
                    Picasso.get().load(imageUri).into(holder.imageCallback)

                    val clickListener = item.onImageClickListener
                    holder.container.setOnClickListener(clickListener)
                    val longClickListener = item.onLongClickListener
                    holder.container.setOnLongClickListener(longClickListener)
                    //set slider item width
                    val itemWidth = item.sliderItemWidth
                    val heightWithWidth = (item.heightWidthRatio * itemWidth).toInt()
                    holder.boundingBox.layoutParams.height = heightWithWidth
                    holder.boundingBox.layoutParams.width = itemWidth
                }
            }


            SliderItemType.SliderMagazineIssueItem.ordinal -> {
                if (holder is SliderIssueHolder) {
                    val item = items[position] as SliderMagazineIssueItemData
                    val magazineFirstLine = item.itemFirstLine
                    // Same binding pattern as the magazine branch, but the text goes into
                    // issueText.
                    holder.issueText.text = magazineFirstLine
                    val imageUri = item.itemImageUri
                    Picasso.get().load(imageUri).into(holder.imageCallback)

                    val clickListener = item.onImageClickListener
                    holder.container.setOnClickListener(clickListener)
                    val longClickListener = item.onLongClickListener
                    holder.container.setOnLongClickListener(longClickListener)
                    //set slider item width
                    val itemWidth = item.sliderItemWidth
                    val heightWithWidth = (item.heightWidthRatio * itemWidth).toInt()
                    holder.boundingBox.layoutParams.height = heightWithWidth
                    holder.boundingBox.layoutParams.width = itemWidth
                }
            }

            SliderItemType.ShowMoreItem.ordinal -> {
                // A null showMoreListener leaves any previously set click listener in place.
                if (holder is BookViewHolder) {
                    // Copied to a local so the null check and the call use the same value.
                    val listener = showMoreListener
                    if (listener != null) {
                        (holder as BookViewHolder).itemView.setOnClickListener(listener)
                    }

                }


            }


        }
    }

    /**
     * Registration is guarded because EventBus throws when an already registered subscriber
     * registers again, and onResume can run many times in one lifecycle.
     */
    override fun onResume(owner: LifecycleOwner) {
        EventBus.getDefault().let {
            if (!it.isRegistered(this)) {
                it.register(this)
            }
        }
    }

    /**
     * While unregistered, availability events are not applied to items, so rows keep whatever text
     * they had when the adapter paused.
     */
    override fun onPause(owner: LifecycleOwner) {
        EventBus.getDefault().run {
            if (isRegistered(this@SliderAdapter)) {
                unregister(this@SliderAdapter)
            }
        }
    }


    /**
     * MAIN_ORDERED delivers on the main thread through the queue even when posted from it, so
     * items and notifyItemChanged are only touched on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onAvailabilityChanged(event: AvailabilityChangedEvent) {
        val availability = event.productShort.availability
        // The scan covers every item, including those past the 30 displayed. Only the first
        // SliderItemData with a matching id is updated before the method returns, so later entries
        // with that id keep their previous text and listener.
        for (position in items.indices) {
            if (items[position] is SliderItemData && items[position].id == availability.id) {
                (items[position] as SliderItemData).itemDescriptionThirdLine =
                    availability.toString()
                (items[position] as SliderItemData).onLongClickListener =
                    i_2.wishlistEntryController(availability.id, listOf())
                // The item was changed in place, so only this position is rebound, and the
                // SliderItem branch of onBindViewHolder then shows the new third line.
                notifyItemChanged(position)
                return
            }
        }
    }
}
