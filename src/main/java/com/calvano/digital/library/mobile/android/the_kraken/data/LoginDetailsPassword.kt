/*
 * Credential login details that also carry a password; the login type stays CREDENTIALS, inherited
 * unchanged from LoginDetails.
 */
package com.calvano.digital.library.mobile.android.the_kraken.data

class LoginDetailsPassword(
    site: String,
    siteName: String,
    user: String,
    var password: String,
    isFirstTimeUser: Boolean = false
) : LoginDetails(site, siteName, user, isFirstTimeUser)
