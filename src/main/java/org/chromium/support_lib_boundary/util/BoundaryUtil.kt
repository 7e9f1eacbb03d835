package org.chromium.support_lib_boundary.util

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

/** Readable name for b_2.G and b_2.d0. */
object BoundaryUtil {
    @JvmStatic
    fun <T : Any> fromContext(context: Context, entryPoint: Class<T>): T = b_2.G(context, entryPoint)

    @JvmStatic
    suspend fun <T> runWithContext(block: suspend CoroutineScope.() -> T, context: CoroutineContext): T =
        b_2.d0(block, context)
}
