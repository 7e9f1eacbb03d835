/*
 * Polls an audio player on the main thread and highlights the SMIL fragment whose time range holds
 * the current playback position. Each run turns the player's position into a source-file offset
 * and searches the shared clip map for a range with the same audio source. On a match it
 * highlights through SmilHighlighter and reposts itself, timed to when that range ends. Silence
 * items and unmatched positions clear the highlight for sourceId instead. It keeps polling until
 * its handler's callbacks are removed, which SmilPlayerListener does on pause, queue end, error or
 * release.
 */
package smil;

import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;

import com.calvano.digital.library.mobile.android.readium2.EpubActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;

import kotlin.text.StringsKt;
import app.log.AppLog;

public final class ProgressTracker implements Runnable {
   public final Player player;
   public final PlaybackCallback callback;
   /**
    * Maps media id strings to clip ranges. It is the same HashMap instance as the listener's, so
    * entries added there later are seen here on the next run.
    */
   public final HashMap clippingInfo;
   public final Handler handler;
   public final PlayerStateListener listener;
   public final String sourceId;
   /**
    * Range highlighted on the previous run, or null after a clear; it lets a run skip
    * re-highlighting while the position stays inside one range.
    */
   public MediaItem.ClippingConfiguration lastClipping;

   public ProgressTracker(Player player, SmilHighlighter callback, HashMap mediaClippingInfo, String sourceId, PlayerStateListener playerStateListener) {
      this.player = player;
      this.callback = callback;
      this.clippingInfo = mediaClippingInfo;
      this.sourceId = sourceId;
      this.listener = playerStateListener;
      // The handler is bound to the main looper, so every run, including the first, happens on the
      // main thread.
      this.handler = new Handler(Looper.getMainLooper());
      // Posting from the constructor starts polling at once, so creating a tracker is enough to
      // begin highlighting.
      this.handler.post(this);
   }

   @Override
   public final void run() {
      String tag = "SMIL";
      AppLog.logDebugWithTag(tag, "Progress Tracker");
      MediaItem currentMediaItem = this.player.getCurrentMediaItem();
      final long silentStartPosition;
      if (currentMediaItem != null) {
         final MediaItem.ClippingConfiguration clippingConfiguration = currentMediaItem.clippingConfiguration;

         // Media3 reports positions in a clipped item relative to its clip start, so adding the
         // start gives a position within the source file. For example, a clip from 12000 ms played
         // 500 ms in gives 12500.
         silentStartPosition = clippingConfiguration != null ? clippingConfiguration.startPositionMs : 0L;
      } else {
         silentStartPosition = 0L;
      }

      MediaItem currentMediaItem1 = this.player.getCurrentMediaItem();
      String mediaId;
      if (currentMediaItem1 != null) {
         mediaId = currentMediaItem1.mediaId;
      } else {
         mediaId = null;
      }

      // These three ids mark silence items. A null id (no current item) matches none of them, so
      // it takes this branch and retries in 5 ms.
      if (!Objects.equals(mediaId, "DURATION_MIN_REQUIRED") && !Objects.equals(mediaId, "BEFORE_CHAPTER_SILENCE") && !Objects.equals(mediaId, "NO_OVERLAYS_EMPTY_PAGE")) {
         long baseDelay;
         MediaItem currentItem = this.player.getCurrentMediaItem();
         String currentId;
         if (currentItem != null && (currentId = currentItem.mediaId) != null) {
            // An id of exactly three "#"-separated parts becomes a SmilMediaId. Any other shape
            // leaves m null, and then entries of every audio source are checked.
            List idParts = StringsKt.split(currentId, new String[]{"#"}, false, 0);
            SmilMediaId m;
            if (idParts.size() == 3) {
               String first = (String)idParts.get(0);
               String second = (String)idParts.get(1);
               String third = (String)idParts.get(2);
               m = new SmilMediaId(first, second, third);
            } else {
               m = null;
            }

            long position = this.player.getCurrentPosition() + silentStartPosition;
            boolean matchFound = false;
            baseDelay = 5L;
            // HashMap order is unspecified, so if two ranges of one source overlap, which one gets
            // highlighted is not fixed.
            Iterator iterator = this.clippingInfo.entrySet().iterator();

            while (iterator.hasNext()) {
               try {
                  Map.Entry entry = (Map.Entry)iterator.next();
                  String keyString = (String)entry.getKey();
                  SmilMediaId keyMediaId;
                  List keyParts = StringsKt.split(keyString, new String[]{"#"}, false, 0);
                  if (keyParts.size() == 3) {
                     String first = (String)keyParts.get(0);
                     String second = (String)keyParts.get(1);
                     String third = (String)keyParts.get(2);
                     keyMediaId = new SmilMediaId(first, second, third);
                  } else {
                     keyMediaId = null;
                  }

                  // Only entries with the same audio source as the current item are considered
                  if (keyMediaId != null && (m == null || Objects.equals(m.audioSrc, keyMediaId.audioSrc))) {
                     Object entryKeyObj = entry.getKey();
                     long contentPosition = this.player.getContentPosition();
                     String calculationLogMsg = "Delay Calc. Entry " + entryKeyObj + " Position calc " + position + " Position content " + contentPosition;
                     AppLog.logDebugWithTag(tag, calculationLogMsg);
                     long rangeStart = ((MediaItem.ClippingConfiguration)entry.getValue()).startPositionMs;
                     MediaItem.ClippingConfiguration rangeValue = (MediaItem.ClippingConfiguration)entry.getValue();
                     calculationLogMsg = "Delay Calc. Entry " + rangeStart + ".." + rangeValue.endPositionMs;
                     AppLog.logDebugWithTag(tag, calculationLogMsg);
                     long startMs = ((MediaItem.ClippingConfiguration)entry.getValue()).startPositionMs;
                     long endMs = ((MediaItem.ClippingConfiguration)entry.getValue()).endPositionMs;
                     // Both ends are inclusive: with range 4000..4200, positions 4000 and 4200
                     // both match.
                     if (position <= endMs && startMs <= position) {
                        matchFound = true;
                        // Still inside the range highlighted last time, so poll again in 5 ms
                        // without calling highlightAtTime again.
                        if (this.lastClipping != null && Objects.equals(entry.getValue(), this.lastClipping)) {
                           AppLog.logDebugWithTag(tag, "Delay Calc. Same item found. Using small delay 5ms");
                           baseDelay = 5L;
                           this.handler.postDelayed(this, 5L);
                           return;
                        }

                        // Waits until 1 ms past the range end, but never less than 5 ms. For
                        // example, end 4200 at position 4000 gives 201 ms; position 4198 gives 3,
                        // raised to 5.
                        baseDelay = Math.max(((MediaItem.ClippingConfiguration)entry.getValue()).endPositionMs - position + 1L, 5L);
                        long currentPosition = this.player.getCurrentPosition();
                        AppLog.logDebugWithTag(tag, "Delay Calc. Item found. Position " + currentPosition + ". Next item delay " + baseDelay + " ms");
                        this.lastClipping = (MediaItem.ClippingConfiguration)entry.getValue();
                        ((SmilHighlighter)this.callback).highlightAtTime(position);
                        break;
                     }
                  }
               } catch (NoSuchElementException e) {
                  AppLog.logException(e);
               }
            }

            // No range holds the position, so clear the highlight and forget lastClipping; the
            // next matching range is then highlighted even if it equals the old one.
            if (!matchFound) {
               EpubActivity clearActivity = (EpubActivity)this.listener;
               clearActivity.removeSmilStyles(this.sourceId);
               this.lastClipping = null;
            }
         } else {
            baseDelay = 5L;
         }

         this.handler.postDelayed(this, baseDelay);
         return;
      }

      // Silence items: clear highlights and wait until the clip has ended
      AppLog.logDebugWithTag(tag, "Delay Calc. Silence found");
      EpubActivity activity = (EpubActivity)this.listener;
      activity.removeSmilStyles(this.sourceId);
      this.lastClipping = null;
      long position = this.player.getCurrentPosition() + silentStartPosition;
      MediaItem playerMediaItem = this.player.getCurrentMediaItem();
      MediaItem.ClippingConfiguration playerClipping;
      long calculatedDelay;
      if (playerMediaItem != null && (playerClipping = playerMediaItem.clippingConfiguration) != null) {
         // Sleeps until one ms past the silence clip's end. For example, end 3000 and position
         // 1200 give 1801 ms. lastClipping was cleared above with the highlight.
         calculatedDelay = playerClipping.endPositionMs - position + 1L;
      } else {
         // A silence item without clipping falls back to 5 ms polling.
         calculatedDelay = 5L;
      }

      // Every path through run reposts, so the tracker polls until its handler's callbacks are
      // removed.
      this.handler.postDelayed(this, calculatedDelay);
   }
}
