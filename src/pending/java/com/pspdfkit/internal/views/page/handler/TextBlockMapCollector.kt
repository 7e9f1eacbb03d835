package com.pspdfkit.internal.views.page.handler

import com.pspdfkit.internal.contentediting.command.GetTextBlocks
import com.pspdfkit.internal.contentediting.models.TextBlock
import com.pspdfkit.internal.jni.NativeContentEditingResult
import com.pspdfkit.utils.Size
import kotlinx.coroutines.flow.FlowCollector
import java.util.HashMap
import java.util.UUID

/**
 * A transformer that:
 * 1. Obtains decoded TextBlocks from the [nativeContentEditingResult]
 * 2. Transforms that into a Map keyed by each TextBlock's [TextBlock.id]
 * 3. Emits the map into the downstream flow
 */
internal class TextBlockMapCollector(
    private val pageSize: Size,
    private val nativeContentEditingResult: NativeContentEditingResult
) {

    suspend operator fun invoke(collector: FlowCollector<HashMap<UUID, TextBlock>>) {
        // Decode the JSON into a list of TextBlock instances
        val parsedResult = GetTextBlocks.getFullResultConverter(pageSize)
            .convertJSONResult(nativeContentEditingResult)

        // Build a map keyed by the block ID
        val resultMap = HashMap<UUID, TextBlock>()
        // The !! throws if conversion returns null; in TextBlockDetailsFlow, ParseErrorLogger logs
        // that instead of crashing.
        for (textBlock in parsedResult!!) {
            // Blocks sharing an id collapse into one entry, and the later one in the parsed list
            // wins.
            resultMap[textBlock.id] = textBlock
        }

        // Emit the map into the flow
        collector.emit(resultMap)
    }
}
