/*
 * Downloads the reflow stylesheet from the static assets host into the customization directory.
 * The task always needs the network (WEB). The download is asynchronous: downloadFile only
 * enqueues an OkHttp call whose FileDownloadCallback writes the file later. So FINISH_EXECUTION
 * means "enqueued", not "saved".
 */
package app.content.sync

import app.access.StorageDirs
import app.account.CustomizationRepository
import app.context.AppComponent
import app.context.AppContext
import app.account.LibraryInfoRepository
import app.log.AppLog
import app.login5.AuthComponent
import app.result.ApiResult
import app.task.KrakenTaskCallback
import app.task3.DataTask
import app.task3.InnerWebCallPerformer
import app.task3.NetworkType2
import app.task3.TaskStatus
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request

class ReflowCssTask(
    callback: KrakenTaskCallback
) : DataTask("ReflowCSSKrakenTask", 1, NetworkType2.WEB, callback) {
    private var cacheState: ApiResult = ApiResult(true, null as String?)

    override var result: ApiResult
        get() = cacheState
        set(value) {
            cacheState = value
        }

    /**
     * Resolved once at construction through a Hilt entry point; the cast fails if the component is
     * not an AppComponent.
     */
    private val urlProvider: LibraryInfoRepository =
        (dagger.hilt.android.EntryPointAccessors.fromApplication(AppContext.requireContext(), Any::class.java) as AppComponent).requestQueue

    override suspend fun accessWeb(
        auth: AuthComponent,
        performer: InnerWebCallPerformer
    ): TaskStatus {
        val staticAssetsUrl = urlProvider.getStaticAssetsUrl()
        // With no static assets URL, the task ends without error and makes no request.
        if (staticAssetsUrl.isNullOrBlank()) {
            return TaskStatus.FINISH_EXECUTION
        }
        // Example: a base of "host/assets" gives "host/assets/stylesheets/reflow-content-v1.css".
        // A trailing slash on the base yields a double slash.
        val url = "$staticAssetsUrl/stylesheets/reflow-content-v1.css"
        val file = File(StorageDirs.customizationDir(), "reflow-content-v1.css")
        try {
            // The old file stays until a successful response overwrites it.
            // The catch covers only errors raised up to enqueueing. Download failures arrive later
            // in FileDownloadCallback.
            downloadFile(url, file)
        } catch (e: Exception) {
            AppLog.reportException(e)
            return TaskStatus.ERROR
        }
        return TaskStatus.FINISH_EXECUTION
    }

    companion object {
        /**
         * Lives in the companion so callers can use it without a task instance. It returns as soon
         * as the call is queued.
         */
        fun downloadFile(url: String, file: File) {
            val component =
                dagger.hilt.android.EntryPointAccessors.fromApplication(
                    AppContext.requireContext(),
                    AppComponent::class.java
                ) as AppComponent
            // The client comes from provider22 and is cast to OkHttpClient. The cast throws if the
            // provider supplies another type.
            val okHttpClient = component.provider22.get() as OkHttpClient
            okHttpClient.newCall(
                Request.Builder().url(url).build()
            ).enqueue(FileDownloadCallback(file))
        }
    }
}
