package com.google.android.gms.common.wrappers

import androidx.media3.common.MediaMetadata
import app.extras.ExtraKeys
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The app's media-metadata helpers and a repeating coroutine launcher, called through this name.
 */
object a_2 {
    /** Runs block every periodMillis in scope until the returned job is cancelled. */
    @JvmStatic
    fun launchRepeating(scope: CoroutineScope, periodMillis: Long, block: suspend () -> Unit): Job = scope.launch {
        while (true) {
            delay(periodMillis)
            block()
        }
    }

    /** The product id a track's metadata carries. */
    @JvmStatic
    fun getProductId(metadata: MediaMetadata): String? = metadata.extras?.getString(ExtraKeys.PRODUCT_ID_EXTRA)

    /** The loan id a track's metadata carries. */
    @JvmStatic
    fun getLoanId(metadata: MediaMetadata): String? = metadata.extras?.getString(ExtraKeys.LOAN_ID_EXTRA)

    /** The track duration in milliseconds a track's metadata carries, 0 when it has none. */
    @JvmStatic
    fun getTrackDurationMs(metadata: MediaMetadata): Long = metadata.extras?.getLong(ExtraKeys.DURATION_EXTRA) ?: 0L

    /** Whether the track of this metadata is downloaded and ready to play (its download finished). */
    @JvmStatic
    fun isDownloadFinished(metadata: MediaMetadata): Boolean =
        metadata.extras?.getInt(ExtraKeys.DOWNLOAD_STATUS_EXTRA, -1) == DownloadStatus.FINISHED.databaseId
}
