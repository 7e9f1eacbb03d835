package com.pspdfkit.internal.document.javascript

/**
 * Provides features and capabilities to the [InternalJavaScriptProvider], depending on a concrete
 * platform.
 */
internal interface JsPlatformDelegate {

    /** JS implementation of `app.alert()`. */
    fun showAlert(title: String, message: String): JsAlertResult? = null

    /** Launch provided [url]. */
    fun launchUrl(url: String): Boolean = false

    /** Mails the document using the provided [jsMailParams]. */
    fun mailDocument(jsMailParams: JsMailParams): Boolean = false

    /** Prints the document using the provided [jsPrintParams]. */
    fun printDocument(jsPrintParams: JsPrintParams): Boolean = false

    /** Sets the current page number. */
    fun setPageNumber(pageNumber: Int): Boolean = false

    /** Returns the current page number. */
    fun getPageNumber(): Int? = null

    /** Imports an icon for the button widget annotation [widgetAnnotationId] on page [pageIndex]. */
    fun importButtonIcon(pageIndex: Int, widgetAnnotationId: Int): Boolean = false
}
