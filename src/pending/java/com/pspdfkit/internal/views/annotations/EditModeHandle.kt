/*
 * Holds an optional scale handle and an edit handle index, where -1 marks no edit handle.
 */
package com.pspdfkit.internal.views.annotations

import com.pspdfkit.internal.views.annotations.AnnotationSelectionLayout.ScaleHandle

data class EditModeHandle(
    val scaleHandle: ScaleHandle? = null,
    val editHandle: Int = -1
)
