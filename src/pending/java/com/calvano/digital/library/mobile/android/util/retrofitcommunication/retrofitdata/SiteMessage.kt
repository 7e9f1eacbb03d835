package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelable, so it can be passed through an Android Bundle or Intent.
 */
@Parcelize
data class SiteMessage(
    val b2bSite: String,
    val id: String,
    val startDate: Long,
    val endDate: Long,
    val title: String,
    val message: String
) : Parcelable
