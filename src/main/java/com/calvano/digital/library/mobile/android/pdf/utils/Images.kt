/*
 * Gson-mapped pair of image paths, one full size and one thumbnail.
 */
package com.calvano.digital.library.mobile.android.pdf.utils

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Images (
    @SerializedName("full") val full: String,
    @SerializedName("thumbFile") val thumbFile: String
)
