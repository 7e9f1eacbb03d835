/*
 * Plays a short audio preview from a URL inside a fragment and reports each state change to the
 * host activity through PreviewListener. playerState moves through STOPPED, LOADING, PLAYING and
 * PAUSED: previewClicked advances it on each tap, and the MediaPlayer callbacks onPrepared,
 * onCompletion and onError finish the asynchronous steps. A VolumeFadeHandler gets numbered
 * messages; message 3 is scheduled one second after playback starts and again by each
 * updateProgress run. Audio focus is requested when playback starts and abandoned on pause. A
 * transient focus loss acts as a tap, and a permanent one finishes the activity.
 */
package com.calvano.digital.library.mobile.android.gui.titledetails

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import app.analytics.AudioFocusManager
import app.log.AppLog
import app.sellevex.DurationFormatter
import app.context.AppContext
import app.format.PreviewListener
import app.player.PlayerState
import app.player.PreviewMediaPlayerInflater
import app.player.SeekBarListener
import app.player.VolumeFadeHandler
import com.calvano.digital.library.mobile.android.gui.common.ToastHelper
import com.calvano.digital.library.mobile.android.gui.common.base.BaseViewBindingFragment
import com.calvano.digital.library.mobile.android.new_package_structure.media.playback.PlaybackService
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.PreviewMediaPlayerBinding
import com.google.android.gms.dynamite.g_2
import messages.PreviewPlayerMessage
import java.lang.ref.WeakReference
import java.net.URL
import kotlin.math.abs
import kotlin.math.min

class PreviewMediaPlayer : BaseViewBindingFragment<PreviewMediaPlayerBinding>(
    PreviewMediaPlayerInflater
),
    MediaPlayer.OnPreparedListener,
    MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener,
    MediaPlayer.OnErrorListener {

    /**
     * Set in onAttach; reading it earlier throws, which is why onPause checks isInitialized first.
     */
    lateinit var audioFocusObserver: AudioFocusManager

    @JvmField var mediaPlayer: MediaPlayer? = null
    private var previewUrl: URL? = null

    /**
     * The handler holds this fragment only through a WeakReference, and its pending messages are
     * dropped in onDestroy and on every pause or resume.
     */
    private val handler = VolumeFadeHandler(WeakReference(this))
    private var playerCallback: PreviewListener? = null

    @JvmField
    internal var playerState: PlayerState = PlayerState.STOPPED
    @JvmField var seekPosition: Int = DEFAULT_VALUE
    /**
     * Set in onDestroy and cleared at the start of each previewClicked; while it is set,
     * onPrepared does not start playback and onError shows no toast.
     */
    private var released = false
    private val timeFormatter = DurationFormatter()

    init {
        // A MediaPlayer exists from construction, so the first STOPPED tap only has to give it a
        // data source.
        setupMediaPlayer()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The transient callback toggles playback the same way a tap does, for example pausing a
        // preview that is PLAYING.
        audioFocusObserver = AudioFocusManager(this).apply {
            transientCallback = {
                previewClicked()
            }
            permanentCallback = {
                activity?.finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This throws if the host activity does not implement PreviewListener, and gives null when
        // there is no activity.
        playerCallback = activity as PreviewListener?
        arguments?.run {
            // From TIRAMISU on, the typed getSerializable overload is used; older versions cast
            // the untyped result, which gives null for anything that is not a URL.
            previewUrl = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getSerializable("previewURL", URL::class.java)
            } else {
                this.getSerializable("previewURL") as? URL
            }
            // With a URL present, loading starts as soon as the fragment is created, without a
            // tap.
            if (previewUrl != null) {
                previewClicked()
            }
        }

        g_2.launchRemoteConfigSetup(requireContext())
    }

    override fun onPause() {
        if (this::audioFocusObserver.isInitialized) {
            audioFocusObserver.abandonFocus()
        }
        super.onPause()
    }

    override fun onDestroy() {
        // released is raised before the player is freed so a late callback can see it, and
        // dropping the handler messages keeps any of them from running after destruction.
        released = true
        handler.removeCallbacksAndMessages(null)
        mediaPlayer?.release()
        mediaPlayer = null
        playerState = PlayerState.STOPPED
        super.onDestroy()
    }

    override fun onBufferingUpdate(mediaPlayer: MediaPlayer, i: Int) {
    }

    /**
     * The player is released when the track ends, so the next tap in STOPPED builds a new one;
     * message 3 is removed so the progress loop stops.
     */
    override fun onCompletion(mp: MediaPlayer) {
        AppLog.logDebug("PreviewMediaPlayer: onCompletion")
        mediaPlayer.also {
            mediaPlayer?.release()
            mediaPlayer = null
        }
        handler.removeMessages(3)
        playerCallback?.onPlayerStateChanged(PlayerState.STOPPED)
        playerState = PlayerState.STOPPED
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not go on to call
     * onCompletion.
     */
    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        AppLog.logDebug("PreviewMediaPlayer: onError")
        if (activity != null && !requireActivity().isFinishing && !released) {
            ToastHelper.showToast(requireActivity(), R.string.toast_tn_field, 0)
        }
        mediaPlayer.also {
            mediaPlayer?.release()
            mediaPlayer = null
        }
        playerCallback?.onPlayerStateChanged(PlayerState.STOPPED)
        playerState = PlayerState.STOPPED
        return true
    }

    override fun onPrepared(mp: MediaPlayer) {
        AppLog.logDebug("PreviewMediaPlayer: onPrepared")
        // When released is set, the prepared player is not started: the handler gets message 1,
        // the state becomes PAUSED and audio focus is given back.
        if (released) {
            AppLog.reportWarning("PreviewMediaPlayer: already released, do not play!")
            AppLog.logDebug("PreviewMediaPlayer: previewClicked PLAYING")
            handler.removeCallbacksAndMessages(null)
            handler.sendEmptyMessage(1)
            handler.removeMessages(3)
            playerCallback?.onPlayerStateChanged(PlayerState.PAUSED)
            playerState = PlayerState.PAUSED
            audioFocusObserver.abandonFocus()
        } else {
            // Focus is requested and the event-bus message posted before start, then the seek bar
            // is sized from the now-known duration and message 3 is scheduled one second later.
            audioFocusObserver.requestFocus()
            PlaybackService.eventBus.post(PreviewPlayerMessage())
            mediaPlayer.also {
                mediaPlayer?.start()
            }

            initSeekBar()

            handler.sendEmptyMessageDelayed(
                3,
                1000L,
            )
            playerCallback?.onPlayerStateChanged(PlayerState.PLAYING)
            playerState = PlayerState.PLAYING
        }
    }

    private fun setupMediaPlayer() {
            mediaPlayer = MediaPlayer().apply {
                setOnBufferingUpdateListener(this@PreviewMediaPlayer)
                setOnCompletionListener(this@PreviewMediaPlayer)
                setOnPreparedListener(this@PreviewMediaPlayer)
                setOnErrorListener(this@PreviewMediaPlayer)
                setAudioStreamType(AudioManager.STREAM_MUSIC)
            }
    }

    fun previewClicked() {
        released = false
        when (playerState) {
            PlayerState.STOPPED -> {
                AppLog.logDebug("PreviewMediaPlayer: previewClicked STOPPED")

                // After onCompletion or onError has released the player, a new one with the same
                // listeners is created here.
                if (mediaPlayer == null) {
                    setupMediaPlayer()
                }
                AppLog.logDebug("Preparing player with url: $previewUrl")
                // A failed setDataSource is logged and handed to onError. Otherwise prepareAsync
                // and the LOADING state follow, and any later failure reaches onError.
                try {
                    mediaPlayer?.setDataSource(previewUrl?.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                    // The error path leaves playerState at STOPPED, so the next tap tries the same
                    // URL again.
                    mediaPlayer?.let { onError(it, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0) }
                    return
                }
                mediaPlayer.also {
                    mediaPlayer?.prepareAsync()
                }
                playerCallback?.onPlayerStateChanged(PlayerState.LOADING)
                playerState = PlayerState.LOADING
            }

            PlayerState.LOADING -> {
                AppLog.logDebug("PreviewMediaPlayer: previewClicked LOADING")
                // reset returns the player to its idle state without releasing it, so the next
                // STOPPED tap can call setDataSource on the same instance.
                mediaPlayer?.reset()
                playerCallback?.onPlayerStateChanged(PlayerState.STOPPED)
                playerState = PlayerState.STOPPED
            }

            PlayerState.PLAYING -> {
                AppLog.logDebug("PreviewMediaPlayer: previewClicked PLAYING")
                // All pending messages are dropped before message 1 is sent at once; the player
                // itself is not paused here.
                handler.removeCallbacksAndMessages(null)
                handler.sendEmptyMessage(1)
                handler.removeMessages(3)
                playerCallback?.onPlayerStateChanged(PlayerState.PAUSED)
                playerState = PlayerState.PAUSED
                audioFocusObserver.abandonFocus()
            }

            PlayerState.PAUSED -> {
                AppLog.logDebug("PreviewMediaPlayer: previewClicked PAUSED")
                PlaybackService.eventBus.post(PreviewPlayerMessage())
                // Messages 0 and 2 go out 500 ms later. initSeekBar resets the bar to 0, and
                // updateProgress then moves it to the current position and restarts the message 3
                // schedule.
                handler.removeCallbacksAndMessages(null)
                handler.sendEmptyMessageDelayed(
                    0,
                    500L
                )
                handler.sendEmptyMessageDelayed(
                    2,
                    500L
                )

                initSeekBar()
                updateProgress()
                playerCallback?.onPlayerStateChanged(PlayerState.PLAYING)
                playerState = PlayerState.PLAYING
            }
        }
    }

    private fun initSeekBar() {
        // Skipped when there is no view binding. The bar's maximum is the player's duration, or 0
        // with no player, and the remaining label starts at that full length.
        binding?.run {
            currentTime.text = "0:00"
            val duration = mediaPlayer?.duration ?: DEFAULT_VALUE
            seekBar.max = duration
            remainingTime.text = "-" + DurationFormatter.formatElapsed(
                requireContext(),
                seekBar.max.toLong(),
            )
            seekBar.progress = DEFAULT_VALUE
            seekPosition = DEFAULT_VALUE
            // A new listener replaces the old one on each call, so repeated pause and resume never
            // stack listeners.
            seekBar.setOnSeekBarChangeListener(SeekBarListener(this@PreviewMediaPlayer, 0))
        }
    }

    fun updateProgress() {
        mediaPlayer?.also {
            val currentPosition = mediaPlayer?.currentPosition ?: DEFAULT_VALUE
            val duration = mediaPlayer?.duration ?: DEFAULT_VALUE

            binding?.currentTime?.text = DurationFormatter.formatElapsed(
                requireContext(),
                currentPosition.toLong()
            )

            // Remaining time is duration minus position, kept at zero or above: at 12000 of 30000
            // the difference is -18000 and the label shows 18000; a position of 30500 gives min(0,
            // 500) = 0.
            val remainingTimeValue = abs(min(0, (currentPosition - duration)))
            binding?.remainingTime?.text = "-" +
                    DurationFormatter.formatElapsed(
                        AppContext.requireContext(),
                        remainingTimeValue.toLong(),
                    )

            // The maximum is set again on every tick because the duration read at prepare time may
            // differ from the current one.
            binding?.seekBar?.max = duration
            binding?.seekBar?.progress = currentPosition
            // This is reached only while mediaPlayer is non-null, so once the player is released
            // this step no longer reschedules message 3.
            handler.sendEmptyMessageDelayed(
                3,
                1000L
            )
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
