/*
 * Carries a SleepMonitor's reaction to playback. On STATE_ENDED, and on a position discontinuity
 * with reason AUTO_TRANSITION, it checks that the monitor's type is Track and that the monitor is
 * still active. When both hold, it pauses the monitor's player and then calls pauseOnTrackChange.
 * Both checks read the monitor's fields at callback time, so SleepMonitor.cancel() switches this
 * listener off without removing it from the player.
 */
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
import androidx.media3.common.text.CueGroup;

import app.log.AppLog;


import java.util.List;

/**
 * Listener that works on behalf of a SleepMonitor. Only the ended state and automatic transitions
 * act here; every other callback only calls the matching Player.Listener default.
 */
public final class SleepPlayerListener implements Player.Listener {
    /**
     * Back-reference set once by SleepMonitor's constructor; type, active and player are read
     * through it on each acting callback.
     */
    public final SleepMonitor monitor;

    /**
     * The monitor is stored without a null check; a null monitor only fails at the first ended or
     * auto-transition callback, when its type is read.
     */
    public SleepPlayerListener(final SleepMonitor monitor) {
        this.monitor = monitor;
    }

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
     * onEvents plays no part in sleep detection; the two specific callbacks below handle it.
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

    /**
     * No action is taken here, so item changes reach the timer only through
     * onPositionDiscontinuity below.
     */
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
        // The Player.Listener default is always called first, for every state, before the sleep check.
        Player.Listener.super.onPlaybackStateChanged(state);
        // STATE_ENDED is reached when the player runs out of media, for example after the last
        // item of a playlist with repeat off. A move from one item to the next does not end
        // playback and is handled in onPositionDiscontinuity instead.
        if (state == Player.STATE_ENDED) {
            SleepMonitor monitor = this.monitor;
            // For a Time timer, or after cancel(), the ended state passes through with no effect.
            if (monitor.type == SleepTimerType.Track && monitor.active) {
                AppLog.logDebugWithTag("SleepMonitor", "onPlaybackStateChanged; STATE_ENDED");
                // Pauses before pauseOnTrackChange, so the player has already been told to stop
                // when the finished message is posted. pauseOnTrackChange re-checks the same two
                // conditions, which still hold at this point.
                monitor.player.pause();
                // Neither this step nor pauseOnTrackChange clears active, so each later qualifying
                // event pauses again and posts another message until cancel() runs.
                monitor.pauseOnTrackChange();
            }
        }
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
        // Only the two position objects are null-checked, because reason is a primitive int.
        Intrinsics.checkNotNullParameter(oldPosition, "oldPosition");
        Intrinsics.checkNotNullParameter(newPosition, "newPosition");
        // The Player.Listener default is always called first, before the reason is checked.
        Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
        // For example, when item 1 plays to its end and item 2 starts automatically, the reason is
        // AUTO_TRANSITION and playback pauses. When the user skips or seeks to item 2, the reason
        // is DISCONTINUITY_REASON_SEEK and nothing happens.
        if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
            SleepMonitor monitor = this.monitor;
            if (monitor.type == SleepTimerType.Track && monitor.active) {
                AppLog.logDebugWithTag("SleepMonitor", "onPositionDiscontinuity; DISCONTINUITY_REASON_AUTO_TRANSITION");
                // By the time this callback runs, the player has already moved into the new item,
                // so the pause lands near the start of that item.
                monitor.player.pause();
                // This is the same follow-up as in the ended case: a message on the event bus,
                // then the launched task.
                monitor.pauseOnTrackChange();
            }
        }
    }
}
