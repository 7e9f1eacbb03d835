/*
 * Satisfies DocumentConnection with bodies that do nothing, so adding an annotation or setting a
 * page index through it has no effect.
 */
package com.pspdfkit.internal.jetpack.compose

import com.pspdfkit.annotations.Annotation
import com.pspdfkit.jetpack.compose.DocumentConnection

/**
 * A no-op implementation of [DocumentConnection].
 */
internal class DocumentConnectionImpl : DocumentConnection {
    override fun addAnnotationToPage(
        annotation: Annotation,
        addUndoAction: Boolean,
    ) = Unit

    override fun setPageIndex(pageIndex: Int) = Unit
}
