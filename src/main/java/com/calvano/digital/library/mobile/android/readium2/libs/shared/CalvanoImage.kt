/*
 * Pairs an image source with an optional alt title as a value type.
 */
package com.calvano.digital.library.mobile.android.readium2.libs.shared

data class CalvanoImage(val imageSrc: String, val altTitle: String?) {

    override fun toString(): String {
        return "CalvanoImage(imageSrc=$imageSrc, altTitle=$altTitle)"
    }
}
