package com.pspdfkit.jetpack.compose

import androidx.compose.runtime.Immutable
import kotlin.jvm.functions.l_2

@Immutable
public class DocumentListener(
    /**
     * This is called whenever a document loads successfully.
     */
    public val onDocumentLoaded: ((document: Any?) -> Unit)? = null,
    /**
     * Called after unsuccessful document loading.
     * @param exception a `Throwable` that describes what went wrong.
     */
    public val onDocumentLoadFailed: ((exception: Any?) -> Unit)? = null,
    /**
     * Invoked when a document will save.
     */
    public val onDocumentSave: ((document: Any?, saveOptions: Any?) -> Unit)? = null,
    /**
     * Called after a document has been successfully saved.
     */
    public val onDocumentSaved: ((document: Any?) -> Unit)? = null,
    /**
     * Called when a document fails to save.
     * @param document The document that needed saving.
     * @param exception a `Throwable` that describes what went wrong.
     */
    public val onDocumentSaveFailed: ((document: Any?, exception: Any?) -> Unit)? = null,
    /**
     * Called when saving a document has been cancelled.
     */
    public val onDocumentSaveCancelled: ((document: Any?) -> Unit)? = null,
    /**
     * Called when a page has been clicked.
     */
    public val onPageClick: l_2? = null,
    /**
     * Called when the document has been clicked.
     */
    public val onDocumentClick: (() -> Unit)? = null,
    /**
     * Called, if the current page is changed.
     * @param document The document that contains the page.
     * @param pageIndex The page that has been updated.
     */
    public val onPageChanged: ((document: Any?, pageIndex: Any?) -> Unit)? = null,
    /**
     * Called, if the current page was zoomed
     */
    public val onDocumentZoomed: ((document: Any?, pageIndex: Any?, zoomScale: Any?) -> Unit)? = null,
    /**
     * Called when a page has been updated.
     * @param document The document that contains the page.
     * @param pageIndex The page that has been updated.
     */
    public val onPageUpdated: ((document: Any?, pageIndex: Any?) -> Unit)? = null
)
