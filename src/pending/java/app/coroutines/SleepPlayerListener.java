package app.coroutines;

import kotlin.jvm.internal.Intrinsics;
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
import androidx.media3.common.g_2;
import androidx.media3.common.text.CueGroup;

import app.log.AppLog;


import java.util.List;

/**
 * Listener that works on behalf of a SleepMonitor. Only the ended state and automatic transitions
 * act here; every other callback only calls the matching g_2 method.
 */
public final class SleepPlayerListener implements Player.Listener {
    /**
     * Read at event time, so a cancel that clears active stops any later pause through this
     * listener.
     */
    public final SleepMonitor monitor;

    public SleepPlayerListener(final SleepMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void onAudioAttributesChanged(final AudioAttributes attributes) {
        g_2.a(this, attributes);
    }

    @Override
    public final void onAudioSessionIdChanged(final int audioSessionId) {
        g_2.b(this, audioSessionId);
    }

    @Override
    public final void onAvailableCommandsChanged(final Player.Commands commands) {
        g_2.c(this, commands);
    }

    @Override
    public final void onCues(final CueGroup group) {
        g_2.d(this, group);
    }

    @Override
    public final void onDeviceInfoChanged(final DeviceInfo info) {
        g_2.f(this, info);
    }

    @Override
    public final void onDeviceVolumeChanged(final int volume, final boolean muted) {
        g_2.g(this, volume, muted);
    }

    @Override
    public final void onEvents(final Player player, final Player.Events events) {
        g_2.h(this, player, events);
    }

    @Override
    public final void onIsLoadingChanged(final boolean isLoading) {
        g_2.i(this, isLoading);
    }

    @Override
    public final void onIsPlayingChanged(final boolean isPlaying) {
        g_2.j(this, isPlaying);
    }

    @Override
    public final void onLoadingChanged(final boolean isLoading) {
        g_2.k(this, isLoading);
    }

    @Override
    public final void onMaxSeekToPreviousPositionChanged(final long positionMs) {
        g_2.l(this, positionMs);
    }

    @Override
    public final void onMediaItemTransition(final MediaItem item, final int reason) {
        g_2.m(this, item, reason);
    }

    @Override
    public final void onMediaMetadataChanged(final MediaMetadata metadata) {
        g_2.n(this, metadata);
    }

    @Override
    public final void onMetadata(final Metadata metadata) {
        g_2.o(this, metadata);
    }

    @Override
    public final void onPlayWhenReadyChanged(final boolean playWhenReady, final int reason) {
        g_2.p(this, playWhenReady, reason);
    }

    @Override
    public final void onPlaybackParametersChanged(final PlaybackParameters parameters) {
        g_2.q(this, parameters);
    }

    @Override
    public final void onPlaybackStateChanged(final int state) {
        // g_2 is always called first, for every state, before the sleep check.
        g_2.r(this, state);
        // 4 is Player.STATE_ENDED
        if (state == 4) {
            SleepMonitor monitor = this.monitor;
            // Only a running Track timer reacts; a Time timer or a cancelled monitor ignores the
            // end of playback.
            if (monitor.type == SleepTimerType.Track && monitor.active) {
                AppLog.logDebugWithTag("SleepMonitor", "onPlaybackStateChanged; STATE_ENDED");
                // The pause comes first; pauseOnTrackChange then repeats the type and active
                // check, posts the finished message and launches its task.
                monitor.player.pause();
                monitor.pauseOnTrackChange();
            }
        }
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(final int reason) {
        g_2.s(this, reason);
    }

    @Override
    public final void onPlayerError(final PlaybackException error) {
        g_2.t(this, error);
    }

    @Override
    public final void onPlayerErrorChanged(final PlaybackException error) {
        g_2.u(this, error);
    }

    @Override
    public final void onPlayerStateChanged(final boolean playWhenReady, final int state) {
        g_2.v(this, playWhenReady, state);
    }

    @Override
    public final void onPlaylistMetadataChanged(final MediaMetadata metadata) {
        g_2.w(this, metadata);
    }

    @Override
    public final void onPositionDiscontinuity(final int reason) {
        g_2.x(this, reason);
    }

    @Override
    public final void onRenderedFirstFrame() {
        g_2.z(this);
    }

    @Override
    public final void onRepeatModeChanged(final int repeatMode) {
        g_2.A(this, repeatMode);
    }

    @Override
    public final void onSeekBackIncrementChanged(final long incrementMs) {
        g_2.B(this, incrementMs);
    }

    @Override
    public final void onSeekForwardIncrementChanged(final long incrementMs) {
        g_2.C(this, incrementMs);
    }

    @Override
    public final void onShuffleModeEnabledChanged(final boolean enabled) {
        g_2.D(this, enabled);
    }

    @Override
    public final void onSkipSilenceEnabledChanged(final boolean enabled) {
        g_2.E(this, enabled);
    }

    @Override
    public final void onSurfaceSizeChanged(final int width, final int height) {
        g_2.F(this, width, height);
    }

    @Override
    public final void onTimelineChanged(final Timeline timeline, final int reason) {
        g_2.G(this, timeline, reason);
    }

    @Override
    public final void onTrackSelectionParametersChanged(final TrackSelectionParameters parameters) {
        g_2.H(this, parameters);
    }

    @Override
    public final void onTracksChanged(final Tracks tracks) {
        g_2.I(this, tracks);
    }

    @Override
    public final void onVideoSizeChanged(final VideoSize size) {
        g_2.J(this, size);
    }

    @Override
    public final void onVolumeChanged(final float volume) {
        g_2.K(this, volume);
    }

    @Override
    public final void onCues(final List cues) {
        g_2.e(this, cues);
    }

    @Override
    public final void onPositionDiscontinuity(final Player.PositionInfo oldPosition, final Player.PositionInfo newPosition, final int reason) {
        Intrinsics.checkNotNullParameter(oldPosition, "oldPosition");
        Intrinsics.checkNotNullParameter(newPosition, "newPosition");
        // g_2 is always called first, before the reason is checked.
        g_2.y(this, oldPosition, newPosition, reason);
        // 0 is Player.DISCONTINUITY_REASON_AUTO_TRANSITION
        if (reason == 0) {
            SleepMonitor monitor = this.monitor;
            if (monitor.type == SleepTimerType.Track && monitor.active) {
                AppLog.logDebugWithTag("SleepMonitor", "onPositionDiscontinuity; DISCONTINUITY_REASON_AUTO_TRANSITION");
                // Same order as the ended-state path: pause the player, then hand off to the
                // monitor.
                monitor.player.pause();
                monitor.pauseOnTrackChange();
            }
        }
    }
}
