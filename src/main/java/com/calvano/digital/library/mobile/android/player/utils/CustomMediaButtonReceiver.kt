package com.calvano.digital.library.mobile.android.player.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.media3.session.MediaButtonReceiver
import app.audiobooks.AudioBooksProvider
import app.context.AppComponent
import app.context.AppContext
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.google.android.gms.common.wrappers.a_2
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.log.AppLog
import app.flow.ProgressStore

class CustomMediaButtonReceiver : BroadcastReceiver() {

    /**
     * Resolved on first use, whereas bookRepository is resolved when the receiver is constructed.
     */
    private val repositoryLazy: Lazy<ProgressStore> = lazy {
        EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java)
                .getSessionManager()
    }

    val mediaButtonReceiver: MediaButtonReceiver = MediaButtonReceiver()

    private val bookRepository: AudioBooksProvider =
            EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java)
                    .getSyncManager()

    /**
     * Returns false at the first failing step: no audiobook progress, no stored book, no track at
     * majorPosition, no loan id, or no local item with the expected id.
     */
    suspend fun checkMediaAvailability(): Boolean {
        // Look up the stored audiobook progress
        val progress =
                repositoryLazy.value.getLatestProgressBySelleVex(ProductShort_OLD.SelleVex.Audiobook) ?: return false

        AppLog.logInfoWithTag(
                "CustomMediaButtonReceiver",
                "checkMediaAvailability; progress found for product ${progress.productId}"
        )
        val fullBook = bookRepository.fetchBookSync(progress.productId) ?: return false
        AppLog.logInfoWithTag(
                "CustomMediaButtonReceiver",
                "checkMediaAvailability; fetched book with id ${fullBook.product.id}"
        )
        val track = fullBook.audioBook.getTrack(progress.majorPosition) ?: return false
        AppLog.logInfoWithTag(
                "CustomMediaButtonReceiver",
                "checkMediaAvailability; found finished track ${progress.majorPosition}"
        )
        val localMediaItems =
                fullBook.trackMediaItems
                        .filter { item ->
                            a_2.isDownloadFinished(item.mediaMetadata)} // Keep only the locally available media items.
        // Media ids follow "<loanId>-<majorPosition>", so loan "L7" at track 3 gives "L7-3"; a
        // null loanId returns false here.
        val targetMediaId = "${fullBook.audioBook.loanId ?: return false}-${progress.majorPosition}"
        val targetIndex =
                localMediaItems.indexOfFirst { item ->
                    item.mediaId == targetMediaId
                }
        if (targetIndex >= 0) {
            // minorPosition is applied to the track duration times 1000, so 0.25 of a 200 duration
            // gives 50000.
            val position = (progress.minorPosition * (track.duration * 1000)).toLong()
            AppLog.logInfoWithTag(
                    "CustomMediaButtonReceiver",
                    "checkMediaAvailability;" +
                            " productid ${progress.productId}" +
                            " targetIndex $targetIndex targetPosition $position "
            )
            // A match at targetIndex >= 0 means the list holds at least one item, so this returns
            // true.
            return localMediaItems.isNotEmpty()
        }
        return false
    }

    override fun onReceive(context: Context, intent: Intent?) {
        AppLog.logInfoWithTag("CustomMediaButtonReceiver", "onReceive;")
        var keyEvent: KeyEvent? = null

        if (intent != null) {
            val extras: Bundle? = intent.extras
            @Suppress("DEPRECATION")
            keyEvent = extras?.getParcelable<KeyEvent>(Intent.EXTRA_KEY_EVENT)
        }

        if (keyEvent != null &&
                        (keyEvent.keyCode == KeyEvent.KEYCODE_MEDIA_PLAY ||
                                keyEvent.keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
        ) {
            // Check if a track with progress can be resumed
            val pendingResult = goAsync()
            CoroutineScope(Dispatchers.Main).launch {
                // onReceive returns before this coroutine finishes; goAsync keeps the broadcast alive
                // until it does. The key event is forwarded only when the check passes; if it fails,
                // the play press is dropped.
                val resume = checkMediaAvailability()
                if (resume) {
                    AppLog.logInfoWithTag(
                            "CustomMediaButtonReceiver",
                            "onReceive; Resuming media"
                    )

                    mediaButtonReceiver.onReceive(context, intent)
                }
            }.invokeOnCompletion { pendingResult.finish() }
        } else {
            AppLog.logInfoWithTag(
                    "CustomMediaButtonReceiver",
                    "onReceive; Forward to MediaButtonReceiver"
            )
            // Keys other than play and play-pause, and intents without a key event, go straight to
            // the media3 receiver.
            mediaButtonReceiver.onReceive(context, intent)
        }
    }
}
