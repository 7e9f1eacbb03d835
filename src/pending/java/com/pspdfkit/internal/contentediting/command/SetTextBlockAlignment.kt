/*
 * Changes a text block's alignment by building the layout from its control state with the new
 * alignment applied. When the native result is converted, the anchor's x is shifted by a whole or
 * half block width, chosen by the old and new alignment. The block's own state is then updated
 * before handing off to the base Layout handling.
 */
package com.pspdfkit.internal.contentediting.command

import com.pspdfkit.internal.contentediting.models.Alignment
import com.pspdfkit.internal.contentediting.models.TextBlock
import com.pspdfkit.internal.contentediting.models.UpdateInfo
import com.pspdfkit.internal.contentediting.models.Vec2
import com.pspdfkit.internal.jni.NativeContentEditingResult
import com.pspdfkit.utils.Size

/**
 * An edit command that changes the alignment of a text block.
 */
internal class SetTextBlockAlignment(textBlock: TextBlock, pageSize: Size?, val newAlignment: Alignment) :
    Layout(textBlock, pageSize, null, null, textBlock.getModifiedExternalControlState(alignment = newAlignment)) {

    override fun onResultConverted(result: UpdateInfo, nativeResult: NativeContentEditingResult) {
        // Move the anchor so the text keeps its position under the new alignment.
        var offsetX = textBlock.state.anchor.x
        // This reads the old alignment; a pair that is the same or not listed leaves offsetX
        // unchanged.
        when (textBlock.state.alignment) {
            Alignment.CENTER -> when (newAlignment) {
                // With block width 200 and anchor x 300, going from CENTER to BEGIN gives x 200,
                // and going to END gives x 400.
                Alignment.BEGIN, Alignment.JUSTIFIED -> offsetX -= textBlock.pageRect.pageRect.width() / 2
                Alignment.END -> offsetX += textBlock.pageRect.pageRect.width() / 2
                else -> {}
            }
            Alignment.END -> when (newAlignment) {
                Alignment.BEGIN, Alignment.JUSTIFIED -> offsetX -= textBlock.pageRect.pageRect.width()
                Alignment.CENTER -> offsetX -= textBlock.pageRect.pageRect.width() / 2
                else -> {}
            }
            Alignment.JUSTIFIED, Alignment.BEGIN -> when (newAlignment) {
                Alignment.END -> offsetX += textBlock.pageRect.pageRect.width()
                Alignment.CENTER -> offsetX += textBlock.pageRect.pageRect.width() / 2
                else -> {}
            }
            else -> {}
        }
        // The anchor is only replaced when the shift is nonzero.
        if (offsetX != textBlock.state.anchor.x) {
            textBlock.state.anchor = Vec2(offsetX, textBlock.state.anchor.y)
        }
        // This must come after the switch above, which relies on the old value.
        textBlock.state.alignment = newAlignment
        super.onResultConverted(result, nativeResult)
    }
}
