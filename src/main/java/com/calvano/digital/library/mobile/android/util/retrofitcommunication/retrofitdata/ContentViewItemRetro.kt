/*
 * Records one content-view event with key, type, product ID and timestamp; only the key is
 * reassignable.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

data class ContentViewItemRetro(
        var eventKey: String,
        val eventType: String,
        val productId: String,
        val eventOccurredTimestamp: Long
)
