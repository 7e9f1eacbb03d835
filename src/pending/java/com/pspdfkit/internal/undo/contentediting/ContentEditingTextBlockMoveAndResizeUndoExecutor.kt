/*
 * Replays a stored move-and-resize of a text block for both undo and redo, with the undo flag
 * choosing the old or new anchor and size. If a page mode handler for the edit's page is active,
 * that handler moves, resizes and then selects the block. Otherwise the anchor and width are
 * applied straight to the block. Any exception is rethrown as UndoEditFailedException.
 */
package com.pspdfkit.internal.undo.contentediting

import com.pspdfkit.internal.specialMode.handler.ContentEditingSpecialModeHandler
import com.pspdfkit.internal.undo.BaseUndoExecutor
import com.pspdfkit.internal.views.page.handler.ContentEditingModeHandler
import com.pspdfkit.undo.exceptions.UndoEditFailedException

/**
 * [ContentEditingUndoExecutor] for [ContentEditingTextBlockMoveAndResizeEdit]'s.
 */
internal class ContentEditingTextBlockMoveAndResizeUndoExecutor(
    private val handler: ContentEditingSpecialModeHandler,
    listener: BaseUndoExecutor.UndoExecutorListener<in ContentEditingTextBlockMoveAndResizeEdit>? = null
) : ContentEditingUndoExecutor<ContentEditingTextBlockMoveAndResizeEdit>(
    ContentEditingTextBlockMoveAndResizeEdit::class.java,
    listener
) {

    private fun performUndoRedoOperation(edit: ContentEditingTextBlockMoveAndResizeEdit, undo: Boolean) {
        try {
            // When no modified text block exists for this page and id, the step ends quietly and
            // nothing changes.
            val contentEditingTextBlock = handler.getModifiedTextBlock(edit.pageIndex, edit.textBlockId) ?: return
            val pageModeHandler: ContentEditingModeHandler? =
                handler.activePageModeHandlers.firstOrNull { it.pageIndex == edit.pageIndex }
            if (pageModeHandler != null) {
                pageModeHandler.moveAndResizeTextBlock(contentEditingTextBlock, edit.getAnchor(undo)?.asPointF, edit.getSize(undo))
                pageModeHandler.setSelectedTextBlock(contentEditingTextBlock.id)
                return
            }
            // Page handler is not active. Operate directly on the text block.
            edit.getAnchor(undo)?.let(contentEditingTextBlock::moveAnchorTo)
            // This path uses only the width from the stored size, as a Float, and keeps the result
            // of setWidth as the block's new update info.
            edit.getSize(undo)?.toFloat()?.let { width ->
                contentEditingTextBlock.setNewUpdateInfo(
                    handler.setWidth(contentEditingTextBlock, width).convertedJSONResult,
                    null
                )
            }
        } catch (e: Exception) {
            // The message names the direction that failed, and the original exception is kept as
            // its cause.
            throw UndoEditFailedException("Content Editing ${if (undo) "undo" else "redo"} operation failed", e)
        }
    }

    override fun performUndo(edit: ContentEditingTextBlockMoveAndResizeEdit) {
        performUndoRedoOperation(edit, true)
    }

    override fun performRedo(edit: ContentEditingTextBlockMoveAndResizeEdit) {
        performUndoRedoOperation(edit, false)
    }
}
