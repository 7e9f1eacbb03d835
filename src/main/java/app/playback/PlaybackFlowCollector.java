/*
 * Edits the playlist of the service's current player in response to values from a coroutine flow;
 * the flow is chosen by the mode given at construction. In mode 0 each value is a track status
 * change for a track of the loan now playing. A finished download inserts that track's media item
 * at a place set by track number, unless its media id is queued already. Any other status removes
 * the queued item with the same track number. In every other mode the value is a removed loan id;
 * when it matches the current metadata's loan id, the player is stopped and its playlist cleared.
 * The service's player is fetched again before each use.
 */
package app.playback;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;

import com.calvano.digital.library.mobile.android.new_package_structure.media.playback.PlaybackService;
import com.calvano.digital.library.mobile.android.the_kraken.data.Track;
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus;

import app.audiobooks.TrackStatusChanged;
import app.log.AppLog;

import java.util.ArrayList;

public final class PlaybackFlowCollector implements kotlinx.coroutines.flow.FlowCollector {
    /**
     * 0 selects track-status handling and any other value selects loan-removal handling. emit
     * casts the value without checking it, so each mode must be paired with a flow of the matching
     * type.
     */
    public final int mode;
    public final PlaybackService playbackService;

    public PlaybackFlowCollector(PlaybackService playbackService, int mode) {
        this.mode = mode;
        this.playbackService = playbackService;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object value, kotlin.coroutines.Continuation continuation) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        int mode = this.mode;
        String currentLoanId = null;
        PlaybackService playbackService = this.playbackService;
        switch (mode) {
            case 0:
                TrackStatusChanged trackStatusChanged = (TrackStatusChanged) value;
                DownloadStatus status = trackStatusChanged.downloadStatus;
                Track track = trackStatusChanged.track;
                int trackNumber = track.getTrackNumber();
                StringBuilder message = new StringBuilder();
                message.append("trackChangedLiveFlow; trackChanged: status ");
                message.append(status);
                message.append(" track ");
                message.append(trackNumber);
                AppLog.logDebugWithTag("PlaybackService", message.toString());
                ExtendedPlayer extendedPlayer = playbackService.getPlayer();
                // With no player, or no current item, the event is dropped without a change.
                if (extendedPlayer != null) {
                    MediaItem currentMediaItem = extendedPlayer.player.getCurrentMediaItem();
                    if (currentMediaItem != null) {
                        MediaMetadata mediaMetadata = currentMediaItem.mediaMetadata;
                        Intrinsics.checkNotNullExpressionValue(mediaMetadata, "mediaMetadata");
                        String loanId = com.google.android.gms.common.wrappers.a_2.getLoanId(mediaMetadata);
                        // Only tracks whose loan matches the value getLoanId returns for the
                        // current item's metadata are handled; events for other loans, or a null
                        // id, change nothing.
                        if (loanId != null && Intrinsics.areEqual(track.getLoanId(), loanId)) {
                            if (trackStatusChanged.downloadStatus == DownloadStatus.FINISHED) {
                                // Collect the track numbers of the queue; stop if the item is already queued.
                                ArrayList arrayList = new ArrayList();
                                ExtendedPlayer extendedPlayer2 = playbackService.getPlayer();
                                // If the player is gone, the count falls back to 1, so the loop
                                // still runs once at index 0 and the null checks inside it skip
                                // the work.
                                int mediaItemCount = extendedPlayer2 != null ? extendedPlayer2.player.getMediaItemCount() : 1;
                                // Walks from the last index down to 0; a media id match at any
                                // index returns before insertion, so the same item is never queued
                                // twice.
                                for (int index = mediaItemCount - 1; -1 < index; index--) {
                                    ExtendedPlayer extendedPlayer3 = playbackService.getPlayer();
                                    if (Intrinsics.areEqual(extendedPlayer3 != null ? extendedPlayer3.getMediaItemAt(index).mediaId : null, trackStatusChanged.mediaItem.mediaId)) {
                                        return unit;
                                    }
                                    ExtendedPlayer extendedPlayer4 = playbackService.getPlayer();
                                    if (extendedPlayer4 != null) {
                                        MediaMetadata itemMetadata = extendedPlayer4.getMediaItemAt(index).mediaMetadata;
                                        if (itemMetadata != null) {
                                            Integer itemTrackNumber = itemMetadata.trackNumber;
                                            if (itemTrackNumber != null) {
                                                arrayList.add(itemTrackNumber);
                                            }
                                        }
                                    }
                                }
                                // binarySearch gives the index of a match, or -(insertion point) -
                                // 1 if the number is absent, so taking the absolute value and
                                // subtracting one gives the insertion point. For queued tracks [1,
                                // 2, 4] and track 3 it returns -3, which leads to 2, between
                                // tracks 2 and 4. An empty list gives 0. The result is a place in
                                // the sorted number list, which matches the playlist position when
                                // the queue is in track order and every item has a track number.
                                int max = Math.max(0, Math.abs(java.util.Collections.binarySearch(CollectionsKt.sorted(arrayList), Integer.valueOf(track.getTrackNumber()))) - 1);
                                StringBuilder insertMessage = new StringBuilder();
                                insertMessage.append("updateBrowserFromFetcher; Insert mediaItem ");
                                insertMessage.append(trackStatusChanged.mediaItem.mediaId);
                                insertMessage.append(" at ");
                                insertMessage.append(max);
                                AppLog.logDebugWithTag("PlaybackService", insertMessage.toString());
                                // The insert happens only if a player still exists at this point;
                                // otherwise the event ends with no change.
                                if (max >= 0) {
                                    ExtendedPlayer extendedPlayer5 = playbackService.getPlayer();
                                    if (extendedPlayer5 != null) {
                                        extendedPlayer5.addMediaItem(max, trackStatusChanged.mediaItem);
                                        return unit;
                                    }
                                }
                            } else {
                                // For any status other than FINISHED, the first item found from
                                // the end with the same track number is removed and the method
                                // returns, so at most one item is removed per event.
                                ExtendedPlayer extendedPlayer6 = playbackService.getPlayer();
                                int mediaItemCount2 = extendedPlayer6 != null ? extendedPlayer6.player.getMediaItemCount() : 1;
                                for (int index = mediaItemCount2 - 1; -1 < index; index--) {
                                    ExtendedPlayer extendedPlayer7 = playbackService.getPlayer();
                                    if (extendedPlayer7 != null) {
                                        MediaMetadata itemMetadata = extendedPlayer7.getMediaItemAt(index).mediaMetadata;
                                        if (itemMetadata != null) {
                                            Integer itemTrackNumber = itemMetadata.trackNumber;
                                            int trackNumber2 = track.getTrackNumber();
                                            if (itemTrackNumber != null && itemTrackNumber.intValue() == trackNumber2) {
                                                // The log names the incoming item's media id, while
                                                // the item actually removed was matched by track
                                                // number.
                                                AppLog.logDebugWithTag("PlaybackService", "updateBrowserFromFetcher; Remove mediaItem " + trackStatusChanged.mediaItem.mediaId);
                                                ExtendedPlayer extendedPlayer8 = playbackService.getPlayer();
                                                if (extendedPlayer8 != null) {
                                                    extendedPlayer8.removeMediaItem(index);
                                                }
                                                return unit;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return unit;
            default:
                // The value is cast to String, so a non-String value from a wrongly paired flow
                // throws here.
                String removedLoanId = (String) value;
                AppLog.logDebugWithTag("PlaybackService", "loanRemovedLiveFlow; loan removed: " + removedLoanId);
                PlaybackService.Companion companion = PlaybackService.Companion;
                playbackService.getClass();
                AppLog.logInfoWithTag("PlaybackService", "audiobookRemoved " + removedLoanId);
                ExtendedPlayer extendedPlayer9 = playbackService.getPlayer();
                if (extendedPlayer9 != null) {
                    // currentLoanId stays null when there is no player, and in that case the stop
                    // and clear calls below are skipped by their own null checks.
                    currentLoanId = com.google.android.gms.common.wrappers.a_2.getLoanId(extendedPlayer9.getMediaMetadata());
                }
                // stop runs before clearMediaItems so playback halts before the playlist is
                // emptied; each call fetches the player again and skips if it is gone.
                if (Intrinsics.areEqual(currentLoanId, removedLoanId)) {
                    ExtendedPlayer extendedPlayer10 = playbackService.getPlayer();
                    if (extendedPlayer10 != null) {
                        extendedPlayer10.stop();
                    }
                    ExtendedPlayer extendedPlayer11 = playbackService.getPlayer();
                    if (extendedPlayer11 != null) {
                        extendedPlayer11.clearMediaItems();
                    }
                }
                return unit;
        }
    }
}
