/*
 * Keeps an in-memory cache of audiobook loan entries, starts loan fetches through a loader and the
 * app repository's queue, and applies track and download changes to cached entries. The init block
 * subscribes the instance to the download and playback event buses, and each received message is
 * handed to a handler class inside a new main-thread coroutine. updateTrack changes the cached
 * track and its media item, refreshes the media tree and emits on the shared flows. Callbacks
 * waiting on a fetch are kept in pendingCallbacks, while fetchListener, built with this provider,
 * is added to the loader's pendingTracks.
 */
package app.audiobooks

import app.analytics.PerfTimer
import app.context.AppContext
import app.detail.LoanSyncAction
import app.download.DownloadStatusUpdateMessage
import app.extras.AudioBookEntry
import app.extras.ExtraKeys
import app.extras.MediaItemTree
import app.flow.ProgressStore
import app.log.AppLog
import app.login.DefaultResults
import app.task3.NetworkType2

import com.calvano.digital.library.mobile.android.new_package_structure.media.playback.PlaybackService
import com.calvano.digital.library.mobile.android.services.downloader.DownloadService
import com.calvano.digital.library.mobile.android.the_kraken.data.Track

import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

import messages.AudioBookReturnMessage
import messages.TracksDeletedMessage

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AudioBooksProvider(
    val fetcher: AudioBookLoader,
    progressStore: ProgressStore,
    val repository: MediaItemTree
   ) {

    /**
     * Each registration is guarded by isRegistered because greenrobot EventBus throws when the
     * same subscriber is registered twice on one bus.
     */
    init {
        DownloadService.eventBus.let { bus ->
            if (!bus.isRegistered(this)) {
                bus.register(this)
            }
        }
        PlaybackService.eventBus.let { bus ->
            if (!bus.isRegistered(this)) {
                bus.register(this)
            }
        }
    }

    /**
     * A copy-on-write list lets the find and for loops below iterate while other threads add or
     * remove entries.
     */
    val cachedBooks = CopyOnWriteArrayList<AudioBookEntry>()

    /**
     * With no replay and no buffer, emit suspends until every current collector takes the list,
     * and collectors that subscribe later never see earlier lists.
     */
    val listUpdates =
        MutableSharedFlow<List<AudioBookEntry>>(
            replay = 0,
            extraBufferCapacity = 0,
            onBufferOverflow = BufferOverflow.SUSPEND
        )

    val trackUpdates =
        MutableSharedFlow<TrackStatusChanged>(
            replay = 0,
            extraBufferCapacity = 0,
            onBufferOverflow = BufferOverflow.SUSPEND
        )

    val downloadStatuses =
        MutableSharedFlow<DownloadStatusFlowItem>(
            replay = 0,
            extraBufferCapacity = 0,
            onBufferOverflow = BufferOverflow.SUSPEND
        )

    val pendingCallbacks = mutableListOf<((List<AudioBookEntry>) -> Unit)>()

    val fetchListener =
        AudioBookFetchCallback(
            this)

    /** The cached audiobooks (what a reset clears). */
    val cache: MutableList<AudioBookEntry>
        get() = cachedBooks

    /** Starts a new fetch of the audiobook loans (after a reset emptied the cache). */
    suspend fun refresh() {
        fetchAudioBooks()
    }

    fun fetchAudioBooks(
        loanId: String? = null,
        callback: ((List<AudioBookEntry>) -> Unit)? = null
    ) {
        AppLog.logDebugWithTag(TAG, "fetchAudioBooksAsync called;")
        // Called with the default null loanId, as refresh does, this only matches entries whose
        // loanId equals null, so a refresh normally goes on to fetch.
        val alreadyCached = cachedBooks.find { it.audioBook.loanId == loanId }

        if (alreadyCached != null) {
            // If the loanId is already cached, no need to fetch again.
            AppLog.logDebugWithTag(
                TAG,
                "fetchAudioBooksAsync; using cached audiobooks for loanId $loanId"
            )
            // A cache hit hands the callback a one-element list holding just that entry, not the
            // whole cache.
            callback?.invoke(listOf(alreadyCached))
        } else {
            // If it's not cached, start a fetch and invoke the callback after fetching.
            callback?.let {
                // The callback is queued before the fetch is enqueued, so it is already waiting
                // when results come back.
                pendingCallbacks.add(it)
            }
            fetcher.pendingTracks.add(fetchListener)
            PerfTimer.startTimes["Fetch GetAllAudioBookDataKrakenTask_EA"] = System.currentTimeMillis()
            AppLog.logInfoWithTag(TAG, "fetchAsync;")

            fetcher.apply {
                // The action starts with the initial result and empty pending and ready loan
                // lists, and the loader's store holds whatever enqueue returns.
                store = AppContext.getRepository().enqueue(
                    LoanSyncAction(
                        LoanSyncAction::class.simpleName!!, 1, NetworkType2.ANY, trackFinder).apply {
                        result = DefaultResults.initial()
                        pendingLoans = ArrayList()
                        readyLoans = ArrayList()
                    }
                )
            }
        }
    }

    /**
     * Linear scan that matches on product.id, not on audioBook.loanId as fetchAudioBooks does, and
     * returns null when nothing matches.
     */
    fun findAudioBook(loanId: String): AudioBookEntry? {
        for (book in cachedBooks) {
            if (book.product.id == loanId) {
                return book
            }
        }
        return null

    }

    /**
     * MAIN_ORDERED queues delivery on the main thread, and the handler then runs in its own
     * coroutine, so the subscriber returns a Job.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun audioBookReturned(message: AudioBookReturnMessage) = CoroutineScope(Dispatchers.Main).launch {
        LoanRemovedHandler(message, this@AudioBooksProvider)
    }

    /**
     * Priority 1 makes greenrobot deliver this message to this subscriber before subscribers of
     * default priority 0 that are posted from the same thread.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN_ORDERED)
    fun onDownloadStatusChanged(message: DownloadStatusUpdateMessage) = CoroutineScope(Dispatchers.Main).launch {
        DownloadStatusHandler(message, this@AudioBooksProvider)
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onTracksDeleted(message: TracksDeletedMessage) = CoroutineScope(Dispatchers.Main).launch {
        TracksDeletedHandler(message, this@AudioBooksProvider)
    }

    /**
     * Loads a single entry through the loader and logs its productId, which may be null; the shown
     * code does not add the result to cachedBooks.
     */
    suspend fun fetchBookSync(loanId: String): AudioBookEntry? {
        return fetcher.loadAudioBook(loanId).also {
            AppLog.logInfoWithTag(TAG, "fetchBookSync; result ${it?.audioBook?.productId}")
        }
    }

    /**
     * If no entry has the track's loanId, nothing is changed, refreshed or emitted. If the entry
     * exists but no media item has the track's fileId, the tree is still refreshed and the list is
     * still emitted.
     */
    fun updateTrack(list: CopyOnWriteArrayList<AudioBookEntry>, track: Track) {
        AppLog.logDebugWithTag(TAG, "updateTrack; track ${track.trackNumber} from ${track.audioBookTitle}. New state ${track.downloadStatus.name}")
        list.firstOrNull { it.audioBook.loanId == track.loanId }?.let { entry ->
            entry.audioBook.getTrack(track.fileId)?.copyDataFrom(track)

            val media = entry.trackMediaItems.find { it.mediaMetadata.getTrackFileId() == track.fileId }
            // The key, IV, download status and duration are written into the existing metadata's
            // extras bundle before a rebuilt copy takes its playable flag from resolveIsPlayable.
            val newMetadata = media?.mediaMetadata?.apply {
                extras?.putString(ExtraKeys.ENCRYPTION_KEY_EXTRA, track.encryptionKey)
                extras?.putString(ExtraKeys.ENCRYPTION_IV_EXTRA, track.encryptionIV)
                extras?.putInt(ExtraKeys.DOWNLOAD_STATUS_EXTRA, track.downloadStatus.databaseId)
                extras?.putLong(ExtraKeys.DURATION_EXTRA, track.duration)
            }?.buildUpon()
                ?.setIsPlayable(media.mediaMetadata.resolveIsPlayable())
                ?.build()

            val newItem = newMetadata?.let { media.buildUpon()
                .setMediaMetadata(newMetadata)
                .build()
            }

            if (newItem != null) {
                // Removing at the index and inserting at the same index keeps track order, so an
                // item at index 3 is replaced in place at index 3.
                val index = entry.trackMediaItems.indexOf(media)
                if (index >= 0) {
                    AppLog.logDebugWithTag(TAG, "Replacing mediaitem at $index")
                    entry.trackMediaItems.removeAt(index)
                    entry.trackMediaItems.add(index, newItem)
                    // The emit runs in a separate coroutine because the flow has no buffer, so
                    // updateTrack itself never suspends.
                    CoroutineScope(Dispatchers.Main).launch { trackUpdates.emit(TrackStatusChanged(track.downloadStatus, track, newItem)) }
                }
            }
            // The media tree is refreshed before the whole list is emitted to listUpdates
            // collectors.
            repository.refresh(list)
            CoroutineScope(Dispatchers.Main).launch { listUpdates.emit(list) }
        }
    }

    companion object {
        private const val TAG = "AudioBooksProvider"
    }
}
