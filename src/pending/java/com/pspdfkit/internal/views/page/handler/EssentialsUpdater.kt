package com.pspdfkit.internal.views.page.handler

import com.pspdfkit.internal.contentediting.ContentEditingResult
import com.pspdfkit.internal.contentediting.models.TextBlockEssentials
import kotlinx.coroutines.flow.FlowCollector

/**
 * A collector that updates the ContentEditingModeHandler with the essentials of a ContentEditingResult.
 */
internal class EssentialsUpdater(
    private val owner: ContentEditingModeHandler
) : FlowCollector<ContentEditingResult<List<TextBlockEssentials>>> {

    /**
     * The handler receives the raw native result together with the converted list, not the list
     * alone.
     */
    override suspend fun emit(value: ContentEditingResult<List<TextBlockEssentials>>) {
        // Notify the handler of the new essentials and the raw native result
        owner.onTextBlockEssentialsQueried(
            value.convertedJSONResult,
            value.nativeResult
        )
    }
}
