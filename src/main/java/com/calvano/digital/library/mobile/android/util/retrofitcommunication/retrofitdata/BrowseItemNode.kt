/*
 * Describes one browse tree node whose children are nodes of the same type, so trees can nest to
 * any depth; defaults let fields be omitted.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

data class BrowseItemNode(
        var id: Long,
        var name: String? = "",
        var type: String? = "",
        var marker: String? = "",
        var scopeId: Int = 0,
        var contentId: Int = 0,
        var children: ArrayList<BrowseItemNode>? = null,
        var productCount: Int = 0
)
