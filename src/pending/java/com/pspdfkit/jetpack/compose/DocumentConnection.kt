package com.pspdfkit.jetpack.compose

import androidx.annotation.IntRange
import com.pspdfkit.annotations.Annotation

/**
 * Connection used to control a displayed document.
 */
public interface DocumentConnection {

    /**
     * Add an annotation to the page of a PDF document.
     *
     * @param annotation The annotation to add.
     * @param selectAnnotationAfterAdd If [java.lang.Boolean]#TRUE the annotation will be selected after being added to the page.
     */
    public fun addAnnotationToPage(
        annotation: Annotation,
        selectAnnotationAfterAdd: Boolean = true,
    )

    /**
     * Navigate to the given page index.
     *
     * @param pageIndex The page index to navigate to.
     */
    public fun setPageIndex(
        @IntRange(from = 0) pageIndex: Int,
    )
}
