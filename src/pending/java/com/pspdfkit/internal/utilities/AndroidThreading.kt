package com.pspdfkit.internal.utilities

import android.os.Handler
import android.os.Looper

import com.pspdfkit.internal.utilities.threading.PriorityScheduler

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.internal.util.ExceptionHelper
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.Callable
import java.util.concurrent.Executor

internal class AndroidThreading : Threading {

    /**
     * One shared pool, sized to the CPU core count, backs every background scheduler priority.
     */
    private val computationScheduler = getNewPriorityScheduler(
        "pspdfkit-computation",
        Runtime.getRuntime().availableProcessors(),
    )

    override fun ensureBackgroundThread(message: String?) = super.ensureBackgroundThread(message)

    override fun ensureUiThread(message: String?) = super.ensureUiThread(message)

    /**
     * Without a priority, background work runs at level 5.
     */
    override fun getBackgroundScheduler() = getBackgroundScheduler(5)

    override fun getBackgroundScheduler(priority: Int): Scheduler {
        return computationScheduler.priority(priority)
    }

    override fun getIoScheduler(priority: Int): Scheduler = Schedulers.io()

    override fun getNewPriorityScheduler(threadName: String, numberOfThreads: Int): PriorityScheduler {
        return PriorityScheduler(threadName, numberOfThreads)
    }

    override fun isUiThread() = Looper.myLooper() == Looper.getMainLooper()

    // region Main Thread Executor

    private val mainThreadExecutor = UiThreadExecutor()

    private fun executeOnTheMainThread(runnable: Runnable, immediatelyIfPossible: Boolean) {
        // If we know we're on the main thread, instruct to run immediately instead of posting.
        if (immediatelyIfPossible && isUiThread()) {
            runnable.run()
        } else {
            mainThreadExecutor.execute(runnable)
        }
    }

    // Return the result of executed runnable as if we were running it on the running thread.
    private fun <Result> executeOnTheMainThread(callable: Callable<Result>, immediatelyIfPossible: Boolean): Result {
        try {
            // The else branch blocks the caller until the main thread produces the result, so on
            // the main thread the callable always runs directly, whatever immediatelyIfPossible
            // says.
            return (if (isUiThread()) {
                callable.call()
            } else {
                // Otherwise post to the main thread and block until the result is available.
                Single.fromCallable(callable)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .blockingGet()
            })!!
        } catch (e: Exception) {
            // Checked exceptions come back wrapped in a RuntimeException. Unchecked ones and
            // errors are rethrown unchanged.
            throw ExceptionHelper.wrapOrThrow(e)
        }
    }

    /**
     * Runnables executed by this executor are guaranteed to be executed in the order in which they were passed in
     * to [UiThreadExecutor.execute].
     */
    internal class UiThreadExecutor : Executor {

        private val mainThreadHandler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            // Handler.post keeps FIFO order on the main looper, which gives the ordering promised
            // above.
            mainThreadHandler.post(command)
        }
    }

    override fun postOnTheMainThread(runnable: Runnable) {
        executeOnTheMainThread(runnable, false)
    }

    override fun <Result> postOnTheMainThread(callable: Callable<Result>): Result {
        return executeOnTheMainThread(callable, false)
    }

    override fun runOnTheMainThread(runnable: Runnable) {
        executeOnTheMainThread(runnable, true)
    }

    override fun <Result> runOnTheMainThread(callable: Callable<Result>): Result {
        return executeOnTheMainThread(callable, true)
    }

    // endregion
}
