package com.google.android.gms.common.wrappers

import android.content.Context

/** Readable name for a_2.B0. */
object ComponentAccessor {
    @JvmStatic
    fun fromContext(context: Context): Any = a_2.B0(context)
}
