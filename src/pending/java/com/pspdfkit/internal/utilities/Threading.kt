package com.pspdfkit.internal.utilities

import com.pspdfkit.internal.utilities.threading.PriorityScheduler
import io.reactivex.rxjava3.core.Scheduler
import java.util.concurrent.Callable

/**
 * Helper methods for easy threading.
 */
internal interface Threading {

    /**
     * Returns `true` if this is the UI thread and `false` otherwise.
     *
     * @return If this is the UI thread or not.
     */
    fun isUiThread(): Boolean

    /**
     * Ensures that the current thread is not the UI thread.
     *
     * @param exceptionMessage The message to pass in the runtime exception that is thrown if the
     * current thread is the UI one
     */
    fun ensureBackgroundThread(exceptionMessage: String) {
        // This default uses only isUiThread, so implementations get the check without overriding
        // it. It throws rather than returning a flag, so call it before starting work that must
        // stay off the UI thread.
        if (isUiThread()) {
            // IllegalStateException is unchecked, so callers need no throws clause, and the given
            // message is passed through as it stands.
            throw IllegalStateException(exceptionMessage)
        }
    }

    /**
     * Ensures that the current thread is the UI thread.
     *
     * @param exceptionMessage The message to pass in the runtime exception that is thrown if the
     * current thread is not the UI one
     */
    fun ensureUiThread(exceptionMessage: String) {
        // This mirrors ensureBackgroundThread. It throws on every thread other than the UI thread,
        // including any background thread, and returns normally only on the UI thread.
        if (!isUiThread()) {
            throw IllegalStateException(exceptionMessage)
        }
    }

    /** Returns a scheduler for background work. */
    fun getBackgroundScheduler(): Scheduler

    /** Returns a scheduler for background work with the given priority. */
    fun getBackgroundScheduler(priority: Int): Scheduler

    /** Returns a scheduler for I/O work with the given priority. */
    fun getIoScheduler(priority: Int): Scheduler

    /** Creates a new priority scheduler running on the given number of named threads. */
    fun getNewPriorityScheduler(threadName: String, numberOfThreads: Int): PriorityScheduler

    /**
     * Runs code on the main thread. If the current thread is the main thread it executes it
     * immediately.
     *
     * @param runnable A runnable to run.
     */
    fun runOnTheMainThread(runnable: Runnable)

    /**
     * Runs code on the main thread. If the current thread is the main thread it executes it
     * immediately.
     *
     * @param callable A callable to run.
     * @return The result of the Callable.
     */
    fun <Result> runOnTheMainThread(callable: Callable<Result>): Result

    /**
     * Posts code to be run on the main thread. If the current thread is the main thread, it
     * *will NOT* execute the code immediately.
     *
     * @param runnable A runnable to run.
     */
    fun postOnTheMainThread(runnable: Runnable)

    /**
     * Posts code to be run on the main thread. If the current thread is the main thread, it
     * *will NOT* execute the code immediately.
     *
     * @param callable A callable to run.
     * @return The result of the Callable.
     */
    fun <Result> postOnTheMainThread(callable: Callable<Result>): Result
}
