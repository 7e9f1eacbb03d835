/*
 * Wraps a list of progress items, mapped through Gson's @SerializedName to the key "progressList".
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

import com.google.gson.annotations.SerializedName

data class ProgressItemListRetro(
    @SerializedName("progressList")
    var progressList: List<ProgressItemRetro>
)
