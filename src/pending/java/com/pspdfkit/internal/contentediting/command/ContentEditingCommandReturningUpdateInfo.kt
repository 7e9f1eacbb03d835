package com.pspdfkit.internal.contentediting.command

import com.pspdfkit.internal.contentediting.ContentEditingCommand
import com.pspdfkit.internal.contentediting.models.TextBlock
import com.pspdfkit.internal.contentediting.models.UpdateInfo
import com.pspdfkit.internal.jni.NativeContentEditingResult
import com.pspdfkit.utils.Size
import kotlinx.serialization.DeserializationStrategy

/**
 * Base class for commands that return update info, so that the text block is updated
 * when the result arrives instead of passing it back to the UI.
 */
internal abstract class ContentEditingCommandReturningUpdateInfo<InputType> constructor(
    /** [TextBlock] object that needs to be updated with new block. */
    val textBlock: TextBlock,
    /** Current size of the page. */
    val pageSize: Size?,
) : ContentEditingCommand<InputType, UpdateInfo>() {
    /**
     * Every subclass decodes its result as UpdateInfo; only the input type varies.
     */
    override val resultDeserializer: DeserializationStrategy<UpdateInfo> = UpdateInfo.serializer()

    /**
     * The textBlock given at construction is changed in place, and pageSize is passed on unchanged
     * even when null, so one command instance updates one block.
     */
    override fun onResultConverted(result: UpdateInfo, nativeResult: NativeContentEditingResult) {
        // Instead of passing back to UI update old TextBlocks here.
        textBlock.setNewUpdateInfo(result, pageSize)
    }
}
