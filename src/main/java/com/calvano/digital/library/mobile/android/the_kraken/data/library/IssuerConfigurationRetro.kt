/*
 * Holds an identity provider's OpenID Connect configuration (issuer, endpoint URLs and lists of
 * supported values) so it can be passed between Android components as a Parcelable. writeToParcel
 * writes five strings and then seven string lists in constructor order, and
 * Creator.createFromParcel reads them back in that same order, so the two must change together.
 * The defaults on the list parameters fill in common values when a caller leaves them out.
 */
package com.calvano.digital.library.mobile.android.the_kraken.data.library

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * Represents the identity provider configuration.
 */
@Keep
data class IssuerConfigurationRetro(
    /**
     * The issuer URL.
     */
    var issuer: String,

    /**
     * Authorization endpoint.
     */
    var authorization_endpoint: String,

    /**
     * Token endpoint.
     */
    var token_endpoint: String,

    /**
     * Revocation endpoint.
     */
    var revocation_endpoint: String,

    /**
     * JWKS URI endpoint.
     */
    var jwks_uri: String,

    /**
     * Response types supported.
     */
    var response_types_supported: List<String> = listOf(RESPONSE_TYPE_CODE),

    /**
     * Response modes supported.
     */
    val response_modes_supported: List<String> = listOf("query"),

    /**
     * Grant types supported.
     */
    val grant_types_supported: List<String> = listOf("authorization_code"),

    /**
     * Subject types supported.
     */
    val subject_types_supported: List<String> = listOf("public"),

    /**
     * ID token sign alg values supported.
     */
    val id_token_signing_alg_values_supported: List<String> = listOf("RS256"),

    /**
     * Scopes supported.
     */
    val scopes_supported: List<String> = listOf(SCOPE_OPEN_ID),

    /**
     * Code challenge methods supported.
     */
    val code_challenge_methods_supported: List<String> =
        listOf(CODE_CHALLENGE_METHOD_S256)
) : Parcelable {
    /**
     * Returns 0 because the parcel holds only strings and string lists, with no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * The write order is the only record of which value is which. Reordering, adding or removing a
     * write without the same change in createFromParcel shifts every later field.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(issuer)
            writeString(authorization_endpoint)
            writeString(token_endpoint)
            writeString(revocation_endpoint)
            writeString(jwks_uri)
            writeStringList(response_types_supported)
            writeStringList(response_modes_supported)
            writeStringList(grant_types_supported)
            writeStringList(subject_types_supported)
            writeStringList(id_token_signing_alg_values_supported)
            writeStringList(scopes_supported)
            writeStringList(code_challenge_methods_supported)
        }
    }

    class Creator : Parcelable.Creator<IssuerConfigurationRetro> {
        /**
         * Arguments are matched by position to the order of writes. Each !! throws a
         * NullPointerException if the parcel holds null at that position.
         */
        override fun createFromParcel(parcel: Parcel) =
            IssuerConfigurationRetro(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.createStringArrayList()!!,
                parcel.createStringArrayList()!!,
                parcel.createStringArrayList()!!,
                parcel.createStringArrayList()!!,
                parcel.createStringArrayList()!!,
                parcel.createStringArrayList()!!,
                parcel.createStringArrayList()!!
            )

        /**
         * Returns an array whose slots all start as null.
         */
        override fun newArray(size: Int) = arrayOfNulls<IssuerConfigurationRetro?>(size)
    }

    companion object {
        const val RESPONSE_TYPE_CODE = "code"
        const val SCOPE_OPEN_ID = "openid"
        const val CODE_CHALLENGE_METHOD_S256 = "S256"
        /**
         * This is the standard OpenID Connect discovery path that is appended to an issuer URL to
         * fetch this configuration.
         */
        const val ENDPOINT_DISCOVERY_PATH = ".well-known/openid-configuration"

        /**
         * Parcelable creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<IssuerConfigurationRetro> = Creator()
    }
}
