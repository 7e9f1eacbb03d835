package app.playback;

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

import kotlinx.coroutines.v1_2;

/**
 * Listener that hands player events and metadata changes to MediaControllerHolder's scope. It
 * restarts or cancels the holder's job as playback starts and stops. Only onEvents and
 * onMediaMetadataChanged add logic; the other callbacks pass their arguments on to g_2 unchanged.
 */
public final class MediaControllerListener implements Player.Listener {
    /**
     * The holder owns the scope that every dispatch below runs in, and the job this listener
     * restarts or cancels.
     */
    public final MediaControllerHolder provider;

    public MediaControllerListener(MediaControllerHolder provider) {
        this.provider = provider;
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        androidx.media3.common.g_2.a(this, audioAttributes);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onAudioSessionIdChanged(int sessionId) {
        androidx.media3.common.g_2.b(this, sessionId);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onAvailableCommandsChanged(Player.Commands availableCommands) {
        androidx.media3.common.g_2.c(this, availableCommands);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onCues(CueGroup cueGroup) {
        androidx.media3.common.g_2.d(this, cueGroup);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        androidx.media3.common.g_2.f(this, deviceInfo);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
        androidx.media3.common.g_2.g(this, volume, muted);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onEvents(Player player, Player.Events events) {
        Intrinsics.checkNotNullParameter(player, "player");
        Intrinsics.checkNotNullParameter(events, "events");
        // Passed on first with the same arguments, as every other callback does, before any of
        // this listener's own handling.
        androidx.media3.common.g_2.h(this, player, events);
        MediaControllerHolder provider = this.provider;
        // Every batch is handed to PlayerEventsDispatch, whatever events it contains. This happens
        // before the is-playing check, so it is never skipped.
        org.chromium.support_lib_boundary.util.b_2.Q(provider.scope, null, null, new PlayerEventsDispatch(provider, player, events, null), 3);

        // 7: is-playing changed
        if (events.contains(7)) {
            if (player.isPlaying()) {
                AppLog.logDebugWithTag("MediaControllerProvider", "prepareDurationJob");
                // Starting the job goes through the holder's restartJob rather than being launched
                // here.
                MediaControllerHolder.restartJob(provider);
            } else {
                // A pause or stop only cancels the holder's job, with no cause, and leaves the
                // field set. A null job means nothing was started, so there is nothing to cancel.
                v1_2 jobChange = provider.job;
                if (jobChange != null) {
                    jobChange.cancel(null);
                }
            }
            // Sent on both branches, and only after the holder's job has been restarted or
            // cancelled.
            org.chromium.support_lib_boundary.util.b_2.Q(provider.scope, null, null, new IsPlayingDispatch(provider, player, null), 3);
        }
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onIsLoadingChanged(boolean isLoading) {
        androidx.media3.common.g_2.i(this, isLoading);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onIsPlayingChanged(boolean isPlaying) {
        androidx.media3.common.g_2.j(this, isPlaying);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onLoadingChanged(boolean isLoading) {
        androidx.media3.common.g_2.k(this, isLoading);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
        androidx.media3.common.g_2.l(this, maxSeekToPreviousPositionMs);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
        androidx.media3.common.g_2.m(this, mediaItem, reason);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onMediaMetadataChanged(MediaMetadata metadata) {
        // Each metadata change is logged and handed to MetadataDispatch on the holder's scope.
        // Nothing is filtered or compared with the previous value.
        Intrinsics.checkNotNullParameter(metadata, "mediaMetadata");

        androidx.media3.common.g_2.n(this, metadata);

        AppLog.logDebugWithTag("ExtendedEventListener", "onMediaMetadataChanged " + metadata);

        MediaControllerHolder provider = this.provider;
        org.chromium.support_lib_boundary.util.b_2.Q(provider.scope, null, null, new MetadataDispatch(provider, metadata, null), 3);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onMetadata(Metadata metadata) {
        androidx.media3.common.g_2.o(this, metadata);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlayWhenReadyChanged(boolean flag, int reason) {
        androidx.media3.common.g_2.p(this, flag, reason);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlaybackParametersChanged(PlaybackParameters playbackparameters) {
        androidx.media3.common.g_2.q(this, playbackparameters);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlaybackStateChanged(int state) {
        androidx.media3.common.g_2.r(this, state);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlaybackSuppressionReasonChanged(int payloadTypeToBucketMimeTypeString) {
        androidx.media3.common.g_2.s(this, payloadTypeToBucketMimeTypeString);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlayerError(PlaybackException playbackexception) {
        androidx.media3.common.g_2.t(this, playbackexception);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlayerErrorChanged(PlaybackException playbackexception) {
        androidx.media3.common.g_2.u(this, playbackexception);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlayerStateChanged(boolean flag, int playbackState) {
        androidx.media3.common.g_2.v(this, flag, playbackState);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlaylistMetadataChanged(MediaMetadata mediametadata) {
        androidx.media3.common.g_2.w(this, mediametadata);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPositionDiscontinuity(int reason) {
        androidx.media3.common.g_2.x(this, reason);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onRenderedFirstFrame() {
        androidx.media3.common.g_2.z(this);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onRepeatModeChanged(int repeatmode) {
        androidx.media3.common.g_2.A(this, repeatmode);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onSeekBackIncrementChanged(long incrementMs) {
        androidx.media3.common.g_2.B(this, incrementMs);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onSeekForwardIncrementChanged(long incrementMs) {
        androidx.media3.common.g_2.C(this, incrementMs);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onShuffleModeEnabledChanged(boolean flag) {
        androidx.media3.common.g_2.D(this, flag);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onSkipSilenceEnabledChanged(boolean flag) {
        androidx.media3.common.g_2.E(this, flag);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onSurfaceSizeChanged(int width, int height) {
        androidx.media3.common.g_2.F(this, width, height);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onTimelineChanged(Timeline timeline, int reason) {
        androidx.media3.common.g_2.G(this, timeline, reason);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters trackselectionparameters) {
        androidx.media3.common.g_2.H(this, trackselectionparameters);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onTracksChanged(Tracks tracks) {
        androidx.media3.common.g_2.I(this, tracks);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onVideoSizeChanged(VideoSize videoseize) {
        androidx.media3.common.g_2.J(this, videoseize);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onVolumeChanged(float volume) {
        androidx.media3.common.g_2.K(this, volume);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onCues(List cues) {
        androidx.media3.common.g_2.e(this, cues);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPositionDiscontinuity(Player.PositionInfo players, Player.PositionInfo players1, int reason) {
        androidx.media3.common.g_2.y(this, players, players1, reason);
    }
}
