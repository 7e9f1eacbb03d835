/*
 * Feeds a RecyclerView with a mixed list of rows. getItemViewType turns each item's class into a
 * ListItemType ordinal; for loans it also uses the product's selleVex, and for magazine issues the
 * latest and onLoan flags. onCreateViewHolder inflates the layout for that ordinal, checks its
 * required child views and wraps it in a holder, while onBindViewHolder picks a branch by holder
 * class and casts the item at the same position back to the data class that produced the view
 * type, so the three methods must stay in step. The items list, the pending-removal and retry
 * fields and the savedStates map are shared state read during binding. Registered as a lifecycle
 * observer, the adapter receives availability events on the main thread between onResume and
 * onPause and rewrites the matching visible card, while the window and recycle callbacks cancel
 * and restart banner auto-slide and loan-history slider work and keep each banner's inner scroll
 * state keyed by its item id.
 */
package com.calvano.digital.library.mobile.android.gui.multilinearlist

import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.calvano.digital.library.mobile.android.entity.model.Availability
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.gui.ProductListItemView
import com.calvano.digital.library.mobile.android.gui.common.CalvanoHeading
import com.calvano.digital.library.mobile.android.gui.common.coverView.CoverView
import com.calvano.digital.library.mobile.android.gui.multilinearlist.items.singleline.wishlistitem.WishlistItemViewHolder
import com.calvano.digital.library.mobile.android.gui.myloans.DontPressWithParentButton
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.EmptyPageBinding
import com.bravato.BorrowBoxLibrary.databinding.HeadingBinding
import com.bravato.BorrowBoxLibrary.databinding.ItemRowBinding
import com.bravato.BorrowBoxLibrary.databinding.LoadingItemBinding
import com.bravato.BorrowBoxLibrary.databinding.ProductPairThreeBinding
import com.bravato.BorrowBoxLibrary.databinding.ProductPairFourBinding
import com.bravato.BorrowBoxLibrary.databinding.MyLoansListEmptyItemBinding
import com.bravato.BorrowBoxLibrary.databinding.ProductListBinding
import com.bravato.BorrowBoxLibrary.databinding.ProductPairAltBinding
import com.bravato.BorrowBoxLibrary.databinding.ProductPairBinding
import com.bravato.BorrowBoxLibrary.databinding.ProductPairTwoBinding
import com.bravato.BorrowBoxLibrary.databinding.RetryPageBinding
import com.bravato.BorrowBoxLibrary.databinding.RoundedImageItemBinding
import com.bravato.BorrowBoxLibrary.databinding.SliderBinding
import kotlin.math.roundToInt
import app.ui.accessibility.ItemAccessibilityDelegate
import app.ui.accessibility.ItemViewHolder
import ui.holder.BindingViewHolder
import app.ui.heading.HeadingViewHolder
import app.ui.text.TextHeadingViewHolder
import app.ui.imageitem.RoundedImageItemData
import app.ui.header.SimpleTextHeaderItemData
import app.ui2.BannerViewHolder
import app.banner2.BannerItem
import app.card.SimpleCardItemData
import app.catalog.AvailabilityChangedEvent
import app.startup2.ConnectivityChecker
import app.context.AppContext
import app.covers.AspectRatio
import app.covers.CoverRequest
import app.di.ListItemType
import app.di.TimestampedItem
import app.banner2.AbstractBannerItem
import app.di.JobCanceller
import app.di.PositionSetter
import app.geofence.cacheKey
import app.geofence.ViewHelpers
import app.holders.ItemViewHolder as SimpleTextHeaderViewHolder
import app.item.EmptyItemData
import app.loading.PageState
import app.loading.LoadingViewHolder
import app.loading2.LoadingItemData
import app.borrow.coroutines.LibraryTab
import app.banner.MultiActionClickListener
import viewholders.MyLoansItemViewHolder
import viewholders.MyMagazineItemViewHolder
import app.myloans.item.MyLoansItemData
import app.myloans.item.MyMagazinesItemData
import app.overlay.OverlayIconViewHolder
import app.listing.ListHostViewHolder
import app.settings.model2.SliderItemList as SliderData
import app.settings.model2.SliderLoanHistoryList
import app.slider4.SliderViewHolder
import app.home2.ListItemData
import app.model.header.CalvanoHeaderItemData
import app.model.subsection.SubsectionHeadingItemData
import app.viewholder.RootViewHolder
import app.listeners2.ClickHandler
import app.divider.DividerItemData
import app.wishlist7.WishlistItemData
import app.accessibility.AccessibilityText
import app.product3.WishlistEntryController
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime
import java.net.URL
import java.util.LinkedHashMap
import java.util.Locale

/**
 * Rows exist only as ViewHolders created by RecyclerView, and the adapter reaches its host list
 * only through the recyclerView field filled in when it is attached. As a
 * DefaultLifecycleObserver, its onResume and onPause run only after it has been added to a
 * Lifecycle; until then it never subscribes to availability events.
 */
class MultiLinearRecyclerViewAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    DefaultLifecycleObserver {

    /**
     * Rows in adapter order: position i in every callback is items[i], and getItemCount reads the
     * size directly. Any change made to this list outside mutate or removePendingItem shows on
     * screen only after a matching notify call.
     */
    var items: ArrayList<TimestampedItem> = ArrayList()

    /** Changes the items in place, then redraws the list. */
    fun mutate(change: (ArrayList<TimestampedItem>) -> Unit) {
        // The lambda works on the live list, not on a copy, so the adds, removals and reorders it
        // makes are exactly what getItemCount and the bind calls see afterwards.
        change(items)
        // A full data-set change rebinds every visible row and drops item animations, because the
        // adapter cannot tell which positions the lambda touched.
        notifyDataSetChanged()
    }
    /**
     * Set by callers together with pendingRemovalIndex; removePendingItem consumes it and clears
     * it, so one request removes at most one row.
     */
    var pendingRemoval = false
    /**
     * Read only when a LoadingViewHolder is bound. Changing it has no visible effect until the
     * loading row is rebound, for example through notifyItemChanged on its position or
     * notifyDataSetChanged.
     */
    var showRetry = false
    /**
     * Position in items of the row waiting to be removed; it is checked against the list size only
     * at removal time, not when it is set.
     */
    var pendingRemovalIndex = 0
    /**
     * Maps a banner item id to the saved state of that banner's inner layout manager.
     * onViewRecycled writes an entry and the banner bind reads it; this class only adds or
     * overwrites entries.
     */
    val savedStates = LinkedHashMap<String, Parcelable?>()

    /** Slider holders detached from the window since they were last bound. */
    private val detachedSliders = HashSet<SliderViewHolder>()

    /**
     * Filled by onAttachedToRecyclerView only when the host is a MultiLinearRecyclerView.
     * Otherwise it stays null, onAvailabilityChanged returns at once and the retry click does
     * nothing.
     */
    var recyclerView: MultiLinearRecyclerView? = null

    /**
     * Read when holders are created: slider holders observe loans with it, list-host holders pass
     * it to their inner adapter and wishlist holders receive it. Holders built while it is null
     * never get it, so it has to be set before the first layout pass.
     */
    var lifecycleOwner: LifecycleOwner? = null

    /**
     * indexOfFirst yields -1, not null, when no item matches, so callers must test for -1. A null
     * id matches the first item whose own id is null.
     */
    fun findIndexById(id: String?): Int? = items.indexOfFirst { it.id == id }

    /**
     * Removes the row recorded by pendingRemovalIndex if a removal was requested; otherwise it
     * does nothing.
     */
    fun removePendingItem() {
        // Nothing happens unless a caller set pendingRemoval first, and calling twice after one
        // request removes only one row.
        if (pendingRemoval) {
            // An index at or past the end is skipped rather than thrown: with three items and
            // pendingRemovalIndex 3 nothing is removed, yet the request is still cleared below.
            if (items.size > pendingRemovalIndex) {
                items.removeAt(pendingRemovalIndex)
                // A targeted notification lets RecyclerView animate the removal and shift every
                // later row down by one, keeping its cached positions in step with items.
                notifyItemRemoved(pendingRemovalIndex)
            }
            // Cleared in both cases, so a stale index is not tried again on the next call.
            pendingRemoval = false
        }
    }

    override fun getItemCount(): Int {
        // Counts every item, including cards hidden with isItemVisible false, since those still
        // occupy a position.
        return items.size
    }

    /**
     * Maps each item to a view type by its class. The ordinal returned here is the only thing
     * onCreateViewHolder sees, so each data class must map to the type whose holder the bind casts
     * it for.
     */
    override fun getItemViewType(position: Int): Int {
        // The first matching branch wins, so a subclass listed after its parent class would never
        // reach its own branch. An item of any unlisted class yields -1, which no ListItemType
        // branch in onCreateViewHolder matches, so it gets the fallback holder built at the end of
        // that method.
        return when (val item = items[position]) {
            is SliderData -> if (item.isExpanded) {
                // Expanded sliders use SLIDER, whose layout wraps the slider_naked view, and
                // collapsed ones use SLIDERNAKED. Both become a SliderViewHolder, so the bind
                // handles them the same way; items bound as SliderLoanHistoryList have to reach
                // this branch too, since only the slider bind handles them.
                ListItemType.SLIDER.ordinal
            } else {
                ListItemType.SLIDERNAKED.ordinal
            }
            is SimpleCardItemData -> ListItemType.SIMPLECARDITEM.ordinal
            is SimpleTextHeaderItemData -> ListItemType.SIMPLETEXTHEADLINE.ordinal
            is RoundedImageItemData -> ListItemType.ROUNDEDIMAGEITEM.ordinal
            is ListItemData -> ListItemType.SLIDERLIST.ordinal
            is LoadingItemData -> ListItemType.LOADINGITEM.ordinal
            is BannerItem -> ListItemType.PRODUCTBANNER.ordinal
            is CalvanoHeaderItemData -> ListItemType.BOLINDAHEADER.ordinal
            is EmptyItemData -> ListItemType.EMPTYITEM.ordinal
            is SubsectionHeadingItemData -> ListItemType.SUBSECTIONHEADER.ordinal
            is DividerItemData -> ListItemType.DIVIDER.ordinal
            is MyLoansItemData -> {
                // Only the product's selleVex decides the layout: Audiobook and Magazine get their
                // own types, and every other value falls to the ebook layout.
                when (item.productLoanTuple.product.selleVex) {
                    ProductShort_OLD.SelleVex.Audiobook -> {
                        ListItemType.MYLOANS_AUDIOBOOK.ordinal
                    }
                    ProductShort_OLD.SelleVex.Magazine -> {
                        ListItemType.MYLOANS_EMAGAZINE.ordinal
                    }
                    else -> {
                        ListItemType.MYLOANS_EBOOK.ordinal
                    }
                }
            }
            is MyMagazinesItemData -> {
                // The latest flag picks the layout, and onLoan matters only for the latest issue.
                // Latest true with onLoan true gives LATEST_ONLOAN, latest true with onLoan false
                // gives LATEST, and latest false gives ISSUE whatever onLoan holds.
                if (item.latest && item.onLoan) {
                    ListItemType.MYLOANS_EMAGAZINE_ISSUE_LATEST_ONLOAN.ordinal
                } else if (item.latest) {
                    ListItemType.MYLOANS_EMAGAZINE_ISSUE_LATEST.ordinal
                } else {
                    ListItemType.MYLOANS_EMAGAZINE_ISSUE.ordinal
                }
            }
            is WishlistItemData -> {
                ListItemType.WISHLIST_ITEM.ordinal
            }
            else -> {
                -1
            }
        }
    }

    /**
     * Keeps a reference to the host only when it is a MultiLinearRecyclerView, since the retry
     * click calls its loadNextPage.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        if (recyclerView is MultiLinearRecyclerView) {
            this.recyclerView = recyclerView
        }
        super.onAttachedToRecyclerView(recyclerView)
    }

    /**
     * MAIN_ORDERED delivers the event on the main thread, queued behind work already posted there,
     * so list changes and notify calls happen on the UI thread even when the event is posted from
     * another thread. Delivery happens only while the adapter is registered, which onResume and
     * onPause control.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onAvailabilityChanged(event: AvailabilityChangedEvent) {
        val product: ProductShort_OLD = event.productShort
        // The availability value comes from the event's product, not from the item being updated.
        val availability: Availability = product.availability

        // The layout manager is read when the event arrives, so the range reflects whatever rows
        // are on screen at that moment.
        val lm = recyclerView?.layoutManager
        // Only rows currently laid out are searched, and with any other layout manager the method
        // returns without changing anything. Cards off screen keep their old sixth line until
        // something rebinds them with new data.
        val (startIndex, endIndex) = if (lm is LinearLayoutManager) {
            lm.findFirstVisibleItemPosition() to lm.findLastVisibleItemPosition()
        } else {
            return
        }

        // NO_POSITION comes back when nothing is laid out, such as an empty list, so there is no
        // range to scan.
        if (startIndex == RecyclerView.NO_POSITION || endIndex == RecyclerView.NO_POSITION) {
            return
        }

        // An inverted pair would make the loop below empty anyway; returning here ends the handler
        // explicitly.
        if (startIndex > endIndex) {
            return
        }

        // The range is inclusive at both ends: with first visible 3 and last visible 7 the loop
        // checks positions 3, 4, 5, 6 and 7.
        for (i in startIndex..endIndex) {
            // Rows of other data classes are skipped even when their id matches the product.
            if (items[i] !is SimpleCardItemData) {
                continue
            } else if (items[i].id == product.id) {
                val item = items[i] as SimpleCardItemData
                // The text shown comes from availability.toString(), and the card bind shows the
                // sixth line only when this string is non-empty.
                item.sixthLineText = availability.toString()
                // Replaces the card's long-click handler with a controller built from the
                // availability id and an empty list; the card bind attaches it through
                // onItemLongClickListener when the row is redrawn.
                item.onItemLongClickListener = WishlistEntryController(availability.id, emptyList<Int>())
                // Rebinds only this position, so the new text and handler reach the view without
                // redrawing other rows.
                notifyItemChanged(i)
                break
            }
        }
    }

    /**
     * Fills a holder from items[position], choosing the branch by holder class. Each branch casts
     * the item to the data class that getItemViewType paired with that holder, so a mismatch
     * throws ClassCastException. Holders are reused across rows, which is why most branches set a
     * view both ways (visible and gone, one color or the other) instead of handling only the case
     * at hand.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SliderViewHolder -> {
                val item = items[position]
                // Both SLIDER and SLIDERNAKED rows reach this branch, since both are built as
                // SliderViewHolder.
                val sliderData = item as SliderData
                // Title, selleVex and more-button label are applied again on every bind,
                // overwriting what a reused holder showed.
                holder.setTitle(sliderData.itemTitle)
                holder.bindSelleVex(sliderData.expectedSelleVex)
                holder.setLabel(sliderData.sliderMoreButtonText)

                val clickListener = sliderData.onMoreClickListener
                // The same listener serves the header button and the inner adapter's show-more
                // entry, so both lead to one action; showMore itself follows isEnabled, not
                // hasMoreButton.
                holder.binding.sliderShowMoreButton.setOnClickListener(clickListener)
                holder.adapter.showMore = sliderData.isEnabled
                holder.adapter.showMoreListener = clickListener

                // Title text visibility follows hasMoreButton, so a slider without a more button
                // shows no title.
                if (sliderData.hasMoreButton) {
                    holder.binding.sliderTitleTextView.visibility = View.VISIBLE
                } else {
                    holder.binding.sliderTitleTextView.visibility = View.GONE
                }

                // The stored selected index is handed back to the holder, and the PositionSetter
                // built on the same data object becomes the holder's callback for later position
                // changes.
                holder.position = sliderData.selectedIndex
                holder.onPositionChanged = PositionSetter(sliderData)
                // Loan history sliders go through bindUseCase with their history items; every
                // other slider gets its items straight into the inner adapter.
                // onViewAttachedToWindow repeats the bindUseCase call for history rows that return
                // to the window without a rebind.
                if (sliderData is SliderLoanHistoryList) {
                    holder.bindUseCase(sliderData.historyItems)
                } else {
                    // The cast is unchecked, and unlike the list-host branch no ArrayList copy is
                    // made before the list is handed to the inner adapter.
                    holder.adapter.items = sliderData.sliderItems as List<TimestampedItem>
                    // A full notify is used because the new list may differ in size and content
                    // from whatever the reused holder showed before.
                    holder.adapter.notifyDataSetChanged()
                }
            }
            is ItemViewHolder -> {
                val item = items[position] as SimpleCardItemData

                // A hidden card keeps its position in items but takes no space: it is set GONE and
                // given 0 by 0 layout params, while a visible card gets full width and
                // wrap-content height.
                if (item.isItemVisible) {
                    holder.itemView.visibility = View.VISIBLE
                    val lp = RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    // New params are created on every bind because a recycled holder may still
                    // carry the 0 by 0 params of a hidden card it showed earlier.
                    holder.itemView.layoutParams = lp
                } else {
                    holder.itemView.visibility = View.GONE
                    val lp = RecyclerView.LayoutParams(0, 0)
                    holder.itemView.layoutParams = lp
                }

                val binding = holder.binding

                // debugInfo is hidden on every bind and never filled here.
                binding.debugInfo.visibility = View.GONE

                val firstLineText = item.firstLineText
                // TextUtils.isEmpty is true for both null and a zero-length string, so either one
                // hides the line; the same rule applies to the fourth, fifth and sixth lines.
                if (!TextUtils.isEmpty(firstLineText)) {
                    binding.firstLineText.visibility = View.VISIBLE
                    binding.firstLineText.text = firstLineText
                } else {
                    binding.firstLineText.visibility = View.GONE
                }

                // The second and third lines are never hidden, even when their text is empty or
                // null.
                binding.secondLineText.text = item.secondLineText
                binding.thirdLineText.text = item.thirdLineText

                val fourthLineText = item.fourthLineText
                if (!TextUtils.isEmpty(fourthLineText)) {
                    binding.fourthLineText.visibility = View.VISIBLE
                    binding.fourthLineText.text = fourthLineText
                } else {
                    binding.fourthLineText.visibility = View.GONE
                }

                val fifthLineText = item.fifthLineText
                if (!TextUtils.isEmpty(fifthLineText)) {
                    binding.fifthLineText.visibility = View.VISIBLE
                    binding.fifthLineText.text = fifthLineText
                } else {
                    binding.fifthLineText.visibility = View.GONE
                }

                val sixthLineText = item.sixthLineText
                if (!TextUtils.isEmpty(sixthLineText)) {
                    binding.sixthLineText.visibility = View.VISIBLE
                    // The sixth line color follows isUnavailable: the color
                    // ConnectivityChecker.resolveColor returns for app_text_lighter when
                    // unavailable, and the one for app_text_default otherwise. Both branches set
                    // it, because a reused view would otherwise keep the color of the card it
                    // showed last.
                    if (item.isUnavailable) {
                        val context = binding.sixthLineText.context
                        val red = ConnectivityChecker.resolveColor(context, R.attr.app_text_lighter)

                        binding.sixthLineText.setTextColor(red)
                    } else {
                        binding.sixthLineText.setTextColor(
                            ConnectivityChecker.resolveColor(binding.sixthLineText.context, R.attr.app_text_default)
                        )
                    }
                    binding.sixthLineText.text = sixthLineText
                } else {
                    binding.sixthLineText.visibility = View.GONE
                }

                val coverView = item.coverViewData
                // The bounding box width comes from the cover's aspect ratio: NARROW uses the
                // narrow dimension and every other ratio the wide one. getDimension returns pixels
                // as a float and toInt truncates, so 72.9 pixels become 72.
                val pixels = if (coverView.aspectRatio == AspectRatio.NARROW) {
                    holder.itemView.context.resources.getDimension(
                        R.dimen.simple_card_item_image_bounding_box_narrow_width
                    ).toInt()
                } else {
                    holder.itemView.context.resources.getDimension(
                        R.dimen.simple_card_item_image_bounding_box_wide_width
                    ).toInt()
                }
                // The width is written into the bounding box's existing layout params rather than
                // new ones, so the height and other settings from the layout file stay as
                // inflated.
                binding.imageBoundingBox.layoutParams.width = pixels
                binding.coverView.coverViewData = coverView

                val cardLayout = binding.cardLayout
                // Click, accessibility and long-click handlers are set on every bind, so a reused
                // card never keeps the handlers of its previous item, and a null listener from the
                // item clears the old one.
                cardLayout.setOnClickListener(item.onItemClickListener)
                ViewCompat.setAccessibilityDelegate(
                    cardLayout,
                    ItemAccessibilityDelegate(
                        holder,
                        item
                    )
                )
                // After onAvailabilityChanged has run for this card, this is the controller that
                // handler stored on the item.
                cardLayout.setOnLongClickListener(item.onItemLongClickListener)
            }
            is SimpleTextHeaderViewHolder -> {
                val item = items[position] as SimpleTextHeaderItemData
                val headingText = item.headingText
                val binding = holder.binding
                // The text is set before the blank check, so even a hidden header holds the
                // current string.
                binding.textView.text = headingText
                // A blank heading, empty or whitespace only, hides the text view's parent rather
                // than just the text, so the whole header collapses; the parent must be a View or
                // the cast throws.
                if (headingText.isBlank()) {
                    binding.textView.parent.let {
                        val parent = it as View
                        parent.visibility = View.GONE
                    }
                } else {
                    // The non-blank path shows the parent again, which a reused holder needs after
                    // it showed a blank heading, and marks the text as an accessibility heading.
                    binding.textView.apply {
                        ViewCompat.setAccessibilityHeading(this, true)
                        parent.let {
                            val parent = it as View
                            parent.visibility = View.VISIBLE
                        }
                    }
                }
            }
            is OverlayIconViewHolder -> {
                val item = items[position] as RoundedImageItemData
                val binding = holder.binding
                (binding.firstLineTextView as TextView).text = item.firstLineText
                (binding.secondLineTextView as TextView).text = item.secondLineText
                // The overlay icon follows the item's imageType and the image is loaded from
                // imageUri, after the first and second lines have been set above.
                holder.bindOverlayIcon(item.imageType)
                holder.loadImage(item.imageUri)
                // Clicks are handled on the container view from the binding, not on the holder's
                // itemView.
                binding.container.setOnClickListener(item.onClickListener)
            }
            is ListHostViewHolder -> {
                val item = items[position] as ListItemData
                val headingTitle = item.headingTitle
                // The heading is the binding's second child, cast to TextView.
                val heading = holder.binding.secondChild as TextView

                // An empty or null title hides the heading; otherwise it is shown, marked as an
                // accessibility heading and upper-cased.
                if (TextUtils.isEmpty(headingTitle)) {
                    heading.visibility = View.GONE
                } else {
                    ViewCompat.setAccessibilityHeading(heading, true)
                    heading.apply {
                        visibility = View.VISIBLE
                        // Locale.ROOT keeps the upper-casing the same whatever the device
                        // language, so a lower-case i always becomes I, even under a Turkish
                        // locale.
                        text = headingTitle.uppercase(Locale.ROOT)
                    }
                }
                val data = item.sliderData
                // The slider data is copied into a new ArrayList, so later changes to
                // item.sliderData do not reach the inner list until this row is bound again.
                holder.adapter.items = ArrayList(data as List<TimestampedItem>)
                holder.adapter.notifyDataSetChanged()
            }
            is LoadingViewHolder -> {
                // The flipper child is chosen by PageState ordinal, so the order of PageState
                // entries must match the order of the flipper's children in the layout: RetryPage
                // when showRetry is set, LoadingPage otherwise.
                if (showRetry) {
                    holder.loadingFlipper.displayedChild = PageState.RetryPage.ordinal
                } else {
                    holder.loadingFlipper.displayedChild = PageState.LoadingPage.ordinal
                }
            }
            is BannerViewHolder -> {
                val data = items[position] as BannerItem
                // stopSliderListener is replaced on every bind with a JobCanceller for this
                // holder, so the item refers to whichever holder shows it now.
                data.stopSliderListener = JobCanceller(holder)
                // A null id becomes the same key for every banner that lacks one, so those banners
                // read and write a single saved state.
                val key = data.id.orEmpty()
                // The key is stored on the row as a tag so that onViewRecycled can find which
                // banner's state to save, even after the item list has changed.
                holder.itemView.setTag(R.id.bannerItemList, key)
                // The saved state is fetched here but applied only at the end, after the adapter,
                // position and auto slide have been set.
                val parcelable = savedStates[key]
                val banners = data.bannerItems
                // The bannerItems list is cast and handed over whole, then a full notify refreshes
                // the inner list for this banner.
                holder.adapter.items = banners as List<AbstractBannerItem>
                holder.adapter.notifyDataSetChanged()
                // The holder position starts at the banner count, and a restored layout state
                // below can still move what is visible.
                holder.position = banners.size
                // onViewAttachedToWindow schedules again only when autoSlideJob is null, so a row
                // bound and then reattached relies on this call for its slide.
                holder.scheduleAutoSlide()
                // Only banners recycled earlier have a saved state; on a first bind the position
                // set above stays in effect.
                parcelable?.let {
                    holder.layoutManager.onRestoreInstanceState(it)
                }
            }
            is HeadingViewHolder -> {
                val item = items[position] as CalvanoHeaderItemData
                val heading = holder.heading
                heading.setText(item.headingText)
                // A missing right text is set to the empty string, so a reused header does not
                // keep the previous item's right text.
                if (item.rightText != null) {
                    heading.setRightText(item.rightText as AccessibilityText)
                } else {
                    heading.setRightText("")
                }
            }
            is BindingViewHolder -> {
                items[position].let {
                    val item = it as EmptyItemData
                    // The item must be an EmptyItemData, and its itemText is the only thing this
                    // row shows.
                    holder.binding.textView.text = item.itemText
                }
            }
            is TextHeadingViewHolder -> {
                val item = items[position] as SubsectionHeadingItemData
                (holder.itemView as TextView).apply {
                    text = item.itemText
                    // The spoken text is set as the content description, so screen readers read
                    // spokenText instead of the displayed itemText.
                    contentDescription = item.spokenText
                }
            }
            is RootViewHolder -> {
                val item = items[position] as DividerItemData
                val padding = item.padding
                holder.rootView.apply {
                    // The divider's padding values are applied as margins of the row; the cast
                    // needs the params RecyclerView gave the row.
                    val lp = layoutParams as RecyclerView.LayoutParams
                    lp.setMargins(
                        padding.left, padding.top, padding.right, padding.bottom
                    )
                    // Assigning the params again after changing their margins requests a new
                    // layout, so the new spacing takes effect.
                    layoutParams = lp
                }
            }
            is MyLoansItemViewHolder -> {
                val item = items[position] as MyLoansItemData
                val productLoanTuple = item.productLoanTuple

                // The tab comes from the loan status: RESERVED maps to RESERVES, HISTORY to
                // LOAN_HISTORY, and any other status, or a null loanInfo, to ACTIVE_LOANS.
                val libraryTab = when (productLoanTuple.loanInfo?.loanStatus) {
                    LoanInfo.LoanStatus.RESERVED -> LibraryTab.RESERVES
                    LoanInfo.LoanStatus.HISTORY -> LibraryTab.LOAN_HISTORY
                    else -> LibraryTab.ACTIVE_LOANS
                }

                // Nothing is bound when the holder has no productView.
                holder.productView?.let {
                    // DateTime.now() is read once per bind and passed in, so the time given to
                    // bind is that of the last bind, not a running clock.
                    it.bind(
                        libraryTab,
                        productLoanTuple.product,
                        productLoanTuple.availability,
                        productLoanTuple.loanInfo,
                        DateTime.now()
                    )
                    it.callbackHolder = item.onItemClickListener
                }

                val product = productLoanTuple.product
                // For magazines the id is the latest available issue's product id, falling back to
                // the product id when that is null; for every other selleVex it is the product id.
                // A magazine whose latestAvailableIssueProductId is null therefore uses its own
                // id.
                val idForSentry = if (product.selleVex == ProductShort_OLD.SelleVex.Magazine) {
                    product.latestAvailableIssueProductId
                        ?: product.id
                } else {
                    product.id
                }
                // A new controller with the chosen id and an empty list is made active and set as
                // the product view's long-click handler on every bind.
                val allowButtons = WishlistEntryController(idForSentry, emptyList<Int>())
                allowButtons.active = true
                holder.productView?.setOnLongClickListener(allowButtons)
            }
            is MyMagazineItemViewHolder -> {
                val item = items[position] as MyMagazinesItemData
                // Magazine issue rows always bind with ACTIVE_LOANS whatever the loan status,
                // unlike the loans branch above, which derives the tab.
                val libraryTab = LibraryTab.ACTIVE_LOANS

                holder.productView?.let {
                    val productLoanTuple = item.productLoanTuple
                    // The issue flags are copied from the item on every bind, while the flags
                    // passed when the holder was created follow the view type chosen from the same
                    // latest and onLoan values.
                    it.latestIssue = item.latest
                    it.latestId = item.latestId
                    it.onLoan = item.onLoan
                    it.bind(
                        libraryTab,
                        productLoanTuple.product,
                        productLoanTuple.availability,
                        productLoanTuple.loanInfo,
                        DateTime.now()
                    )
                }
                // Assigned outside the let block, but the safe call still skips it when
                // productView is null.
                holder.productView?.callbackHolder = item.onItemClickListener

                val product = item.productLoanTuple.product
                // Same id rule as the loans branch: the latest available issue for magazines, the
                // product id otherwise.
                val idForSentry = if (product.selleVex == ProductShort_OLD.SelleVex.Magazine) {
                    product.latestAvailableIssueProductId
                        ?: product.id
                } else {
                    product.id
                }
                val allowButtons = WishlistEntryController(idForSentry, emptyList<Int>())
                allowButtons.active = true
                holder.productView?.setOnLongClickListener(allowButtons)
            }
            is WishlistItemViewHolder -> {
                // The item's productTuple wraps a tuple whose product drives everything in this
                // branch.
                val item = items[position] as WishlistItemData
                val productTuple = item.productTuple

                val product = productTuple.tuple.product
                // The availability text is held in link and falls back to an empty string further
                // down.
                var link = product.availabilityUiString
                val scaleType: ImageView.ScaleType
                val aspectRatio: AspectRatio
                val pixelWidth: Int
                val pixelHeight: Int

                val description = product.title
                // The borrow and reserve buttons are read from the binding fields progressBar and
                // toolbarBinding and cast to DontPressWithParentButton.
                val borrowButton = (holder.binding.progressBar as DontPressWithParentButton)
                val reserveButton = (holder.binding.toolbarBinding as DontPressWithParentButton)
                // Accessibility descriptions are set only when the product has a title; the cover
                // also gets an extra string resource, the two buttons none.
                if (description != null) {
                    ViewHelpers.setAccessibleDescription(
                        holder.binding.coverImageView, description,
                        AppContext.getString2(2132082757)
                    )
                    ViewHelpers.setAccessibleDescription(borrowButton, description, null)
                    ViewHelpers.setAccessibleDescription(reserveButton, description, null)
                }

                // The cover size, scale type and aspect ratio follow the selleVex. Book and
                // Magazine use the ebook thumbnail size with FIT_CENTER and NARROW, Audiobook the
                // audio size with FIT_END and WIDE, and any other value a 0 by 0 box with CENTER
                // and WIDE, which leaves no room for the cover.
                when (product.selleVex) {
                    ProductShort_OLD.SelleVex.Book, ProductShort_OLD.SelleVex.Magazine -> {
                        pixelWidth = (holder.binding.toolbar as CoverView).context.resources.getDimension(
                            R.dimen.cover_thumbnail_ebook_width_myloans
                        ).roundToInt()
                        // roundToInt rounds to the nearest whole pixel, unlike the truncating
                        // toInt in the card branch, so 72.5 pixels become 73 here.
                        pixelHeight = (holder.binding.toolbar as CoverView).context.resources.getDimension(
                            R.dimen.cover_thumbnail_ebook_height_myloans
                        ).roundToInt()
                        scaleType = ImageView.ScaleType.FIT_CENTER
                        aspectRatio = AspectRatio.NARROW
                    }
                    ProductShort_OLD.SelleVex.Audiobook -> {
                        pixelWidth = (holder.binding.toolbar as CoverView).context.resources.getDimension(
                            R.dimen.cover_thumbnail_audio_width_myloans
                        ).roundToInt()
                        pixelHeight = (holder.binding.toolbar as CoverView).context.resources.getDimension(
                            R.dimen.cover_thumbnail_audio_height_myloans
                        ).roundToInt()
                        scaleType = ImageView.ScaleType.FIT_END
                        aspectRatio = AspectRatio.WIDE
                    }
                    else -> {
                        pixelWidth = 0
                        pixelHeight = 0
                        scaleType = ImageView.ScaleType.CENTER
                        aspectRatio = AspectRatio.WIDE
                    }
                }
                (holder.binding.toolbar as CoverView).layoutParams = RelativeLayout.LayoutParams(pixelWidth, pixelHeight)
                (holder.binding.toolbar as CoverView).scaleType = scaleType

                // The !! throws NullPointerException when product.cacheKey holds no URL, so
                // every wishlist product must produce a cover URL.
                val url = product.cacheKey.orNull() as URL?
                val coverView = CoverRequest(
                    url!!,
                    aspectRatio, false, false,
                    product.title,
                    product.id, 4 or 16
                )
                (holder.binding.toolbar as CoverView).coverViewData = coverView
                (holder.binding.recyclerView as TextView).text = product.title
                // Authors go to the subtitle, while title and narrators go to the fields cast to
                // TextView just above and below.
                holder.binding.subtitleTextView.text = product.authorsAsString
                (holder.binding.detailsLayout as TextView).text = product.narratorsAsString

                // A null availability text is shown as an empty string.
                if (link == null) {
                    link = ""
                }
                holder.binding.priceTextView.text = link

                val availabilityTextView = holder.binding.priceTextView
                // The availability text color is reset to the default on every bind before the
                // sold-out case may change it, so a reused row does not keep the lighter color.
                availabilityTextView.setTextColor(
                    ConnectivityChecker.resolveColor(availabilityTextView.context, R.attr.app_text_default)
                )
                // Three cases: available shows borrow and removes reserve; unavailable but not
                // sold out hides borrow and shows reserve; unavailable and sold out hides borrow,
                // makes reserve INVISIBLE and switches the availability text to the lighter color.
                if (product.availability.isUnavailable) {
                    borrowButton.visibility = View.GONE
                    if (!product.availability.isSoldOut) {
                        reserveButton.visibility = View.VISIBLE
                    } else {
                        val context = availabilityTextView.context
                        val red = ConnectivityChecker.resolveColor(context, R.attr.app_text_lighter)

                        availabilityTextView.setTextColor(red)
                        // INVISIBLE, unlike GONE, keeps the reserve button's space, so the row
                        // keeps the same layout as when reserve is shown.
                        reserveButton.visibility = View.INVISIBLE
                    }
                } else {
                    borrowButton.visibility = View.VISIBLE
                    reserveButton.visibility = View.GONE
                }

                // The row view, cast to ProductListItemView, takes the item's click listener, and
                // for long clicks a ClickHandler built with the holder and item.
                val productListItemView = (holder.binding.secondaryFlipper as ProductListItemView)
                productListItemView.setOnClickListener(item.onItemClickListener)
                productListItemView.setOnLongClickListener(
                    ClickHandler(
                        holder,
                        item,
                        0
                    )
                )
                // Borrow and reserve clicks go straight to the item's listeners, whether or not
                // the button is currently visible.
                borrowButton.setOnClickListener(item.onBorrowClickListener)
                reserveButton.setOnClickListener(item.onReserveClickListener)
                (holder.binding.includedBinding as ImageView).apply {
                    // The context button image is tinted with the default text color on every
                    // bind, and its click goes to a MultiActionClickListener for this holder and
                    // item.
                    val red =
                        (ConnectivityChecker.resolveColor(
                            context,
                            R.attr.app_text_default
                        ))
                    setColorFilter(red)
                }
                (holder.binding.includedBinding as ImageView).setOnClickListener(
                    MultiActionClickListener(holder, item, 10)
                )

                // The header text view is hidden for every wishlist row.
                holder.binding.headerTextView.visibility = View.GONE
            }
        }
    }

    /**
     * Creates the holder for a view type by comparing it against each ListItemType ordinal in
     * turn. Layouts are inflated with attachToRoot false because RecyclerView adds the row itself.
     * Most branches look up each required child id and throw NullPointerException naming the
     * missing id's resource name, so a layout change that drops or renames a view fails when the
     * holder is created. A type no branch matches falls through to the holder built at the end.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == ListItemType.SLIDER.ordinal) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.slider_product_item, parent, false)
            val id_sliderNaked = R.id.slider_naked
            // The slider layout wraps slider_naked. The binding is built on the row (its views are
            // found inside the wrapped slider; a holder's view must be the unattached row), and
            // slider_naked and sliderProductView are only required to exist.
            val sliderNaked = ViewBindings.findChildViewById<View>(view, id_sliderNaked)
            if (sliderNaked != null) {
                val binding = SliderBinding.bind(view)

                val sliderProductView = R.id.sliderProductView
                val sliderProductView2 = ViewBindings.findChildViewById<View>(view, sliderProductView)
                if (sliderProductView2 != null) {
                    // The holder gets lifecycleOwner even when it is null; it observes loans only
                    // when an owner is set at creation time.
                    val holder = SliderViewHolder(binding, lifecycleOwner)
                    lifecycleOwner?.let { holder.observeLoans(it) }
                    return holder
                } else throw NullPointerException(
                    "Missing required view with ID: "
                        + view.resources.getResourceName(sliderProductView)
                )
            } else throw NullPointerException(
                "Missing required view with ID: "
                    + view.resources.getResourceName(id_sliderNaked)
            )
        } else if (viewType == ListItemType.SLIDERNAKED.ordinal) {
            // The naked layout has no id checks here; its binding is built from the row directly.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.slider_naked_item, parent, false)
            val binding = SliderBinding.bind(view)
            val holder = SliderViewHolder(binding, lifecycleOwner)
            lifecycleOwner?.let { holder.observeLoans(it) }
            return holder
        } else if (viewType == ListItemType.SIMPLECARDITEM.ordinal) {
            // The card layout is checked and bound by hand, with one nested check per child.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_simple_product_item, parent, false)
            // The children are checked in a fixed order: debugInfo, then the fifth, first and
            // fourth lines, the image, its bounding box, then the second, sixth and third lines.
            // The first one missing decides the exception message.
            val id_debugInfo = R.id.debugInfo
            val debugInfo = ViewBindings.findChildViewById<View>(view, id_debugInfo)
            if (debugInfo != null) {
                // The root itself is the card layout, so it is passed to ItemRowBinding both as
                // root and as cardLayout; the root must be a RelativeLayout or the cast throws.
                val cardLayout = view as RelativeLayout

                val id_simpleCardItemFifthLineText = R.id.simpleCardItemFifthLineText
                val simpleCardItemFifthLineText = ViewBindings.findChildViewById<View>(view, id_simpleCardItemFifthLineText)
                if (simpleCardItemFifthLineText != null) {
                    val id_simpleCardItemFirstLineText = R.id.simpleCardItemFirstLineText
                    val simpleCardItemFirstLineText = ViewBindings.findChildViewById<View>(view, id_simpleCardItemFirstLineText)
                    if (simpleCardItemFirstLineText != null) {
                        val id_simpleCardItemFourthLineText = R.id.simpleCardItemFourthLineText
                        val simpleCardItemFourthLineText = ViewBindings.findChildViewById<View>(view, id_simpleCardItemFourthLineText)
                        if (simpleCardItemFourthLineText != null) {
                            val id_simpleCardItemImageView = R.id.simpleCardItemImageView
                            val simpleCardItemImageView_ =
                                ViewBindings.findChildViewById<View>(view, id_simpleCardItemImageView)
                            if (simpleCardItemImageView_ != null) {
                                // The image must be a CoverView and its bounding box, checked
                                // next, a ConstraintLayout, since the card bind sets coverViewData
                                // and the box width on them.
                                val coverView = simpleCardItemImageView_ as CoverView

                                val id_simpleCardItemImageViewBoundingBox = R.id.simpleCardItemImageViewBoundingBox
                                val simpleCardItemImageViewBoundingBox = ViewBindings.findChildViewById<View>(view, id_simpleCardItemImageViewBoundingBox)
                                if (simpleCardItemImageViewBoundingBox != null) {
                                    val imageBoundingBox =
                                        simpleCardItemImageViewBoundingBox as ConstraintLayout

                                    val id_simpleCardItemSecondLineText = R.id.simpleCardItemSecondLineText
                                    val simpleCardItemSecondLineText = ViewBindings.findChildViewById<View>(
                                        view, id_simpleCardItemSecondLineText
                                    )
                                    if (simpleCardItemSecondLineText != null) {
                                        val id_simpleCardItemSixthLineText = R.id.simpleCardItemSixthLineText
                                        val simpleCardItemSixthLineText = ViewBindings.findChildViewById<View>(
                                            view, id_simpleCardItemSixthLineText
                                        )
                                        if (simpleCardItemSixthLineText != null) {
                                            val id_simpleCardItemThirdLineText = R.id.simpleCardItemThirdLineText
                                            val simpleCardItemThirdLineText = ViewBindings.findChildViewById<View>(
                                                view, id_simpleCardItemThirdLineText
                                            )
                                            if (simpleCardItemThirdLineText != null) {
                                                // Argument order must match ItemRowBinding's
                                                // constructor; swapping two of the TextViews would
                                                // still compile and would put text on the wrong
                                                // line.
                                                val binding = ItemRowBinding(
                                                    cardLayout,
                                                    debugInfo as TextView,
                                                    cardLayout,
                                                    simpleCardItemFifthLineText as TextView,
                                                    simpleCardItemFirstLineText as TextView,
                                                    simpleCardItemFourthLineText as TextView,
                                                    coverView,
                                                    imageBoundingBox,
                                                    simpleCardItemSecondLineText as TextView,
                                                    simpleCardItemSixthLineText as TextView,
                                                    simpleCardItemThirdLineText as TextView

                                                )
                                                return ItemViewHolder(binding)
                                            } else throw NullPointerException(
                                                "Missing required view with ID: "
                                                    + view.resources.getResourceName(id_simpleCardItemThirdLineText)
                                            )
                                        } else throw NullPointerException(
                                            "Missing required view with ID: "
                                                + view.resources.getResourceName(id_simpleCardItemSixthLineText)
                                        )
                                    } else throw NullPointerException(
                                        "Missing required view with ID: "
                                            + view.resources.getResourceName(id_simpleCardItemSecondLineText)
                                    )
                                } else throw NullPointerException(
                                    "Missing required view with ID: "
                                        + view.resources.getResourceName(id_simpleCardItemImageViewBoundingBox)
                                )
                            } else throw NullPointerException(
                                "Missing required view with ID: "
                                    + view.resources.getResourceName(id_simpleCardItemImageView)
                            )
                        } else throw NullPointerException(
                            "Missing required view with ID: "
                                + view.resources.getResourceName(id_simpleCardItemFourthLineText)
                        )
                    } else throw NullPointerException(
                        "Missing required view with ID: "
                            + view.resources.getResourceName(id_simpleCardItemFirstLineText)
                    )
                } else throw NullPointerException(
                    "Missing required view with ID: "
                        + view.resources.getResourceName(id_simpleCardItemFifthLineText)
                )
            } else throw NullPointerException(
                "Missing required view with ID: "
                    + view.resources.getResourceName(id_debugInfo)
            )
        } else if (viewType == ListItemType.SIMPLETEXTHEADLINE.ordinal) {
            // The SimpleTextHeaderViewHolder built here on EmptyPageBinding is the same kind of
            // holder the fallback at the end creates.
            val binding = EmptyPageBinding.inflate(
                LayoutInflater.from(parent.context),
                parent
            )
            return SimpleTextHeaderViewHolder(binding)
        } else if (viewType == ListItemType.ROUNDEDIMAGEITEM.ordinal) {
            val binding = RoundedImageItemBinding.inflate(
                LayoutInflater.from(parent.context), parent
            )
            return OverlayIconViewHolder(binding)
        } else if (viewType == ListItemType.SLIDERLIST.ordinal) {
            // The list-host row needs an inner RecyclerView and a title TextView; both go into a
            // RetryPageBinding together with the root.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_list_item, parent, false)
            val id_sliderListItemSliderRecycler = R.id.sliderListItemSliderRecycler
            val sliderListItemSliderRecycler = ViewBindings.findChildViewById<View>(
                view, id_sliderListItemSliderRecycler
            )
            if (sliderListItemSliderRecycler != null) {
                val id_sliderListItemTitleTextView = R.id.sliderListItemTitleTextView
                val sliderListItemTitleTextView = ViewBindings.findChildViewById<View>(view, id_sliderListItemTitleTextView)
                if (sliderListItemTitleTextView != null) {
                    // The slider recycler must be a RecyclerView and the root a ConstraintLayout,
                    // or the casts throw ClassCastException rather than the NullPointerException
                    // used for missing ids.
                    val sliderListItemSliderRecycler_ =
                        sliderListItemSliderRecycler as RecyclerView
                    val binding = RetryPageBinding(
                        view as ConstraintLayout, sliderListItemSliderRecycler_,
                        sliderListItemTitleTextView as TextView, 8
                    )
                    val holder = ListHostViewHolder(binding)
                    // The inner adapter gets the owner only when one is set at creation; assigning
                    // lifecycleOwner later does not reach holders already made.
                    lifecycleOwner?.let { holder.adapter.lifecycleOwner = it }
                    return holder
                } else throw NullPointerException(
                    "Missing required view with ID: "
                        + view.resources.getResourceName(id_sliderListItemTitleTextView)
                )
            } else throw NullPointerException(
                "Missing required view with ID: "
                    + view.resources.getResourceName(id_sliderListItemSliderRecycler)
            )
        } else if (viewType == ListItemType.LOADINGITEM.ordinal) {
            // The loading row's root must be a ViewFlipper, which the cast further down enforces;
            // the bind switches its displayed child by PageState ordinal.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_loading_item, parent, false)
            val id_listRetryItem = R.id.listRetryItem
            val listRetryItem = ViewBindings.findChildViewById<View>(view, id_listRetryItem)
            if (listRetryItem != null) {
                val id_retryButton = R.id.retryButton
                // The retry button and its text are searched inside listRetryItem rather than the
                // whole row, and the error message names the missing id through listRetryItem's
                // resources.
                val retryButton = ViewBindings.findChildViewById<View>(listRetryItem, id_retryButton)
                if (retryButton != null) {
                    val retryButton2 = retryButton as AppCompatButton

                    val id_retryTextView = R.id.retryTextView
                    val retryTextView = ViewBindings.findChildViewById<View>(listRetryItem, id_retryTextView)
                    if (retryTextView != null) {
                        val constraintLayout = listRetryItem as ConstraintLayout
                        // The retry part is bound first, from listRetryItem as a ConstraintLayout,
                        // and then nested into the loading binding.
                        val boundBtn = RetryPageBinding(
                            constraintLayout,
                            retryButton2,
                            retryTextView as TextView,
                            9
                        )
                        val id_loadingMoreItemsText = R.id.loadingMoreItemsText
                        val loadingMoreItemsText = ViewBindings.findChildViewById<View>(view, id_loadingMoreItemsText)
                        if (loadingMoreItemsText != null) {
                            val id_progressBar = R.id.progressBar
                            val progressBar = ViewBindings.findChildViewById<View>(view, id_progressBar)
                            if (progressBar != null) {
                                // The root is passed as the root and again as the flipper that the
                                // bind switches.
                                val viewFlipper = view as ViewFlipper

                                val boundLoading = LoadingItemBinding(
                                    viewFlipper,
                                    boundBtn,
                                    viewFlipper,
                                    loadingMoreItemsText as TextView,
                                    progressBar as ProgressBar
                                )
                                // The retry click is wired once at creation, so it outlives every
                                // rebind; it calls loadNextPage on the host, or does nothing when
                                // no MultiLinearRecyclerView is attached.
                                val loadingViewHolder = LoadingViewHolder(boundLoading)
                                (loadingViewHolder.binding.downloadHint.firstChild as View)
                                    .setOnClickListener {
                                        recyclerView?.loadNextPage()
                                    }
                                return loadingViewHolder
                            } else throw NullPointerException(
                                "Missing required view with ID: "
                                    + view.resources.getResourceName(id_progressBar)
                            )
                        } else throw NullPointerException(
                            "Missing required view with ID: "
                                + view.resources.getResourceName(id_loadingMoreItemsText)
                        )
                    } else throw NullPointerException(
                        "Missing required view with ID: "
                            + listRetryItem.resources.getResourceName(id_retryTextView)
                    )
                } else throw NullPointerException(
                    "Missing required view with ID: "
                        + listRetryItem.resources.getResourceName(id_retryButton)
                )
            } else throw NullPointerException(
                "Missing required view with ID: "
                    + view.resources.getResourceName(id_listRetryItem)
            )
        } else if (viewType == ListItemType.PRODUCTBANNER.ordinal) {
            // The inflated row, named binding here, is the root view. It must be a LinearLayout
            // holding a RecyclerView with id bannerItemList, and that id is also the tag key the
            // banner bind and onViewRecycled use.
            val binding = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_product_banner_item, parent, false)
            val id_bannerItemList = R.id.bannerItemList
            val bannerItemList = ViewBindings.findChildViewById<View>(binding, id_bannerItemList)
            if (bannerItemList != null) {
                val root = binding as LinearLayout
                return BannerViewHolder(
                    EmptyPageBinding(root, 3, bannerItemList as RecyclerView)
                )
            } else throw NullPointerException(
                "Missing required view with ID: "
                    + binding.resources.getResourceName(id_bannerItemList)
            )
        } else if (viewType == ListItemType.BOLINDAHEADER.ordinal) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_calvano_header_item, parent, false)
            // The header layout's root is itself the CalvanoHeading, so no child lookup is needed;
            // the cast fails if the root is any other view.
            if (view == null) {
                throw NullPointerException("rootView")
            }
            val binding = HeadingBinding(
                view as CalvanoHeading, 1
            )
            return HeadingViewHolder(binding)
        } else if (viewType == ListItemType.EMPTYITEM.ordinal) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.myloans_list_empty_item, parent, false)
            val id_titleTextView = R.id.titleTextView
            val titleTextView = ViewBindings.findChildViewById<View>(view, id_titleTextView)
            if (titleTextView != null) {
                // The empty row's root must be a LinearLayout, and titleTextView is its only
                // required child.
                val constraintLayout = view as LinearLayout
                val boundEmpty = MyLoansListEmptyItemBinding(
                    constraintLayout,
                    titleTextView as TextView
                )
                return BindingViewHolder(boundEmpty)
            } else throw NullPointerException(
                "Missing required view with ID: "
                    + view.resources.getResourceName(id_titleTextView)
            )
        } else if (viewType == ListItemType.SUBSECTIONHEADER.ordinal) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_subsection_heading_item, parent, false)
            if (view == null) {
                throw NullPointerException("rootView")
            }
            // The subsection heading layout is a single TextView used as both root and content;
            // the bind later casts itemView back to TextView.
            val root_ = view as TextView
            val binding = EmptyPageBinding(
                root_, 5, root_
            )
            return TextHeadingViewHolder(binding)
        } else if (viewType == ListItemType.DIVIDER.ordinal) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.divider_view, parent, false)
            if (view == null) {
                throw NullPointerException("rootView")
            }
            // The divider row has no children to check, and its bind only changes the row's
            // margins.
            val binding = EmptyPageBinding(
                view, 1, view
            )
            return RootViewHolder(binding)
        } else if (viewType == ListItemType.MYLOANS_EBOOK.ordinal) {
            // Ebook loan rows require debugInfo, author, details container, cover, listen-to icon,
            // narrator, progress, renewal info and title before the root is wrapped, and the root
            // itself must be a ProductListItemView.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.my_loans_ebook_list_item, parent, false)

            val id_debugInfo = R.id.debugInfo
            val debugInfo = ViewBindings.findChildViewById<View>(view, id_debugInfo)
            if (debugInfo != null) {
                val id_productAuthor = R.id.productAuthor
                val productAuthor = ViewBindings.findChildViewById<View>(view, id_productAuthor)
                if (productAuthor != null) {
                    val id_productDetailsContainer = R.id.productDetailsContainer
                    val productDetailsContainer = ViewBindings.findChildViewById<View>(view, id_productDetailsContainer)
                    if (productDetailsContainer != null) {
                        val productListItemView = view as ProductListItemView

                        val id_productListItemView_cover = R.id.productListItemView_cover
                        val productListItemView_cover = ViewBindings.findChildViewById<View>(view, id_productListItemView_cover)
                        if (productListItemView_cover != null) {
                            val id_productListenToIcon = R.id.productListenToIcon
                            val productListenToIcon = ViewBindings.findChildViewById<View>(view, id_productListenToIcon)
                            if (productListenToIcon != null) {
                                val id_productNarrator = R.id.productNarrator
                                val productNarrator = ViewBindings.findChildViewById<View>(view, id_productNarrator)
                                if (productNarrator != null) {
                                    val id_productProgress = R.id.productProgress
                                    val productProgress = ViewBindings.findChildViewById<View>(view, id_productProgress)
                                    if (productProgress != null) {
                                        val id_productRenewalInfo = R.id.productRenewalInfo
                                        val productRenewalInfo = ViewBindings.findChildViewById<View>(view, id_productRenewalInfo)
                                        if (productRenewalInfo != null) {
                                            val id_productTitle = R.id.productTitle
                                            val productTitle = ViewBindings.findChildViewById<View>(view, id_productTitle)
                                            if (productTitle != null) {
                                                // The ebook, audiobook and emagazine layouts each
                                                // check their own set of child ids, but all produce
                                                // a MyLoansItemViewHolder.
                                                val binding = ProductPairAltBinding(
                                                    productListItemView, productListItemView
                                                )
                                                return MyLoansItemViewHolder(binding)
                                            } else throw NullPointerException(
                                                "Missing required view with ID: "
                                                    + view.resources.getResourceName(id_productTitle)
                                            )
                                        } else throw NullPointerException(
                                            "Missing required view with ID: "
                                                + view.resources.getResourceName(id_productRenewalInfo)
                                        )
                                    } else throw NullPointerException(
                                        "Missing required view with ID: "
                                            + view.resources.getResourceName(id_productProgress)
                                    )
                                } else throw NullPointerException(
                                    "Missing required view with ID: "
                                        + view.resources.getResourceName(id_productNarrator)
                                )
                            } else throw NullPointerException(
                                "Missing required view with ID: "
                                    + view.resources.getResourceName(id_productListenToIcon)
                            )
                        } else throw NullPointerException(
                            "Missing required view with ID: "
                                + view.resources.getResourceName(id_productListItemView_cover)
                        )
                    } else throw NullPointerException(
                        "Missing required view with ID: "
                            + view.resources.getResourceName(id_productDetailsContainer)
                    )
                } else throw NullPointerException(
                    "Missing required view with ID: "
                        + view.resources.getResourceName(id_productAuthor)
                )
            } else throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(id_debugInfo)
            )
        } else if (viewType == ListItemType.MYLOANS_AUDIOBOOK.ordinal) {
            // The audiobook layout passes the same nine id checks as the ebook layout and differs
            // only in the inflated file and the binding class.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.my_loans_audiobook_list_item, parent, false)

            val id_debugInfo = R.id.debugInfo
            val debugInfo = ViewBindings.findChildViewById<View>(view, id_debugInfo)
            if (debugInfo != null) {
                val id_productAuthor = R.id.productAuthor
                val productAuthor = ViewBindings.findChildViewById<View>(view, id_productAuthor)
                if (productAuthor != null) {
                    val id_productDetailsContainer = R.id.productDetailsContainer
                    val productDetailsContainer = ViewBindings.findChildViewById<View>(view, id_productDetailsContainer)
                    if (productDetailsContainer != null) {
                        val productListItemView = view as ProductListItemView

                        val id_productListItemView_cover = R.id.productListItemView_cover
                        val productListItemView_cover =
                            ViewBindings.findChildViewById<View>(view, id_productListItemView_cover)
                        if (productListItemView_cover != null) {
                            val id_productListenToIcon = R.id.productListenToIcon
                            val productListenToIcon =
                                ViewBindings.findChildViewById<View>(view, id_productListenToIcon)
                            if (productListenToIcon != null) {
                                val id_productNarrator = R.id.productNarrator
                                val productNarrator = ViewBindings.findChildViewById<View>(view, id_productNarrator)
                                if (productNarrator != null) {
                                    val id_productProgress = R.id.productProgress
                                    val productProgress =
                                        ViewBindings.findChildViewById<View>(view, id_productProgress)
                                    if (productProgress != null) {
                                        val id_productRenewalInfo = R.id.productRenewalInfo
                                        val productRenewalInfo =
                                            ViewBindings.findChildViewById<View>(view, id_productRenewalInfo)
                                        if (productRenewalInfo != null) {
                                            val id_productTitle = R.id.productTitle
                                            val productTitle =
                                                ViewBindings.findChildViewById<View>(view, id_productTitle)
                                            if (productTitle != null) {
                                                val binding =
                                                    ProductPairBinding(productListItemView, productListItemView)

                                                return MyLoansItemViewHolder(binding)
                                            } else throw NullPointerException(
                                                "Missing required view with ID: "
                                                    + view.resources.getResourceName(id_productTitle)
                                            )
                                        } else throw NullPointerException(
                                            "Missing required view with ID: "
                                                + view.resources.getResourceName(id_productRenewalInfo)
                                        )
                                    } else throw NullPointerException(
                                        "Missing required view with ID: "
                                            + view.resources.getResourceName(id_productProgress)
                                    )
                                } else throw NullPointerException(
                                    "Missing required view with ID: "
                                        + view.resources.getResourceName(id_productNarrator)
                                )
                            } else throw NullPointerException(
                                "Missing required view with ID: "
                                    + view.resources.getResourceName(id_productListenToIcon)
                            )
                        } else throw NullPointerException(
                            "Missing required view with ID: "
                                + view.resources.getResourceName(id_productListItemView_cover)
                        )
                    } else throw NullPointerException(
                        "Missing required view with ID: "
                            + view.resources.getResourceName(id_productDetailsContainer)
                    )
                } else throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(
                        id_productAuthor
                    )
                )
            } else throw NullPointerException(
                "Missing required view with ID: "
                    + view.resources.getResourceName(id_debugInfo)
            )
        } else if (viewType == ListItemType.MYLOANS_EMAGAZINE.ordinal) {
            // The emagazine layout has its own required set: availability, back issues, issue
            // stack, latest issue date, cover, listen-to icon, subscribed and title.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.my_loans_emagazine_list_item, parent, false)

            val id_productAvailability = R.id.productAvailability

            val productAvailability = ViewBindings.findChildViewById<View>(view, id_productAvailability)
            if (productAvailability != null) {
                val id_productBackIssues = R.id.productBackIssues
                val productBackIssues = ViewBindings.findChildViewById<View>(view, id_productBackIssues)
                if (productBackIssues != null) {
                    val id_productIssueStack = R.id.productIssueStack
                    val productIssueStack = ViewBindings.findChildViewById<View>(view, id_productIssueStack)
                    if (productIssueStack != null) {
                        val id_productLatestIssueDate = R.id.productLatestIssueDate
                        val productLatestIssueDate =
                            ViewBindings.findChildViewById<View>(view, id_productLatestIssueDate)
                        if (productLatestIssueDate != null) {
                            val productListItemView = view as ProductListItemView

                            val id_productListItemView_cover = R.id.productListItemView_cover
                            val productListItemView_cover =
                                ViewBindings.findChildViewById<View>(view, id_productListItemView_cover)
                            if (productListItemView_cover != null) {
                                val id_productListenToIcon = R.id.productListenToIcon
                                val productListenToIcon =
                                    ViewBindings.findChildViewById<View>(view, id_productListenToIcon)
                                if (productListenToIcon != null) {
                                    val id_productSubscribed = R.id.productSubscribed
                                    val productSubscribed =
                                        ViewBindings.findChildViewById<View>(view, id_productSubscribed)
                                    if (productSubscribed != null) {
                                        val id_productTitle = R.id.productTitle
                                        val productTitle =
                                            ViewBindings.findChildViewById<View>(view, id_productTitle)
                                        if (productTitle != null) {
                                            val binding =
                                                ProductPairTwoBinding(productListItemView, productListItemView)

                                            return MyLoansItemViewHolder(binding)
                                        } else throw NullPointerException(
                                            "Missing required view with ID: "
                                                + view.resources.getResourceName(id_productTitle)
                                        )
                                    } else throw NullPointerException(
                                        "Missing required view with ID: "
                                            + view.resources.getResourceName(id_productSubscribed)
                                    )
                                } else throw NullPointerException(
                                    "Missing required view with ID: "
                                        + view.resources.getResourceName(id_productListenToIcon)
                                )
                            } else throw NullPointerException(
                                "Missing required view with ID: "
                                    + view.resources.getResourceName(id_productListItemView_cover)
                            )
                        } else throw NullPointerException(
                            "Missing required view with ID: "
                                + view.resources.getResourceName(id_productLatestIssueDate)
                        )
                    } else throw NullPointerException(
                        "Missing required view with ID: "
                            + view.resources.getResourceName(id_productIssueStack)
                    )
                } else throw NullPointerException(
                    "Missing required view with ID: "
                        + view.resources.getResourceName(id_productBackIssues)
                )
            } else throw NullPointerException(
                "Missing required view with ID: "
                    + view.resources.getResourceName(id_productAvailability)
            )
        } else if (viewType == ListItemType.MYLOANS_EMAGAZINE_ISSUE.ordinal) {
            // Plain magazine issue rows require only the details container, cover, listen-to icon,
            // progress and title.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.my_magazines_issue_list_item, parent, false)

            val id_productDetailsContainer = R.id.productDetailsContainer
            val productDetailsContainer = ViewBindings.findChildViewById<View>(view, id_productDetailsContainer)
            if (productDetailsContainer != null) {
                val productListItemView = view as ProductListItemView

                val id_productListItemView_cover =
                    R.id.productListItemView_cover
                val productListItemView_cover = ViewBindings.findChildViewById<View>(view, id_productListItemView_cover)
                if (productListItemView_cover != null) {
                    val id_productListenToIcon = R.id.productListenToIcon
                    val productListenToIcon =
                        ViewBindings.findChildViewById<View>(view, id_productListenToIcon)
                    if (productListenToIcon != null) {
                        val id_productProgress = R.id.productProgress
                        val productProgress =
                            ViewBindings.findChildViewById<View>(view, id_productProgress)
                        if (productProgress != null) {
                            val id_productTitle = R.id.productTitle
                            val productTitle =
                                ViewBindings.findChildViewById<View>(view, id_productTitle)
                            if (productTitle != null) {
                                val binding =
                                    ProductPairThreeBinding(productListItemView, productListItemView)

                                // The two flags passed at creation follow the view type: false and
                                // false here, true and false for LATEST, and true and true for
                                // LATEST_ONLOAN, matching the latest and onLoan split in
                                // getItemViewType.
                                return MyMagazineItemViewHolder(binding, false, false)
                            } else throw NullPointerException(
                                "Missing required view with ID: "
                                    + view.resources.getResourceName(id_productTitle)
                            )
                        } else throw NullPointerException(
                            "Missing required view with ID: "
                                + view.resources.getResourceName(id_productProgress)
                        )
                    } else throw NullPointerException(
                        "Missing required view with ID: "
                            + view.resources.getResourceName(id_productListenToIcon)
                    )
                } else throw NullPointerException(
                    "Missing required view with ID: "
                        + view.resources.getResourceName(id_productListItemView_cover)
                )
            } else throw NullPointerException(
                "Missing required view with ID: "
                    + view.resources.getResourceName(id_productDetailsContainer)
            )
        } else if (viewType == ListItemType.MYLOANS_EMAGAZINE_ISSUE_LATEST.ordinal) {
            // Both latest-issue types share the ProductPairFourBinding layout, inflated without
            // the id checks done for the other loan layouts; only the flags passed to the holder
            // differ.
            val binding = ProductPairFourBinding.inflate(
                LayoutInflater.from(parent.context),
                parent
            )
            return MyMagazineItemViewHolder(binding, true, false)
        } else if (viewType == ListItemType.MYLOANS_EMAGAZINE_ISSUE_LATEST_ONLOAN.ordinal) {
            val binding = ProductPairFourBinding.inflate(
                LayoutInflater.from(parent.context),
                parent
            )
            return MyMagazineItemViewHolder(binding, true, true)
        } else if (viewType == ListItemType.WISHLIST_ITEM.ordinal) {
            // The wishlist row requires thirteen children, from buttonContainer to productTitle,
            // and its root must be a ProductListItemView. Buttons and the cover are cast to their
            // concrete classes here, so a layout that changes one of their types fails at creation
            // rather than at bind.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.wishlist_list_item, parent, false)

            val id_buttonContainer = R.id.buttonContainer
            val buttonContainer = ViewBindings.findChildViewById<View>(view, id_buttonContainer)
            if (buttonContainer != null) {
                val id_contextButtonImage = R.id.contextButtonImage
                val contextButtonImage = ViewBindings.findChildViewById<View>(view, id_contextButtonImage)
                if (contextButtonImage != null) {
                    val contextButtonImage_ = contextButtonImage as ImageView

                    val id_contextButtonLayout = R.id.contextButtonLayout
                    val contextButtonLayout = ViewBindings.findChildViewById<View>(view, id_contextButtonLayout)
                    if (contextButtonLayout != null) {
                        val id_debugInfo = R.id.debugInfo
                        val debugInfo = ViewBindings.findChildViewById<View>(view, id_debugInfo)
                        if (debugInfo != null) {
                            val id_productAuthor = R.id.productAuthor
                            val productAuthor = ViewBindings.findChildViewById<View>(view, id_productAuthor)
                            if (productAuthor != null) {
                                val id_productBorrowButton = R.id.productBorrowButton
                                val productBorrowButton =
                                    ViewBindings.findChildViewById<View>(view, id_productBorrowButton)
                                if (productBorrowButton != null) {
                                    val productBorrowButton_ =
                                        productBorrowButton as DontPressWithParentButton

                                    val id_productDetailsContainer = R.id.productDetailsContainer
                                    val productDetailsContainer =
                                        ViewBindings.findChildViewById<View>(view, id_productDetailsContainer)
                                    if (productDetailsContainer != null) {
                                        val id_productInfo = R.id.productInfo
                                        val productInfo = ViewBindings.findChildViewById<View>(view, id_productInfo)
                                        if (productInfo != null) {
                                            val productListItemView = view as ProductListItemView

                                            val id_productListItemViewCover =
                                                R.id.productListItemViewCover
                                            val productListItemViewCover =
                                                ViewBindings.findChildViewById<View>(view, id_productListItemViewCover)
                                            if (productListItemViewCover != null) {
                                                val id_productNarrator = R.id.productNarrator
                                                val productNarrator =
                                                    ViewBindings.findChildViewById<View>(view, id_productNarrator)
                                                if (productNarrator != null) {
                                                    val id_productRenewalInfo =
                                                        R.id.productRenewalInfo
                                                    val productRenewalInfo =
                                                        ViewBindings.findChildViewById<View>(view, id_productRenewalInfo)
                                                    if (productRenewalInfo != null) {
                                                        val id_productReserveButton =
                                                            R.id.productReserveButton
                                                        val productReserveButton =
                                                            ViewBindings.findChildViewById<View>(view, id_productReserveButton)
                                                        if (productReserveButton != null) {
                                                            val productReserveButton_ =
                                                                productReserveButton as DontPressWithParentButton

                                                            val id_productTitle = R.id.productTitle
                                                            val productTitle =
                                                                ViewBindings.findChildViewById<View>(view, id_productTitle)
                                                            if (productTitle != null) {
                                                                // The root is passed twice, as root and as the row
                                                                // view. Argument order must match
                                                                // ProductListBinding's constructor, and swapping two
                                                                // TextViews would compile and show only in the wrong
                                                                // text on screen.
                                                                val binding = ProductListBinding(
                                                                    productListItemView,
                                                                    buttonContainer as LinearLayout,
                                                                    contextButtonImage_,
                                                                    contextButtonLayout as RelativeLayout,
                                                                    debugInfo as TextView,
                                                                    productAuthor as TextView,
                                                                    productBorrowButton_,
                                                                    productDetailsContainer as RelativeLayout,
                                                                    productInfo as TextView,
                                                                    productListItemView,
                                                                    productListItemViewCover as CoverView,
                                                                    productNarrator as TextView,
                                                                    productRenewalInfo as TextView,
                                                                    productReserveButton_,
                                                                    productTitle as TextView

                                                                )
                                                                // The wishlist holder takes lifecycleOwner as it
                                                                // stands at this moment, null included.
                                                                return WishlistItemViewHolder(binding, lifecycleOwner)
                                                            } else throw NullPointerException(
                                                                "Missing required view with ID: "
                                                                    + view.resources.getResourceName(
                                                                    id_productTitle
                                                                )
                                                            )
                                                        } else throw NullPointerException(
                                                            "Missing required view with ID: "
                                                                + view.resources.getResourceName(
                                                                id_productReserveButton
                                                            )
                                                        )
                                                    } else throw NullPointerException(
                                                        "Missing required view with ID: "
                                                            + view.resources.getResourceName(
                                                            id_productRenewalInfo
                                                        )
                                                    )
                                                } else throw NullPointerException(
                                                    "Missing required view with ID: "
                                                        + view.resources.getResourceName(
                                                        id_productNarrator
                                                    )
                                                )
                                            } else throw NullPointerException(
                                                "Missing required view with ID: "
                                                    + view.resources.getResourceName(
                                                    id_productListItemViewCover
                                                )
                                            )
                                        } else throw NullPointerException(
                                            "Missing required view with ID: "
                                                + view.resources.getResourceName(
                                                id_productInfo
                                            )
                                        )
                                    } else throw NullPointerException(
                                        "Missing required view with ID: "
                                            + view.resources.getResourceName(
                                            id_productDetailsContainer
                                        )
                                    )
                                } else throw NullPointerException(
                                    "Missing required view with ID: "
                                        + view.resources.getResourceName(
                                        id_productBorrowButton
                                    )
                                )
                            } else throw NullPointerException(
                                "Missing required view with ID: "
                                    + view.resources.getResourceName(
                                    id_productAuthor
                                )
                            )
                        } else throw NullPointerException(
                            "Missing required view with ID: "
                                + view.resources.getResourceName(
                                id_debugInfo
                            )
                        )
                    } else throw NullPointerException(
                        "Missing required view with ID: "
                            + view.resources.getResourceName(
                            id_contextButtonLayout
                        )
                    )
                } else throw NullPointerException(
                    "Missing required view with ID: "
                        + view.resources.getResourceName(
                        id_contextButtonImage
                    )
                )
            } else throw NullPointerException(
                "Missing required view with ID: "
                    + view.resources.getResourceName(
                    id_buttonContainer
                )
            )
        }
        // Fallback for any view type no branch above matched, including -1 from items of unknown
        // classes.
        val binding = EmptyPageBinding.inflate(
            LayoutInflater.from(parent.context),
            parent
        )
        return SimpleTextHeaderViewHolder(binding)
    }

    /**
     * Leaving the resumed state stops event delivery, so no availability event touches the list
     * while the screen is paused; the isRegistered check keeps a second pause from unregistering
     * twice.
     */
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Registration happens on every resume, and the isRegistered check avoids registering the same
     * object twice, which EventBus rejects with an exception. Events posted while the screen was
     * paused are not delivered to this adapter later.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Stops background work for rows leaving the window; attach and recycle below decide whether
     * it starts again.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        when (holder) {
            is BannerViewHolder -> {
                // The job is cancelled and then cleared, and that null is what tells
                // onViewAttachedToWindow to schedule a new slide when the row comes back.
                holder.autoSlideJob?.cancel()
                holder.autoSlideJob = null
            }
            is SliderViewHolder -> {
                // The slider's use-case job is cancelled and the holder remembered, so attaching
                // it again without a rebind can restart loan-history loading.
                holder.useCase?.cancelJob()
                detachedSliders.add(holder)
            }
        }
    }

    /**
     * Restarts the work stopped in onViewDetachedFromWindow when a row returns without a rebind.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        when (holder) {
            is BannerViewHolder -> {
                // Restarts only when no job is present, which is the state the detach callback
                // leaves; a job already scheduled by a bind is left alone.
                if (holder.autoSlideJob == null) {
                    holder.scheduleAutoSlide()
                }
            }
            is SliderViewHolder -> {
                // The holder's current adapter position finds the item, since no bind runs on this
                // path.
                val pos = holder.adapterPosition
                // All three conditions must hold: the holder was detached since its last recycle
                // (remove returns true only then, and also clears the mark), its position is
                // valid, and it lies inside items. Only loan history items are bound again; other
                // sliders just lose the mark.
                if (detachedSliders.remove(holder) && pos != RecyclerView.NO_POSITION && pos < items.size) {
                    (items[pos] as? SliderLoanHistoryList)?.let { holder.bindUseCase(it.historyItems) }
                }
            }
        }
    }

    /**
     * Before a banner holder is reused, its inner layout manager state is stored under the key of
     * the banner item it last showed. The banner bind reads the same key and restores that state
     * after resetting the items and position.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        when (holder) {
            is BannerViewHolder -> {
                // The key is the tag the banner bind stored; a holder that was never bound has no
                // tag, and its state is not saved.
                val key = holder.itemView.getTag(R.id.bannerItemList) as? String
                // The inner layout manager's state is read while the holder still shows the old
                // banner, before the next bind replaces its items.
                val state = holder.layoutManager.onSaveInstanceState()
                // An existing entry for the same key is overwritten, so each banner id keeps only
                // its latest state.
                if (key != null) savedStates[key] = state
            }
            is SliderViewHolder -> {
                // A recycled slider is bound again before it is shown, so its detached mark is
                // dropped to keep the attach callback from running bindUseCase a second time.
                detachedSliders.remove(holder)
            }
        }
    }
}
