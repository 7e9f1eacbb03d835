/*
 * Describes one content file: its size, id, availability and primary flags defaulting to true, a
 * titled meta block, a nested string matrix and translation strings.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

import java.util.SortedMap
import java.util.TreeMap

class PrintMediaContentInformation {

    class Meta {
        var title: String = ""
    }

    var filesize: Long = 0
    var fileId: String = ""
    var primaryContent: Boolean = true
    var available: Boolean = true
    var meta: Meta = Meta()
    /**
     * TreeMap keeps both map levels ordered by key.
     */
    var distributionProcessingMatrix: SortedMap<String, SortedMap<String, Array<String>>> = TreeMap()
    var supportedTranslations: Array<String> = arrayOf()

}
