package com.pspdfkit.internal.views.page.handler

import com.pspdfkit.internal.contentediting.ContentEditingResult
import com.pspdfkit.internal.contentediting.command.RenderTextBlockResult
import kotlin.jvm.internal.Ref

/**
 * Handles each rendering result by:
 * 1. Incrementing the rendered-block counter
 * 2. Storing the rendered text block into the handler's map (with its current matrix hash)
 * 3. Triggering a view update on the handler
 */
internal class RenderingResultHandler(
    private val renderedCount: Ref.IntRef,
    private val owner: ContentEditingModeHandler,
    private val currentMatrixHash: Long
) {

    /**
     * Runs once per rendered block; renderedCount is shared by reference so the caller sees the
     * running total. A result with an existing id replaces the earlier rendering, and the view is
     * redrawn after every block.
     */
    suspend operator fun invoke(result: ContentEditingResult<RenderTextBlockResult>) {
        // This block will be executed for each emitted RenderTextBlockResult
        renderedCount.element++
        // Store the rendered text block data with the matrix hash
        owner.renderedTextBlocks[result.convertedJSONResult.id] =
            ContentEditingModeHandler.TextRendering(result.convertedJSONResult, currentMatrixHash)
        // Update the view after each block is processed
        owner.updateView()
    }
}
