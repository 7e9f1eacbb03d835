/*
 * Runs one sleep-timer session for an ExtendedPlayer. The constructor records a start time, posts
 * a SleepTimeout runnable to a main-looper Handler, marks the session active, and then builds a
 * SleepPlayerListener that points back at this monitor. That listener calls pauseOnTrackChange
 * when playback ends or advances automatically to the next item. pauseOnTrackChange acts only for
 * the Track type while the session is active: it posts a SleepTimerFinishedMessage on
 * PlaybackService's event bus and launches a PauseOnTrackChangeTask in a main-dispatcher coroutine
 * scope. cancel() removes the pending runnable and clears the active flag, which turns both the
 * listener and pauseOnTrackChange into no-ops.
 */
package app.coroutines;

import kotlin.jvm.internal.Intrinsics;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;

import app.log.AppLog;
import app.playback.ExtendedExoPlayerImpl;
import app.playback.ExtendedPlayer;

import com.calvano.digital.library.mobile.android.new_package_structure.media.playback.PlaybackService;

import java.util.List;

import kotlin.jvm.functions.Function0;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import messages.SleepTimerFinishedMessage;

/**
 * One instance covers one timer run, and every field except active is fixed at construction. A
 * different type or duration therefore needs a new instance; call cancel() on the old one so its
 * runnable and listener stop acting.
 */
public final class SleepMonitor implements Player.Listener {
    /**
     * The player that SleepPlayerListener pauses when a Track-type timer meets a track end or an
     * automatic advance.
     */
    public final ExtendedPlayer player;
    /**
     * Track makes pauseOnTrackChange and both SleepPlayerListener hooks act; Time leaves them
     * inert.
     */
    public final SleepTimerType type;
    /**
     * Only logged in this class; the handler post in the constructor uses a zero delay, not this
     * value.
     */
    public final long duration;
    public final String label;
    public final CoroutineScope scope;
    public final Handler handler;
    /**
     * Taken from elapsedRealtime, which keeps counting through deep sleep and ignores wall-clock
     * changes, so it stays comparable with later elapsedRealtime readings.
     */
    public final long startTime;
    /**
     * A single instance is kept so the constructor and cancel() remove exactly this runnable.
     * Handler.removeCallbacks matches by identity, so a freshly built SleepTimeout would not be
     * removed.
     */
    public final SleepTimeout timeoutRunnable;
    /**
     * True from construction until cancel(). It is read at each callback, so clearing it stops
     * track-change pausing without detaching any listener from the player.
     */
    public boolean active;
    public final SleepPlayerListener listener;

    public SleepMonitor(final ExtendedPlayer player, final SleepTimerType type, final long duration, final String label, final Function0 onTimeout) {
        // Only type is null-checked here, and a null type fails at once with an exception; player,
        // label and onTimeout are stored as given.
        Intrinsics.checkNotNullParameter(type, "type");
        this.player = player;
        this.type = type;
        this.duration = duration;
        this.label = label;
        // Loads the dispatchers holder before building the main-thread scope.
        final Dispatchers dispatchers = Dispatchers.INSTANCE;
        // Uses the main dispatcher, so coroutines launched by pauseOnTrackChange run on the same
        // main thread as the handler built next.
        this.scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain());
        this.handler = new Handler(Looper.getMainLooper());
        this.startTime = SystemClock.elapsedRealtime();
        this.timeoutRunnable = new SleepTimeout(this, onTimeout);
        AppLog.reportMessageWithTag("SleepMonitor", "SleepMonitor; activating with type " + type.name() + " delay " + duration);
        // Clears any queued post of this runnable first, so at most one copy is pending after the
        // post below.
        this.handler.removeCallbacks(this.timeoutRunnable);
        // A zero delay queues the runnable instead of running it inline. When the constructor runs
        // on the main thread, the runnable therefore cannot run until this constructor has
        // returned.
        this.handler.postDelayed(this.timeoutRunnable, 0L);
        this.active = true;
        // Built last, once every other field is assigned, because its callbacks read type, active
        // and player from this monitor.
        this.listener = new SleepPlayerListener(this);
    }

    /**
     * Calling this again only repeats the log line, since removeCallbacks on a runnable that is
     * not queued does nothing.
     */
    public final void cancel() {
        AppLog.reportMessageWithTag("SleepMonitor", "SleepMonitor; deinit");
        this.handler.removeCallbacks(this.timeoutRunnable);
        this.active = false;
    }

    /**
     * The event-bus message goes out before the coroutine is even dispatched. active is left set,
     * so each repeat call posts the message and launches the task again.
     */
    public final void pauseOnTrackChange() {
        if (this.type == SleepTimerType.Track && this.active) {
            AppLog.logDebugWithTag("SleepMonitor", "onEvents Sleep Timer new track. Pause Playback");
            PlaybackService.eventBus.post(new SleepTimerFinishedMessage());
            PauseOnTrackChangeTask task = new PauseOnTrackChangeTask(this);
            // Launched with an empty extra context and default start on the main dispatcher, so
            // the task is dispatched to run later rather than inside this call.
            BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, task);
        }
    }

    /**
     * The remaining callbacks only call the matching Player.Listener default; this class itself does not react
     * to playback.
     */
    @Override
    public final void onAudioAttributesChanged(final AudioAttributes attributes) {
        Player.Listener.super.onAudioAttributesChanged(attributes);
    }

    @Override
    public final void onAudioSessionIdChanged(final int audioSessionId) {
        Player.Listener.super.onAudioSessionIdChanged(audioSessionId);
    }

    @Override
    public final void onAvailableCommandsChanged(final Player.Commands commands) {
        Player.Listener.super.onAvailableCommandsChanged(commands);
    }

    @Override
    public final void onCues(final CueGroup group) {
        Player.Listener.super.onCues(group);
    }

    @Override
    public final void onDeviceInfoChanged(final DeviceInfo info) {
        Player.Listener.super.onDeviceInfoChanged(info);
    }

    @Override
    public final void onDeviceVolumeChanged(final int volume, final boolean muted) {
        Player.Listener.super.onDeviceVolumeChanged(volume, muted);
    }

    /**
     * No sleep logic runs here; track-end detection happens in SleepPlayerListener's
     * onPlaybackStateChanged and onPositionDiscontinuity.
     */
    @Override
    public final void onEvents(final Player player, final Player.Events events) {
        Player.Listener.super.onEvents(player, events);
    }

    @Override
    public final void onIsLoadingChanged(final boolean isLoading) {
        Player.Listener.super.onIsLoadingChanged(isLoading);
    }

    @Override
    public final void onIsPlayingChanged(final boolean isPlaying) {
        Player.Listener.super.onIsPlayingChanged(isPlaying);
    }

    @Override
    public final void onLoadingChanged(final boolean isLoading) {
        Player.Listener.super.onLoadingChanged(isLoading);
    }

    @Override
    public final void onMaxSeekToPreviousPositionChanged(final long positionMs) {
        Player.Listener.super.onMaxSeekToPreviousPositionChanged(positionMs);
    }

    @Override
    public final void onMediaItemTransition(final MediaItem item, final int reason) {
        Player.Listener.super.onMediaItemTransition(item, reason);
    }

    @Override
    public final void onMediaMetadataChanged(final MediaMetadata metadata) {
        Player.Listener.super.onMediaMetadataChanged(metadata);
    }

    @Override
    public final void onMetadata(final Metadata metadata) {
        Player.Listener.super.onMetadata(metadata);
    }

    @Override
    public final void onPlayWhenReadyChanged(final boolean playWhenReady, final int reason) {
        Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
    }

    @Override
    public final void onPlaybackParametersChanged(final PlaybackParameters parameters) {
        Player.Listener.super.onPlaybackParametersChanged(parameters);
    }

    @Override
    public final void onPlaybackStateChanged(final int state) {
        Player.Listener.super.onPlaybackStateChanged(state);
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(final int reason) {
        Player.Listener.super.onPlaybackSuppressionReasonChanged(reason);
    }

    @Override
    public final void onPlayerError(final PlaybackException error) {
        Player.Listener.super.onPlayerError(error);
    }

    @Override
    public final void onPlayerErrorChanged(final PlaybackException error) {
        Player.Listener.super.onPlayerErrorChanged(error);
    }

    @Override
    public final void onPlayerStateChanged(final boolean playWhenReady, final int state) {
        Player.Listener.super.onPlayerStateChanged(playWhenReady, state);
    }

    @Override
    public final void onPlaylistMetadataChanged(final MediaMetadata metadata) {
        Player.Listener.super.onPlaylistMetadataChanged(metadata);
    }

    @Override
    public final void onPositionDiscontinuity(final int reason) {
        Player.Listener.super.onPositionDiscontinuity(reason);
    }

    @Override
    public final void onRenderedFirstFrame() {
        Player.Listener.super.onRenderedFirstFrame();
    }

    @Override
    public final void onRepeatModeChanged(final int repeatMode) {
        Player.Listener.super.onRepeatModeChanged(repeatMode);
    }

    @Override
    public final void onSeekBackIncrementChanged(final long incrementMs) {
        Player.Listener.super.onSeekBackIncrementChanged(incrementMs);
    }

    @Override
    public final void onSeekForwardIncrementChanged(final long incrementMs) {
        Player.Listener.super.onSeekForwardIncrementChanged(incrementMs);
    }

    @Override
    public final void onShuffleModeEnabledChanged(final boolean enabled) {
        Player.Listener.super.onShuffleModeEnabledChanged(enabled);
    }

    @Override
    public final void onSkipSilenceEnabledChanged(final boolean enabled) {
        Player.Listener.super.onSkipSilenceEnabledChanged(enabled);
    }

    @Override
    public final void onSurfaceSizeChanged(final int width, final int height) {
        Player.Listener.super.onSurfaceSizeChanged(width, height);
    }

    @Override
    public final void onTimelineChanged(final Timeline timeline, final int reason) {
        Player.Listener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public final void onTrackSelectionParametersChanged(final TrackSelectionParameters parameters) {
        Player.Listener.super.onTrackSelectionParametersChanged(parameters);
    }

    @Override
    public final void onTracksChanged(final Tracks tracks) {
        Player.Listener.super.onTracksChanged(tracks);
    }

    @Override
    public final void onVideoSizeChanged(final VideoSize size) {
        Player.Listener.super.onVideoSizeChanged(size);
    }

    @Override
    public final void onVolumeChanged(final float volume) {
        Player.Listener.super.onVolumeChanged(volume);
    }

    @Override
    public final void onCues(final List cues) {
        Player.Listener.super.onCues(cues);
    }

    @Override
    public final void onPositionDiscontinuity(final Player.PositionInfo oldPosition, final Player.PositionInfo newPosition, final int reason) {
        // Like every override in this class, this one takes no sleep action; the version that acts
        // is in SleepPlayerListener.
        Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
    }
}
