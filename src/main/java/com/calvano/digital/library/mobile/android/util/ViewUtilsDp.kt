package com.calvano.digital.library.mobile.android.util

import android.content.Context
import android.util.TypedValue

/** dp in pixels for the context's display, rounded to the nearest pixel. */
fun ViewUtils.Companion.dpToPx(context: Context, dp: Int): Int =
    Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics))
