package com.pspdfkit.internal.contentediting.models

import androidx.compose.runtime.internal.StabilityInferred
import com.pspdfkit.utils.PageRect
import com.pspdfkit.utils.Size
import java.util.UUID

/**
 * Base class for text blocks, which share common fields.
 */
@StabilityInferred(parameters = 0)
internal sealed class TextBlockBase {

    abstract val id: UUID

    abstract val state: TextBlockStateBase

    abstract val updateInfo: UpdateInfoBase

    /**
     * Whether this text block has been deleted.
     */
    @Transient var isDeleted = false

    val pageRect: PageRect get() = updateInfo.pageRect

    val text: String get() = updateInfo.text

    val textLength get() = text.length

    /**
     * Justified text also counts as left-aligned.
     */
    val isLeftAligned: Boolean
        get() =
            state.alignment == Alignment.BEGIN || state.alignment == Alignment.JUSTIFIED

    /**
     * The page size required to be able to convert between PDF coordinates and Instant JSON coordinates.
     */
    @Transient private var pageSize: Size? = null

    /**
     * Calculates the page rect from its Instant JSON coordinates. Falls back to the last known page size when none is
     * given, and does nothing if no page size is known.
     */
    fun calculatePageRectFromInstantJsonCoordinates(pageSize: Size?) {
        // A given size replaces the cached one. With null, the cached size is used, and if none
        // was ever set the method returns without touching the rect.
        pageSize?.also { this.pageSize = it } ?: this.pageSize?.also {} ?: return

        // Never null here, because the line above returns when both sizes are null.
        updateInfo.calculatePageRectFromInstantJsonCoordinates(this.pageSize!!, state)
    }
}
