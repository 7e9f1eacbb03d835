/*
 * Immutable value holding a track's new download status along with the Track and its media3
 * MediaItem, with field-by-field equality, hashing and a readable toString.
 */
package app.audiobooks;

import kotlin.jvm.internal.Intrinsics;
import androidx.media3.common.MediaItem;

import com.calvano.digital.library.mobile.android.the_kraken.data.Track;
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus;

public final class TrackStatusChanged {
    public final DownloadStatus downloadStatus;
    public final MediaItem mediaItem;
    public final Track track;

    public TrackStatusChanged(DownloadStatus downloadStatus, Track track, MediaItem mediaItem) {
        this.downloadStatus = downloadStatus;
        this.track = track;
        this.mediaItem = mediaItem;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TrackStatusChanged)) {
            return false;
        }
        TrackStatusChanged trackStatusChanged = (TrackStatusChanged) obj;
        // The status is compared by reference, while the track and media item go through the
        // null-safe Intrinsics.areEqual.
        return this.downloadStatus == trackStatusChanged.downloadStatus && Intrinsics.areEqual(this.track, trackStatusChanged.track) && Intrinsics.areEqual(this.mediaItem, trackStatusChanged.mediaItem);
    }

    @Override
    public final int hashCode() {
        // Folds the hashes in field order as (status * 31 + track) * 31 + mediaItem; hashes 1, 2
        // and 3 give (31 + 2) * 31 + 3 = 1026. All three fields must be non-null.
        return this.mediaItem.hashCode() + ((this.track.hashCode() + (this.downloadStatus.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "TrackStatusChanged(downloadStatus=" + this.downloadStatus + ", track=" + this.track + ", mediaItem=" + this.mediaItem + ")";
    }
}
