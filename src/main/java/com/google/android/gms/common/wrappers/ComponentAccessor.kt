package com.google.android.gms.common.wrappers

import android.content.Context
import dagger.hilt.android.EntryPointAccessors

/** The application's Hilt component. */
object ComponentAccessor {
    @JvmStatic
    fun fromContext(context: Context): Any = EntryPointAccessors.fromApplication(context, Any::class.java)
}
