package org.chromium.support_lib_boundary.util

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.EmptyCoroutineContext

/** runBlocking for Java callers that can't catch the InterruptedException it declares. */
object ComponentAccess {
    @JvmStatic
    fun <T> runBlocking(block: suspend CoroutineScope.() -> T): T = kotlinx.coroutines.runBlocking(EmptyCoroutineContext, block)
}
