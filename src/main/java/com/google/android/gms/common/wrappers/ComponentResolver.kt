package com.google.android.gms.common.wrappers

import android.content.Context
import dagger.hilt.android.EntryPointAccessors

/** The application's Hilt component. */
object ComponentResolver {
    @JvmStatic
    fun fromContext(context: Context): Any = EntryPointAccessors.fromApplication(context, Any::class.java)
}
