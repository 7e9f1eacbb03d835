/*
 * Gson-mapped page payload of server articles and a thumbnail path.
 */
package com.calvano.digital.library.mobile.android.pdf.utils

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PageContent(
    @SerializedName("articles") val articles: List<ServerArticle> = emptyList(),
    @SerializedName("thumbnail") val thumbnail: String
)
