/*
 * Downloads a translated version of a print media item's content and saves it to translationFile.
 * readDb returns SHOULD_CONTINUE only when the device is online; otherwise it ends the task with a
 * failed result. accessWeb asks the library API for a ContentTranslation, then fetches that
 * record's link with the app's shared OkHttp client and writes the response body to the file. The
 * result field holds the outcome across both methods, and each returned TaskStatus tells the task
 * framework whether to continue, finish or report an error.
 */
package app.download4

import dagger.hilt.android.EntryPointAccessors

import app.analytics.ErrorCode
import app.analytics.NetworkUtils
import app.context.AppComponent
import app.context.AppContext
import app.entrypoint.HttpClientModule
import app.json.TaskContext
import app.log.AppLog
import app.login5.AuthComponent
import app.result.ApiResult
import app.startup2.ConnectivityChecker
import app.task3.DataTask
import app.task3.InnerWebCallPerformer
import app.task3.NetworkType2
import app.task3.TaskObserver
import app.task3.TaskStatus
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.ContentTranslation
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream

class TranslationTask(observer: TaskObserver,
                      val media: PrintMedia,
                      val translationFile: File,
                      val sourceLanguage: String,
                      val targetLanguage: String) : DataTask("GetTranslationKrakenTask", 1, NetworkType2.ANY, observer) {
  /**
   * Starts as a MISC error so that an early exit still leaves an error result; readDb replaces it
   * when offline, and accessWeb replaces it with the call's outcome.
   */
  override var result = ApiResult(ErrorCode.MISC)

  override suspend fun readDb(taskContext: TaskContext): TaskStatus {
    val use = NetworkUtils.connectionVerified
    // When offline the task ends here with a failed result, so no request is sent.
    if (!ConnectivityChecker.isOnline()) {
      result = ApiResult(false, "Not connected")
      return TaskStatus.FINISH_EXECUTION
    }
    return TaskStatus.SHOULD_CONTINUE
  }

  override suspend fun accessWeb(credentials: AuthComponent, performer: InnerWebCallPerformer): TaskStatus {
    val libraryApi = credentials.credentials
    // processorVersions.first() throws NoSuchElementException if the media has no processor
    // versions; only the first version is sent.
    val call = libraryApi.getContentTranslation(media.loanId,
      media.fileId,
      media.distributionProcessing,
      media.processor,
      media.processorVersions.first(),
      sourceLanguage,
      targetLanguage)
    // result is overwritten even on failure, so callers see the API's error rather than the
    // initial MISC value.
    result = performer.performCall(call)
    if (result.ok) {
      // A successful call whose data is null falls through to the final ERROR.
      val contentTranslation = result.data as ContentTranslation?
      if (contentTranslation != null) {
        AppLog.logInfoWithTag("TRANSLATION", "Fetchted contentTranslation for " + media.fileId)
        val link = contentTranslation.link
        val httpClientModule = EntryPointAccessors.fromApplication(AppContext.requireContext(), HttpClientModule::class.java)
        // The cast throws ClassCastException unless the entry-point object also implements
        // AppComponent.
        val okHttpClient = (httpClientModule as AppComponent).okHttpClientProvider.get() as okhttp3.OkHttpClient
        val request = Request.Builder().url(link).build()
        // execute() blocks until the response arrives, and I/O exceptions propagate out of
        // accessWeb.
        val response = okHttpClient.newCall(request).execute()
        // use closes the response on both branches; the Boolean from the block decides the
        // returned status.
        val ok = response.use { response ->
          if (!response.isSuccessful) {
            AppLog.reportMessageWithTag("TRANSLATION", "Error downloadTranslation " + response)
            false
          } else {
            // FileOutputStream truncates any existing file, and bytes() reads the whole body into
            // memory before a single write.
            val outputStream = io.sentry.instrumentation.file.SentryFileOutputStream.Factory.create(FileOutputStream(translationFile), translationFile)
            outputStream.use { stream ->
              stream.write(response.body!!.bytes())
            }
            AppLog.logInfoWithTag("TRANSLATION", "Fetchted downloadTranslation for " + link)
            true
          }
        }
        if (ok) {
          return TaskStatus.FINISH_EXECUTION
        } else {
          AppLog.reportMessageWithTag("TRANSLATION", "Error fetchting contentTranslation for " + media.fileId)
          return TaskStatus.ERROR
        }
      }
    }
    return TaskStatus.ERROR
  }
}
