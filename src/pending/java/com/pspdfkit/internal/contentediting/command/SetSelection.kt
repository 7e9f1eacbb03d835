/*
 * Runs a layout pass carrying only cursor and selection, no page size; the converted result then
 * refreshes the text block's style.
 */
package com.pspdfkit.internal.contentediting.command

import com.pspdfkit.internal.contentediting.models.ClusterRange
import com.pspdfkit.internal.contentediting.models.TextBlock
import com.pspdfkit.internal.contentediting.models.UpdateInfo
import com.pspdfkit.internal.jni.NativeContentEditingResult

internal class SetSelection(textBlock: TextBlock, cursor: Int?, selection: ClusterRange?) : Layout(textBlock, null, cursor, selection) {
    /**
     * Calls no base handling; only the style is updated from the result.
     */
    override fun onResultConverted(result: UpdateInfo, nativeResult: NativeContentEditingResult) {
        textBlock.updateStyle(result)
    }
}
