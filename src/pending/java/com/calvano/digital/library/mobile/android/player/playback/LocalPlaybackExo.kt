/*
 * Plays audiobook tracks through an ExoPlayer instance behind the Playback contract and reports
 * what happens back through a Playback.Callback. play() acquires audio focus and registers a
 * headphone-unplug receiver, then prepare() builds the player on first use, looks up the track
 * metadata and either plays the file path directly or routes encrypted tracks through a local
 * DecryptionServer that is given an AES/CBC cipher. Focus changes, the noisy broadcast, EventBus
 * volume events and the player's own listener all end in configurePlayerState() or in callback
 * calls. stop() undoes what play and prepare set up: focus, receiver, player, decryption server
 * and the volume-event registration.
 */
package com.calvano.digital.library.mobile.android.player.playback

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.annotation.RequiresApi
import app.ContextProvider
import com.calvano.digital.library.mobile.android.player.AudioPlayerService
import com.bravato.BorrowBoxLibrary.R
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import config.FeatureFlags
import crypto.DecryptionKeyStore
import dagger.hilt.android.EntryPointAccessors
import decryption.DecryptionServerCreator
import di.PlayerEntryPoint
import events.VolumeEvents
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.AppLogger
import media.AudioBooksProvider
import media.MediaId
import media.QueueMediaItem
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import player.DecryptionServer
import player.Playback
import repository.UserInfoRepository
import kotlin.math.min
import com.google.android.exoplayer2.audio.AudioAttributes as ExoAudioAttributes

class LocalPlaybackExo(
    context: Context,
    private val audioBooksProvider: AudioBooksProvider,
    private val decryptionServerCreator: DecryptionServerCreator
) : Playback {

    /**
     * Resolved from the application's Hilt graph through PlayerEntryPoint; it supplies the stored
     * app volume that updateVolume reads when the app-volume feature flag is on.
     */
    private val volumeProvider: UserInfoRepository =
        EntryPointAccessors.fromApplication(context, PlayerEntryPoint::class.java).userInfoRepository()
    /**
     * Set when a transient focus loss interrupts active playback, and consumed once in
     * configurePlayerState when focus returns, where it triggers callback.onResume; play and stop
     * clear it.
     */
    private var resumeOnFocusGain = false
    private var callback: Playback.Callback? = null
    private var player: ExoPlayer? = null
    /**
     * Records the arguments of the last prepare, so that a repeated identical request for the
     * track that is already playing can be dropped.
     */
    private var pendingPrepare: PendingPrepare? = null
    private var decryptionServer: DecryptionServer? = null
    private val decryptionKeys = DecryptionKeyStore()

    /**
     * The application context is kept rather than the one passed in, so the receiver registration
     * and string lookups are tied to the process and not to a shorter-lived component.
     */
    private val context = context.applicationContext
    private val audioManager = this.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val noisyFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
    /**
     * Guards both directions, because registering the receiver twice duplicates deliveries and
     * unregistering one that is not registered throws IllegalArgumentException.
     */
    private var receiverRegistered = false
    private var currentMediaId: MediaId? = null
    /**
     * A StateFlow mirror of currentMediaId for observers; setCurrentMediaId updates it
     * asynchronously.
     */
    private val currentMediaIdFlow = MutableStateFlow<MediaId?>(null)
    /**
     * Holds the bookId of the last prepared item; a change marks the first track of a newly seen
     * book for the start-from-beginning decision in prepare.
     */
    private var lastMediaId: String? = null

    // Audio focus state: 0 no focus, 1 ducked, 2 focused, 3 focus lost
    private var audioFocusState = 0
    /**
     * A snapshot taken before each focus change, so configurePlayerState restores full volume only
     * when focus returns from state 1.
     */
    private var previousFocusState = audioFocusState
    /**
     * Typed as Any? so the field does not name AudioFocusRequest, which exists only on API 26 and
     * later; it is built once so stop abandons the same request object that play requested.
     */
    private var audioFocusRequest: Any? = null

    /**
     * With setWillPauseWhenDucked(true) the system does not lower the volume on its own and
     * instead delivers AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK to the listener, which treats it like
     * any transient loss.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun focusRequest(): Any? {
        if (audioFocusRequest == null) {
            audioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).apply {
                setOnAudioFocusChangeListener(audioFocusListener)
                setWillPauseWhenDucked(true)
                setAudioAttributes(
                    AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).setUsage(
                        AudioAttributes.USAGE_MEDIA
                    ).build()
                )
            }.build()
        }
        return audioFocusRequest
    }

    /**
     * Maps focus changes to the numbered states; unhandled values leave config false and trigger
     * no reconfiguration. Example: during playback a call arrives as LOSS_TRANSIENT, giving state
     * 0 and resumeOnFocusGain true, so the callback hears a state change; when the call ends, GAIN
     * gives state 2 and onResume fires.
     */
    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        AppLogger.debug("onAudioFocusChange. focusChange=$focusChange")
        previousFocusState = audioFocusState
        val config = when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                audioFocusState = 2
                true
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                audioFocusState = 0
                resumeOnFocusGain = isPlaying
                true
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                audioFocusState = 3
                resumeOnFocusGain = false
                true
            }
            else -> false
        }
        // Before the first prepare there is no player, so the new focus state is only recorded.
        if (player != null && config) {
            configurePlayerState()
        }
    }

    override var position: Long = -1L

    private fun configurePlayerState() {
        AppLogger.debug("configurePlayerState. currentAudioFocusState=$audioFocusState")
        when (audioFocusState) {
            0 -> {
                callback?.onPlaybackStateChanged()
            }
            1 -> {
                updateVolume(true)
            }
            2 -> {
                registerNoisyReceiver()
                // Volume is restored only when leaving the ducked state; other ways of regaining
                // focus keep whatever volume is set.
                if (previousFocusState == 1) {
                    updateVolume(false)
                }
                if (resumeOnFocusGain) {
                    resumeOnFocusGain = false
                    callback?.onResume()
                }
            }
            3 -> {
                callback?.onAudioFocusLost()
            }
        }
    }

    /**
     * ACTION_AUDIO_BECOMING_NOISY is broadcast when output is about to move off headphones;
     * pausing through the callback rather than the player lets the owner run its full pause path.
     */
    private val audioNoisyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY == intent.action) {
                AppLogger.debug("Headphones disconnected.")
                if (isPlaying) {
                    AppLogger.warn("LocalPlayback", "audioNoisyReceiver is called when playback is playing")
                    callback?.pause()
                }
            }
        }
    }

    override val isConnected: Boolean
        get() = player != null

    override val isPlaying: Boolean
        get() = player?.isPlaying == true

    override val currentMedia: MediaId?
        get() = currentMediaId

    override fun observeMediaId(): MutableStateFlow<MediaId?> {
        return currentMediaIdFlow
    }

    override fun setState(state: Int) {
    }

    /**
     * Checks in priority order: actively playing, then any player error, then the raw playback
     * state. READY and ENDED are both reported as PAUSED, and IDLE or having no player gives
     * STATE_NONE.
     */
    override fun getState(): Int {
        var state = PlaybackStateCompat.STATE_NONE
        player?.let { player ->
            if (player.isPlaying) {
                state = PlaybackStateCompat.STATE_PLAYING
            } else if (player.playerError != null) {
                state = PlaybackStateCompat.STATE_ERROR
            } else {
                when (player.playbackState) {
                    Player.STATE_BUFFERING -> state = PlaybackStateCompat.STATE_BUFFERING
                    Player.STATE_READY, Player.STATE_ENDED -> state = PlaybackStateCompat.STATE_PAUSED
                }
            }
        }
        return state
    }

    /**
     * Converts a percentage to ExoPlayer's 0.0 to 1.0 scale. Example: with the flag on and a
     * stored volume of 65, beep true gives min(65, 20) = 20, so 0.2, and beep false gives 0.65;
     * with the flag off the result is 0.2 or 0.9.
     */
    private fun updateVolume(beep: Boolean) {
        CoroutineScope(Dispatchers.Main).launch {
            val position = when {
                FeatureFlags.isAppVolumeEnabled() && beep -> {
                    min(volumeProvider.getVolume().toInt(), 20)
                }
                FeatureFlags.isAppVolumeEnabled() -> {
                    volumeProvider.getVolume().toInt()
                }
                beep -> 20
                else -> 90
            }
            player?.setVolume(position / 100.0F)
        }
    }

    /**
     * The focus state is reset only when the system confirms the abandon. The player is released
     * and nulled, so the next prepare builds a fresh one through initPlayer.
     */
    override fun stop(releasePlayer: Boolean) {
        resumeOnFocusGain = false
        setCurrentMediaId(null)

        AppLogger.debug("giveUpAudioFocus")
        val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocusRequest(focusRequest() as AudioFocusRequest)
        } else {
            audioManager.abandonAudioFocus(audioFocusListener)
        }

        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            audioFocusState = 0
        }

        if (receiverRegistered) {
            context.unregisterReceiver(audioNoisyReceiver)
            receiverRegistered = false
        }

        AppLogger.debug("LocalPlayback: Release resources")
        player?.let { player ->
            player.stop()
            player.release()
            this.player = null
            resumeOnFocusGain = false
        }

        decryptionServer?.let {
            it.stop()
        }
        decryptionServer = null

        if (FeatureFlags.isAppVolumeEnabled()) {
            // It is registered only in prepare under the same flag, so the isRegistered check
            // avoids unregistering an object that is not subscribed.
            if (AudioPlayerService.eventBus.isRegistered(this)) {
                AudioPlayerService.eventBus.unregister(this)
            }
        }
        AppLogger.debug("LocalPlayback: released resources")
    }

    /**
     * Delivered on the main thread in posting order, and only while registered. The value is
     * clamped to the range 0 to 100 and then scaled: 150 gives 1.0, -5 gives 0.0 and 40 gives 0.4.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onVolumeChanged(event: VolumeEvents.VolumeChanged) {
        player?.setVolume(when {
            event.volume > 100 -> 1.0F
            event.volume < 0 -> 0.0F
            else -> event.volume / 100.0F
        })
    }

    private fun registerNoisyReceiver() {
        if (!receiverRegistered) {
            context.registerReceiver(audioNoisyReceiver, noisyFilter)
            receiverRegistered = true
        }
    }

    /**
     * Focus is requested only when it is not already held. If the request is refused, the state
     * becomes 3 and stop(true) tears everything down without preparing the item. Either way the
     * receiver is registered before prepare, and configurePlayerState then applies the focused
     * state.
     */
    override fun play(item: MediaSessionCompat.QueueItem, position: Long?) {
        callback?.setStartFromBeginning(false)

        resumeOnFocusGain = false

        if (audioFocusState != 2) {
            AppLogger.debug("tryToGetAudioFocus")
            val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                audioManager.requestAudioFocus(focusRequest() as AudioFocusRequest)
            } else {
                audioManager.requestAudioFocus(
                    audioFocusListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN
                )
            }
            audioFocusState = if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                2
            } else {
                3
            }
            if (audioFocusState == 2) {
                registerNoisyReceiver()
                prepare(item, true, position)
                configurePlayerState()
            } else {
                stop(true)
            }
        } else {
            registerNoisyReceiver()
            prepare(item, true, position)
            configurePlayerState()
        }
    }

    /**
     * When the player is already paused, the paused state is only reported again. Otherwise the
     * player pauses and the noisy receiver is dropped, because unplugging headphones no longer
     * needs handling; play or regained focus registers it again.
     */
    override fun pause() {
        callback?.setStartFromBeginning(false)

        if (getState() == PlaybackStateCompat.STATE_PAUSED) {
            callback?.onStateChanged(PlaybackStateCompat.STATE_PAUSED, false)
        } else {
            player?.pause()
            if (receiverRegistered) {
                context.unregisterReceiver(audioNoisyReceiver)
                receiverRegistered = false
            }
        }
    }

    /**
     * The position property is updated only when a player exists, so it keeps the last value that
     * was actually applied.
     */
    override fun seekTo(position: Long) {
        callback?.setStartFromBeginning(false)

        AppLogger.debug("seekTo called with $position")
        player?.let { player ->
            this.position = position
            player.seekTo(position)
        }
    }

    /**
     * The field changes at once, but the flow emission runs later on an IO coroutine and emits
     * whatever currentMediaId holds by then. Rapid calls can therefore reach observers as a single
     * latest value.
     */
    fun setCurrentMediaId(value: MediaId?) {
        currentMediaId = value
        CoroutineScope(Dispatchers.IO).launch {
            currentMediaIdFlow.emit(currentMediaId)
        }
    }

    override fun setPlaybackSpeed(speed: Float) {
        player?.setPlaybackSpeed(speed)
    }

    /**
     * Synchronized on this so that two calls cannot interleave building the player or switching
     * the decryption target.
     */
    override fun prepare(item: MediaSessionCompat.QueueItem, playWhenReady: Boolean, position: Long?, stopPlayer: Boolean, sameMediaId: Boolean) {
        synchronized(this) {
            item.description.mediaId?.let {
                val mediaId = MediaId(it)
                // Compared before setCurrentMediaId overwrites the previous id.
                val newMediaHasStarted = mediaId != currentMediaId
                setCurrentMediaId(mediaId)

                var skipFirst = false
                if (mediaId.bookId != lastMediaId) {
                    lastMediaId = mediaId.bookId
                    skipFirst = true
                }

                // && binds tighter than ||, so this is sameMediaId, or else the first queue item
                // of a newly seen book prepared without autoplay at position null or 0. Example: a
                // new book with playWhenReady false, position 0 and queueId 1 gives true; the same
                // request at position 5000 gives false unless sameMediaId is true.
                callback?.setStartFromBeginning(sameMediaId || skipFirst && !playWhenReady && (position == null || position == 0L) && item.queueId == 1L)

                // A new track or a missing player makes any earlier request irrelevant, so the
                // duplicate check below compares only against the live track.
                if (newMediaHasStarted || player == null) {
                    pendingPrepare = null
                }

                // A request identical in media id, play flag and position, made while that track
                // is already playing, is ignored, and the record is cleared so the next repeat
                // goes through.
                pendingPrepare?.let { prepare ->
                    if (player?.isPlaying == true &&
                        prepare.shouldPlay == playWhenReady &&
                        prepare.mediaId == item.description.mediaId &&
                        prepare.position == position
                    ) {
                        AppLogger.debug("Ignoring prepare(mediaId=$mediaId, shouldPlay=$playWhenReady, position=$position)")
                        pendingPrepare = null
                        return
                    }
                }

                pendingPrepare = item.description.mediaId?.let { id ->
                    PendingPrepare(id, playWhenReady, position)
                }

                AppLogger.info("prepare(mediaId=$mediaId, mediaHasChanged=$newMediaHasStarted), onPosition=$position")

                if (newMediaHasStarted || player == null) {
                    // A missing trackId throws. Missing metadata returns quietly, leaving the new
                    // id and pendingPrepare set without loading anything.
                    val mediaIdIdString = mediaId.trackId ?: throw IllegalArgumentException("Invalid mediaId $mediaId")
                    val mediaMetadata = audioBooksProvider.getTrackMetadata(mediaIdIdString) ?: return

                    // The first prepare creates the player, attaches the listener and subscribes
                    // to volume events. Later track changes reuse the player after resetting to
                    // the non-ducked volume and emptying its item list.
                    val mediaItem = if (player == null) {
                        initPlayer()
                        val listener = PlayerEventListener()
                        player?.addListener(listener)

                        if (FeatureFlags.isAppVolumeEnabled()) {
                            if (!AudioPlayerService.eventBus.isRegistered(this)) {
                                AudioPlayerService.eventBus.register(this)
                            }
                        }
                        createMediaItem(mediaMetadata)
                    } else {
                        updateVolume(false)
                        player?.clearMediaItems()
                        createMediaItem(mediaMetadata)
                    }

                    // A null item, meaning the decrypting server is not running, leaves the player
                    // without the new track, is reported as an error and nothing is played.
                    mediaItem?.let {
                        player?.setMediaItem(it)
                        player?.prepare()
                    }
                    if (mediaItem == null) {
                        callback?.onError(0, context.getString(R.string.app_audioplayer_errorState_unknownPlaybackError))
                        return
                    }
                }

                // With no requested position the player's current position is used, so a freshly
                // loaded track starts where the player places it and an unchanged one keeps its
                // place.
                seekTo(position ?: player?.currentPosition!!)
                // play() is skipped when the player is already playing, so no extra state events
                // are triggered.
                if (playWhenReady) {
                    if (player?.isPlaying != true) {
                        player?.play()
                    }
                }
            } ?: run {
                AppLogger.error("LocalPlayback", "No mediaId found. STOP")
            }
        }
    }

    /**
     * Metadata lacking either the card number or the PIN is played straight from its file path.
     * Otherwise keys for the loan, card and PIN are loaded and the track is served decrypted from
     * a local DecryptionServer URL. A live server is reused by switching its file and giving it a
     * newly initialised cipher. Failing that, a new server is started on the default port, and any
     * listed crypto or IO exception leaves it null.
     */
    private fun createMediaItem(mediaMetadata: MediaMetadataCompat): MediaItem? {
        return when {
            mediaMetadata.getString(QueueMediaItem.cardNumberKey()) == null ||
                    mediaMetadata.getString(QueueMediaItem.pinKey()) == null -> {
                MediaItem.Builder().setUri(mediaMetadata.getString(QueueMediaItem.filePathKey())).build()
            }
            else -> {
                val cardNumber = mediaMetadata.getString(QueueMediaItem.cardNumberKey())
                val pin = mediaMetadata.getString(QueueMediaItem.pinKey())
                val loanId = mediaMetadata.getString(QueueMediaItem.loanIdKey())
                decryptionKeys.load(context, loanId, cardNumber, pin)

                val filePath = mediaMetadata.getString(QueueMediaItem.filePathKey())

                if (decryptionServer?.isAlive() == true) {
                    val decryptionServer = this.decryptionServer!!
                    val key = decryptionKeys.key()!!
                    val iv = decryptionKeys.iv()!!
                    if (decryptionServer.isAlive()) {
                        decryptionServer.setFilePath(filePath)

                        // A new Cipher is initialised for each track so decryption starts from the
                        // IV and does not carry CBC state over from the previous file.
                        val communicationCipher: Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                        communicationCipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
                        decryptionServer.setCipher(communicationCipher)
                    }

                } else {
                    val key = decryptionKeys.key()!!
                    val iv = decryptionKeys.iv()!!
                    decryptionServer = try {
                        DecryptionServer(filePath, DecryptionServer.defaultPort()).also {
                            val communicationCipher: Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                            communicationCipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
                            it.setCipher(communicationCipher)
                        }
                    } catch (e: InvalidKeyException) {
                        e.printStackTrace()
                        null
                    } catch (e: InvalidAlgorithmParameterException) {
                        e.printStackTrace()
                        null
                    } catch (e: NoSuchPaddingException) {
                        e.printStackTrace()
                        null
                    } catch (e: NoSuchAlgorithmException) {
                        e.printStackTrace()
                        null
                    } catch (e: IOException) {
                        e.printStackTrace()
                        null
                    } catch (e: NoSuchProviderException) {
                        e.printStackTrace()
                        null
                    }
                    decryptionServer?.start()
                }

                // A MediaItem is returned only for a running server; null makes prepare report an
                // unknown playback error.
                if (decryptionServer?.isAlive() == true) {
                    MediaItem.Builder().setUri(
                        decryptionServer?.getUrl()
                    )
                    .build()
                } else {
                    null
                }
            }
        }
    }

    /**
     * Compared field by field in prepare's duplicate check; mediaId is the raw description string,
     * not a parsed MediaId.
     */
    class PendingPrepare(
        val mediaId: String,
        val shouldPlay: Boolean,
        val position: Long?
    )

    /**
     * Translates ExoPlayer events into callback calls; every state it reports comes from getState,
     * so the callback sees the same mapping.
     */
    inner class PlayerEventListener : Player.Listener {

        /**
         * The coroutine started when playback begins; it is cancelled on pause or when playback
         * starts again.
         */
        private var playingJob: Job? = null

        override fun onPlaybackStateChanged(state: Int) {
            AppLogger.log("LocalPlayback", "State: $state")
        }

        override fun onEvents(player: Player, events: Player.Events) {
            AppLogger.log("LocalPlayback", "onEvents, state ${this@LocalPlaybackExo.player?.playbackState}")

            if (events.contains(Player.EVENT_IS_PLAYING_CHANGED)) {
                this@LocalPlaybackExo.player?.let { player ->
                    if (player.isPlaying) {
                        AppLogger.log("LocalPlayback", "Playing")
                        playingJob?.cancel()
                        playingJob = CoroutineScope(Dispatchers.Main).launch {
                            val exoPlayer = this@LocalPlaybackExo.player
                            // The flow emits a single position and completes, so each start of
                            // playback produces one position update and not a periodic stream.
                            flow {
                                exoPlayer?.let { emit(it.currentPosition) }
                            }
                                .flowOn(Dispatchers.Main)
                                .onEach { position = it }
                                .collectLatest {
                                    callback?.onPositionUpdated(null, it, false)
                                }
                        }
                    } else {
                        AppLogger.log("LocalPlayback", "Paused.")
                        playingJob?.cancel()
                    }
                    // The second argument is true whenever the player is not playing.
                    callback?.onStateChanged(getState(), !player.isPlaying)
                }
            }

            // A player error takes precedence over the state. READY reports the state and pushes
            // the current position, and ENDED reports completion.
            if (events.contains(Player.EVENT_PLAYBACK_STATE_CHANGED)) {
                if (player.playerError != null) {
                    AppLogger.log("LocalPlayback", "EncounteredError")
                    callback?.onError(0, context.getString(R.string.app_audioplayer_errorState_unknownPlaybackError))
                } else if (player.playbackState == Player.STATE_READY) {
                    callback?.onStateChanged(getState(), true)
                    this@LocalPlaybackExo.player?.let {
                        val position = it.currentPosition
                        callback?.onPositionUpdated(null, position, false)
                    }
                } else if (player.playbackState == Player.STATE_ENDED) {
                    callback?.onCompletion()
                }
            }
        }
    }

    override fun setCallback(callback: Playback.Callback) {
        this.callback = callback
    }

    /**
     * Constant-bitrate seeking lets the player estimate seek offsets in files without a seek
     * index. Audio focus handling is turned off in the player because this class requests and
     * abandons focus itself.
     */
    private fun initPlayer(): Boolean {
        val extractorsFactory = DefaultExtractorsFactory()
            .setConstantBitrateSeekingEnabled(true)
            .setMp3ExtractorFlags(12)

        val rendererS = DefaultMediaSourceFactory(ContextProvider.getContext(), extractorsFactory)

        val audioAttributes = ExoAudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.CONTENT_TYPE_SPEECH)
            .build()

        this.player = ExoPlayer.Builder(ContextProvider.getContext())
            .setAudioAttributes(audioAttributes, false)
            .setMediaSourceFactory(rendererS)
            .build()

        // A new player starts at the non-ducked volume and at normal speed.
        updateVolume(false)
        player?.setPlaybackSpeed(1.0F)

        return true
    }
}
