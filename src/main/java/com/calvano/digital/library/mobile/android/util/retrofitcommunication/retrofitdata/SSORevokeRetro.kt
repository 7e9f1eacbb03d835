/*
 * Gson model holding only the status string of a revoke reply.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

import com.google.gson.annotations.SerializedName

data class SSORevokeRetro(
    @SerializedName("status") val status: String
)
