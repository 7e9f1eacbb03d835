/*
 * Declares the notifications a content editing session reports on top of ContentEditingManager:
 * the mode being entered or exited with its controller, block edits starting or finishing, content
 * changes and selection or text block style changes, with block events keyed by the block's UUID.
 * Every method is marked to run on the UI thread.
 */
package com.pspdfkit.internal.specialMode

import androidx.annotation.UiThread
import com.pspdfkit.internal.contentediting.models.StyleInfo
import com.pspdfkit.internal.contentediting.models.TextBlockStyleInfo
import com.pspdfkit.ui.special_mode.controller.ContentEditingController
import com.pspdfkit.ui.special_mode.manager.ContentEditingManager
import java.util.UUID

interface ContentEditingEventDispatcher : ContentEditingManager {
    @UiThread
    fun notifyContentChanged(uuid: UUID)

    @UiThread
    fun notifyContentEditingModeEntered(contentEditingController: ContentEditingController)

    @UiThread
    fun notifyContentEditingModeExited(contentEditingController: ContentEditingController)

    /**
     * Carries the selection bounds with their StyleInfo, plus a separate styleChanged flag.
     */
    @UiThread
    fun notifyContentSelectionChanged(
        uuid: UUID,
        selectionStart: Int,
        selectionEnd: Int,
        styleInfo: StyleInfo,
        styleChanged: Boolean
    )

    @UiThread
    fun notifyContentTextBlockStyleChanged(uuid: UUID, textBlockStyleInfo: TextBlockStyleInfo)

    @UiThread
    fun notifyFinishEditingContentBlock(uuid: UUID)

    @UiThread
    fun notifyStartEditingContentBlock(uuid: UUID)
}
