package com.pspdfkit.internal.views.annotations

/**
 * An interface which handles logic and updates the [AnnotationSelectionLayout] accordingly.
 */
internal interface AnnotationSelectionPresenter {
    /**
     * The selection controller can show the editing handles or not.
     *
     * @return `true` if can use editing an editing handles.
     */
    fun canUseEditHandles(): Boolean

    /**
     * The selection controller can resize everything or not.
     *
     * @return `true` if can resize.
     */
    fun canResizeSelection(): Boolean

    /**
     * Checks whenever editing is enabled, this can be used to disable editing while writing is in progress.
     *
     * @return `true` if editing is enabled, `false` if it is disabled.
     */
    val isEditingEnabled: Boolean

    /**
     * The selection controller can drag the selection or not.
     *
     * @return `true` if can drag the selection.
     */
    fun canDragSelection(): Boolean

    /**
     * Whenever the size should keep current ratio (width / height) during editing. For a phone we use current screen ratio
     * to ensure handles on all corner are visible independently is rectangle is wider or taller.
     *
     * @return `true` if we should use an current ratio when moving annotation handles.
     */
    val maintainAspectRatio: Boolean

    /**
     * Annotation should resize to maintain aspect ratio, that is independent to [maintainAspectRatio].
     *
     * @param enabled `true` to maintain current annotation aspect ratio.
     */
    fun setResizeEnabled(enabled: Boolean)

    /**
     * Whenever writing mode is active or not.
     *
     * @return `true` if writing mode is active.
     */
    val isWritingModeActive: Boolean

    /**
     * Sets whenever writing mode is active or not.
     *
     * @param active `true` if writing mode is active.
     */
    fun setIsWritingModeActive(active: Boolean)

    /**
     * Notifies the presenter about annotation rotation.
     *
     * @param rotation Non-negative rotation of the annotation in 90 degrees steps.
     */
    var pageRotation: Int

    /**
     * Calls when we should update a bounding box around the object.
     */
    fun updateSelectionBoundingBox()

    /**
     * Forces refresh of the UI.
     */
    fun refresh()

    /**
     * Resize guides must be immediately refreshed.
     */
    fun refreshResizeGuidesFlags()

    /**
     * Tells the presenter if the rotation handle should be drawn.
     *
     * @return `true` if the rotation handle should be drawn, `false` otherwise.
     */
    val isRotationHandleVisible: Boolean

    /**
     * Calls when we need to turn off edit handles and show only a region around object.
     */
    var showBoundingBox: Boolean

    /**
     * Calls when we should hide some of the handles, for example when we start dragging an edge.
     *
     * @param handle The handle which should be hidden.
     */
    fun setTouchedHandle(handle: EditModeHandle)

    /**
     * Clears touched handle.
     *
     * @param animate If clearing handle should be animated.
     */
    fun hideTouchedHandle(animate: Boolean)

    /**
     * Apply bounding box changes of an edited annotation. Annotation can be ignored if the change is too small.
     *
     * @param view The annotation which was changed.
     * @param scaler         Annotation scaler, or `null` if annotation shouldn't scale.
     *
     * @return `true` if annotation was changed, `false` otherwise.
     */
    fun applyBoundingBoxChanges(
        view: AnnotationView<*>,
        scaler: AnnotationContentScaler?
    ): Boolean

    /**
     * Forces the presenter to apply all changes which weren't applied.
     */
    fun applyUnsavedChanges()

    /**
     * Requests the presenter to refresh it's selectable status.
     */
    fun refreshSelectionResizable()

    /**
     * Shows the selected editing action.
     *
     * @param editHandle The action to show.
     * @return `true` if the action selector was displayed or not.
     */
    fun showEditHandle(editHandle: Int): Boolean

    /**
     * Shows the selected editing action when single direction scale is triggered.
     *
     * @param scaleHandle Scale handle for selection content change.
     * @return `true` if the action selector was displayed or not.
     */
    fun showScaleHandle(scaleHandle: AnnotationSelectionLayout.ScaleHandle?): Boolean

    /**
     * Tells if annotations like callouts with bending lines are involved.
     *
     * @return `true` if an annotation with bend points is involved.
     */
    val isAnnotationCallout: Boolean
}
