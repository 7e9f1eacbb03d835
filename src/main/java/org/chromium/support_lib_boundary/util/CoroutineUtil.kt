package org.chromium.support_lib_boundary.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

/** Readable name for b_2.Q and b_2.c. */
object CoroutineUtil {
    @JvmStatic
    fun launch(
        scope: CoroutineScope,
        context: CoroutineContext?,
        start: CoroutineStart?,
        block: suspend CoroutineScope.() -> Unit,
        mask: Int
    ): Job = b_2.Q(scope, context, start, block, mask)

    @JvmStatic
    fun scopeOf(context: CoroutineContext): CoroutineScope = b_2.c(context)
}
