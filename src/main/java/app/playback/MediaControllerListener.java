/*
 * Forwards Media3 player changes to a MediaControllerHolder by launching coroutines on the
 * holder's scope, and keeps the holder's job in step with playback. Every event batch in onEvents
 * is handed on as a PlayerEventsDispatch. A batch with an is-playing change also restarts the job
 * when playing, or cancels it when not, and then launches an IsPlayingDispatch. Each metadata
 * change is handed on as a MetadataDispatch. The listener keeps no state beyond the holder
 * reference, so the shared scope and job live in the holder.
 */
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

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * Listener that hands player events and metadata changes to MediaControllerHolder's scope. It
 * restarts or cancels the holder's job as playback starts and stops. Only onEvents and
 * onMediaMetadataChanged add logic; the other callbacks pass their arguments on to the Player.Listener defaults unchanged.
 */
public final class MediaControllerListener implements Player.Listener {
    /**
     * Holder whose scope receives every launched dispatch and whose job is restarted or cancelled
     * here. The field is final, so one listener always talks to the same holder.
     */
    public final MediaControllerHolder provider;

    public MediaControllerListener(MediaControllerHolder provider) {
        this.provider = provider;
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        Player.Listener.super.onAudioAttributesChanged(audioAttributes);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onAudioSessionIdChanged(int sessionId) {
        Player.Listener.super.onAudioSessionIdChanged(sessionId);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onAvailableCommandsChanged(Player.Commands availableCommands) {
        Player.Listener.super.onAvailableCommandsChanged(availableCommands);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onCues(CueGroup cueGroup) {
        Player.Listener.super.onCues(cueGroup);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        Player.Listener.super.onDeviceInfoChanged(deviceInfo);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
        Player.Listener.super.onDeviceVolumeChanged(volume, muted);
    }

    /**
     * Media3 calls this after the individual callbacks for one player update, so a single call may
     * carry several event types at once.
     */
    @Override // androidx.media3.common.Player.Listener
    public final void onEvents(Player player, Player.Events events) {
        Intrinsics.checkNotNullParameter(player, "player");
        Intrinsics.checkNotNullParameter(events, "events");
        // The default onEvents in Player.Listener is empty, so this call changes nothing for the
        // steps that follow.
        Player.Listener.super.onEvents(player, events);
        MediaControllerHolder provider = this.provider;
        // Every batch is dispatched, whatever events it holds. The coroutine receives the player
        // and the events object as they stand at this call.
        BuildersKt.launch(provider.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PlayerEventsDispatch(provider, player, events));

        // 7: is-playing changed
        if (events.contains(7)) {
            // isPlaying is read at this moment, so the job follows the player's current state
            // rather than the order of events in the batch.
            if (player.isPlaying()) {
                AppLog.logDebugWithTag("MediaControllerProvider", "prepareDurationJob");
                // The restart goes through the holder's static method, which is handed the holder
                // itself.
                MediaControllerHolder.restartJob(provider);
            } else {
                // The job is cancelled but left in the field. The null check covers a holder that
                // has no job.
                Job jobChange = provider.job;
                if (jobChange != null) {
                    jobChange.cancel(null);
                }
            }
            // IsPlayingDispatch is launched only after the job has been restarted or cancelled,
            // and it is launched for play and pause alike.
            BuildersKt.launch(provider.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new IsPlayingDispatch(provider, player));
        }
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onIsLoadingChanged(boolean isLoading) {
        Player.Listener.super.onIsLoadingChanged(isLoading);
    }

    /**
     * Play state reaches the holder through onEvents, via event 7 and the dispatches launched
     * there, so nothing extra happens here.
     */
    @Override // androidx.media3.common.Player.Listener
    public final void onIsPlayingChanged(boolean isPlaying) {
        Player.Listener.super.onIsPlayingChanged(isPlaying);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onLoadingChanged(boolean isLoading) {
        Player.Listener.super.onLoadingChanged(isLoading);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
        Player.Listener.super.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs);
    }

    /**
     * Item changes reach the holder only as part of the PlayerEventsDispatch launched in onEvents.
     */
    @Override // androidx.media3.common.Player.Listener
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
        Player.Listener.super.onMediaItemTransition(mediaItem, reason);
    }

    /**
     * Each metadata change is handed on without any comparison to earlier metadata, so repeated
     * identical values still launch one coroutine each.
     */
    @Override // androidx.media3.common.Player.Listener
    public final void onMediaMetadataChanged(MediaMetadata metadata) {
        Intrinsics.checkNotNullParameter(metadata, "mediaMetadata");

        Player.Listener.super.onMediaMetadataChanged(metadata);

        AppLog.logDebugWithTag("ExtendedEventListener", "onMediaMetadataChanged " + metadata);

        MediaControllerHolder provider = this.provider;
        // MetadataDispatch receives the metadata object exactly as the player passed it in, and it
        // runs on the holder's scope like the other dispatches.
        BuildersKt.launch(provider.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MetadataDispatch(provider, metadata));
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onMetadata(Metadata metadata) {
        Player.Listener.super.onMetadata(metadata);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlayWhenReadyChanged(boolean flag, int reason) {
        Player.Listener.super.onPlayWhenReadyChanged(flag, reason);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlaybackParametersChanged(PlaybackParameters playbackparameters) {
        Player.Listener.super.onPlaybackParametersChanged(playbackparameters);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlaybackStateChanged(int state) {
        Player.Listener.super.onPlaybackStateChanged(state);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlaybackSuppressionReasonChanged(int payloadTypeToBucketMimeTypeString) {
        Player.Listener.super.onPlaybackSuppressionReasonChanged(payloadTypeToBucketMimeTypeString);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlayerError(PlaybackException playbackexception) {
        Player.Listener.super.onPlayerError(playbackexception);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlayerErrorChanged(PlaybackException playbackexception) {
        Player.Listener.super.onPlayerErrorChanged(playbackexception);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlayerStateChanged(boolean flag, int playbackState) {
        Player.Listener.super.onPlayerStateChanged(flag, playbackState);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlaylistMetadataChanged(MediaMetadata mediametadata) {
        Player.Listener.super.onPlaylistMetadataChanged(mediametadata);
    }

    /**
     * Jumps reach the holder only through the PlayerEventsDispatch launched in onEvents.
     */
    @Override // androidx.media3.common.Player.Listener
    public final void onPositionDiscontinuity(int reason) {
        Player.Listener.super.onPositionDiscontinuity(reason);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onRenderedFirstFrame() {
        Player.Listener.super.onRenderedFirstFrame();
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onRepeatModeChanged(int repeatmode) {
        Player.Listener.super.onRepeatModeChanged(repeatmode);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onSeekBackIncrementChanged(long incrementMs) {
        Player.Listener.super.onSeekBackIncrementChanged(incrementMs);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onSeekForwardIncrementChanged(long incrementMs) {
        Player.Listener.super.onSeekForwardIncrementChanged(incrementMs);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onShuffleModeEnabledChanged(boolean flag) {
        Player.Listener.super.onShuffleModeEnabledChanged(flag);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onSkipSilenceEnabledChanged(boolean flag) {
        Player.Listener.super.onSkipSilenceEnabledChanged(flag);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onSurfaceSizeChanged(int width, int height) {
        Player.Listener.super.onSurfaceSizeChanged(width, height);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onTimelineChanged(Timeline timeline, int reason) {
        Player.Listener.super.onTimelineChanged(timeline, reason);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters trackselectionparameters) {
        Player.Listener.super.onTrackSelectionParametersChanged(trackselectionparameters);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onTracksChanged(Tracks tracks) {
        Player.Listener.super.onTracksChanged(tracks);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onVideoSizeChanged(VideoSize videoseize) {
        Player.Listener.super.onVideoSizeChanged(videoseize);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onVolumeChanged(float volume) {
        Player.Listener.super.onVolumeChanged(volume);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onCues(List cues) {
        Player.Listener.super.onCues(cues);
    }

    /**
     * Like the single-argument overload, this relies on onEvents to pass jump events to the
     * holder.
     */
    @Override // androidx.media3.common.Player.Listener
    public final void onPositionDiscontinuity(Player.PositionInfo players, Player.PositionInfo players1, int reason) {
        Player.Listener.super.onPositionDiscontinuity(players, players1, reason);
    }
}
