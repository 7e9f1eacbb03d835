/*
 * Turns one AudioBook and its product detail into an AudioBookEntry whose trackMediaItems hold one
 * playable MediaItem per track, in the order getSortedTracks returns. Each item uses the track's
 * file system path as its URI and loanId-fileId as its media id. Its metadata extras carry the
 * track's encryption key and IV, ids, path, duration and download status under ExtraKeys names.
 * Building also asks Picasso to prefetch the product's thumbnail and detail covers. equals,
 * hashCode and toString cover both fields.
 */
package app.extras;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;

import com.calvano.digital.library.mobile.android.R;
import com.calvano.digital.library.mobile.android.the_kraken.data.AudioBook;
import com.calvano.digital.library.mobile.android.the_kraken.data.Track;
import com.squareup.picasso.Picasso;

import app.context.AppContext;
import app.covers.CoverConfig;
import app.covers.CoverType;
import app.covers.CoverUrls;
import app.detail.ProductDetailAndShort;
import app.geofence.CoverUrlKt;
import app.log.AppLog;

import java.net.URL;
import java.util.ArrayList;

public final class AudioBookBuilder {
    public final AudioBook audioBook;
    public final ProductDetailAndShort detailAndShort;

    public AudioBookBuilder(AudioBook audioBook, ProductDetailAndShort detailAndShort) {
        Intrinsics.checkNotNullParameter(audioBook, "audioBook");
        Intrinsics.checkNotNullParameter(detailAndShort, "detailAndShort");
        this.audioBook = audioBook;
        this.detailAndShort = detailAndShort;
    }

    /**
     * Creates the entry first so its product id and title can go into every track, then assigns
     * trackMediaItems at the end. An AudioBook with no tracks gets an empty list rather than an
     * unset one.
     */
    public AudioBookEntry build() {
        AudioBook key = this.audioBook;
        AudioBookEntry entry = new AudioBookEntry(key, detailAndShort);
        AppLog.logDebugWithTag("AudioBookData", "createMediaItemsForAudioBook " + key.getLoanId());

        var destination = new ArrayList();
        var sortedTracks = key.getSortedTracks();
        for (Track track : sortedTracks) {
            String KEY_TYPE = ExtraKeys.INSTANCE.getENCRYPTION_KEY_EXTRA();
            Intrinsics.checkNotNull(track);
            String loanId = track.getLoanId();
            String fileId = track.getFileId();
            // Throws if the track's loan or file id is null, before any extras are written.
            Intrinsics.checkNotNullParameter(loanId, "loanId");
            Intrinsics.checkNotNullParameter(fileId, "fileId");

            AppLog.logDebugWithTag("AudioBookData", "createMediaItemsForAudioBook track " + track.getFileId() + " downloadstatus " + track.getDownloadStatus());

            Bundle extras = new Bundle();
            extras.putString(ExtraKeys.INSTANCE.getENCRYPTION_KEY_EXTRA(), track.getEncryptionKey());
            extras.putString(ExtraKeys.INSTANCE.getENCRYPTION_IV_EXTRA(), track.getEncryptionIV());
            extras.putString(ExtraKeys.INSTANCE.getPRODUCT_ID_EXTRA(), entry.product.id);
            extras.putString(ExtraKeys.INSTANCE.getLOAN_ID_EXTRA(), track.getLoanId());
            extras.putString(ExtraKeys.INSTANCE.getFILE_ID_EXTRA(), track.getFileId());
            extras.putString(ExtraKeys.INSTANCE.getFILE_PATH_EXTRA(), track.getFileSystemPath());
            extras.putLong(ExtraKeys.INSTANCE.getDURATION_EXTRA(), track.getDuration());
            // The download status is stored as its database id int, not as the enum.
            extras.putInt(ExtraKeys.INSTANCE.getDOWNLOAD_STATUS_EXTRA(), track.getDownloadStatus().getDatabaseId());

            // Prefetch the thumbnail and detail cover images.
            CoverUrls coverUrls = CoverConfig.coverUrls;
            // The cache key future is read with a blocking get and cast to URL, and the same key
            // serves both cover types.
            Object magazineCacheKey = CoverUrlKt.cacheKey(entry.product).get();
            Intrinsics.checkNotNullExpressionValue(magazineCacheKey, "get(...)");
            Uri thumbnailUri = CoverUrls.buildCoverUri((URL) magazineCacheKey, CoverType.THUMBNAIL);
            // fetch() with no target only warms Picasso's cache. The detail URI below is also
            // reused as the track artwork.
            Picasso.get().load(thumbnailUri).fetch();

            Object detailCacheKey = CoverUrlKt.cacheKey(entry.product).get();
            Intrinsics.checkNotNullExpressionValue(detailCacheKey, "get(...)");
            Uri coverUri = CoverUrls.buildCoverUri((URL) detailCacheKey, CoverType.DETAIL);
            Picasso.get().load(coverUri).fetch();

            Context context = AppContext.requireContext();
            Object[] args = new Object[]{track.getTrackNumber(), key.getTrackCount()};
            // Formats the track label from the string resource with two arguments, for example {3,
            // 12} for track 3 of a 12-track book. The label is used as both artist and subtitle.
            String trackInfo = context.getString(R.string.audio_book_book_track, args);
            Intrinsics.checkNotNullExpressionValue(trackInfo, "getString(...)");

            // Tracks are playable, non-browsable leaves that carry the album title, track number
            // and track count.
            MediaMetadata metadata = (new MediaMetadata.Builder().setDisplayTitle(track.getTrackTitle()).setTitle(track.getTrackTitle()).setArtist(trackInfo).setSubtitle(trackInfo).setAlbumTitle(entry.product.getTitle()).setTotalTrackCount(key.getTrackCount()).setTrackNumber(track.getTrackNumber()).setMediaType(2).setArtworkUri(coverUri).setExtras(extras).setIsBrowsable(false).setIsPlayable(true)).build();
            Intrinsics.checkNotNullExpressionValue(metadata, "build(...)");

            String fileSystemPath = track.getFileSystemPath();
            Intrinsics.checkNotNullParameter(fileSystemPath, "filePath");

            // Joins loan and file id with a dash, so loan "L1" and file "F7" give "L1-F7".
            // MediaItemTree keys track nodes by this id.
            MediaItem mediaItem = (new MediaItem.Builder().setMediaId(loanId + '-' + fileId).setUri(fileSystemPath).setMediaMetadata(metadata)).build();
            Intrinsics.checkNotNullExpressionValue(mediaItem, "run(...)");
            destination.add(mediaItem);
        }

        entry.trackMediaItems = destination;
        return entry;
    }

    public String toString() {
        return "Builder(audioBook=" + this.audioBook + ", detailAndShort=" + this.detailAndShort + ")";
    }

    /**
     * Computes 31 * audioBook hash + detailAndShort hash, over the same two fields that equals
     * compares.
     */
    public int hashCode() {
        int result = this.audioBook.hashCode();
        return result * 31 + this.detailAndShort.hashCode();
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AudioBookBuilder)) {
            return false;
        } else {
            AudioBookBuilder that = (AudioBookBuilder)other;
            if (!Intrinsics.areEqual(this.audioBook, that.audioBook)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.detailAndShort, that.detailAndShort);
            }
        }
    }
}
