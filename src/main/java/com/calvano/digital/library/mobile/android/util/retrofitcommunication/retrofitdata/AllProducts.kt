/*
 * Carries a list of product ID strings that may be null.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

data class AllProducts(
    var productIds: List<String>?
)
