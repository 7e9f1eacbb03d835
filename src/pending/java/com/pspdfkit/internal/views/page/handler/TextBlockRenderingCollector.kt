package com.pspdfkit.internal.views.page.handler

import android.graphics.Matrix
import com.pspdfkit.internal.contentediting.ContentEditingResult
import com.pspdfkit.internal.contentediting.models.TextBlock
import com.pspdfkit.utils.Size
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector that renders text blocks and forwards them to downstream collector.
 *
 * @param collector The downstream flow collector
 * @param handler ContentEditingModeHandler instance for text block rendering
 * @param matrix Transformation matrix for rendering
 * @param pageSize Size of the PDF page
 */
internal class TextBlockRenderingCollector<T>(
    private val collector: FlowCollector<ContentEditingResult>,
    private val handler: ContentEditingModeHandler,
    private val matrix: Matrix,
    private val pageSize: Size
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast is unchecked against T. Every value must be a TextBlock, or a
        // ClassCastException is thrown before anything is emitted downstream.
        val renderedBlock = handler.renderTextBlock(value as TextBlock, matrix, pageSize)
        // Emits exactly one result per upstream block, in the same order.
        collector.emit(renderedBlock)
    }
}
