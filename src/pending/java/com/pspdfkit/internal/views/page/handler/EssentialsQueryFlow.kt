package com.pspdfkit.internal.views.page.handler

import com.pspdfkit.internal.contentediting.ContentEditingResult
import com.pspdfkit.internal.contentediting.models.TextBlockEssentials
import kotlinx.coroutines.flow.FlowCollector

/**
 * Builds a flow that fetches the "essentials" of text detection from the content-editing handler,
 * emitting a [ContentEditingResult] of TextBlockEssentials.
 */
internal class EssentialsQueryFlow(
    private val owner: ContentEditingModeHandler
) {
    /**
     * Detection runs in whatever context collects this flow and emits exactly one result;
     * exceptions from the handler propagate downstream to any catch operator.
     */
    suspend operator fun invoke(
        collector: FlowCollector<ContentEditingResult<List<TextBlockEssentials>>>
    ) {
        // Fetch the essentials result from the handler
        val result =
            owner.handler.detectTextParagraphsEssentials(owner.pageIndex)

        // Emit the result downstream
        collector.emit(result)
    }
}
