package com.pspdfkit.internal.views.page.handler

import com.pspdfkit.internal.contentediting.models.TextBlock
import com.pspdfkit.internal.jni.NativeContentEditingResult
import com.pspdfkit.utils.Size
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.util.HashMap
import java.util.UUID

/**
 * Builds a flow that emits text block metadata:
 * 1. Collects and transforms the raw data into a map of [UUID] to [TextBlock] off the caller's dispatcher
 * 2. Catches and logs any parsing errors
 * 3. Updates internal state of [ContentEditingModeHandler] with the parsed text blocks
 */
internal class TextBlockDetailsFlow(
    private val pageSize: Size,
    private val nativeContentEditingResult: NativeContentEditingResult,
    private val owner: ContentEditingModeHandler
) {

    /**
     * Suspends until the single map has been applied or the error has been logged.
     */
    suspend operator fun invoke() {
        val mapCollector = TextBlockMapCollector(
            pageSize = pageSize,
            nativeContentEditingResult = nativeContentEditingResult
        )
        val errorCatcher = ParseErrorLogger(owner)
        val stateUpdater = TextBlockStateUpdater(owner)

        // flowOn moves only the upstream parsing to IO; catch and the state update run in the
        // caller's context, and catch also sees exceptions thrown during parsing.
        flow<HashMap<UUID, TextBlock>> {
            mapCollector(this)
        }
            .flowOn(Dispatchers.IO)
            .catch { e ->
                errorCatcher(this, e)
            }
            .collect(stateUpdater)
    }
}
