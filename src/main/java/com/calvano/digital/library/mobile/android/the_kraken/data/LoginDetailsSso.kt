/*
 * SSO login details holding the access token, an optional refresh token and an optional SSO URI;
 * they report the SSO login type.
 */
package com.calvano.digital.library.mobile.android.the_kraken.data

import com.calvano.digital.library.mobile.android.the_kraken.data.library.LibraryList

class LoginDetailsSso(
    site: String,
    siteName: String,
    user: String,
    var token: String,
    var refreshToken: String?,
    var ssoUri: String?,
    isFirstTimeUser: Boolean = false
) : LoginDetails(site, siteName, user, isFirstTimeUser) {

    override fun getLoginType(): LibraryList.LoginStrategy.LoginType {
        return LibraryList.LoginStrategy.LoginType.SSO
    }

    override fun toString(): String {
        // Adds the token fields on a second line after the base output; ssoUri is left out.
        return "${super.toString()}\nLoginDetailsSso(token='$token', refreshToken=$refreshToken)"
    }
}
