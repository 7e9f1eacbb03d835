package com.calvano.digital.library.mobile.android.gui.reader.preload

import android.os.Parcel
import android.os.Parcelable
import app.download.model.EBookDownloadDataCreator
import app.download.model.EMagazineDownloadDataCreator
import app.download.model.TrackDownloadDataCreator
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.player.data.AudioPlayerProductDetail
import com.calvano.digital.library.mobile.android.the_kraken.data.Downloadable
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import com.calvano.digital.library.mobile.android.the_kraken.data.Track

/**
 * One file to download for a loan: the [downloadable] and the [product] it belongs to.
 */
sealed class DownloadData(
    val downloadable: Downloadable,
    val product: ProductShort_OLD?,
) : Parcelable {
    override fun describeContents(): Int = 0
}

/**
 * The file of an e-book or magazine. Parcelled as the print media, then the product.
 */
class EBookDownloadData(
    val printMedia: PrintMedia,
    product: ProductShort_OLD,
) : DownloadData(printMedia, product) {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(printMedia, flags)
        dest.writeParcelable(product, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<*> = EBookDownloadDataCreator()
    }
}

/**
 * The file of a magazine issue. Parcelled as the print media, then the product.
 */
class EMagazineDownloadData(
    val printMedia: PrintMedia,
    product: ProductShort_OLD,
) : DownloadData(printMedia, product) {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(printMedia, flags)
        dest.writeParcelable(product, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<*> = EMagazineDownloadDataCreator()
    }
}

/**
 * One track of an audiobook. Parcelled as the track, the product, then the product detail.
 */
class TrackDownloadData(
    val track: Track,
    product: ProductShort_OLD?,
    val productDetail: AudioPlayerProductDetail,
) : DownloadData(track, product) {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(track, flags)
        dest.writeParcelable(product, flags)
        dest.writeParcelable(productDetail, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<*> = TrackDownloadDataCreator()
    }
}
