/*
 * A WorkManager worker that syncs progress for at most one product. It enqueues a ProgressSyncTask
 * on the app repository and suspends until the task's callback resumes it with a Boolean. That
 * Boolean becomes success or retry.
 */
package com.calvano.digital.library.mobile.android.progress

import dagger.hilt.android.EntryPointAccessors

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.context.AppComponent
import app.context.AppContext
import com.calvano.digital.library.mobile.android.the_kraken.sync.ProgressSync
import app.banner.KrakenTaskCallback
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import app.log.AppLog
import app.progress.sync.ProgressSyncTask

class ProgressSyncWorker(
    appContext: Context,
    workerParms: WorkerParameters
) : CoroutineWorker(appContext, workerParms) {

    /**
     * Resolved at construction from the application's Hilt entry point. The cast throws if the
     * provider returns another type.
     */
    private val progressSync = EntryPointAccessors.fromApplication(appContext, AppComponent::class.java).progressSyncProvider.get() as ProgressSync

    override suspend fun doWork(): Result {
        val productId = inputData.getString("PRODUCT_ID")
        // A missing PRODUCT_ID yields an empty list, and the task is still enqueued.
        val isbns = productId?.let { listOf(it) } ?: listOf()
        AppLog.logInfoWithTag("ProgressSyncWorker", "Initiating progress sync for products: $isbns")
        val result = suspendCoroutine<Boolean> { continuation ->
            AppContext.getRepository().enqueue(
                ProgressSyncTask(
                    isbns,
                    KrakenTaskCallback(3, continuation)
                )
            )
        }
        return if (result) {
            Result.success()
        } else {
            // Retry makes WorkManager run the work again later under its backoff policy.
            Result.retry()
        }
    }
}
