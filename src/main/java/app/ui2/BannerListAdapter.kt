/*
 * Turns a list of banner items into RecyclerView rows. getItemViewType picks a TeaserItemType
 * ordinal from each item's class, and onCreateViewHolder uses that ordinal to inflate a layout and
 * build the matching holder. onBindViewHolder then fills campaign holders from their CampaignData:
 * text and button colors, the format icon, texts, a resized cover loaded with Picasso, click
 * listeners, and a borrow or hold button chosen by availability. The public items list is read by
 * getItemCount, getItemViewType and onBindViewHolder alike.
 */
package app.ui2

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.Px
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.banner2.AbstractBannerItem
import app.banner2.CampaignData
import app.context.CommonUtils
import app.covers.CoverType
import app.geofence.ViewHelpers
import app.geofence.typedCacheKey
import app.log.AppLog
import app.ui.holder.AuthorItemViewHolder
import app.ui.holder.BannerItemViewHolder
import app.ui.holder.BannerViewHolder
import app.ui.holder.SeriesViewHolder
import app.ui.holder.ShadowImageCallback
import com.calvano.digital.library.mobile.android.entity.model.Availability.AvailabilityType
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD.SelleVex
import com.bravato.BorrowBoxLibrary.R
import com.squareup.picasso.Picasso
import java.net.URL

/**
 * The adapter never reads spanCount itself; it passes the value unchanged to the constructor of
 * every view holder it creates.
 */
class BannerListAdapter(private val spanCount : Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This is a var holding a read-only List, so changing the rows means assigning a new list. An
     * empty list gives zero rows.
     */
    var items: List<AbstractBannerItem> = ArrayList()

    override fun getItemCount() = items.size

    /**
     * The view type is the ordinal of a TeaserItemType value, chosen only by the item's runtime
     * class. A CampaignData gives CampaignItem, and any other AbstractBannerItem falls to
     * ProductTeaserItem. onCreateViewHolder and onBindViewHolder compare against the same
     * ordinals, so all three must keep using ordinal for their types to agree.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is CampaignData -> TeaserItemType.CampaignItem.ordinal
        else -> TeaserItemType.ProductTeaserItem.ordinal
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The type is recomputed from items instead of being read from the holder, so each branch
        // below also checks the holder's class before it uses that holder.
        val viewType = getItemViewType(position)
        if (viewType == TeaserItemType.ProductTeaserItem.ordinal) {
            if (viewHolder is BannerItemViewHolder) {
                val data = items[position]


            }
        } else if (viewType == TeaserItemType.AuthorTeaserItem.ordinal) {
            if (viewHolder is AuthorItemViewHolder) {
                val data = items[position]


            }
        } else if (viewType == TeaserItemType.SeriesTeaserItem.ordinal) {
            if (viewHolder is SeriesViewHolder) {
                val data = items[position]


            }
        } else if (viewType == TeaserItemType.CampaignItem.ordinal) {
            // getItemViewType returns CampaignItem only for CampaignData, so the cast below holds
            // for this branch.
            if (viewHolder is BannerViewHolder) {
                //bind data here
                val data = items[position] as CampaignData
                // The item is kept on the holder; the availability lookup and the accessibility
                // label further down read it back through itemListener.
                viewHolder.itemListener = data

                val teaserTextView = viewHolder.teaserTextView
                val titleTextView = viewHolder.titleTextView
                val subTitleTextView = viewHolder.subtitleTextView

                val textColor = data.textColor
                // A null textColor leaves all three text views with the color they already had,
                // which on a recycled holder is whatever an earlier bind set.
                if (textColor != null) {
                    subTitleTextView.setTextColor(textColor)
                     titleTextView.setTextColor(textColor)
                     teaserTextView.setTextColor(textColor)
               }

                //set colors
                val buttonTextColor = data.buttonColor
                // The button's text color and its stroke both take data.buttonColor.
                val buttonIconColor = data.buttonColor
                viewHolder.itemButton.setTextColor(buttonTextColor)
                viewHolder.itemButton.strokeColor = ColorStateList.valueOf(buttonIconColor)

                // setup view
                val campaignBgColor: Int = data.backgroundColor
                val bannerContainer = viewHolder.bannerListItemContainer
                bannerContainer.setBackgroundColor(campaignBgColor)

                //Select Button Image
                val buttonForegroundColor = app.startup2.ConnectivityChecker.resolveColor(bannerContainer.context, R.attr.app_catalog_banner_campain_foreground);
                val product = data.tuple.product


                    @DrawableRes
                    val resId = when (product.selleVex) {
                        SelleVex.Audiobook -> R.drawable.ic_eaudiobook
                        SelleVex.Book -> R.drawable.ic_ebook
                        SelleVex.Magazine, SelleVex.MagazineIssue -> R.drawable.ic_emagazine
                    }

                    @Px val iconSize = viewHolder.bannerListItemContainer.context
                        .resources.getDimensionPixelSize(R.dimen.calvano_header_icon_size)


                    // setCompoundDrawables draws only within explicit bounds, so the drawable is
                    // set to a square of iconSize pixels. If getDrawable returns null, the button
                    // ends up with no end icon.
                    val drawable =
                        ContextCompat.getDrawable(bannerContainer.context, resId)?.apply {
                            setBounds(0, 0, iconSize, iconSize)
                        }
                    drawable?.setColorFilter(buttonForegroundColor, PorterDuff.Mode.SRC_ATOP);

                    viewHolder.itemButton.setCompoundDrawables(null, null, drawable, null)

                // The tagline is used if present. Otherwise the text is the first teaser's
                // information, or an empty string when there are no teasers or that field is null.
                val teaserDescriptionStr = data.tagline ?: (product.teasers?.firstOrNull()?.information ?: "")
                val titleSring = product.title
                val authorsString = product.authorsAsString

                //Setup views for the data
                 titleTextView.visibility = View.VISIBLE
                 subTitleTextView.visibility = View.VISIBLE

                     teaserTextView.maxLines = 4
                    teaserTextView.text = teaserDescriptionStr
                    titleTextView.text = titleSring
                    subTitleTextView.text = authorsString

                //get book image
                    val selleVex = product.selleVex
                    // The cast throws ClassCastException if the thumbnail cache key is not a URL.
                    val imgURL = product.typedCacheKey(CoverType.THUMBNAIL).get() as URL
                    // Widest an ebook cover may be before it is sized by its width instead
                    val maxImageWidth = viewHolder.itemWidth / 2 - 168
                    viewHolder.bannerItemImageView.setBackground(null)

                    // A new request is built on every bind. In each resize call below, one side is
                    // 0, so Picasso fixes the other side and keeps the aspect ratio.
                    val coverRequest = Picasso.get().load(imgURL.toString())

                    // Resize the cover per the product's format.
                    when (selleVex) {
                        SelleVex.Audiobook -> coverRequest.resize(
                            viewHolder.bannerItemImageView.context.resources
                                .getDimensionPixelSize(R.dimen.banner_cover_audiobook_width),
                            0
                        )

                        SelleVex.Book -> {
                            val coverHeight = viewHolder.bannerItemImageView.context.resources
                                .getDimensionPixelSize(R.dimen.banner_cover_ebook_height)
                            // A book is sized by height unless that height exceeds maxImageWidth,
                            // in which case it is sized by width. With maxImageWidth 332, a
                            // coverHeight of 400 gives resize(332, 0), while a coverHeight of 300
                            // gives resize(0, 300).
                            if (coverHeight > maxImageWidth) {
                                coverRequest.resize(maxImageWidth, 0)
                            } else {
                                coverRequest.resize(0, coverHeight)
                            }
                        }

                        SelleVex.Magazine, SelleVex.MagazineIssue -> coverRequest.resize(
                            0,
                            viewHolder.bannerItemImageView.context.resources
                                .getDimensionPixelSize(R.dimen.banner_cover_ebook_height)
                        )
                    }

                    //Load the requested book cover into the teaser.
                    val bannerItemImageView = viewHolder.bannerItemImageView

                    // The image loads asynchronously. The callback receives this bind's holder,
                    // URL and format.
                    coverRequest
                        .into(
                            bannerItemImageView,
                            ShadowImageCallback(viewHolder, imgURL, selleVex)
                        )

                    //Place our button listeners on the item
                    bannerContainer.setOnClickListener(data.onMainClicked)
                    // A tap anywhere on the container runs onMainClicked, and the button runs
                    // onBorrowClicked. Both listeners replace any that an earlier bind set on the
                    // same views.
                    viewHolder.itemButton.setOnClickListener(data.onBorrowClicked)

                    //Color the button
                    val greenButtonColorStatesList =
                        ContextCompat.getColorStateList(viewHolder.itemButton.context, R.color.button_green_csl)
                    // Both color lists are fetched on every bind, but at most one is applied to
                    // the button.
                    val orangeButtonColorStatesList =
                        ContextCompat.getColorStateList(viewHolder.itemButton.context, R.color.button_orange_csl)

                // Without availability data the button is hidden.
                val status: AvailabilityType? = viewHolder.itemListener
                    ?.tuple
                    ?.availability
                    ?.availabilityType

                    // Only AVAILABLE shows the green borrow label. ON_LOAN, FUTURE_RELEASE, COMING_SOON
                    // and NEW_COMING_SOON show the orange hold label. SOLD_OUT and a null status leave
                    // the button hidden.
                    viewHolder.itemButton.visibility = View.GONE
                    // Hiding the button first matters because a recycled holder may still show it
                    // from its last bind; only a matching branch makes it visible again. The else
                    // branch catches null and any value not listed.
                    when (status) {
                        AvailabilityType.AVAILABLE -> {
                            viewHolder.itemButton.visibility = View.VISIBLE
                            viewHolder.itemButton.setText(R.string.catalog_product_borrow_button)
                            viewHolder.itemButton.backgroundTintList = greenButtonColorStatesList
                        }
                        AvailabilityType.ON_LOAN -> {
                            viewHolder.itemButton.visibility = View.VISIBLE
                            viewHolder.itemButton.setText(R.string.catalog_product_hold_button)
                            viewHolder.itemButton.backgroundTintList = orangeButtonColorStatesList
                        }
                        AvailabilityType.FUTURE_RELEASE -> {
                            viewHolder.itemButton.visibility = View.VISIBLE
                            viewHolder.itemButton.setText(R.string.catalog_product_hold_button)
                            viewHolder.itemButton.backgroundTintList = orangeButtonColorStatesList
                        }
                        AvailabilityType.COMING_SOON -> {
                            viewHolder.itemButton.visibility = View.VISIBLE
                            viewHolder.itemButton.setText(R.string.catalog_product_hold_button)
                            viewHolder.itemButton.backgroundTintList = orangeButtonColorStatesList
                        }
                        AvailabilityType.SOLD_OUT -> {
                            // The log tag is the caller's class name, and the caller's location is
                            // appended to the message; the button stays hidden for this status.
                            val tag = AppLog.callerClassName()
                            val message = CommonUtils.concatStrings(
                                "This should never get reached - Sold Out items are unavailable, and thus should be filtered out before now",
                                AppLog.callerLocation()
                            )
                            Log.wtf(tag, message)
                        }

                        AvailabilityType.NEW_COMING_SOON -> {
                            viewHolder.itemButton.visibility = View.VISIBLE
                            viewHolder.itemButton.setText(R.string.catalog_product_hold_button)
                            viewHolder.itemButton.backgroundTintList = orangeButtonColorStatesList
                        }

                        else -> {}
                    }


                // Describe the button by the product's title.
                val item = viewHolder.itemListener
                // itemListener was set to data at the top of this branch, so this check and the
                // safe calls only satisfy the nullable types. No description is set on this bind
                // when the title is null.
                if (item != null) {
                    item.tuple?.product?.title?.let { title ->
                        ViewHelpers.setAccessibleDescription(
                            viewHolder.itemButton,
                            title,
                            null
                        )
                    }
                }
            }
        }
    }

    /**
     * Each type ordinal gets its own layout and holder, and every holder receives the same
     * spanCount. Views are inflated against the parent but not attached, since the RecyclerView
     * adds them itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TeaserItemType.ProductTeaserItem.ordinal) {
            val view = parent.inflateView(R.layout.banner_list_product_teaser_item, false)
            return BannerItemViewHolder(view, spanCount)
        } else if (viewType == TeaserItemType.AuthorTeaserItem.ordinal) {
            val view = parent.inflateView(R.layout.banner_list_author_teaser_item, false)
            return AuthorItemViewHolder(view, spanCount)
        } else if (viewType == TeaserItemType.SeriesTeaserItem.ordinal) {
            val view = parent.inflateView(R.layout.banner_list_series_teaser_item, false)
            return SeriesViewHolder(view, spanCount)
        } else if (viewType == TeaserItemType.CampaignItem.ordinal) {
            val view = parent.inflateView(R.layout.banner_list_campaign_item, false)
            return BannerViewHolder(view, spanCount)
        }
        // Any ordinal not matched above falls back to the product teaser layout and holder.
        val view = parent.inflateView(R.layout.banner_list_product_teaser_item, false)
        return BannerItemViewHolder(view, spanCount)
    }

}

/**
 * Passing the parent lets the inflated root take its layout params. Every call in this document
 * passes false for attachToRoot, so the view is returned unattached.
 */
private fun ViewGroup.inflateView(@LayoutRes layout: Int, attachToRoot: Boolean): View =
    LayoutInflater.from(context).inflate(layout, this, attachToRoot)
