/*
 * Fans out content editing events to registered listeners, keeping two separate listener
 * collections: one for entering and leaving the mode, and one for changes inside the edited
 * content. Each notify method loops over one collection and passes its arguments to every listener
 * synchronously, on the caller's thread. The add and remove methods are the only writers of that
 * shared state, and the class tracks no other state between calls.
 */
package com.pspdfkit.internal.views.document

import com.pspdfkit.internal.contentediting.models.StyleInfo
import com.pspdfkit.internal.contentediting.models.TextBlockStyleInfo
import com.pspdfkit.internal.specialMode.ContentEditingEventDispatcher
import com.pspdfkit.internal.utilities.ListenerCollection
import com.pspdfkit.ui.special_mode.controller.ContentEditingController
import com.pspdfkit.ui.special_mode.manager.ContentEditingManager
import java.util.UUID

/**
 * Implements an object that notifies listeners about content editing events.
 */
internal class ContentEditorListenersCollection : ContentEditingEventDispatcher {
    /**
     * Only the two mode notify methods read this collection, so listeners added here never receive
     * content events.
     */
    private val contentEditingModeChangeListeners = ListenerCollection<ContentEditingManager.OnContentEditingModeChangeListener>()
    /**
     * The five content notify methods read this collection, so listeners added here never receive
     * mode enter or exit events.
     */
    private val contentEditingContentChangeListeners = ListenerCollection<ContentEditingManager.OnContentEditingContentChangeListener>()

    /**
     * Every mode listener receives the same controller instance that the caller passed in.
     */
    override fun notifyContentEditingModeEntered(controller: ContentEditingController) {
        for (listener in contentEditingModeChangeListeners) {
            listener.onEnterContentEditingMode(controller)
        }
    }

    override fun notifyContentEditingModeExited(controller: ContentEditingController) {
        for (listener in contentEditingModeChangeListeners) {
            listener.onExitContentEditingMode(controller)
        }
    }

    /**
     * The span range, style and insert flag are forwarded exactly as given, with no validation or
     * clamping here.
     */
    override fun notifyContentSelectionChanged(
        contentId: UUID,
        spansStart: Int,
        spansEnd: Int,
        styleInfo: StyleInfo,
        isInsertMode: Boolean,
    ) {
        for (listener in contentEditingContentChangeListeners) {
            listener.onContentSelectionChange(contentId, spansStart, spansEnd, styleInfo, isInsertMode)
        }
    }

    override fun notifyContentTextBlockStyleChanged(
        contentId: UUID,
        textBlockStyleInfo: TextBlockStyleInfo,
    ) {
        for (listener in contentEditingContentChangeListeners) {
            listener.onTextBlockStyleChange(contentId, textBlockStyleInfo)
        }
    }

    override fun notifyContentChanged(contentId: UUID) {
        for (listener in contentEditingContentChangeListeners) {
            listener.onContentChange(contentId)
        }
    }

    /**
     * Start and finish are separate events; nothing here pairs them or remembers which block is
     * open, so sending them in matching order is up to the caller.
     */
    override fun notifyStartEditingContentBlock(contentId: UUID) {
        for (listener in contentEditingContentChangeListeners) {
            listener.onStartEditingContentBlock(contentId)
        }
    }

    override fun notifyFinishEditingContentBlock(contentId: UUID) {
        for (listener in contentEditingContentChangeListeners) {
            listener.onFinishEditingContentBlock(contentId)
        }
    }

    override fun addOnContentEditingModeChangeListener(listener: ContentEditingManager.OnContentEditingModeChangeListener) {
        contentEditingModeChangeListeners.add(listener)
    }

    override fun removeOnContentEditingModeChangeListener(listener: ContentEditingManager.OnContentEditingModeChangeListener) {
        contentEditingModeChangeListeners.remove(listener)
    }

    override fun addOnContentEditingContentChangeListener(listener: ContentEditingManager.OnContentEditingContentChangeListener) {
        contentEditingContentChangeListeners.add(listener)
    }

    /**
     * Removal must target the same collection the listener was added to; removing it through the
     * mode method would leave it registered here.
     */
    override fun removeOnContentEditingContentChangeListener(listener: ContentEditingManager.OnContentEditingContentChangeListener) {
        contentEditingContentChangeListeners.remove(listener)
    }
}
