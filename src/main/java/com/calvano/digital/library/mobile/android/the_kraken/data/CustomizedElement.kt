/*
 * Pairs a resolved text color with its resolved background color.
 */
package com.calvano.digital.library.mobile.android.the_kraken.data

import androidx.annotation.ColorInt

data class CustomizedElement(@ColorInt val text: Int, @ColorInt val background: Int)
