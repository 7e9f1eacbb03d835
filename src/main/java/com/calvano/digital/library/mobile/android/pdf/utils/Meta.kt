/*
 * Holds the title, which Gson matches by field name.
 */
package com.calvano.digital.library.mobile.android.pdf.utils

import androidx.annotation.Keep

@Keep
data class Meta(
    val title: String,

    )
