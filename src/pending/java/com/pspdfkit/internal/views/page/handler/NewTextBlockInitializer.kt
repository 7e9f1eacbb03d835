package com.pspdfkit.internal.views.page.handler

import com.pspdfkit.exceptions.PSPDFKitException
import com.pspdfkit.internal.contentediting.models.ContentRef
import com.pspdfkit.internal.contentediting.models.TextBlock
import com.pspdfkit.internal.undo.contentediting.UndoData
import com.pspdfkit.internal.undo.contentediting.getUndoData

/**
 * Initializes a newly created text block with content (either a range-based reference or plain text),
 * then records an undo/redo entry for the native change on that block.
 *
 * Before initialization the function captures the current [UndoData]. If a contentRef is present it
 * attempts to insert it; if that fails with a [PSPDFKitException], or no ref was given, non-empty
 * plain text is inserted instead. Finally it calls
 * recordNativeChangeUndoRedoForTextBlock(textBlock, undoData).
 */
internal class NewTextBlockInitializer(
    private val contentRef: ContentRef?,
    private val text: String,
    private val owner: ContentEditingModeHandler
) : (TextBlock) -> Unit {

    /**
     * Undo data is read before any insertion, so the entry recorded at the end reflects the
     * block's state before initialization.
     */
    override fun invoke(textBlock: TextBlock) {
        // Capture the current native undo data for this new text block.
        val undoData: UndoData = textBlock.getUndoData()
        // Stays false when there is no ref or the insert throws, so both cases go to the
        // plain-text path.
        var initializedWithContentRef = false

        if (contentRef != null) {
            // Only PSPDFKitException is caught; any other exception propagates and skips the undo
            // recording.
            initializedWithContentRef = try {
                owner.handler.insertContentRef(
                    textBlock,
                    null,
                    contentRef.textBlockId,
                    contentRef.version,
                    contentRef.range
                )
                // Insert succeeded
                true
            } catch (e: PSPDFKitException) {
                // On PSPDFKit errors, fall back to plain text
                false
            }
        }

        // Empty text inserts nothing, but the undo entry below is still recorded.
        if (!initializedWithContentRef && text.isNotEmpty()) {
            // Fallback to inserting plain text if ref failed or no ref was provided
            owner.handler.insertText(textBlock, text)
        }

        // Record the undo/redo entry for this text block
        owner.recordNativeChangeUndoRedoForTextBlock(textBlock, undoData)
    }
}
