/*
 * Holds one banner group parsed by Gson, which fills the nullable private field from the JSON key
 * "banners".
 */
package com.calvano.digital.library.mobile.android.new_package_structure.catalog.banner.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BannerGroupRetro(
    var browseItemId: String,
    var scopeId: String,
    var type: String,
    @SerializedName("banners")
    private var _banners: List<BannerItemRetro>?,
    var totalHits: Int,
    var formats: List<String>
) {
    /**
     * Reads as an empty list when that key was missing or null, so callers need no null check.
     */
    var banners: List<BannerItemRetro>
        get() = this._banners ?: emptyList()
        set(value) {
            this._banners = value
        }
}
