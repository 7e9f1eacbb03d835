/*
 * Shared base for content editing undo executors, which reports every edit of its type as undoable
 * and redoable at all times.
 */
package com.pspdfkit.internal.undo.contentediting

import com.pspdfkit.internal.undo.BaseUndoExecutor

/**
 * Base undo executor for all content editing edits.
 */
internal abstract class ContentEditingUndoExecutor<T : ContentEditingEdit>(
    editClass: Class<T>,
    listener: BaseUndoExecutor.UndoExecutorListener<in T>?
) : BaseUndoExecutor<T>(editClass, listener) {
    override fun canUndo(edit: T) = true
    override fun canRedo(edit: T) = true
}
