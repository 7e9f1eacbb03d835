/*
 * Holds a nullable list of ProductGroupRetroItem entries in a mutable property.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

data class ProductGroupRetro(
    var groups: List<ProductGroupRetroItem>?
)
