/*
 * Captures version, selection and cursor from an UpdateInfo as UndoData; a TextBlock reads its own
 * updateInfo.
 */
package com.pspdfkit.internal.undo.contentediting

import com.pspdfkit.internal.contentediting.models.TextBlock
import com.pspdfkit.internal.contentediting.models.UpdateInfo

internal fun TextBlock.getUndoData(): UndoData {
    return updateInfo.getUndoData()
}

internal fun UpdateInfo.getUndoData(): UndoData {
    return UndoData(version, selection, cursor)
}
