/*
 * Gson-mapped page whose blocks carry the chapter ids, alongside its image files and thumbnail
 * path.
 */
package com.calvano.digital.library.mobile.android.pdf.utils

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Page(
    @SerializedName("pageIndex") val pageIndex : Int,
    @SerializedName("mainChapter") val mainChapter : String,
    @SerializedName("blocks") val blocks: List<Block> = emptyList(),
    @SerializedName("images") val images: Images,
    @SerializedName("thumbnail") val thumbnail: String

)
