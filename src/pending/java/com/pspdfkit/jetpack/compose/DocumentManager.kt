/*
 * Builds a DocumentManager by wrapping a document listener and an annotation listener in
 * DocumentManagerImpl, taking each default from DefaultListeners.
 */
package com.pspdfkit.jetpack.compose

import androidx.compose.runtime.Composable
import com.pspdfkit.internal.jetpack.compose.DocumentManagerImpl

@Composable
public fun getDefaultDocumentManager(
    documentListener: DocumentListener = DefaultListeners.documentListeners(),
    annotationListener: AnnotationListener = DefaultListeners.annotationListeners()
): DocumentManager = DocumentManagerImpl(documentListener, annotationListener)
