package com.pspdfkit.internal.views.annotations

import android.graphics.RectF
import com.pspdfkit.internal.views.annotations.AnnotationSelectionLayout.ScaleHandle

/**
 * Describes one drag, scale or edit gesture on a selection, with which edges stay fixed.
 */
internal class EditMode private constructor(
    val editModeHandle: EditModeHandle,
    val lockTop: Boolean,
    val lockRight: Boolean,
    val lockLeft: Boolean,
    val lockBottom: Boolean,
    val selectionBoundingBox: RectF
) {

    /** If enabled, this is the currently snapped dx delta of the drag. */
    var snappedDeltaX: Float = 0.toFloat()

    /** If enabled, this is the currently snapped dy delta of the drag. */
    var snappedDeltaY: Float = 0.toFloat()

    /** Constructor for drag mode, which is always unlocked for all ScaleHandle directions. */
    private constructor(
        lockTop: Boolean,
        lockRight: Boolean,
        lockLeft: Boolean,
        lockBottom: Boolean,
        selectionBoundingBox: RectF
    ) : this(
        EditModeHandle(), // drag needs no handle
        lockTop,
        lockRight,
        lockLeft,
        lockBottom,
        selectionBoundingBox
    )

    /** Constructor for scale mode using a [ScaleHandle]. Used by [.scaleWithHandle]. */
    private constructor(
        touchedScaleHandle: ScaleHandle,
        lockTop: Boolean,
        lockRight: Boolean,
        lockLeft: Boolean,
        lockBottom: Boolean,
        selectionBoundingBox: RectF
    ) : this(EditModeHandle(scaleHandle = touchedScaleHandle), lockTop, lockRight, lockLeft, lockBottom, selectionBoundingBox)

    /** Constructor for edit mode using an edit handle index. Used by [.editWithHandle]. */
    constructor(
        editHandleIndex: Int,
        lockTop: Boolean,
        lockRight: Boolean,
        lockLeft: Boolean,
        lockBottom: Boolean,
        selectionBoundingBox: RectF
    ) : this(EditModeHandle(null, editHandleIndex), lockTop, lockRight, lockLeft, lockBottom, selectionBoundingBox)

    /**
     * Equality compares only the handle and the four lock flags. The bounding box and snapped
     * deltas are ignored, so two modes over different boxes compare equal.
     */
    override fun equals(other: Any?): Boolean {
        val editMode = other as? EditMode ?: return false
        return (
            editMode.lockBottom == lockBottom &&
                editMode.lockLeft == lockLeft &&
                editMode.lockRight == lockRight &&
                editMode.lockTop == lockTop &&
                editMode.editModeHandle == editModeHandle
            )
    }

    override fun hashCode(): Int {
        return listOf(editModeHandle, lockTop, lockRight, lockLeft, lockBottom).hashCode()
    }

    fun isScaleOrEditHandleSet(): Boolean {
        // An edit handle of -1 means none is set, so drag mode returns false here.
        return editModeHandle.scaleHandle != null || editModeHandle.editHandle != -1
    }

    companion object {

        /** Convenience method to create an [EditMode] for the drag case. */
        @JvmStatic
        fun drag(): EditMode {
            // Drag has no handle, no locked edge and an empty bounding box.
            return EditMode(false, false, false, false, RectF())
        }

        /** Convenience method to create an [EditMode] for the edit case. */
        fun editWithHandle(editHandleIndex: Int): EditMode {
            // Edit modes lock nothing and carry an empty bounding box.
            return EditMode(editHandleIndex, false, false, false, false, RectF())
        }

        /** Convenience method to create an [EditMode] for the scaling case. */
        fun scaleWithHandle(touchedScaleHandle: ScaleHandle, selectionBoundingBox: RectF): EditMode {
            return when (touchedScaleHandle) {
                // Each handle locks the edges it does not move; arguments run top, right, left,
                // bottom. TOP_LEFT leaves top and left free and pins right and bottom, while
                // TOP_CENTER frees only the top edge.
                ScaleHandle.TOP_LEFT -> EditMode(touchedScaleHandle, false, true, false, true, selectionBoundingBox)
                ScaleHandle.TOP_CENTER -> EditMode(touchedScaleHandle, false, true, true, true, selectionBoundingBox)
                ScaleHandle.TOP_RIGHT -> EditMode(touchedScaleHandle, false, false, true, true, selectionBoundingBox)
                ScaleHandle.CENTER_LEFT -> EditMode(touchedScaleHandle, true, true, false, true, selectionBoundingBox)
                ScaleHandle.CENTER_RIGHT -> EditMode(touchedScaleHandle, true, false, true, true, selectionBoundingBox)
                ScaleHandle.BOTTOM_LEFT -> EditMode(touchedScaleHandle, true, true, false, false, selectionBoundingBox)
                ScaleHandle.BOTTOM_CENTER -> EditMode(touchedScaleHandle, true, true, true, false, selectionBoundingBox)
                ScaleHandle.BOTTOM_RIGHT -> EditMode(touchedScaleHandle, true, false, true, false, selectionBoundingBox)
                // Rotation pins no edge, the same lock state as drag.
                ScaleHandle.ROTATION -> EditMode(touchedScaleHandle, false, false, false, false, selectionBoundingBox)
            }
        }
    }
}
