/*
 * Fetches an e-book's print media through the app's shared task manager and reports the outcome to
 * a callback. startIfConnected either enqueues a LoadRequest built from EBookData at once or, when
 * offline, registers a receiver whose connection events start the load later. When a task
 * completes, the shared taskListener clears pendingTask, unregisters that receiver and calls
 * either onLoaded or onError. cancel unregisters the receiver and cancels any request that is
 * still pending.
 */
package com.calvano.digital.library.mobile.android.gui.reader.preload.ebook

import android.content.Context

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.receivers.ConnectionChangedReceiver
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import com.calvano.digital.library.mobile.android.util.ConnectionMonitor

import loading.LoadListener
import loading.LoadRequest
import loading.LoadTask

import app.AppHolder

import bookdata.EBookData

import results.LoadResult

class EBookLoader(
    val context: Context,
    val eBookData: EBookData,
    val callback: EBookLoaderCallback
) {

    /**
     * This is non-null while a request is queued. startLoading enqueues only when it is null, so
     * repeated connection events do not queue duplicates.
     */
    private var pendingTask: LoadRequest? = null

    private val taskListener = object : LoadListener{
        override fun onComplete(task: LoadTask<*>) {
            pendingTask = null
            connectionChangedReceiver.unregister(context)
            // A cached result counts as loaded even when the task itself did not succeed
            if (task.result.isSuccess || task.result.source is LoadResult.Cached) {
                callback.onLoaded(
                    task.result.data as PrintMedia,
                    task.result.source is LoadResult.Cached
                )
            } else {
                callback.onError()
            }
        }
    }

    private val connectionChangedReceiver = object : ConnectionChangedReceiver() {
        override fun onConnectionChanged(newState: ConnectionMonitor.ConnectionState) {
            // Loading starts on any reported change, and there is no connectivity check here.
            startLoading()
        }
    }

    private fun startLoading() {
        val bookData = eBookData
        if (pendingTask == null) {
            val request = LoadRequest(
                bookData.bookId,
                bookData.productId,
                ProductShort_OLD.SelleVex.Book,
                bookData.title,
                bookData.resourceId,
                taskListener
            )
            // enqueue returns the request handle that cancel later passes to cancelRequest.
            pendingTask = AppHolder.taskManager().enqueue(request)
        }
    }

    fun cancel() {
        connectionChangedReceiver.unregister(context)
        val task = pendingTask
        if (task != null) {
            AppHolder.taskManager().cancelRequest(task)
        }
    }

    // Loads right away when online, otherwise waits for a connection change
    fun startIfConnected(): Boolean {
        return if (ConnectionMonitor.isConnected()) {
            startLoading()
            true
        } else {
            connectionChangedReceiver.register(context)
            false
        }
    }

    interface EBookLoaderCallback {
        fun onLoaded(printMedia: PrintMedia, fromCache: Boolean)
        fun onError()
    }
}
