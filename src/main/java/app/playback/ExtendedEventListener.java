/*
 * Keeps a progress-sync loop for the audiobook being played in step with Media3 player state. On
 * each batch of player events, onEvents first resolves the current media item's product id and
 * track number through AudioBooksProvider into audioBook and currentTrack. It then reacts to
 * playback starting, stopping or jumping. Starting playback collects progress for the book and
 * launches a job, stored in syncJob, that invokes PersistLauncher; pausing calls stopSyncJobs and
 * launches a DelayedPersistJob, and a position jump launches one too. audioBook, currentTrack,
 * syncJob and progressSync.putJob are the shared state, so a transition must resolve a book before
 * a play event can start any sync.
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

import com.calvano.digital.library.mobile.android.the_kraken.data.AudioBook;
import com.calvano.digital.library.mobile.android.the_kraken.data.Track;
import com.calvano.digital.library.mobile.android.the_kraken.sync.ProgressSync;
import com.google.android.gms.common.wrappers.a_2;

import app.analytics.TimedCallback;
import app.audiobooks.AudioBooksProvider;
import app.context.AppComponent;
import app.context.AppContext;
import app.extras.AudioBookEntry;
import app.flow.ProgressRepositoryImpl;
import app.log.AppLog;
import app.sync2.AlwaysTruePredicate;
import app.sync2.PutJobWrapper;

import java.util.List;

import dagger.hilt.android.EntryPointAccessors;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

/**
 * Player listener that tracks the current audiobook and track, and starts or stops progress sync
 * as playback starts, pauses or jumps. Only onEvents holds logic here; every other callback passes
 * its arguments on to the Player.Listener defaults unchanged.
 */
public final class ExtendedEventListener implements Player.Listener {
    public final ExtendedPlayer player;
    public final AudioBooksProvider bookLookup;
    public final TimedCallback timedCallback;
    /**
     * Job from the latest play start. It is cancelled by stopSyncJobs and again before each new
     * launch, but the only assignment is the new launch itself, so between plays it can still
     * refer to a cancelled job.
     */
    public Job syncJob;
    public final ProgressSync progressSync;
    /**
     * Passed along with PersistLauncher when the job is launched on play: 10000 ms, which is ten
     * seconds.
     */
    public final long syncIntervalMs;
    /**
     * Written only by the transition handling in onEvents. It is null when no book was found, when
     * the metadata carries no track number, or when the book returns no track for that number.
     */
    public Track currentTrack;
    /**
     * Book of the current media item, as found by the last transition that carried a product id.
     * Whether a play event starts sync depends on this field and its product id, and stopSyncJobs
     * logs that id.
     */
    public AudioBook audioBook;
    /**
     * Main-dispatcher scope used for every DelayedPersistJob launch. The job started on play uses
     * a separate scope that is created on each play start.
     */
    public final kotlinx.coroutines.CoroutineScope scope;

    public ExtendedEventListener(ExtendedPlayer player) {
        Intrinsics.checkNotNullParameter(player, "player");
        this.player = player;
        this.timedCallback = new TimedCallback(0);
        // The progress-sync instance is resolved once, from the application's progress store
        // provider. stopSyncJobs and onEvents both work on this same instance, so cancelling its
        // putJob here affects what onEvents started.
        this.progressSync = ((ProgressRepositoryImpl) ((AppComponent) EntryPointAccessors.fromApplication(AppContext.requireContext(), Object.class)).progressStoreProvider.get()).getProgressSync();
        this.syncIntervalMs = 10000L;
        Dispatchers dispatcher = Dispatchers.INSTANCE;
        this.scope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getMain());
        // Both this lookup and the progressSync lookup go through AppContext.requireContext(), so
        // the application context must already be available when a listener is built.
        this.bookLookup = EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent.class).audioBooksProvider();
    }

    /**
     * Stops both periodic paths: the put job held inside progressSync and this listener's own
     * syncJob. Either may be null, for example before the first play, and each is checked before
     * it is cancelled.
     */
    public final void stopSyncJobs() {
        AudioBook audioBook = this.audioBook;
        AppLog.logDebugWithTag("ExtendedEventListener", "stopSyncJobs for " + (audioBook != null ? audioBook.getProductId() : null));
        ProgressSync progressSync = this.progressSync;
        AppLog.logInfo("Stop put progress remote by interval");
        PutJobWrapper putJob = progressSync.putJob;
        if (putJob != null) {
            putJob.putJob.cancel(null);
        }
        // Clearing the field after cancelling means a later stop does not cancel the same wrapper
        // again, and a new put job can take its place.
        progressSync.putJob = null;
        Job job = this.syncJob;
        // syncJob is cancelled but keeps its reference. The play branch of onEvents cancels it
        // again before replacing it, and cancelling a job that has already finished has no further
        // effect.
        if (job != null) {
            job.cancel(null);
        }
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

    @Override // androidx.media3.common.Player.Listener
    public final void onEvents(Player player, Player.Events events) {
        Intrinsics.checkNotNullParameter(player, "player");
        Intrinsics.checkNotNullParameter(events, "events");
        // 1: media item transition
        boolean mediaItemTransition = events.contains(1);
        AudioBooksProvider bookLookup = this.bookLookup;
        transition: if (mediaItemTransition) {
            // This is null when the playlist is empty. In that case the transition changes
            // nothing, and audioBook and currentTrack keep their earlier values.
            MediaItem currentMediaItem = player.getCurrentMediaItem();
            if (currentMediaItem != null) {
                MediaMetadata metadata = currentMediaItem.mediaMetadata;
                if (metadata != null) {
                    String loggedProductId = a_2.getProductId(metadata);
                    // The current item is read again only for the loan id in the log line. It has
                    // no effect on state.
                    MediaItem latestMediaItem = player.getCurrentMediaItem();
                    MediaMetadata latestMetadata;
                    String loanId;
                    if (latestMediaItem != null && (latestMetadata = latestMediaItem.mediaMetadata) != null) {
                        loanId = a_2.getLoanId(latestMetadata);
                    } else {
                        loanId = null;
                    }
                    AppLog.logDebugWithTag("ExtendedEventListener", "Media Transition; productId " + loggedProductId + " loanId " + loanId);
                    String productId = a_2.getProductId(metadata);
                    // A missing product id ends only the transition handling. Any is-playing change
                    // or discontinuity in the same batch is still handled.
                    if (productId == null) {
                        break transition;
                    }
                    // If no entry is found, audioBook becomes null, and a later play event will
                    // then start no sync. For example, a product id "B1" with no entry sets both
                    // audioBook and currentTrack to null.
                    AudioBookEntry entry = bookLookup.findAudioBook(productId);
                    AudioBook audioBook;
                    if (entry != null) {
                        audioBook = entry.audioBook;
                    } else {
                        audioBook = null;
                    }
                    this.audioBook = audioBook;
                    Track track;
                    if (audioBook != null) {
                        Integer trackId = metadata.trackNumber;
                        // With a book found but no track id, currentTrack is cleared and the rest
                        // of the batch is still handled.
                        if (trackId == null) {
                            track = null;
                        } else {
                            // The metadata's track number is used as the id passed to getTrack on
                            // the resolved book.
                            track = audioBook.getTrack(trackId);
                        }
                    } else {
                        track = null;
                    }
                    // This is overwritten on every resolved transition, including with null, so a
                    // track from the previous book does not stay set.
                    this.currentTrack = track;
                }
            }
        }
        // The same lookup runs a second time within the batch. Both passes read the current media
        // item, so the fields end with the values from the same metadata, and a second Media
        // Transition line is logged.
        repeatTransition: if (events.contains(1)) {
            MediaItem currentMediaItem = player.getCurrentMediaItem();
            if (currentMediaItem != null) {
                MediaMetadata metadata = currentMediaItem.mediaMetadata;
                if (metadata != null) {
                    String loggedProductId = a_2.getProductId(metadata);
                    MediaItem latestMediaItem = player.getCurrentMediaItem();
                    MediaMetadata latestMetadata;
                    String loanId;
                    if (latestMediaItem != null && (latestMetadata = latestMediaItem.mediaMetadata) != null) {
                        loanId = a_2.getLoanId(latestMetadata);
                    } else {
                        loanId = null;
                    }
                    AppLog.logDebugWithTag("ExtendedEventListener", "Media Transition; productId " + loggedProductId + " loanId " + loanId);
                    String productId = a_2.getProductId(metadata);
                    if (productId == null) {
                        break repeatTransition;
                    }
                    AudioBookEntry entry = bookLookup.findAudioBook(productId);
                    AudioBook audioBook;
                    if (entry != null) {
                        audioBook = entry.audioBook;
                    } else {
                        audioBook = null;
                    }
                    this.audioBook = audioBook;
                    Track track;
                    if (audioBook != null) {
                        Integer trackId = metadata.trackNumber;
                        if (trackId == null) {
                            track = null;
                        } else {
                            track = audioBook.getTrack(trackId);
                        }
                    } else {
                        track = null;
                    }
                    this.currentTrack = track;
                }
            }
        }
        // 7: is-playing changed, 11: position discontinuity
        if (events.contains(7)) {
            // isPlaying is read from the player at this moment, so the branch follows the player's
            // current state, not the order of events within the batch.
            if (player.isPlaying()) {
                MediaItem currentMediaItem = player.getCurrentMediaItem();
                AppLog.logDebugWithTag("ExtendedEventListener",
                        "Playing " + (currentMediaItem != null ? currentMediaItem.mediaId : null));
                AudioBook audioBook = this.audioBook;
                AppLog.logDebugWithTag("ExtendedEventListener",
                        "prepareAndStartSyncJobs for " + (audioBook != null ? audioBook.getProductId() : null));
                AudioBook currentBook = this.audioBook;
                // Sync starts only when a book has been resolved and it has a product id.
                // Otherwise playback goes on with no progress collection and no new job.
                if (currentBook != null) {
                    String productId = currentBook.getProductId();
                    if (productId != null) {
                        // Progress collection for this book is set up before the job is launched.
                        progressSync.collectProgress(productId, AlwaysTruePredicate.INSTANCE);
                        kotlinx.coroutines.CoroutineScope jobScope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(Dispatchers.getMain());
                        PersistLauncher persistLauncher = new PersistLauncher(this, false);
                        // Cancelling the earlier job first means only one such job is alive if two
                        // play events arrive without a pause in between.
                        if (syncJob != null) {
                            syncJob.cancel(null);
                        }
                        // The returned Job is kept in syncJob so that a later pause or the next
                        // play can cancel it. The lambda invokes the PersistLauncher built above,
                        // which was created with false.
                        syncJob = a_2.launchRepeating(jobScope, syncIntervalMs, continuation -> {
                            persistLauncher.invoke();
                            return Unit.INSTANCE;
                        });
                    }
                }
            } else {
                MediaItem currentMediaItem = player.getCurrentMediaItem();
                AppLog.logDebugWithTag("ExtendedEventListener",
                        "Paused " + (currentMediaItem != null ? currentMediaItem.mediaId : null));
                // Stopping comes first, so syncJob and the put job are already cancelled when
                // DelayedPersistJob is scheduled on the listener's scope.
                stopSyncJobs();
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DelayedPersistJob(this, true));
            }
        } else if (events.contains(11)) {
            // A jump with no play-state change only launches DelayedPersistJob, flagged false. Any
            // running sync jobs are left as they are.
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DelayedPersistJob(this, false));
        }
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onIsLoadingChanged(boolean isLoading) {
        Player.Listener.super.onIsLoadingChanged(isLoading);
    }

    /**
     * Play and pause are acted on in onEvents through event 7. This override adds nothing to the
     * default.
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
     * Item changes are resolved into audioBook and currentTrack in onEvents. Nothing happens here
     * beyond the default.
     */
    @Override // androidx.media3.common.Player.Listener
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
        Player.Listener.super.onMediaItemTransition(mediaItem, reason);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onMetadata(Metadata metadata) {
        Player.Listener.super.onMetadata(metadata);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Player.Listener.super.onPlaybackParametersChanged(playbackParameters);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlaybackStateChanged(int playbackState) {
        Player.Listener.super.onPlaybackStateChanged(playbackState);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        Player.Listener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlayerError(PlaybackException error) {
        Player.Listener.super.onPlayerError(error);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlayerErrorChanged(PlaybackException error) {
        Player.Listener.super.onPlayerErrorChanged(error);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onPlaylistMetadataChanged(mediaMetadata);
    }

    /**
     * Jumps are acted on in onEvents through event 11.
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
    public final void onRepeatModeChanged(int repeatMode) {
        Player.Listener.super.onRepeatModeChanged(repeatMode);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onSeekBackIncrementChanged(long seekBackIncrementMs) {
        Player.Listener.super.onSeekBackIncrementChanged(seekBackIncrementMs);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
        Player.Listener.super.onSeekForwardIncrementChanged(seekForwardIncrementMs);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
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
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
        Player.Listener.super.onTrackSelectionParametersChanged(parameters);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onTracksChanged(Tracks tracks) {
        Player.Listener.super.onTracksChanged(tracks);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onVideoSizeChanged(VideoSize videoSize) {
        Player.Listener.super.onVideoSizeChanged(videoSize);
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
     * Like the single-argument overload, this leaves jump handling to onEvents.
     */
    @Override // androidx.media3.common.Player.Listener
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
    }
}
