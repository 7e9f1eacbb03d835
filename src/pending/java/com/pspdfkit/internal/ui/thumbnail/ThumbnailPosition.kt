package com.pspdfkit.internal.ui.thumbnail

import com.pspdfkit.utils.Size

/**
 * Class holding a single thumbnail, its position and page index.
 *
 * @param pageIndex        Page index which this thumbnail represents.
 * @param thumbnailPositionX Thumbnail position on X axes.
 * @param thumbnailSize    Size of the thumbnail itself in px.
 */
data class ThumbnailPosition(val pageIndex: Int, val thumbnailPositionX: Int, val thumbnailSize: Size)
