/*
 * Image view that loads book covers with Picasso. Setting coverViewData picks a thumbnail URI, or
 * the raw URL when the cover is not cacheable. It skips the request when that URI has already
 * loaded; otherwise it loads with the thumbnail callback. Views whose loadType is DETAIL load the
 * detail image through loadDetail2 with a second callback. loadType and the rounded style are read
 * from XML attributes once, at construction. The aspect ratio of the current data drives the
 * placeholder and limitHeight.
 */
package com.calvano.digital.library.mobile.android.gui.common.coverView

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.core.net.toFile
import app.context.AppContext
import com.bravato.BorrowBoxLibrary.AttrIds
import com.bravato.BorrowBoxLibrary.R
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.ShapeAppearanceModel
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import app.covers.CoverRequest
import app.covers.AspectRatio
import app.covers.CoverType
import app.covers.CoverUrls
import app.startup2.ConnectivityChecker
import app.log.AppLog
import java.net.URL
import kotlin.math.min

class CoverView @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ShapeableImageView(context, attrs, defStyleAttr) {
    var coverViewData: CoverRequest? = null
        set(value) {
            field = value
            if (value != null) {
                val coverUrl = value.url
                var thumbnailUrl = CoverUrls.buildCoverUri(coverUrl, CoverType.THUMBNAIL)
                // Covers that are not cacheable skip the thumbnail URI and load their original URL
                // unchanged.
                field?.let {
                    if (!it.cacheable) {
                        thumbnailUrl = Uri.parse(it.url.toString())
                    }
                }
                // When the same URI has already loaded, no request is made: detail views go
                // straight to the detail load, and the loaded listener fires at once.
                if (thumbnailLoaded && thumbnailUri == thumbnailUrl) {
                    AppLog.logInfo("loadThumbnail(): already loaded $coverUrl")
                    if (loadType == CoverType.DETAIL) {
                        loadDetail2(coverUrl)
                    }
                    coverLoadedListener?.invoke()
                } else {
                    AppLog.logInfo("loadCover thumbnail $coverUrl")
                    thumbnailUri = thumbnailUrl
                    if (field != null) {
                        loadInto(
                            thumbnailUrl, thumbnailCallback, ContextCompat.getDrawable(context, placeHolder)
                        )
                    }
                }
            }
            // Sets the accessibility description from the title. A null title or null data leaves
            // the previous description in place.
            field?.title?.also {
                contentDescription = AppContext.getStringFormatted(R.string.cover_content_desc_v2, it)
            }
        }

    private var thumbnailUri: Uri? = null
    /**
     * The thumbnail and detail flags are read here to skip reloads, but this class never sets
     * them.
     */
    @JvmField
    var thumbnailLoaded = false
    private var detailUri: Uri? = null
    @JvmField
    var detailLoaded = false
    /**
     * Read once from show_cover_detail: the DETAIL ordinal selects DETAIL, and any other value
     * gives THUMBNAIL. The layout editor always gets THUMBNAIL.
     */
    @JvmField
    val loadType: CoverType = if (!isInEditMode) {
        context.theme.obtainStyledAttributes(attrs, AttrIds.CoverView, 0, 0).run {
            val index = getInteger(AttrIds.CoverView_show_cover_detail, 0)
            (if (index == CoverType.DETAIL.ordinal) CoverType.DETAIL else CoverType.THUMBNAIL).also {
                recycle()
            }
        }
    } else {
        CoverType.THUMBNAIL
    }

    var coverLoadedListener: (() -> Unit)? =null
    var coverLoadedErrorListener: (() -> Unit)? =null
    var coverDetailLoadedListener: (() -> Unit)? =null
    var coverDetailErrorListener: (() -> Unit)? =null

    /**
     * Rounded covers get 12-pixel corners, a 1-pixel black stroke and an elevation of 4 pixels.
     * The attribute array is recycled even if reading it throws.
     */
    init {
        if (!isInEditMode) {
            val rounded = context.theme.obtainStyledAttributes(attrs, AttrIds.CoverView, 0, 0).run {
                try {
                    getBoolean(AttrIds.CoverView_show_rounded_cover, false)
                } finally {
                    recycle()
                }
            }
            if (rounded) {
                shapeAppearanceModel = ShapeAppearanceModel().toBuilder()
                    .setAllCorners(CornerFamily.ROUNDED, 12f).build()
                strokeColor = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.baseBlack))
                strokeWidth = 1f
                elevation = 4f
            }
        }
    }

    /**
     * Height is the width divided by the aspect ratio, capped at maximumHeight. For example, width
     * 300 with NARROW gives 460, which a cap of 400 reduces to 400. Before layout the width is 0,
     * so the height becomes 0. Layout params are reassigned only when the height changes.
     */
    fun limitHeight(maximumHeight: Int) {
        val height =
            min(maximumHeight, (width.toFloat() * (1f / desiredAspectRatio)).toInt())
        if (height != this.height) {
            layoutParams = layoutParams.also {
                it.height = height
            }
        }
    }

    /**
     * Width-to-height ratio: NARROW is portrait, WIDE is slightly landscape, and missing data or a
     * missing ratio gives a square.
     */
    private val desiredAspectRatio
        get() = when (coverViewData?.aspectRatio) {
            AspectRatio.NARROW -> 0.651f
            AspectRatio.WIDE -> 1.1f
            else -> 1f
        }
    val placeHolder get() = when (desiredAspectRatio) {
        // Exact match on 1.1f, so only WIDE gets the audiobook placeholder; NARROW and
        // default get ebook.
        1.1f -> R.drawable.cover_placeholder_audiobook
        else -> R.drawable.cover_placeholder_ebook
    }

    /**
     * Each callback is created once per view and reused for every load of its kind.
     */
    private val thumbnailCallback = CoverLoadCallback(this, 1)

    private val detailCallback = CoverLoadCallback(this, 0)

    /**
     * When this detail URI has already loaded, success is reported directly through the detail
     * callback. Otherwise the current drawable, usually the thumbnail, serves as placeholder so
     * the view does not go blank.
     */
    fun loadDetail2(url: URL) {
        val coverUrl = CoverUrls.buildCoverUri(url, CoverType.DETAIL)
        val loaded = detailLoaded
        val callback = detailCallback
        if (loaded && detailUri == coverUrl) {
            AppLog.logInfo("loadDetail(): already loaded $url")
            callback.onSuccess()
        } else {
            AppLog.logInfo("loadCover detail $url")
            detailUri = coverUrl
            loadInto(coverUrl, callback, drawable)
        }
    }

    /**
     * File URIs are loaded as files. When offline, the OFFLINE policy limits Picasso to cached
     * copies, so an uncached cover ends in the callback's error path.
     */
    private fun loadInto(url: Uri, callback: CoverLoadCallback, placeholder: Drawable?) {
        val picasso = if (url.scheme == "file") {
            Picasso.get().load(url.toFile())
        } else {
            Picasso.get().load(url)
        }
        if (!ConnectivityChecker.isOnline()) picasso.networkPolicy(NetworkPolicy.OFFLINE)
        if (placeholder != null) picasso.placeholder(placeholder)
        picasso.into(
            this, callback
        )
    }
}
