/*
 * Wraps the JSON "keys" array of SSOKey; of() builds an instance from varargs.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

import com.google.gson.annotations.SerializedName

data class SSOKeys(@SerializedName("keys") val list: List<SSOKey>) {
    companion object {
        @JvmStatic
        fun of(vararg keys: SSOKey): SSOKeys = SSOKeys(
            listOf(*keys)
        )
    }
}
