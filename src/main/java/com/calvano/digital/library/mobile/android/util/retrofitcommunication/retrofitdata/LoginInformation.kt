/*
 * Holds a login result: a first-time flag, an optional session token, error messages and a list of
 * cachable update entries.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

import java.io.Serializable

data class LoginInformation(
    var firstTimeUser: Boolean = false,
    var sessionToken: String? = null,
    var errors: List<String>? = null,
    var updates: List<Updatable>? = null
) : Serializable {

    data class Updatable(
        var cachablename: String,
        var updateIfOlderThan: Long? = null
    ) : Serializable
}
