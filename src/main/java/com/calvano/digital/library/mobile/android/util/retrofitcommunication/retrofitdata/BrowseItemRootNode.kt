package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

/**
 * main data object for browse items
 */
data class BrowseItemRootNode(
        var id: Long,
        var name: String,
        var children: List<BrowseItemNode>
        )
