package com.pspdfkit.internal.views.page.handler

import android.graphics.Matrix
import com.pspdfkit.internal.contentediting.ContentEditingResult
import com.pspdfkit.internal.contentediting.models.TextBlock
import com.pspdfkit.utils.Size
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow implementation that transforms TextBlock objects by rendering them.
 * Accepts TextBlock objects from upstream and outputs their rendering results.
 *
 * @param source The source flow of text blocks to process
 * @param handler ContentEditingModeHandler instance for text block rendering
 * @param matrix Transformation matrix for rendering
 * @param pageSize Size of the PDF page
 */
internal class TextBlockRenderingFlow(
    private val source: Flow<TextBlock>,
    private val handler: ContentEditingModeHandler,
    private val matrix: Matrix,
    private val pageSize: Size
) : Flow<ContentEditingResult> {
    override suspend fun collect(collector: FlowCollector<ContentEditingResult>) {
        // Each collection collects the source again with a new wrapping collector, so blocks are
        // rendered once per collector. The same matrix and page size are reused for every block.
        source.collect(TextBlockRenderingCollector(collector, handler, matrix, pageSize))
    }
}
