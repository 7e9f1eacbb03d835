package app.audiobooks

import app.context.AppContext
import app.detail.AudioBookResult
import app.detail.LoanSyncAction
import app.extras.AudioBookBuilder
import app.extras.AudioBookEntry
import app.login.DefaultResults
import app.result.ApiResult
import app.task3.BaseTask
import app.task3.NetworkType2
import app.task3.TaskObserver
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Loads the audiobook loans with their tracks through the loan sync task. One list fetch runs at
 * a time: [store] holds it and [pendingTracks] the callbacks waiting for it; [trackFinder] hands
 * them the result.
 */
class AudioBookLoader {
    val pendingTracks = ArrayList<AudioBookFetchCallback>()
    var store: BaseTask? = null
    val trackFinder = AudioBookDataFetchTask(this)

    /** The audiobook on loan for the product, from a sync run of its own; null when it is not ready. */
    suspend fun loadAudioBook(productId: String): AudioBookEntry? = suspendCancellableCoroutine { continuation ->
        AppContext.getRepository().enqueue(
            LoanSyncAction(LoanSyncAction::class.simpleName!!, 1, NetworkType2.ANY, object : TaskObserver() {
                override fun onTaskFinished(result: ApiResult) {
                    @Suppress("UNCHECKED_CAST")
                    val books = if (result.ok) result.data as? List<AudioBookResult> else null
                    continuation.resume(books?.firstOrNull { it.audioBook.productId == productId }
                        ?.let { AudioBookBuilder(it.audioBook, it.detailAndShort).build() })
                }

                override fun onTaskQueued(task: BaseTask) {
                    continuation.resume(null)
                }
            }).apply {
                result = DefaultResults.initial()
                pendingLoans = ArrayList()
                readyLoans = ArrayList()
            }
        )
    }
}
