/*
 * Mutable description of one track file: id, size, availability flags, a nested two-level sorted
 * map and track metadata.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

import java.util.SortedMap
import java.util.TreeMap

class TrackContentInformation {
    class Meta {
        var trackTitle: String = ""
        var trackNumber: Int = 0
        var duration: Long = 0
    }
    var fileId: String = ""
    var filesize: Long = 0
    var primaryContent: Boolean = true
    var available: Boolean = true
    var distributionProcessingMatrix: SortedMap<String, SortedMap<String, Array<String>>> =
        TreeMap<String, SortedMap<String, Array<String>>>().apply { this.putAll(mapOf()) }
    /**
     * meta has no default, so reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var meta: Meta
}
