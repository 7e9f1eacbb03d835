package org.chromium.support_lib_boundary.util

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/** Readable name for b_2.G and b_2.Y. */
object ComponentAccess {
    @JvmStatic
    fun <T : Any> fromApplication(context: Context, entryPoint: Class<T>): T = b_2.G(context, entryPoint)

    @JvmStatic
    fun <T> runBlocking(block: suspend CoroutineScope.() -> T): T = b_2.Y(block)
}
