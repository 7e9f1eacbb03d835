/*
 * Keeps the player's browsable catalogue, playback queue and seek position in step with loan
 * returns, track download changes, progress syncs and track deletions received as EventBus events.
 * Each handler runs on the main thread in posting order. Each one updates the provider's audio
 * book entries and the queue manager, then tells the service that the "__ROOT__" children changed.
 * Download completion and progress sync both read stored progress in a coroutine and turn it into
 * a whole-book position before seeking. currentProgress is shared state that onProgressSynced
 * reads and writes so the same saved progress is not applied twice.
 */
package com.calvano.digital.library.mobile.android.player.utils

import android.support.v4.media.MediaMetadataCompat

import androidx.lifecycle.LifecycleObserver

import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress
import com.calvano.digital.library.mobile.android.player.AudioNotificationManager
import com.calvano.digital.library.mobile.android.player.AudioPlayerService
import com.calvano.digital.library.mobile.android.services.downloader.DownloadStatusEvent
import com.calvano.digital.library.mobile.android.the_kraken.data.Track
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus

import events.LoanReturnedEvent
import events.ProgressSyncedEvent
import events.TracksDeletedEvent

import media.AudioBooksProvider
import media.MediaId
import media.MediaStatusMapper

import playback.PlaybackManager
import playback.QueueManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import logging.AppLogger

import repository.ProgressRepository

class AudioBookChangeHandler(
    private val audioPlayerService: AudioPlayerService,
    private val audioNotificationManager: AudioNotificationManager,
    private val playbackManager: PlaybackManager,
    private val queueManager: QueueManager,
    private val audioBooksProvider: AudioBooksProvider,
    private val progressRepository: ProgressRepository
) : LifecycleObserver {

    /**
     * Last progress seen for a downloaded track by onProgressSynced. It stays null until the first
     * such sync and is replaced even when no seek happens.
     */
    var currentProgress: Progress? = null

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun audioBookReturned(message: LoanReturnedEvent) {
        // Stops playback only when the returned loan owns the current queue item, so a return of
        // another book leaves playback running.
        if (message.loanId == queueManager.currentMediaId?.loanId) {
            playbackManager.stop()
        }
        // The book is removed before the queue is refreshed, so the refreshed queue and metadata
        // no longer include the returned book's items.
        audioBooksProvider.removeAudioBook(message.loanId)
        queueManager.refreshQueue()
        queueManager.updateMetadata()
        audioPlayerService.notifyChildrenChanged("__ROOT__")
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onDownloadStatusChanged(message: DownloadStatusEvent) {
        (message.downloadable as? Track)?.let { track ->
            val loanId = track.loanId
            val fileId = track.fileId
            // Compared later as a string against each queue item's description mediaId to find
            // this track in the queue.
            val mediaId = MediaId("__ROOT__", loanId, fileId)
            // Queue updates happen only for the book that owns the current queue item. For other
            // books, the catalogue notify below is the only effect.
            if (queueManager.currentMediaId?.loanId == track.loanId) {
                queueManager.updateDownloadStatus(
                    MediaId("__ROOT__", loanId, fileId),
                    track.downloadStatus
                )

                // A finished download refreshes the queue and then restores the saved position,
                // since the book may have been opened before this track was available.
                if (track.downloadStatus == DownloadStatus.FINISHED) {
                    queueManager.refreshQueue()

                    CoroutineScope(Dispatchers.Main).launch {

                        val progress = progressRepository.getProgress(track.productId)

                        progress?.let {

                            // Seeks only if the saved progress points at the track that just
                            // finished downloading, because majorPosition holds a fileId.
                            if (progress.majorPosition == track.fileId) {
                                val audioBookEntry =
                                    audioBooksProvider.getAudioBookByProductId(progress.productId)
                                audioBookEntry?.let {
                                    val trackDuration = track.duration
                                    val positionUntilTrack =
                                        audioBookEntry.audioBook
                                            .getProgressInSecUntilTrack(progress.majorPosition)
                                    // minorPosition is a fraction of the track. For example, 600 s
                                    // before the track, a 300 s track and 0.5 give 750 s, which
                                    // becomes seekTo(750000) in milliseconds.
                                    val audioBookPosition =
                                        positionUntilTrack + trackDuration * progress.minorPosition
                                    playbackManager.playback
                                        .seekTo((audioBookPosition * 1000).toLong())
                                }
                            }
                        }
                    }
                }

                val currentIndex = queueManager.currentIndex
                // Metadata is rebuilt only when the current index equals the position of this
                // track in the queue.
                if (currentIndex == queueManager.queue.indexOfFirst {
                        it.description.mediaId == mediaId.toString()
                    }
                ) {
                    queueManager.updateMetadata()
                }
            }
            // Runs for every Track event, including tracks of books that are not queued, so
            // browsing clients reload their download status.
            audioPlayerService.notifyChildrenChanged("__ROOT__")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onProgressSynced(message: ProgressSyncedEvent) {
        AppLogger.log("ProgressSynced message received for productId ${message.productId} ...")
        // A sync is applied only when the event reports changed data and nothing is playing, so an
        // active listener is never moved.
        if (message.isUpdated && !playbackManager.playbackState.isPlaying) {
            CoroutineScope(Dispatchers.Main).launch {
                val progress = progressRepository.getProgress(message.productId)

                progress?.let {

                    val audioBookEntry = audioBooksProvider.getAudioBookByProductId(progress.productId)

                    audioBookEntry?.let {

                        val currentPlayedAudioBook = playbackManager.currentProductId
                        val audioBook = audioBookEntry.audioBook
                        // If the book has no track for the saved majorPosition, the whole
                        // coroutine ends without seeking or updating currentProgress.
                        val track = audioBook.getTrack(progress.majorPosition)
                            ?: return@launch

                        // Progress is only applied if no audio book is being played yet (null)
                        // or if the track belongs to the audio book being played
                        if (currentPlayedAudioBook == null || currentPlayedAudioBook == track.productId) {

                            // Only a downloaded track is seeked to. Progress for an undownloaded
                            // track is left for onDownloadStatusChanged to apply when the download
                            // finishes.
                            if (track.downloadStatus == DownloadStatus.FINISHED) {

                                // Avoid trying to sync the progress with the seek bar of the audio book more than once
                                val alreadySetProgress =
                                    currentProgress != null && message.productId == currentProgress?.productId && progress.lastUpdateTimeMillis == currentProgress?.lastUpdateTimeMillis

                                // Two events count as the same progress when productId and
                                // lastUpdateTimeMillis both match the stored currentProgress.
                                if (!alreadySetProgress) {

                                    val positionUntilTrack =
                                        audioBook.getProgressInSecUntilTrack(track.fileId)
                                    val audioBookPosition =
                                        positionUntilTrack + track.duration.toDouble() * progress.minorPosition

                                    playbackManager.playback
                                        .seekTo((audioBookPosition * 1000).toLong())
                                    AppLogger.log("ProgressSync: retrieved progress for ${message.productId} from persistence and seeked to track ${track.fileId} on audioBookPosition $audioBookPosition")
                                }

                                // Stored even when the seek was skipped, so later events carrying
                                // the same timestamp are ignored.
                                currentProgress = progress
                            }
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onTracksDeleted(message: TracksDeletedEvent) {
        // The entry is looked up by the first track's loan id, and every track in the event is
        // matched against that entry by fileId. An empty tracks list makes first() throw.
        audioBooksProvider.getAudioBookByLoanId(message.tracks.first().loanId)?.let { audioBookEntry ->
            message.tracks.forEach { downloadable ->
                audioBookEntry.audioBook.getTrack(downloadable.fileId)?.apply {
                    // The model track and its browsable media item are both updated, so the
                    // catalogue and the queue show the same status.
                    this.downloadStatus = downloadable.downloadStatus
                }

                audioBookEntry.mediaItems.find { it.fileId == downloadable.fileId }
                    ?.apply {
                        setMetadata(
                            MediaMetadataCompat.METADATA_KEY_DOWNLOAD_STATUS,
                            MediaStatusMapper.fromDownloadStatus(downloadable.downloadStatus)
                        )
                    }
            }

            val currentMediaId = queueManager.currentMediaId
            if (currentMediaId?.loanId == audioBookEntry.loanId) {
                // Update downloadStatus if the known book is in the playback queue
                message.tracks.forEach {
                    val mediaId = MediaId("__ROOT__", it.loanId, it.fileId)
                    queueManager.updateDownloadStatus(mediaId, it.downloadStatus)

                    // If the deleted track is the current queue item, playback pauses and the
                    // notification is refreshed to match.
                    if (currentMediaId == mediaId) {
                        playbackManager.pause()
                        audioNotificationManager.updateNotification()
                    }
                }

                // The refresh runs after all statuses are written, so it reads the final state of
                // every deleted track.
                queueManager.refreshQueue()
                queueManager.updateMetadata()
            }

            // Runs whenever the book is known, whether or not it is queued.
            audioPlayerService.notifyChildrenChanged("__ROOT__")
        }
    }
}
