package com.pspdfkit.internal.undo.contentediting

import com.pspdfkit.internal.contentediting.models.Alignment
import java.util.UUID

/**
 * Undo edit for text block content alignment operation.
 */
internal class ContentEditingTextBlockAlignmentEdit(
    pageIndex: Int,
    textBlockId: UUID,
    private val oldAlignment: Alignment,
    private val newAlignment: Alignment
) : ContentEditingEdit(pageIndex = pageIndex, textBlockId = textBlockId) {
    /**
     * @param forUndo Specifies if Alignment for undo or redo is needed.
     * @return Returns the alignment for undo or redo operation.
     */
    fun getAlignment(forUndo: Boolean) = if (forUndo) oldAlignment else newAlignment
}
