/*
 * Gson model of one JSON Web Key; SerializedName maps the short member names onto readable fields,
 * including the RSA modulus and exponent.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

import com.google.gson.annotations.SerializedName

data class SSOKey(
    @SerializedName("kty") val keyType: String,
    @SerializedName("use") val usage: String,
    @SerializedName("kid") val keyId: String,
    @SerializedName("alg") val algorithm: String,
    @SerializedName("n") val modulus: String,
    @SerializedName("e") val exponent: String
)
