/*
 * Downloadable for one numbered track of an audiobook, with a title, a duration and the parent
 * book's title. Every track uses the Audiobook format and the "audiobooks" storage folder, and its
 * path is the loan id plus the track number. Parceling appends the track fields after the base
 * fields in a fixed order, and copyDataFrom refreshes the mutable fields from another Track.
 */
package com.calvano.digital.library.mobile.android.the_kraken.data

import android.os.Parcel
import android.os.Parcelable
import app.access.StorageDirs
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD.SelleVex
import java.io.File

class Track : Downloadable {
    val trackTitle: String
    val trackNumber: Int
    var duration: Long
    var audioBookTitle: String

    /**
     * Returns audioBookTitle; without the operator modifier it is not used by destructuring
     * declarations.
     */
    fun component6(): String = audioBookTitle

    constructor(
        loanId: String, fileId: String, productId: String, primaryContent: Boolean,
        estimatedFileSize: Long, distributionProcessing: String, processor: String,
        processorVersions: Array<String>,
        trackTitle: String, trackNumber: Int, duration: Long, audioBookTitle: String,
        available: Boolean
    ) : super(
        loanId, fileId, productId, primaryContent, estimatedFileSize,
        distributionProcessing, processor, processorVersions, SelleVex.Audiobook, available, arrayOf()
    ) {
        this.trackTitle = trackTitle
        this.trackNumber = trackNumber
        this.duration = duration
        this.audioBookTitle = audioBookTitle
    }

    constructor(parcel: Parcel) : super(parcel) {
        trackTitle = parcel.readString()!!
        trackNumber = parcel.readInt()
        duration = parcel.readLong()
        audioBookTitle = parcel.readString()!!
    }

    /**
     * Only duration and audioBookTitle are refreshed; trackTitle and trackNumber are val and keep
     * their values, and a non-Track argument updates only the base data.
     */
    override fun copyDataFrom(downloadable: Downloadable) {
        super.copyDataFrom(downloadable)
        if (downloadable is Track) {
            duration = downloadable.duration
            audioBookTitle = downloadable.audioBookTitle
        }
    }

    override val downloadableBaseDirs: MutableList<File> get() {
        return StorageDirs.ensureAppDirs("audiobooks") as MutableList<File>
    }

    override val file: File get() {
        return File(fileSystemPath!!)
    }

    override val filePathSuffix: String get() {
        // For example, loanId "L1" and trackNumber 3 give "L1/3.mp3package".
        return loanId + File.separator + trackNumber + MP3_SUFFIX
    }

    override fun isContentAvailable(): Boolean {
        // Present only when the recorded size is positive and a regular file exists at the path.
        return fileSize > 0 && file.exists() && file.isFile
    }

    /**
     * The field order must match the Parcel constructor: trackTitle, trackNumber, duration,
     * audioBookTitle.
     */
    override fun writeToParcel(dest: Parcel, i: Int) {
        super.writeToParcel(dest, i)
        dest.writeString(trackTitle)
        dest.writeInt(trackNumber)
        dest.writeLong(duration)
        dest.writeString(audioBookTitle)
    }

    override fun describeContents(): Int {
        return 0
    }

    override val name: String get() {
        return trackTitle
    }

    companion object CREATOR : Parcelable.Creator<Track> {
        /**
         * The extension used for every track file path.
         */
        const val MP3_SUFFIX = ".mp3package"

        override fun createFromParcel(parcel: Parcel): Track {
            return Track(parcel)
        }

        override fun newArray(size: Int): Array<Track?> {
            return arrayOfNulls(size)
        }
    }

}
