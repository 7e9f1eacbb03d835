/*
 * Holds one audiobook with its short product, its detail and a player detail derived from that
 * detail, plus the track MediaItems that AudioBookBuilder.build assigns after construction.
 */
package app.extras;

import kotlin.jvm.internal.Intrinsics;
import androidx.media3.common.MediaItem;

import com.calvano.digital.library.mobile.android.entity.model.ProductDetail;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.player.data.AudioPlayerProductDetail;
import com.calvano.digital.library.mobile.android.the_kraken.data.AudioBook;

import app.detail.ProductDetailAndShort;

import java.util.List;

public final class AudioBookEntry {
    public final AudioBook audioBook;
    public final ProductShort_OLD product;
    public final ProductDetail detail;
    public final AudioPlayerProductDetail playerDetail;
    /**
     * Unset until build() assigns it. Read it through getTrackMediaItems.
     */
    public List<MediaItem> trackMediaItems;

    public AudioBookEntry(AudioBook audioBook, ProductDetailAndShort detailAndShort) {
        this.audioBook = audioBook;
        this.product = detailAndShort.shortProduct;
        this.detail = detailAndShort.detail;
        this.playerDetail = this.detail.toAudioPlayerDetail();
    }

    /**
     * Throws UninitializedPropertyAccessException instead of returning null when the list was
     * never assigned.
     */
    public final List<MediaItem> getTrackMediaItems() {
        List<MediaItem> items = this.trackMediaItems;
        if (items == null) {
            Intrinsics.throwUninitializedPropertyAccessException("trackMediaItems");
            throw null;
        }
        return items;
    }
}
