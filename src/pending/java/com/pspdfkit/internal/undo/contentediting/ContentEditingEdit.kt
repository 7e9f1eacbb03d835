package com.pspdfkit.internal.undo.contentediting

import androidx.annotation.IntRange
import com.pspdfkit.internal.undo.PageEdit
import java.util.UUID

/**
 * Base class for Content Editing Edits.
 */
abstract class ContentEditingEdit(
    @IntRange(from = 0) pageIndex: Int = 0,
    val textBlockId: UUID
) : PageEdit(pageIndex)
