package com.pspdfkit.internal.views.page.handler

import com.pspdfkit.internal.contentediting.models.TextBlock
import kotlinx.coroutines.flow.FlowCollector
import java.util.HashMap
import java.util.UUID

/**
 * A collector that updates the `textBlocks` state with a map of [UUID] to [TextBlock].
 * It merges the collected map with the currently modified blocks before assigning it.
 */
internal class TextBlockStateUpdater(
    private val owner: ContentEditingModeHandler
) : FlowCollector<HashMap<UUID, TextBlock>> {

    /**
     * With modifiedTextBlocks on the right of plus, a locally modified block overrides the parsed
     * block with the same UUID.
     */
    override suspend fun emit(value: HashMap<UUID, TextBlock>) {
        // Update the state of text blocks
        owner.textBlocks = value + owner.modifiedTextBlocks
    }
}
