/*
 * Holds the registration session token, which stays null until assigned.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

class CompleteRegistrationSessionToken {

    var sessionToken: String? = null
}
