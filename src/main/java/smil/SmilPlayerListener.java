/*
 * Listens to a media3 player that plays SMIL media-overlay audio and keeps the reader activity in
 * step with it. All handling sits in onEvents. On an error it tears down the player and shows a
 * toast. At queue end it rewinds to the first item and runs a completion coroutine. On play and
 * pause it starts a fresh ProgressTracker or stops the current one, and on track changes it moves
 * the pager to the page the current media id names. release() stops the tracker's polling before
 * releasing the player, since the tracker reads that player on every run.
 */
package smil;

import androidx.lifecycle.LifecycleOwnerKt;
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
import kotlin.text.StringsKt;
import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.ExoPlayer;

import com.calvano.digital.library.mobile.android.gui.common.ToastHelper;
import com.calvano.digital.library.mobile.android.readium2.EpubActivity;
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.log.AppLog;
import app.pager.ReaderFragmentApi;
import app.reader4.QueueCompletionCoroutine;

public final class SmilPlayerListener implements Player.Listener {
   public final ArrayList<MediaItem> playlist;
   public List items;
   public final String basePath;
   /**
    * Must be an EpubActivity, since every use casts it to that class.
    */
   public final PlayerStateListener playingStateListener;
   /**
    * True while playback counts as live. release() and queue end clear it, and the start of
    * playing sets it again. A pause updates the activity's overlay flag only while it is true.
    */
   public boolean active;
   /**
    * Media id to clip range; passed by reference to each ProgressTracker, which matches playback
    * position against it.
    */
   public final HashMap<String, MediaItem.ClippingConfiguration> clippingInfo;
   /**
    * Tracker for the current play session; replaced each time playing starts, and stopped but not
    * cleared on pause.
    */
   public ProgressTracker progressTracker;
   /**
    * Not set by the constructor; release() does nothing while it is null.
    */
   public ExoPlayer player;
   public final String sourceId;

   public SmilPlayerListener(String basePath, String sourceId, PlayerStateListener playingStateListener) {
      this.basePath = basePath;
      this.sourceId = sourceId;
      this.playingStateListener = playingStateListener;
      this.playlist = new ArrayList<>();
      new ArrayList();
      this.clippingInfo = new HashMap<>();
      this.active = true;
   }

   /**
    * Stops the tracker's polling first, because its run reads the player, then clears highlights
    * and releases the player. Nulling player makes a second call a no-op.
    */
   public final void release() {
      ExoPlayer currentPlayer = this.player;
      if (currentPlayer != null) {
         ProgressTracker tracker = this.progressTracker;
         if (tracker != null) {
            tracker.handler.removeCallbacksAndMessages(null);
         }

         ((EpubActivity)this.playingStateListener).removeSmilStyles(this.sourceId);
         currentPlayer.release();
         this.player = null;
         this.active = false;
      }

   }

   /**
    * This override and every other one apart from onEvents only forward to the Player.Listener
    * defaults. Play state, errors and track changes are all read from the event flags in onEvents.
    */
   @Override
   public final void onAudioAttributesChanged(AudioAttributes attributes) {
      Player.Listener.super.onAudioAttributesChanged(attributes);
   }

   @Override
   public final void onAudioSessionIdChanged(int audioSessionId) {
      Player.Listener.super.onAudioSessionIdChanged(audioSessionId);
   }

   @Override
   public final void onAvailableCommandsChanged(Player.Commands commands) {
      Player.Listener.super.onAvailableCommandsChanged(commands);
   }

   @Override
   public final void onCues(CueGroup group) {
      Player.Listener.super.onCues(group);
   }

   @Override
   public final void onDeviceInfoChanged(DeviceInfo info) {
      Player.Listener.super.onDeviceInfoChanged(info);
   }

   @Override
   public final void onDeviceVolumeChanged(int volume, boolean muted) {
      Player.Listener.super.onDeviceVolumeChanged(volume, muted);
   }

   @Override
   public final void onEvents(Player player, Player.Events events) {
      String tag = "SMIL";
      AppLog.logDebugWithTag(tag, "onEvent state " + player.getPlaybackState());
      // On an error, release() repeats the style clear and the tracker stop, the overlay player is
      // released as well, and a toast is shown. The checks later in this call still run against
      // the player argument.
      if (events.containsAny(new int[]{Player.EVENT_PLAYER_ERROR})) {
         EpubActivity activity = (EpubActivity)this.playingStateListener;
         activity.removeSmilStyles(this.sourceId);
         ProgressTracker tracker = this.progressTracker;
         if (tracker != null) {
            tracker.handler.removeCallbacksAndMessages(null);
         }

         this.release();
         PlaybackException error = player.getPlayerError();
         AppLog.reportExceptionWithTag(tag, "Playback error", error);
         activity.updateMediaOverlayPlaying(false);
         if (activity.hasMediaPlayer()) {
            activity.getMediaOverlayPlayer().release();
         }

         ToastHelper.INSTANCE.showToast(activity, 2132083526, 1);
      }

      MediaItem item;
      // STATE_ENDED means the whole queue has finished rather than a single
      // clip.
      if (player.getPlaybackState() == Player.STATE_ENDED && !player.isPlaying()) {
         item = player.getCurrentMediaItem();
         AppLog.logDebugWithTag(tag, "Last item played " + (item != null ? item.mediaId : null));
         ProgressTracker tracker = this.progressTracker;
         if (tracker != null) {
            tracker.handler.removeCallbacksAndMessages(null);
         }

         EpubActivity activity = (EpubActivity)this.playingStateListener;
         activity.removeSmilStyles(this.sourceId);
         player.setPlayWhenReady(false);
         // Pauses and seeks to the default position of the first queue item, so the next play
         // starts the queue from its beginning.
         player.seekToDefaultPosition(0);
         AppLog.logDebugWithTag(tag, "Queue completed");
         // The completion coroutine runs only once the activity is at least resumed, so an end
         // reached in the background waits until the reader is back in front.
         LifecycleOwnerKt.getLifecycleScope(activity).launchWhenResumed(new QueueCompletionCoroutine(activity));
         // This is cleared before the playing-state check below, so a pause reported in the same
         // event batch leaves the activity's overlay flag untouched.
         this.active = false;
      }

      if (events.containsAny(new int[]{Player.EVENT_IS_PLAYING_CHANGED})) {
         item = player.getCurrentMediaItem();
         AppLog.logDebugWithTag(tag, "Playing state changed " + (item != null ? item.mediaId : null));
         if (player.isPlaying()) {
            this.active = true;
            R2EpubActivity activity = (EpubActivity)this.playingStateListener;
            if (!activity.isMediaOverlayPlaying) {
               activity.updateMediaOverlayPlaying(true);
            }

            // Each start of playback makes a new tracker, and its constructor posts the first run
            // at once.
            this.progressTracker = new ProgressTracker(player, new SmilHighlighter(this), this.clippingInfo, this.sourceId, this.playingStateListener);
         } else {
            // Not playing: only the polling halts, and the current highlight is left on screen.
            ProgressTracker tracker = this.progressTracker;
            if (tracker != null) {
               tracker.handler.removeCallbacksAndMessages(null);
            }

            // Buffering keeps the playing state unchanged
            if (this.active && player.getPlaybackState() != Player.STATE_BUFFERING) {
               R2EpubActivity activity = (EpubActivity)this.playingStateListener;
               if (activity.isMediaOverlayPlaying) {
                  activity.updateMediaOverlayPlaying(false);
               }
            }
         }
      }

      // The current item's media id is compared with the fragment shown in the pager.
      if (events.containsAny(new int[]{Player.EVENT_TRACKS_CHANGED})) {
         item = player.getCurrentMediaItem();
         AppLog.logDebugWithTag(tag, "Track changed " + (item != null ? item.mediaId : null));
         item = player.getCurrentMediaItem();
         // The media id decides which page the pager should show.
         String tocId = item != null ? item.mediaId : null;
         EpubActivity activity = (EpubActivity)this.playingStateListener;
         if (tocId != null) {
            ReaderFragmentApi fragment = activity.getResourcePager().getCurrentFragment();
            if (fragment != null) {
               // For fixed layout, an empty-page id whose part after its last "#" prefixes the
               // href selects sub-index 0 with the scroll position. Failing that, an id whose last
               // part prefixes getBookId selects sub-index 1 with the current page. Example:
               // "NO_OVERLAYS_EMPTY_PAGE#p5.xhtml" against href "p5.xhtml" gives 0.
               if (fragment.isFixedLayout()) {
                  String pageTitle = fragment.getHref();
                  if (pageTitle != null && StringsKt.startsWith(tocId, "NO_OVERLAYS_EMPTY_PAGE", false) && StringsKt.startsWith(pageTitle, StringsKt.substringAfterLast(tocId, "#", tocId), false)) {
                     activity.getResourcePager().setCurrentSubIndex(0);
                     activity.onChapterChanged(fragment.getScrollPosition(), true);
                  } else {
                     String bookTitle = fragment.getBookId();
                     if (bookTitle != null && StringsKt.startsWith(tocId, "NO_OVERLAYS_EMPTY_PAGE", false) && StringsKt.startsWith(bookTitle, StringsKt.substringAfterLast(tocId, "#", tocId), false)) {
                        activity.getResourcePager().setCurrentSubIndex(1);
                        activity.onChapterChanged(fragment.getCurrentPage(), true);
                     }
                  }
               } else {
                  String resourceHref = fragment.getHref();
                  // For reflowable pages, the href must start with an empty-page id's last part,
                  // or with any id's part before its first "#"; an id with no "#" is used whole.
                  // Example: "ch2.xhtml#x#y" matches href "ch2.xhtml".
                  if (resourceHref != null && (StringsKt.startsWith(tocId, "NO_OVERLAYS_EMPTY_PAGE", false) && StringsKt.startsWith(resourceHref, StringsKt.substringAfterLast(tocId, "#", tocId), false) || StringsKt.startsWith(resourceHref, StringsKt.substringBefore(tocId, "#", tocId), false))) {
                     activity.getResourcePager().setCurrentSubIndex(0);
                     activity.onChapterChanged(fragment.getScrollPosition(), true);
                  }
               }
            }
         }
      }

      Player.Listener.super.onEvents(player, events);
   }

   @Override
   public final void onIsLoadingChanged(boolean isLoading) {
      Player.Listener.super.onIsLoadingChanged(isLoading);
   }

   /**
    * Play and pause are handled in onEvents through EVENT_IS_PLAYING_CHANGED, not here.
    */
   @Override
   public final void onIsPlayingChanged(boolean isPlaying) {
      Player.Listener.super.onIsPlayingChanged(isPlaying);
   }

   @Override
   public final void onLoadingChanged(boolean isLoading) {
      Player.Listener.super.onLoadingChanged(isLoading);
   }

   @Override
   public final void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
      Player.Listener.super.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs);
   }

   /**
    * Item changes reach the pager through EVENT_TRACKS_CHANGED in onEvents rather than here.
    */
   @Override
   public final void onMediaItemTransition(MediaItem item, int reason) {
      Player.Listener.super.onMediaItemTransition(item, reason);
   }

   @Override
   public final void onMediaMetadataChanged(MediaMetadata metadata) {
      Player.Listener.super.onMediaMetadataChanged(metadata);
   }

   @Override
   public final void onMetadata(Metadata metadata) {
      Player.Listener.super.onMetadata(metadata);
   }

   @Override
   public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
      Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
   }

   @Override
   public final void onPlaybackParametersChanged(PlaybackParameters parameters) {
      Player.Listener.super.onPlaybackParametersChanged(parameters);
   }

   @Override
   public final void onPlaybackStateChanged(int state) {
      // Queue end is detected in onEvents from the playback state, so nothing extra happens here.
      Player.Listener.super.onPlaybackStateChanged(state);
   }

   @Override
   public final void onPlaybackSuppressionReasonChanged(int reason) {
      Player.Listener.super.onPlaybackSuppressionReasonChanged(reason);
   }

   /**
    * Errors are handled in onEvents through EVENT_PLAYER_ERROR.
    */
   @Override
   public final void onPlayerError(PlaybackException error) {
      Player.Listener.super.onPlayerError(error);
   }

   @Override
   public final void onPlayerErrorChanged(PlaybackException error) {
      Player.Listener.super.onPlayerErrorChanged(error);
   }

   @Override
   public final void onPlayerStateChanged(boolean playWhenReady, int state) {
      Player.Listener.super.onPlayerStateChanged(playWhenReady, state);
   }

   @Override
   public final void onPlaylistMetadataChanged(MediaMetadata metadata) {
      Player.Listener.super.onPlaylistMetadataChanged(metadata);
   }

   @Override
   public final void onPositionDiscontinuity(int reason) {
      Player.Listener.super.onPositionDiscontinuity(reason);
   }

   @Override
   public final void onRenderedFirstFrame() {
      Player.Listener.super.onRenderedFirstFrame();
   }

   @Override
   public final void onRepeatModeChanged(int repeatMode) {
      Player.Listener.super.onRepeatModeChanged(repeatMode);
   }

   @Override
   public final void onSeekBackIncrementChanged(long seekBackIncrementMs) {
      Player.Listener.super.onSeekBackIncrementChanged(seekBackIncrementMs);
   }

   @Override
   public final void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
      Player.Listener.super.onSeekForwardIncrementChanged(seekForwardIncrementMs);
   }

   @Override
   public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
      Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
   }

   @Override
   public final void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
      Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
   }

   @Override
   public final void onSurfaceSizeChanged(int width, int height) {
      Player.Listener.super.onSurfaceSizeChanged(width, height);
   }

   @Override
   public final void onTimelineChanged(Timeline timeline, int reason) {
      Player.Listener.super.onTimelineChanged(timeline, reason);
   }

   @Override
   public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
      Player.Listener.super.onTrackSelectionParametersChanged(parameters);
   }

   @Override
   public final void onTracksChanged(Tracks tracks) {
      Player.Listener.super.onTracksChanged(tracks);
   }

   @Override
   public final void onVideoSizeChanged(VideoSize size) {
      Player.Listener.super.onVideoSizeChanged(size);
   }

   @Override
   public final void onVolumeChanged(float volume) {
      Player.Listener.super.onVolumeChanged(volume);
   }

   /**
    * List-based cue callback, forwarded like the CueGroup one.
    */
   @Override
   public final void onCues(List cues) {
      Player.Listener.super.onCues(cues);
   }

   /**
    * After a seek, the tracker picks up the new position on its next poll, because each run reads
    * the player's position afresh.
    */
   @Override
   public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
      Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
   }
}
