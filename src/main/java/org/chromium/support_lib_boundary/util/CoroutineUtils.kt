package org.chromium.support_lib_boundary.util

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

/** Readable name for the b_2 coroutine and entry-point helpers. */
object CoroutineUtils {
    @JvmStatic
    fun launch(
        scope: CoroutineScope,
        context: CoroutineContext?,
        start: CoroutineStart?,
        block: suspend CoroutineScope.() -> Unit,
        mask: Int
    ): Job = b_2.Q(scope, context, start, block, mask)

    @JvmStatic
    fun <T : Any> getEntryPoint(context: Context, entryPoint: Class<T>): T = b_2.G(context, entryPoint)

    @JvmStatic
    fun createScope(context: CoroutineContext): CoroutineScope = b_2.c(context)
}
