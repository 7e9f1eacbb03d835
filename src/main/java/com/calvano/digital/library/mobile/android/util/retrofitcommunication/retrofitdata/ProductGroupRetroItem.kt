/*
 * Holds one product group: an integer id, a name, and three string lists.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

/**
 * All five properties are mutable, and equality and hashCode compare them by value.
 */
data class ProductGroupRetroItem(
    var id: Int,
    var name: String,
    var content: List<String>,
    var tags: List<String>,
    var formats: List<String>
)
