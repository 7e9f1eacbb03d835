package org.chromium.support_lib_boundary.util

import android.content.Context

/** Readable name for b_2.G. */
object EntryPointLookup {
    @JvmStatic
    fun <T : Any> get(context: Context, entryPoint: Class<T>): T = b_2.G(context, entryPoint)
}
