/*
 * Holds a fixed pair of document and annotation listeners as the read-only properties
 * DocumentManager requires, with no further behaviour.
 */
package com.pspdfkit.internal.jetpack.compose

import com.pspdfkit.jetpack.compose.AnnotationListener
import com.pspdfkit.jetpack.compose.DocumentListener
import com.pspdfkit.jetpack.compose.DocumentManager

internal class DocumentManagerImpl(
    override val documentListener: DocumentListener,
    override val annotationListener: AnnotationListener,
) : DocumentManager
