/*
 * Gson-mapped restriction entry: an optional type string and its Methods list.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

import java.io.Serializable

class Restrictions : Serializable {
    var type: String? = null
    val methods: List<Methods> = emptyList()
}
