/*
 * Holds one banner's optional fields and turns its raw style text into a BannerStyle value.
 */
package com.calvano.digital.library.mobile.android.new_package_structure.catalog.banner.model

import androidx.annotation.Keep
import app.banner3.BannerStyle

@Keep
data class BannerItemRetro(
    var style: String?,
    var color: String?,
    var imageUrl: String?,
    var tagline: String?,
    var targetBrowseItemId: String?,
    var products: List<String>?
) {

    /**
     * Compares the style case-insensitively with each entry's style and takes the first match; if
     * none matches, the result is UNKNOWN.
     */
    fun toReadableStyle(): BannerStyle =
        BannerStyle.entries.find { it.style.equals(this.style, ignoreCase = true) }
            ?: BannerStyle.UNKNOWN
}
