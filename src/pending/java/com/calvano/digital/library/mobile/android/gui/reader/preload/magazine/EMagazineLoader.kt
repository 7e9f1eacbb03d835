/*
 * Loads one magazine issue as PrintMedia by enqueueing a MagazineRequest on the shared task queue,
 * waiting for connectivity first when offline. load() either fetches at once or registers a
 * connection receiver whose callback triggers the fetch. The task field is non-null while a
 * request is queued and stops a second one from being enqueued. When the request finishes, the
 * listener clears that field, unregisters the receiver and reports either onError or onLoaded.
 * cancel() unregisters the receiver and cancels any queued request.
 */
package com.calvano.digital.library.mobile.android.gui.reader.preload.magazine

import android.content.Context
import app.AppHolder
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.receivers.ConnectionChangedReceiver
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import com.calvano.digital.library.mobile.android.util.ConnectionMonitor
import datatasks.DataTask
import datatasks.MagazineRequest
import datatasks.TaskListener
import emagazine.EMagazineData
import errors.TaskErrorCode.MagazineDummyDataErrorCode

class EMagazineLoader(val context: Context, val eMagazineData: EMagazineData, val callback: LoadCallback) {

    interface LoadCallback {
        fun onLoaded(printMedia: PrintMedia, isDummy: Boolean)

        fun onError()
    }

    private var task: MagazineRequest? = null

    private val taskListener = object : TaskListener {
        override fun onTaskFinished(task: DataTask<*>) {
            this@EMagazineLoader.task = null
            connectionReceiver.unregister(context)

            // A failure carrying MagazineDummyDataErrorCode still counts as loaded: it reaches
            // onLoaded with isDummy true, while a success without that code gives isDummy false.
            if (!task.result().isSuccessful() && task.result().errorCode() !is MagazineDummyDataErrorCode) {
                callback.onError()
            } else {
                // The cast throws if the result data is null or not PrintMedia.
                val printMedia = task.result().data() as PrintMedia
                val isDummy = task.result().errorCode() is MagazineDummyDataErrorCode
                callback.onLoaded(printMedia, isDummy)
            }
        }
    }

    private val connectionReceiver = object : ConnectionChangedReceiver() {
        override fun onConnectionStateChanged(newState: ConnectionMonitor.ConnectionState) {
            // Fires on any state change, including a loss of connection; the task guard in
            // fetchMagazine keeps repeated changes from queueing duplicate requests.
            fetchMagazine()
        }
    }

    private fun fetchMagazine() {
        if (task == null) {
            val magazineRequest = MagazineRequest(
                    eMagazineData.productId, eMagazineData.magazineId,
                    ProductShort_OLD.SelleVex.MagazineIssue,
                    eMagazineData.issueId, eMagazineData.libraryId,
                    taskListener)
            task = AppHolder.taskQueue().enqueue(magazineRequest)
        }
    }


    fun cancel() {
        connectionReceiver.unregister(context)

        task?.let {
            AppHolder.taskQueue().cancel(it)
        }
    }

    fun load() {
        if (ConnectionMonitor.isConnected()) {
            fetchMagazine()
        } else {
            connectionReceiver.register(context)
        }
    }
}
