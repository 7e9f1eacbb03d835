/*
 * Command that changes a text block's maximum width, sending it through a modified external
 * control state and then keeping the width on the block's state.
 */
package com.pspdfkit.internal.contentediting.command

import com.pspdfkit.internal.contentediting.models.TextBlock
import com.pspdfkit.internal.contentediting.models.UpdateInfo
import com.pspdfkit.internal.jni.NativeContentEditingResult
import com.pspdfkit.utils.Size

internal class SetTextBlockWidth(textBlock: TextBlock, pageSize: Size, val newWidth: Float?) :
    Layout(
        textBlock,
        pageSize,
        null,
        null,
        textBlock.getModifiedExternalControlState(textBlockMaxWidth = newWidth)
    ) {

    override fun onResultConverted(result: UpdateInfo, nativeResult: NativeContentEditingResult) {
        textBlock.state.apply {
            // The stored width never drops below the widest character: null counts as 0, and
            // newWidth 5 with maxCharWidth 12 gives 12.
            maxWidth = maxOf(newWidth ?: 0f, result.maxCharWidth)
        }
        super.onResultConverted(result, nativeResult)
    }
}
