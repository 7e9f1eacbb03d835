/*
 * Wraps one ExoPlayer behind the Player interface, so the app uses a subclass of this abstract
 * class while each call shown here is forwarded to the inner instance held in the player field.
 * The constructor builds that instance with a constant-bitrate-seeking extractor factory, speech
 * audio attributes with focus handling, noisy-output handling and 30-second seek steps, and
 * attaches an event logger. Nearly all methods are final one-line forwards; play, pause, release,
 * seekBack, seekForward and the two setMediaItems overloads stay open for subclasses. Apart from
 * Kotlin null checks on arguments and results, the behaviour added on top of the delegate is the
 * widened command set that getAvailableCommands and isCommandAvailable report, and a log line in
 * prepare.
 */
package app.playback;

import androidx.media3.common.C;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.Size;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.util.EventLogger;
import androidx.media3.extractor.DefaultExtractorsFactory;


import app.log.AppLog;

import java.util.List;

/**
 * Because the class is abstract, it is only created through a subclass, which can override the
 * non-final methods and still reach the delegate through the public field.
 */
public abstract class ExtendedPlayer implements Player {
    /**
     * Every method forwards to this one delegate, which the wrapper creates and owns. The field is
     * public, so code such as the flow collector calls it directly; those calls skip this class,
     * so for example the delegate's own available commands lack the two that getAvailableCommands
     * adds.
     */
    public final ExoPlayer player;

    /**
     * Create this on the thread that will make every later call, usually the main thread, because
     * ExoPlayer ties itself to the looper of the thread that builds it. A null context makes the
     * Kotlin check throw before anything is built.
     */
    public ExtendedPlayer(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Constant-bitrate seeking lets the delegate estimate seek positions from the bitrate in
        // files that have no seek index, instead of treating them as unseekable; the MP3 flags are
        // passed as the raw number shown.
        DefaultExtractorsFactory mp3ExtractorFlags = new DefaultExtractorsFactory().setConstantBitrateSeekingEnabled(true).setMp3ExtractorFlags(12);
        Intrinsics.checkNotNullExpressionValue(mp3ExtractorFlags, "setMp3ExtractorFlags(...)");
        // The media source factory uses these extractors, so every item added through this wrapper
        // is parsed with the settings above once the player is prepared.
        DefaultMediaSourceFactory defaultMediaSourceFactory = new DefaultMediaSourceFactory(context, mp3ExtractorFlags);
        // With the speech content type, ExoPlayer pauses instead of lowering the volume when
        // another app asks for ducking, so spoken content is not talked over.
        AudioAttributes build = new AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.AUDIO_CONTENT_TYPE_SPEECH).build();
        Intrinsics.checkNotNullExpressionValue(build, "build(...)");
        // The true argument makes the delegate manage audio focus itself, pausing and resuming as
        // focus is lost and regained. Noisy handling pauses playback when the output becomes
        // noisy, such as headphones being unplugged. Both seek steps are 30000 ms, so from 45 s
        // seekBack lands at 15 s and seekForward at 75 s, and the delegate clamps the result to
        // the start and end of the item.
        ExoPlayer build2 = new ExoPlayer.Builder(context).setAudioAttributes(build, true).setMediaSourceFactory(defaultMediaSourceFactory).setHandleAudioBecomingNoisy(true).setSeekBackIncrementMs(30000L).setSeekForwardIncrementMs(30000L).build();
        Intrinsics.checkNotNullExpressionValue(build2, "build(...)");
        this.player = build2;
        // The logger receives every analytics event of the delegate and writes it under the tag
        // given. It stays attached for the whole life of the player, because nothing here removes
        // it.
        build2.addAnalyticsListener(new EventLogger("ExtendedExoPlayer"));
    }

    /**
     * Listeners are registered on the delegate, so callbacks that pass a Player pass the inner
     * ExoPlayer, not this wrapper. Command-change callbacks report the delegate's commands,
     * without the two that getAvailableCommands adds.
     */
    @Override // androidx.media3.common.Player
    public final void addListener(Player.Listener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.player.addListener(listener);
    }

    /**
     * Appends at the end of the playlist; if the player is already prepared, the new item is
     * loaded with the constructor's extractor settings.
     */
    @Override // androidx.media3.common.Player
    public final void addMediaItem(MediaItem mediaItem) {
        Intrinsics.checkNotNullParameter(mediaItem, "mediaItem");
        this.player.addMediaItem(mediaItem);
    }

    @Override // androidx.media3.common.Player
    public final void addMediaItems(List<MediaItem> mediaItems) {
        Intrinsics.checkNotNullParameter(mediaItems, "mediaItems");
        this.player.addMediaItems(mediaItems);
    }

    @Override // androidx.media3.common.Player
    public final boolean canAdvertiseSession() {
        return this.player.canAdvertiseSession();
    }

    /**
     * Empties the playlist; the loan-removed branch of the flow collector calls this right after
     * stop().
     */
    @Override // androidx.media3.common.Player
    public final void clearMediaItems() {
        this.player.clearMediaItems();
    }

    @Override // androidx.media3.common.Player
    public final void clearVideoSurface() {
        this.player.clearVideoSurface();
    }

    @Override // androidx.media3.common.Player
    public final void clearVideoSurfaceHolder(SurfaceHolder surfaceHolder) {
        this.player.clearVideoSurfaceHolder(surfaceHolder);
    }

    @Override // androidx.media3.common.Player
    public final void clearVideoSurfaceView(SurfaceView surfaceView) {
        this.player.clearVideoSurfaceView(surfaceView);
    }

    @Override // androidx.media3.common.Player
    public final void clearVideoTextureView(TextureView textureView) {
        this.player.clearVideoTextureView(textureView);
    }

    @Override // androidx.media3.common.Player
    public final void decreaseDeviceVolume() {
        this.player.decreaseDeviceVolume();
    }

    /**
     * The delegate is not thread-safe, so all calls into this wrapper must come from this looper's
     * thread. The Kotlin check turns an unexpected null from the delegate into an immediate
     * exception instead of a later one.
     */
    @Override // androidx.media3.common.Player
    public final Looper getApplicationLooper() {
        Looper applicationLooper = this.player.getApplicationLooper();
        Intrinsics.checkNotNullExpressionValue(applicationLooper, "getApplicationLooper(...)");
        return applicationLooper;
    }

    @Override // androidx.media3.common.Player
    public final AudioAttributes getAudioAttributes() {
        AudioAttributes audioAttributes = this.player.getAudioAttributes();
        Intrinsics.checkNotNullExpressionValue(audioAttributes, "getAudioAttributes(...)");
        return audioAttributes;
    }

    /**
     * A new Commands set is built on every call from the delegate's current set, so changes in the
     * delegate's commands still show through; adding a command that is already present leaves the
     * set unchanged.
     */
    @Override // androidx.media3.common.Player
    public final Player.Commands getAvailableCommands() {
        // Always advertise the seek-to-next commands (9 and 8) on top of the player's own.
        Player.Commands build = this.player.getAvailableCommands().buildUpon().add(9).add(8).build();
        Intrinsics.checkNotNullExpressionValue(build, "build(...)");
        return build;
    }

    /**
     * The value runs from 0 to 100 and comes from the delegate's buffered position compared with
     * the duration; it is 0 while the duration is unknown.
     */
    @Override // androidx.media3.common.Player
    public final int getBufferedPercentage() {
        return this.player.getBufferedPercentage();
    }

    @Override // androidx.media3.common.Player
    public final long getBufferedPosition() {
        return this.player.getBufferedPosition();
    }

    @Override // androidx.media3.common.Player
    public final long getContentBufferedPosition() {
        return this.player.getContentBufferedPosition();
    }

    @Override // androidx.media3.common.Player
    public final long getContentDuration() {
        return this.player.getContentDuration();
    }

    @Override // androidx.media3.common.Player
    public final long getContentPosition() {
        return this.player.getContentPosition();
    }

    @Override // androidx.media3.common.Player
    public final int getCurrentAdGroupIndex() {
        return this.player.getCurrentAdGroupIndex();
    }

    @Override // androidx.media3.common.Player
    public final int getCurrentAdIndexInAdGroup() {
        return this.player.getCurrentAdIndexInAdGroup();
    }

    @Override // androidx.media3.common.Player
    public final CueGroup getCurrentCues() {
        CueGroup currentCues = this.player.getCurrentCues();
        Intrinsics.checkNotNullExpressionValue(currentCues, "getCurrentCues(...)");
        return currentCues;
    }

    /**
     * For items that are not live, the delegate reports C.TIME_UNSET rather than a number.
     */
    @Override // androidx.media3.common.Player
    public final long getCurrentLiveOffset() {
        return this.player.getCurrentLiveOffset();
    }

    @Override // androidx.media3.common.Player
    public final Object getCurrentManifest() {
        return this.player.getCurrentManifest();
    }

    /**
     * Returns null while the playlist is empty; the flow collector checks for this before reading
     * the item's metadata.
     */
    @Override // androidx.media3.common.Player
    public final MediaItem getCurrentMediaItem() {
        return this.player.getCurrentMediaItem();
    }

    @Override // androidx.media3.common.Player
    public final int getCurrentMediaItemIndex() {
        return this.player.getCurrentMediaItemIndex();
    }

    @Override // androidx.media3.common.Player
    public final int getCurrentPeriodIndex() {
        return this.player.getCurrentPeriodIndex();
    }

    /**
     * Positions here and in the other getters are in milliseconds on the current item's own
     * timeline.
     */
    @Override // androidx.media3.common.Player
    public final long getCurrentPosition() {
        return this.player.getCurrentPosition();
    }

    @Override // androidx.media3.common.Player
    public final Timeline getCurrentTimeline() {
        Timeline currentTimeline = this.player.getCurrentTimeline();
        Intrinsics.checkNotNullExpressionValue(currentTimeline, "getCurrentTimeline(...)");
        return currentTimeline;
    }

    @Override // androidx.media3.common.Player
    public final Tracks getCurrentTracks() {
        Tracks currentTracks = this.player.getCurrentTracks();
        Intrinsics.checkNotNullExpressionValue(currentTracks, "getCurrentTracks(...)");
        return currentTracks;
    }

    @Override // androidx.media3.common.Player
    public final int getCurrentWindowIndex() {
        return this.player.getCurrentWindowIndex();
    }

    @Override // androidx.media3.common.Player
    public final DeviceInfo getDeviceInfo() {
        DeviceInfo deviceInfo = this.player.getDeviceInfo();
        Intrinsics.checkNotNullExpressionValue(deviceInfo, "getDeviceInfo(...)");
        return deviceInfo;
    }

    @Override // androidx.media3.common.Player
    public final int getDeviceVolume() {
        return this.player.getDeviceVolume();
    }

    /**
     * C.TIME_UNSET until the duration of the current item is known, for example before prepare has
     * loaded it.
     */
    @Override // androidx.media3.common.Player
    public final long getDuration() {
        return this.player.getDuration();
    }

    @Override // androidx.media3.common.Player
    public final long getMaxSeekToPreviousPosition() {
        return this.player.getMaxSeekToPreviousPosition();
    }

    /**
     * Valid indices run from 0 to getMediaItemCount() - 1; the flow collector walks this range
     * from the end down to 0.
     */
    @Override // androidx.media3.common.Player
    public final MediaItem getMediaItemAt(int index) {
        MediaItem mediaItemAt = this.player.getMediaItemAt(index);
        Intrinsics.checkNotNullExpressionValue(mediaItemAt, "getMediaItemAt(...)");
        return mediaItemAt;
    }

    /**
     * Returns 0 for an empty playlist, which makes the flow collector's loops run no times.
     */
    @Override // androidx.media3.common.Player
    public final int getMediaItemCount() {
        return this.player.getMediaItemCount();
    }

    /**
     * Metadata of the current item as the delegate has merged it; the loan-removed branch of the
     * flow collector reads the loan id from this value.
     */
    @Override // androidx.media3.common.Player
    public final MediaMetadata getMediaMetadata() {
        MediaMetadata mediaMetadata = this.player.getMediaMetadata();
        Intrinsics.checkNotNullExpressionValue(mediaMetadata, "getMediaMetadata(...)");
        return mediaMetadata;
    }

    /**
     * C.INDEX_UNSET when no item follows; the answer depends on the repeat and shuffle modes, e.g.
     * with repeat-all on the last item it is the first index.
     */
    @Override // androidx.media3.common.Player
    public final int getNextMediaItemIndex() {
        return this.player.getNextMediaItemIndex();
    }

    @Override // androidx.media3.common.Player
    public final int getNextWindowIndex() {
        return this.player.getNextWindowIndex();
    }

    @Override // androidx.media3.common.Player
    public final boolean getPlayWhenReady() {
        return this.player.getPlayWhenReady();
    }

    @Override // androidx.media3.common.Player
    public final PlaybackParameters getPlaybackParameters() {
        PlaybackParameters playbackParameters = this.player.getPlaybackParameters();
        Intrinsics.checkNotNullExpressionValue(playbackParameters, "getPlaybackParameters(...)");
        return playbackParameters;
    }

    /**
     * Returns one of Player.STATE_IDLE, STATE_BUFFERING, STATE_READY or STATE_ENDED, as reported
     * by the delegate.
     */
    @Override // androidx.media3.common.Player
    public final int getPlaybackState() {
        return this.player.getPlaybackState();
    }

    @Override // androidx.media3.common.Player
    public final int getPlaybackSuppressionReason() {
        return this.player.getPlaybackSuppressionReason();
    }

    /**
     * Null while no error has happened since the last prepare.
     */
    @Override // androidx.media3.common.Player
    public final PlaybackException getPlayerError() {
        return this.player.getPlayerError();
    }

    @Override // androidx.media3.common.Player
    public final MediaMetadata getPlaylistMetadata() {
        MediaMetadata playlistMetadata = this.player.getPlaylistMetadata();
        Intrinsics.checkNotNullExpressionValue(playlistMetadata, "getPlaylistMetadata(...)");
        return playlistMetadata;
    }

    @Override // androidx.media3.common.Player
    public final int getPreviousMediaItemIndex() {
        return this.player.getPreviousMediaItemIndex();
    }

    @Override // androidx.media3.common.Player
    public final int getPreviousWindowIndex() {
        return this.player.getPreviousWindowIndex();
    }

    @Override // androidx.media3.common.Player
    public final int getRepeatMode() {
        return this.player.getRepeatMode();
    }

    /**
     * Returns the 30000 ms step set in the constructor; seekBack uses it, and seekForward uses the
     * matching getter below.
     */
    @Override // androidx.media3.common.Player
    public final long getSeekBackIncrement() {
        return this.player.getSeekBackIncrement();
    }

    @Override // androidx.media3.common.Player
    public final long getSeekForwardIncrement() {
        return this.player.getSeekForwardIncrement();
    }

    @Override // androidx.media3.common.Player
    public final boolean getShuffleModeEnabled() {
        return this.player.getShuffleModeEnabled();
    }

    @Override // androidx.media3.common.Player
    public final Size getSurfaceSize() {
        Size surfaceSize = this.player.getSurfaceSize();
        Intrinsics.checkNotNullExpressionValue(surfaceSize, "getSurfaceSize(...)");
        return surfaceSize;
    }

    @Override // androidx.media3.common.Player
    public final long getTotalBufferedDuration() {
        return this.player.getTotalBufferedDuration();
    }

    @Override // androidx.media3.common.Player
    public final TrackSelectionParameters getTrackSelectionParameters() {
        TrackSelectionParameters trackSelectionParameters = this.player.getTrackSelectionParameters();
        Intrinsics.checkNotNullExpressionValue(trackSelectionParameters, "getTrackSelectionParameters(...)");
        return trackSelectionParameters;
    }

    @Override // androidx.media3.common.Player
    public final VideoSize getVideoSize() {
        VideoSize videoSize = this.player.getVideoSize();
        Intrinsics.checkNotNullExpressionValue(videoSize, "getVideoSize(...)");
        return videoSize;
    }

    /**
     * This is the player's own gain from 0 to 1, separate from the device volume that the
     * getDeviceVolume methods control.
     */
    @Override // androidx.media3.common.Player
    public final float getVolume() {
        return this.player.getVolume();
    }

    @Override // androidx.media3.common.Player
    public final boolean hasNext() {
        return this.player.hasNext();
    }

    @Override // androidx.media3.common.Player
    public final boolean hasNextMediaItem() {
        return this.player.hasNextMediaItem();
    }

    @Override // androidx.media3.common.Player
    public final boolean hasNextWindow() {
        return this.player.hasNextWindow();
    }

    @Override // androidx.media3.common.Player
    public final boolean hasPrevious() {
        return this.player.hasPrevious();
    }

    @Override // androidx.media3.common.Player
    public final boolean hasPreviousMediaItem() {
        return this.player.hasPreviousMediaItem();
    }

    @Override // androidx.media3.common.Player
    public final boolean hasPreviousWindow() {
        return this.player.hasPreviousWindow();
    }

    @Override // androidx.media3.common.Player
    public final void increaseDeviceVolume() {
        this.player.increaseDeviceVolume();
    }

    /**
     * Reads through getAvailableCommands instead of the delegate, so commands 9 and 8 count as
     * available even when the delegate lacks them. If this asked the delegate directly, the answer
     * would disagree with getAvailableCommands.
     */
    @Override // androidx.media3.common.Player
    public final boolean isCommandAvailable(int command) {
        return getAvailableCommands().contains(command);
    }

    @Override // androidx.media3.common.Player
    public final boolean isCurrentMediaItemDynamic() {
        return this.player.isCurrentMediaItemDynamic();
    }

    @Override // androidx.media3.common.Player
    public final boolean isCurrentMediaItemLive() {
        return this.player.isCurrentMediaItemLive();
    }

    @Override // androidx.media3.common.Player
    public final boolean isCurrentMediaItemSeekable() {
        return this.player.isCurrentMediaItemSeekable();
    }

    @Override // androidx.media3.common.Player
    public final boolean isCurrentWindowDynamic() {
        return this.player.isCurrentWindowDynamic();
    }

    @Override // androidx.media3.common.Player
    public final boolean isCurrentWindowLive() {
        return this.player.isCurrentWindowLive();
    }

    @Override // androidx.media3.common.Player
    public final boolean isCurrentWindowSeekable() {
        return this.player.isCurrentWindowSeekable();
    }

    @Override // androidx.media3.common.Player
    public final boolean isDeviceMuted() {
        return this.player.isDeviceMuted();
    }

    @Override // androidx.media3.common.Player
    public final boolean isLoading() {
        return this.player.isLoading();
    }

    /**
     * True only while the state is READY, playWhenReady is set and there is no suppression reason,
     * so buffering reads as not playing.
     */
    @Override // androidx.media3.common.Player
    public final boolean isPlaying() {
        return this.player.isPlaying();
    }

    @Override // androidx.media3.common.Player
    public final boolean isPlayingAd() {
        return this.player.isPlayingAd();
    }

    /**
     * Moving an item before or after the current one changes the current index but does not
     * interrupt playback.
     */
    @Override // androidx.media3.common.Player
    public final void moveMediaItem(int currentIndex, int newIndex) {
        this.player.moveMediaItem(currentIndex, newIndex);
    }

    @Override // androidx.media3.common.Player
    public final void moveMediaItems(int fromIndex, int toIndex, int newIndex) {
        this.player.moveMediaItems(fromIndex, toIndex, newIndex);
    }

    @Override // androidx.media3.common.Player
    public final void next() {
        this.player.next();
    }

    /**
     * Open to override, as are play, release, seekBack, seekForward and both setMediaItems
     * overloads; an override that skips the super call leaves the delegate unchanged.
     */
    @Override // androidx.media3.common.Player
    public void pause() {
        this.player.pause();
    }

    @Override // androidx.media3.common.Player
    public void play() {
        this.player.play();
    }

    /**
     * Logs the wrapper's hashCode before preparing, so log lines from different player instances
     * can be told apart. The delegate starts loading media only after this call.
     */
    @Override // androidx.media3.common.Player
    public final void prepare() {
        AppLog.logInfo("prepare; " + hashCode());
        this.player.prepare();
    }

    @Override // androidx.media3.common.Player
    public final void previous() {
        this.player.previous();
    }

    /**
     * Frees the delegate, which must not be used afterwards. Because the field is final, this
     * wrapper cannot get a new delegate, so playing again needs a new wrapper.
     */
    @Override // androidx.media3.common.Player
    public void release() {
        this.player.release();
    }

    @Override // androidx.media3.common.Player
    public final void removeListener(Player.Listener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.player.removeListener(listener);
    }

    /**
     * Removing an item before the current one shifts the current index down by one; the flow
     * collector uses this call to drop a queued track whose download is no longer finished.
     */
    @Override // androidx.media3.common.Player
    public final void removeMediaItem(int index) {
        this.player.removeMediaItem(index);
    }

    /**
     * fromIndex is inclusive and toIndex exclusive, so (1, 3) removes the items at 1 and 2.
     */
    @Override // androidx.media3.common.Player
    public final void removeMediaItems(int fromIndex, int toIndex) {
        this.player.removeMediaItems(fromIndex, toIndex);
    }

    @Override // androidx.media3.common.Player
    public final void replaceMediaItem(int index, MediaItem mediaItem) {
        Intrinsics.checkNotNullParameter(mediaItem, "mediaItem");
        this.player.replaceMediaItem(index, mediaItem);
    }

    @Override // androidx.media3.common.Player
    public final void replaceMediaItems(int fromIndex, int toIndex, List<MediaItem> mediaItems) {
        Intrinsics.checkNotNullParameter(mediaItems, "mediaItems");
        this.player.replaceMediaItems(fromIndex, toIndex, mediaItems);
    }

    /**
     * Steps back by getSeekBackIncrement(); it is left open so a subclass can change how far or
     * when this seeks.
     */
    @Override // androidx.media3.common.Player
    public void seekBack() {
        this.player.seekBack();
    }

    @Override // androidx.media3.common.Player
    public void seekForward() {
        this.player.seekForward();
    }

    /**
     * Seeks within the current item only; use the overload that takes a media item index to change
     * items.
     */
    @Override // androidx.media3.common.Player
    public final void seekTo(long positionMs) {
        this.player.seekTo(positionMs);
    }

    @Override // androidx.media3.common.Player
    public final void seekToDefaultPosition() {
        this.player.seekToDefaultPosition();
    }

    @Override // androidx.media3.common.Player
    public final void seekToNext() {
        this.player.seekToNext();
    }

    @Override // androidx.media3.common.Player
    public final void seekToNextMediaItem() {
        this.player.seekToNextMediaItem();
    }

    @Override // androidx.media3.common.Player
    public final void seekToNextWindow() {
        this.player.seekToNextWindow();
    }

    /**
     * Whether this restarts the current item or moves to the previous one depends on
     * getMaxSeekToPreviousPosition.
     */
    @Override // androidx.media3.common.Player
    public final void seekToPrevious() {
        this.player.seekToPrevious();
    }

    @Override // androidx.media3.common.Player
    public final void seekToPreviousMediaItem() {
        this.player.seekToPreviousMediaItem();
    }

    @Override // androidx.media3.common.Player
    public final void seekToPreviousWindow() {
        this.player.seekToPreviousWindow();
    }

    @Override // androidx.media3.common.Player
    public final void setDeviceMuted(boolean muted) {
        this.player.setDeviceMuted(muted);
    }

    @Override // androidx.media3.common.Player
    public final void setDeviceVolume(int volume) {
        this.player.setDeviceVolume(volume);
    }

    @Override // androidx.media3.common.Player
    public final void setMediaItem(MediaItem mediaItem) {
        Intrinsics.checkNotNullParameter(mediaItem, "mediaItem");
        this.player.setMediaItem(mediaItem);
    }

    @Override // androidx.media3.common.Player
    public final void setPlayWhenReady(boolean playWhenReady) {
        this.player.setPlayWhenReady(playWhenReady);
    }

    @Override // androidx.media3.common.Player
    public final void setPlaybackParameters(PlaybackParameters playbackParameters) {
        Intrinsics.checkNotNullParameter(playbackParameters, "playbackParameters");
        this.player.setPlaybackParameters(playbackParameters);
    }

    /**
     * The speed must be greater than 0; pitch is unchanged, since only the speed part of the
     * playback parameters is set.
     */
    @Override // androidx.media3.common.Player
    public final void setPlaybackSpeed(float speed) {
        this.player.setPlaybackSpeed(speed);
    }

    @Override // androidx.media3.common.Player
    public final void setPlaylistMetadata(MediaMetadata mediaMetadata) {
        Intrinsics.checkNotNullParameter(mediaMetadata, "mediaMetadata");
        this.player.setPlaylistMetadata(mediaMetadata);
    }

    @Override // androidx.media3.common.Player
    public final void setRepeatMode(int repeatMode) {
        this.player.setRepeatMode(repeatMode);
    }

    @Override // androidx.media3.common.Player
    public final void setShuffleModeEnabled(boolean shuffleModeEnabled) {
        this.player.setShuffleModeEnabled(shuffleModeEnabled);
    }

    @Override // androidx.media3.common.Player
    public final void setTrackSelectionParameters(TrackSelectionParameters parameters) {
        Intrinsics.checkNotNullParameter(parameters, "parameters");
        this.player.setTrackSelectionParameters(parameters);
    }

    @Override // androidx.media3.common.Player
    public final void setVideoSurface(Surface surface) {
        this.player.setVideoSurface(surface);
    }

    @Override // androidx.media3.common.Player
    public final void setVideoSurfaceHolder(SurfaceHolder surfaceHolder) {
        this.player.setVideoSurfaceHolder(surfaceHolder);
    }

    @Override // androidx.media3.common.Player
    public final void setVideoSurfaceView(SurfaceView surfaceView) {
        this.player.setVideoSurfaceView(surfaceView);
    }

    @Override // androidx.media3.common.Player
    public final void setVideoTextureView(TextureView textureView) {
        this.player.setVideoTextureView(textureView);
    }

    @Override // androidx.media3.common.Player
    public final void setVolume(float volume) {
        this.player.setVolume(volume);
    }

    /**
     * Stops playback and frees loading resources but keeps the playlist, which is why the flow
     * collector follows it with clearMediaItems.
     */
    @Override // androidx.media3.common.Player
    public final void stop() {
        this.player.stop();
    }

    /**
     * Inserts before the item now at index, and an index equal to the count appends. The flow
     * collector inserts here at a position worked out by binary search on track numbers.
     */
    @Override // androidx.media3.common.Player
    public final void addMediaItem(int index, MediaItem mediaItem) {
        Intrinsics.checkNotNullParameter(mediaItem, "mediaItem");
        this.player.addMediaItem(index, mediaItem);
    }

    @Override // androidx.media3.common.Player
    public final void addMediaItems(int index, List<MediaItem> mediaItems) {
        Intrinsics.checkNotNullParameter(mediaItems, "mediaItems");
        this.player.addMediaItems(index, mediaItems);
    }

    @Override // androidx.media3.common.Player
    public final void clearVideoSurface(Surface surface) {
        this.player.clearVideoSurface(surface);
    }

    @Override // androidx.media3.common.Player
    public final void decreaseDeviceVolume(int flags) {
        this.player.decreaseDeviceVolume(flags);
    }

    @Override // androidx.media3.common.Player
    public final void increaseDeviceVolume(int flags) {
        this.player.increaseDeviceVolume(flags);
    }

    /**
     * The position is measured from the start of the item at mediaItemIndex, in milliseconds.
     */
    @Override // androidx.media3.common.Player
    public final void seekTo(int mediaItemIndex, long positionMs) {
        this.player.seekTo(mediaItemIndex, positionMs);
    }

    @Override // androidx.media3.common.Player
    public final void seekToDefaultPosition(int mediaItemIndex) {
        this.player.seekToDefaultPosition(mediaItemIndex);
    }

    @Override // androidx.media3.common.Player
    public final void setDeviceMuted(boolean muted, int flags) {
        this.player.setDeviceMuted(muted, flags);
    }

    @Override // androidx.media3.common.Player
    public final void setDeviceVolume(int volume, int flags) {
        this.player.setDeviceVolume(volume, flags);
    }

    @Override // androidx.media3.common.Player
    public final void setMediaItem(MediaItem mediaItem, boolean resetPosition) {
        Intrinsics.checkNotNullParameter(mediaItem, "mediaItem");
        this.player.setMediaItem(mediaItem, resetPosition);
    }

    /**
     * startIndex and startPositionMs choose where playback starts in the new list; replacing the
     * list drops all earlier items.
     */
    @Override // androidx.media3.common.Player
    public void setMediaItems(List<MediaItem> mediaItems, int startIndex, long startPositionMs) {
        Intrinsics.checkNotNullParameter(mediaItems, "mediaItems");
        this.player.setMediaItems(mediaItems, startIndex, startPositionMs);
    }

    @Override // androidx.media3.common.Player
    public final void setMediaItem(MediaItem mediaItem, long startPositionMs) {
        Intrinsics.checkNotNullParameter(mediaItem, "mediaItem");
        this.player.setMediaItem(mediaItem, startPositionMs);
    }

    /**
     * With resetPosition false, the delegate tries to keep the current index and position in the
     * new list.
     */
    @Override // androidx.media3.common.Player
    public void setMediaItems(List<MediaItem> mediaItems, boolean resetPosition) {
        Intrinsics.checkNotNullParameter(mediaItems, "mediaItems");
        this.player.setMediaItems(mediaItems, resetPosition);
    }
}
