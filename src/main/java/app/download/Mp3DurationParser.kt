/*
 * Measures an MP3's length in whole seconds by loading it into an ExoPlayer and reading the first
 * timeline period once the player reports ready. computeDuration builds the player and points it
 * at one of two sources: the plain file, or a local HTTP server that decrypts the file when both
 * key and iv are given. It then prepares the player on the main thread and waits on the ready flag
 * through launchDuration and awaitDuration. The listener callbacks write durationSeconds and
 * ready, the state shared with that polling loop. An error sets ready with a null duration so the
 * wait ends. Afterwards the server is finalized and the player is released on the main thread.
 */
package app.download

import android.net.Uri
import app.analytics.LoanDownloader
import app.audio2.AudioStreamHttpServer
import android.os.Looper
import android.util.Base64
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.extractor.DefaultExtractorsFactory
import app.context.AppContext
import app.log.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class Mp3DurationParser : Player.Listener {
    var exoPlayer: ExoPlayer? = null
    /**
     * Set by either listener callback. awaitDuration spins until it is true, so the wait lasts as
     * long as the player neither readies nor fails.
     */
    var ready = false
    var durationSeconds: Long? = null
    var httpServer: AudioStreamHttpServer? = null

    suspend fun computeDuration(
        mp3File: File,
        key: String?,
        iv: String?,
        loanId: String
    ): Long? {
        try {
            createPlayer()
            // Both key and iv must be non-null to take the decrypting path. If either one is
            // missing, the file is read directly.
            val url: Uri? = if (key != null && iv != null) {
                val audioDownload = LoanDownloader()
                audioDownload.download(
                    AppContext.requireContext(),
                    loanId,
                    Base64.decode(key, Base64.DEFAULT),
                    Base64.decode(iv, Base64.DEFAULT)
                )
                // A lambda that builds a freshly initialised decrypting Cipher each time it is
                // invoked, rather than one shared instance.
                val cipher = {
                    Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
                        init(
                            Cipher.DECRYPT_MODE,
                            SecretKeySpec(audioDownload.keyBytes!!, "AES"),
                            IvParameterSpec(audioDownload.ivBytes)
                        )
                    }
                }

                val localHttpServer = AudioStreamHttpServer(mp3File.absolutePath, cipher)
                httpServer = localHttpServer
                localHttpServer.engine.start(wait = false)
                // Locale.ROOT keeps the port digits ASCII whatever the device locale is.
                val serverUrl = String.format(Locale.ROOT, "http://127.0.0.1:%d", localHttpServer.boundPort)
                Uri.parse(serverUrl)
            } else {
                Uri.fromFile(mp3File)
            }
            if (url == null) {
                throw IllegalStateException("Error. No URI")
            }

            // The player was built on the main looper, so it has to be driven from the main
            // thread.
            withContext(Dispatchers.Main) {
                prepareUri(url)
            }

            withContext(Dispatchers.Default) {
                launchDuration(this, this@Mp3DurationParser)
            }
        } catch (e: Exception) {
            AppLog.reportExceptionWithMessage("Mp3ExoParser", e)
        }
        try {
            httpServer?.finalize()
            CoroutineScope(Dispatchers.Main).launch {
                releasePlayer()
            }
        } catch (e: Exception) {
            AppLog.reportExceptionWithMessage("Mp3ExoParser release error", e)
        }
        return durationSeconds
    }

    fun createPlayer() {
        val extractorsFactory = DefaultExtractorsFactory()
            .setConstantBitrateSeekingEnabled(true)
            .setMp3ExtractorFlags(MP3_FLAGS)

        val mediaSourceFactory = DefaultMediaSourceFactory(
            AppContext.requireContext(),
            extractorsFactory
        )

        val audioAttributes = AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.AUDIO_CONTENT_TYPE_SPEECH)
            .build()

        exoPlayer = ExoPlayer.Builder(AppContext.requireContext())
            .setAudioAttributes(audioAttributes, true)
            .setMediaSourceFactory(mediaSourceFactory)
            .setLooper(Looper.getMainLooper())
            .build()

        exoPlayer?.addListener(this)
    }

    private fun prepareUri(uri: Uri) {
        exoPlayer?.setMediaItem(MediaItem.fromUri(uri))
        exoPlayer?.prepare()
    }

    private fun releasePlayer() {
        exoPlayer?.release()
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        AppLog.logDebugWithTag("Mp3ExoParser", "onPlaybackStateChanged playbackState $playbackState")
        if (playbackState == Player.STATE_READY) {
            // durationMs is in milliseconds and integer division truncates, so 125900 ms gives 125
            // s.
            durationSeconds = exoPlayer?.currentTimeline?.getPeriod(0, Timeline.Period())?.durationMs?.div(1000)
            ready = true
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        durationSeconds = null
        ready = true
    }

    companion object {
        private const val MP3_FLAGS = 12
    }
}
