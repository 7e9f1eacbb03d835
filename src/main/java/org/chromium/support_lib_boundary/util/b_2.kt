package org.chromium.support_lib_boundary.util

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.view.WindowManager
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Base of the app's error codes (UserInput, UnknownError), and the coroutine, entry-point and
 * system-service helpers the app calls through this name.
 */
abstract class b_2 {
    companion object {
        /**
         * Starts block in scope. A null context or start, or bit 1 / bit 2 of mask, takes the
         * default (the scope's own context, CoroutineStart.DEFAULT).
         */
        @JvmStatic
        fun Q(
            scope: CoroutineScope,
            context: CoroutineContext?,
            start: CoroutineStart?,
            block: suspend CoroutineScope.() -> Unit,
            mask: Int
        ): Job {
            val ctx = if (context == null || mask and 1 != 0) EmptyCoroutineContext else context
            val st = if (start == null || mask and 2 != 0) CoroutineStart.DEFAULT else start
            return scope.launch(ctx, st, block)
        }

        /** A scope on context; a Job is added when the context has none. */
        @JvmStatic
        fun c(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

        /** Runs block on context and returns its result. */
        @JvmStatic
        suspend fun <T> d0(block: suspend CoroutineScope.() -> T, context: CoroutineContext): T =
            withContext(context, block)

        /** The Hilt entry point of the application that context belongs to. */
        @JvmStatic
        fun <T : Any> G(context: Context, entryPoint: Class<T>): T =
            EntryPointAccessors.fromApplication(context, entryPoint)

        /** Blocks the calling thread until block finishes on context. */
        @JvmStatic
        fun <T> X(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
            runBlocking(context, block)

        /** Blocks the calling thread until block finishes. */
        @JvmStatic
        fun <T> Y(block: suspend CoroutineScope.() -> T): T = runBlocking(EmptyCoroutineContext, block)

        /** Runs block in a child scope and returns when it and all its children are done. */
        @JvmStatic
        suspend fun <R> t(block: suspend CoroutineScope.() -> R): R = coroutineScope(block)

        /** Cancels scope's job with cause. */
        @JvmStatic
        fun m(scope: CoroutineScope, cause: CancellationException?) = scope.cancel(cause)

        /** Gives other coroutines on the dispatcher a turn. */
        @JvmStatic
        @JvmName("yieldNow")
        suspend fun f0() = yield()

        /** Continuation form of f0, for hand-written state machines. */
        @JvmStatic
        fun f0(continuation: Continuation<Unit>): Any? {
            val yielding: suspend () -> Unit = { yield() }
            return yielding.startCoroutineUninterceptedOrReturn(continuation)
        }

        /** Sends each value of flow to collector. */
        @JvmStatic
        suspend fun <T> s(flow: Flow<T>, collector: FlowCollector<T>) = flow.collect(collector)

        /** Collects flow, dropping the values. */
        @JvmStatic
        suspend fun r(flow: Flow<*>) = flow.collect()

        /** flow run on context. */
        @JvmStatic
        fun <T> F(flow: Flow<T>, context: CoroutineContext): Flow<T> = flow.flowOn(context)

        /** Each value of flow is transformed; a new value cancels the transform still running. */
        @JvmStatic
        fun <T, R> b0(flow: Flow<T>, transform: suspend FlowCollector<R>.(T) -> Unit): Flow<R> =
            flow.transformLatest(transform)

        /** The value held by optional, or null when it holds none. */
        @JvmStatic
        fun <T : Any> I(optional: com.google.common.base.Optional<T>): T? = optional.orNull()

        /** The window manager of context. */
        @JvmStatic
        fun K(context: Context): WindowManager =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        /** Whether the system restricts the app's background work (false before API 28). */
        @JvmStatic
        fun M(context: Context): Boolean {
            if (Build.VERSION.SDK_INT < 28) return false
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            return manager.isBackgroundRestricted
        }

        /** template with each %s replaced by the next arg; extra args are appended in brackets. */
        @JvmStatic
        fun k0(template: String?, vararg args: Any?): String =
            com.google.common.base.Strings.lenientFormat(template, *args)
    }
}
