package com.calvano.digital.library.mobile.android.new_package_structure.progress.model

import android.os.Parcel
import android.os.Parcelable
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.ReflowPosition
import kotlin.math.roundToInt

/**
 * The reading or listening position in one product, as stored (ProgressEntity) and synced with
 * the back end. majorPosition is the chapter href, track file id or page; minorPosition the
 * ratio within it. createdTimeSeconds is in seconds, lastUpdateTimeMillis in milliseconds.
 */
open class Progress(
    open val productId: String,
    open var selleVex: ProductShort_OLD.SelleVex,
    open val createdTimeSeconds: Long,
    open var majorPosition: String,
    open var minorPosition: Double,
    var progressNormalized: Double? = null,
    var progressLeft: Long? = null,
    open val lastUpdateTimeMillis: Long = System.currentTimeMillis(),
    open var syncedToServer: Boolean = false,
    open var lastUsedReader: ProductShort_OLD.Format? = null,
    var reflowPosition: ReflowPosition? = null
) : Parcelable {

    /**
     * Both positions equal; the times and sync state are not compared.
     */
    fun samePosition(other: Progress): Boolean =
        majorPosition == other.majorPosition && minorPosition == other.minorPosition

    /**
     * A local copy older than UPDATE_INTERVAL_MILLIS is fetched again from the back end.
     */
    fun shouldBeUpdated(): Boolean =
        System.currentTimeMillis() - lastUpdateTimeMillis > UPDATE_INTERVAL_MILLIS

    /**
     * The share of the whole product, as "42%"; empty when it is unknown.
     */
    fun toHumanReadable(): String =
        progressNormalized?.let { "${(it.coerceIn(0.0, 1.0) * 100).roundToInt()}%" } ?: ""

    /**
     * A copy for another format of the product (e.g. the print edition of an e-book); the other
     * fields are kept.
     */
    fun copyWithNewSelleVex(selleVex: ProductShort_OLD.SelleVex): Progress = Progress(
        productId, selleVex, createdTimeSeconds, majorPosition, minorPosition, progressNormalized,
        progressLeft, lastUpdateTimeMillis, syncedToServer, lastUsedReader, reflowPosition
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(productId)
        out.writeString(selleVex.name)
        out.writeLong(createdTimeSeconds)
        out.writeString(majorPosition)
        out.writeDouble(minorPosition)
        out.writeValue(progressNormalized)
        out.writeValue(progressLeft)
        out.writeLong(lastUpdateTimeMillis)
        out.writeInt(if (syncedToServer) 1 else 0)
        out.writeString(lastUsedReader?.name)
        out.writeParcelable(reflowPosition, flags)
    }

    companion object {
        const val UPDATE_INTERVAL_MILLIS = 60_000L

        @JvmField
        val CREATOR: Parcelable.Creator<Progress> = object : Parcelable.Creator<Progress> {
            override fun createFromParcel(source: Parcel): Progress = Progress(
                source.readString()!!,
                ProductShort_OLD.SelleVex.valueOf(source.readString()!!),
                source.readLong(),
                source.readString()!!,
                source.readDouble(),
                source.readValue(Double::class.java.classLoader) as Double?,
                source.readValue(Long::class.java.classLoader) as Long?,
                source.readLong(),
                source.readInt() == 1,
                source.readString()?.let { ProductShort_OLD.Format.valueOf(it) },
                source.readParcelable(ReflowPosition::class.java.classLoader)
            )

            override fun newArray(size: Int): Array<Progress?> = arrayOfNulls(size)
        }
    }
}
