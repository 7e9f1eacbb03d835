/*
 * Command that changes a text block's line spacing factor, handing the new value to the layout
 * step through a modified external control state.
 */
package com.pspdfkit.internal.contentediting.command

import com.pspdfkit.internal.contentediting.models.TextBlock
import com.pspdfkit.internal.contentediting.models.UpdateInfo
import com.pspdfkit.internal.jni.NativeContentEditingResult
import com.pspdfkit.utils.Size

internal class SetTextBlockLineSpacingFactor(textBlock: TextBlock, pageSize: Size, val newFactor: Float?) :
    Layout(
        textBlock,
        pageSize,
        null,
        null,
        textBlock.getModifiedExternalControlState(lineSpacingFactor = newFactor)
    ) {
    /**
     * Stores the factor on the block's own state before the inherited handling runs; a null factor
     * is stored as given.
     */
    override fun onResultConverted(result: UpdateInfo, nativeResult: NativeContentEditingResult) {
        textBlock.state.setLineSpacingFactor(newFactor)
        super.onResultConverted(result, nativeResult)
    }
}
