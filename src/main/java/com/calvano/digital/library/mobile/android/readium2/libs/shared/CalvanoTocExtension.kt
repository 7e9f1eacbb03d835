/*
 * Optional table-of-contents extras: a subheadline, an image and a page number.
 */
package com.calvano.digital.library.mobile.android.readium2.libs.shared

data class CalvanoTocExtension(val subHeadline: String?, val image: CalvanoImage?, val pageNumber: String?) {

    fun isEmpty(): Boolean {
        // A blank subheadline counts as absent, but an empty pageNumber string does not.
        return subHeadline.isNullOrBlank() && image == null && pageNumber == null
    }
}
