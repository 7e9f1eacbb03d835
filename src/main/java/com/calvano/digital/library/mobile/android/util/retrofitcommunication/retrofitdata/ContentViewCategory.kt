/*
 * Names content-view event kinds by their type string; only one exists.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

enum class ContentViewCategory(val eventType: String) {
    PAGETWOREACHED("pageTwoReached");
}
