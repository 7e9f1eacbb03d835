/*
 * Gson-mapped replica map of a title and pages, with navNap marked @Transient so Gson skips it.
 */
package com.calvano.digital.library.mobile.android.pdf.utils

import androidx.annotation.Keep
import pdf.reflow.PdfReflowNavMap
import com.google.gson.annotations.SerializedName

@Keep
data class ReplicaMap (
    @SerializedName("meta")
    val meta: Meta,

    @SerializedName("pages")
    val pages: List<Page> = emptyList(),
    @Transient
    val navNap: PdfReflowNavMap

){
    fun getHrefPageCollection(): HashMap<Int, List<String>> {
        val res = hashMapOf<Int, List<String>>()
        pages.forEach {
            // Blocks with chapters a, a and b give [a, b], and a later page with the same index
            // replaces the earlier entry.
            res[it.pageIndex] = it.blocks.map { block ->
                block.chapter
            }.distinct()
        }

        return res
    }
}
