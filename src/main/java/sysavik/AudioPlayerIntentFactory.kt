package sysavik

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import app.product2.PrintMediaPreloadData
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.gui.reader.preload.ebook.SysaVikActivity
import com.calvano.digital.library.mobile.android.gui.reader.preload.magazine.EMagazineCoverActivity
import com.calvano.digital.library.mobile.android.player.AudioPlayerActivity
import com.calvano.digital.library.mobile.android.player.data.AudioPlayerProductDetail
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Builds the intents that open the audio player, the e-book cover screen and the magazine cover
 * screen, and converts the string lists the database stores as JSON.
 */
open class AudioPlayerIntentFactory(val kind: Int = 0) {

    val extraProductShort: String get() = EXTRA_PRODUCTSHORT

    val extraDownloadImmediately: String get() = EXTRA_DOWNLOAD_IMMEDIATELY

    /** list as JSON text. */
    fun toJson(list: List<*>?): String = Gson().toJson(list)

    companion object {
        const val EXTRA_EBOOK = "com.calvano.digital.library.mobile.android.gui.reader.EXTRA_EBOOK"
        const val EXTRA_EMAGAZINE = "com.calvano.digital.library.mobile.android.gui.reader.EXTRA_EMAGAZINE"
        const val EXTRA_PRELOAD_DATA = "com.calvano.digital.library.mobile.android.gui.reader.EXTRA_PRELOAD_DATA"
        const val EXTRA_PRODUCTSHORT = "com.calvano.digital.library.mobile.android.gui.reader.EXTRA_PRODUCTSHORT"
        const val EXTRA_DOWNLOAD_IMMEDIATELY = "com.calvano.digital.library.mobile.android.gui.reader.EXTRA_DOWNLOAD_IMMEDIATELY"

        /** CLEAR_TOP and SINGLE_TOP: an open screen of the same kind is reused. */
        private const val REUSE_FLAGS = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

        /** The audio player for the loan loanId of product. */
        @JvmStatic
        fun createAudioPlayerIntent(
            context: Context, loanId: String, product: ProductShort_OLD, detail: AudioPlayerProductDetail
        ): Intent = AudioPlayerActivity.instantiate(context, loanId, product, detail)

        @JvmStatic
        fun createIntent(context: Context, loanId: String, product: ProductShort_OLD, detail: AudioPlayerProductDetail): Intent =
            createAudioPlayerIntent(context, loanId, product, detail)

        @JvmStatic
        fun createPlayerIntent(context: Context, loanId: String, product: ProductShort_OLD, detail: AudioPlayerProductDetail): Intent =
            createAudioPlayerIntent(context, loanId, product, detail)

        /** The e-book cover screen for a loaned book whose PrintMedia is known. */
        @JvmStatic
        fun mediaIntent(context: Context, printMedia: PrintMedia, product: ProductShort_OLD): Intent =
            Intent(context, SysaVikActivity::class.java)
                .putExtra(EXTRA_EBOOK, printMedia as Parcelable)
                .putExtra(EXTRA_PRODUCTSHORT, product as Parcelable)
                .putExtra(EXTRA_DOWNLOAD_IMMEDIATELY, false)
                .setFlags(REUSE_FLAGS)

        @JvmStatic
        fun createIntent(context: Context, printMedia: PrintMedia, product: ProductShort_OLD): Intent =
            mediaIntent(context, printMedia, product)

        /**
         * The e-book cover screen for a loan whose PrintMedia is still to be loaded; with
         * downloadImmediately the download starts once it is.
         */
        @JvmStatic
        fun preloadIntent(context: Context, data: PrintMediaPreloadData, product: ProductShort_OLD, downloadImmediately: Boolean): Intent =
            Intent(context, SysaVikActivity::class.java)
                .putExtra(EXTRA_PRELOAD_DATA, data)
                .putExtra(EXTRA_PRODUCTSHORT, product as Parcelable)
                .putExtra(EXTRA_DOWNLOAD_IMMEDIATELY, downloadImmediately)
                .setFlags(REUSE_FLAGS)

        @JvmStatic
        fun createIntent(context: Context, data: PrintMediaPreloadData, product: ProductShort_OLD, downloadImmediately: Boolean): Intent =
            preloadIntent(context, data, product, downloadImmediately)

        @JvmStatic
        fun createSysaVikIntent(context: Context, data: PrintMediaPreloadData, product: ProductShort_OLD, downloadImmediately: Boolean): Intent =
            preloadIntent(context, data, product, downloadImmediately)

        /** The magazine cover screen for an issue whose PrintMedia is still to be loaded. */
        @JvmStatic
        fun newIntent(context: Context, data: PrintMediaPreloadData, product: ProductShort_OLD, downloadImmediately: Boolean): Intent =
            Intent(context, EMagazineCoverActivity::class.java)
                .putExtra(EXTRA_PRELOAD_DATA, data)
                .putExtra(EXTRA_PRODUCTSHORT, product as Parcelable)
                .putExtra(EXTRA_DOWNLOAD_IMMEDIATELY, downloadImmediately)
                .setFlags(REUSE_FLAGS)

        @JvmStatic
        fun createMagazineCoverIntent(context: Context, data: PrintMediaPreloadData, product: ProductShort_OLD, downloadImmediately: Boolean): Intent =
            newIntent(context, data, product, downloadImmediately)

        /** The strings of a JSON array; null gives an empty list. */
        @JvmStatic
        fun toList(json: String?): List<String> {
            if (json == null) return emptyList()
            return Gson().fromJson(json, object : TypeToken<List<String>>() {}.type) ?: emptyList()
        }

        @JvmStatic
        fun splitProductIds(json: String?): List<String> = toList(json)
    }
}
