/*
 * Gson model for one server article: the href naming it and the blocks it covers.
 */
package com.calvano.digital.library.mobile.android.pdf.utils

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ServerArticle(
    @SerializedName("href") val href: String,
    @SerializedName("blocks") val blocks: List<ServerBlock> = emptyList()
)
