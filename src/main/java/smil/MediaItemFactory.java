/*
 * Builds media3 MediaItem objects that play only part of a source. One kind is a span of a bundled
 * silent raw resource, used as a pause of a given length. The other is a start-to-end span of an
 * audio file. Both carry a media id that the progress tracker matches against.
 */
package smil;

import android.net.Uri;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.RawResourceDataSource;

import com.bravato.BorrowBoxLibrary.R;

public abstract class MediaItemFactory {
   public static final MediaItem createSilenceItem(long durationMs, String mediaID) {
      // The silence always starts at 0 ms of the raw resource, so the clip lasts durationMs.
      Uri uri = RawResourceDataSource.buildRawResourceUri(R.raw.silence);
      MediaItem.ClippingConfiguration clippingConfig = (new MediaItem.ClippingConfiguration.Builder())
              .setStartPositionMs(0L)
              .setEndPositionMs(durationMs)
              .build();
      return (new MediaItem.Builder())
              .setMediaId(mediaID)
              .setClippingConfiguration(clippingConfig)
              .setUri(uri)
              .build();
   }

   public static final MediaItem createClippedItem(long startMs, long endMs, String mediaId, String checkedFilePath, String audioPath) {
      MediaItem.ClippingConfiguration clippingConfig = (new MediaItem.ClippingConfiguration.Builder())
              .setStartPositionMs(startMs)
              .setEndPositionMs(endMs)
              .build();
      return (new MediaItem.Builder())
              .setMediaId(mediaId)
              .setUri(audioPath.concat(checkedFilePath))
              .setClippingConfiguration(clippingConfig)
              .build();
   }
}
