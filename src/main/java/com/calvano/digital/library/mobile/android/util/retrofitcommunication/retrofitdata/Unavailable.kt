/*
 * Holds an optional list of products reported as unavailable.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

class Unavailable(
    var unavailableProducts: List<UnavailableProducts>? = null
) {
    /**
     * Because the class is inner, each entry needs an enclosing Unavailable instance to be
     * constructed.
     */
    inner class UnavailableProducts(
        var productId: String? = null,
        var unavailabilityType: String? = null,
        var availableOnDate: Long = 0)
}
