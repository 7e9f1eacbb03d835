/*
 * Models one downloadable file of a loan. It holds fixed identity and distribution fields, plus
 * mutable download state such as the status, URL, size, expiry and encryption values. Subclasses
 * provide the name, the final file, the base directories, the path suffix and the content check.
 * The disk path, temp path and progress are all derived from filePathPrefix and filePathSuffix.
 * Parcel writing and reading share one strict field order, and equality depends only on loanId and
 * fileId.
 */
package com.calvano.digital.library.mobile.android.the_kraken.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.CallSuper
import app.log.AppLog
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.Restrictions
import java.io.File

abstract class Downloadable constructor(
    var loanId: String,
    val fileId: String,
    var productId: String,
    val primaryContent: Boolean,
    val estimatedFileSize: Long,
    val distributionProcessing: String,
    val processor: String,
    val processorVersions: Array<String>,
    val selleVex: ProductShort_OLD.SelleVex,
    val available: Boolean,
    val supportedTranslations: Array<String>
) : Parcelable {
    /**
     * Copy constructor. The secondary constructor body runs after the property initializers, so
     * these assignments overwrite the defaults. Unlike copyDataFrom, it does not copy
     * filePathPrefix.
     */
    constructor(downloadable: Downloadable) : this(
        downloadable.loanId,
        downloadable.fileId,
        downloadable.productId,
        downloadable.primaryContent,
        downloadable.estimatedFileSize,
        downloadable.distributionProcessing,
        downloadable.processor,
        downloadable.processorVersions,
        downloadable.selleVex,
        downloadable.available,
        downloadable.supportedTranslations
    ) {
        fileSize = downloadable.fileSize
        downloadURL = downloadable.downloadURL
        downloadStatus = downloadable.downloadStatus
        priority = downloadable.priority
        expireDate = downloadable.expireDate
        encryptionKey = downloadable.encryptionKey
        encryptionIV = downloadable.encryptionIV
        restrictions = downloadable.restrictions
    }

    var filePathPrefix = ""
    var fileSize: Long = 0
    var downloadURL: String? = null
    var downloadStatus: DownloadStatus = DownloadStatus.UNTOUCHED
    var priority = 0
    var expireDate: Long = 0
    var encryptionKey: String? = null
    var encryptionIV: String? = null
    var restrictions: List<Restrictions>? = null

    /**
     * Recomputed on every read from the current loanId and fileId. For example, loanId "L1" and
     * fileId "F2" give "L1/F2". It is the sole basis of equals and hashCode.
     */
    val id: String
        get() = "$loanId/$fileId"

    abstract val name: String

    abstract val file: File

    abstract fun isContentAvailable(): Boolean

    /**
     * Copies only the mutable download state, including filePathPrefix. The identity and
     * distribution constructor fields are left unchanged.
     */
    open fun copyDataFrom(downloadable: Downloadable) {
        priority = downloadable.priority
        downloadStatus = downloadable.downloadStatus
        downloadURL = downloadable.downloadURL
        expireDate = downloadable.expireDate
        fileSize = downloadable.fileSize
        encryptionKey = downloadable.encryptionKey
        encryptionIV = downloadable.encryptionIV
        filePathPrefix = downloadable.filePathPrefix
        restrictions = downloadable.restrictions
    }

    /**
     * Deletes the parent directories of both the final file and the temp file. Deleting a path
     * that does not exist counts as success, so a never-downloaded item returns true and its state
     * is reset.
     */
    @CallSuper
    open fun deleteFromDisk(): Boolean {
        //delete main directory:
        var success = true
        val file = this.file
        // Removes the whole containing directory, not just the file itself.
        if (file.exists()) success =
            file.parentFile.deleteRecursively()
        //delete tmp directory
        val download_tmp = this.downloadTempFile
        // The infix `and` evaluates both sides, so the temp directory is deleted even if the main
        // deletion failed.
        if (download_tmp.exists()) success =
            success and download_tmp.parentFile.deleteRecursively()
        // On partial failure the status, URL and expiry are kept, so the item still looks
        // downloaded.
        if (success) {
            downloadStatus = DownloadStatus.UNTOUCHED
            downloadURL = null
            expireDate = 0
        }
        AppLog.logInfo("Deletion of loanId=$loanId from disk successful=$success")
        return success
    }

    /**
     * Two instances with the same loanId and fileId are equal even if their download state
     * differs.
     */
    override fun equals(other: Any?): Boolean {
        return if (other !is Downloadable) false else id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * Reads from the temp file while a download is in progress. After that it sums every file
     * under the final directory, or uses the final file's length. It is 0 when neither exists.
     */
    val progressBytes: Long
        get() {
            val downloadingFile = downloadTempFile
            val finalFile = file
            if (downloadingFile.exists() && downloadingFile.isFile) {
                return downloadingFile.length()
            } else if (finalFile.exists() && finalFile.isDirectory) {
                return if (finalFile.isDirectory) finalFile.walkTopDown().filter { it.isFile }
                    .map { it.length() }.sum() else finalFile.length()
            } else if (finalFile.exists() && finalFile.isFile) {
                return finalFile.length()
            }
            return 0
        }

    /**
     * Integer percentage of fileSize. For example, 512 bytes of 2048 gives 25. The result can
     * exceed 100 if more bytes are on disk than fileSize. With fileSize 0 the double division
     * gives NaN (converted to 0) or Infinity (converted to Int.MAX_VALUE).
     */
    val progress: Int
        get() = ((progressBytes.toDouble() / fileSize.toDouble()) * 100.0).toInt()

    override fun toString(): String {
        return "Downloadable {" +
                "id='" + id + '\'' +
                ", productId=" + productId +
                ", primaryContent=" + primaryContent +
                ", filePathPrefix=" + filePathPrefix +
                ", filePathSuffix=" + filePathSuffix +
                ", fileSize=" + fileSize +
                ", downloadStatus=" + downloadStatus +
                ", priority=" + priority +
                ", downloadURL='" + downloadURL + '\'' +
                ", expireDate=" + expireDate +
                ", fileId='" + fileId + '\'' +
                ", loanId='" + loanId + '\'' +
                ", distributionProcessing='" + distributionProcessing + '\'' +
                ", processor='" + processor + '\'' +
                ", processorVersion=" + processorVersions.contentToString() +
                ", restrictions=" + restrictions +
                '}'
    }

    /**
     * A sibling path with "_tmp" appended. For example, prefix "/d" and suffix "a/b" give
     * "/d/a/b_tmp".
     */
    val downloadTempFile: File
        get() = File(fileSystemPath + TEMP_SUFFIX)
    val fileSystemPath: String
        get() = filePathPrefix + File.separator + filePathSuffix

    abstract val downloadableBaseDirs: MutableList<File>

    abstract val filePathSuffix: String

    /**
     * Being a data class holding an Array, its generated equals compares processorVersions by
     * reference.
     */
    data class DistributionProcessing(
        val distributionProcessing: String,
        val processor: String,
        val processorVersions: Array<String>
    )

    /**
     * Subclasses must call super first and append their own fields afterwards. The Parcel
     * constructor reads fields in exactly this order.
     */
    @CallSuper
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(loanId)
        dest.writeString(fileId)
        dest.writeString(productId)
        dest.writeInt(if (primaryContent) 1 else 0)
        dest.writeLong(estimatedFileSize)
        dest.writeString(distributionProcessing)
        dest.writeString(processor)
        dest.writeStringArray(processorVersions)
        /**
         * Only the webservice name is written. Reading restores the value through SelleVex.from.
         */
        dest.writeString(selleVex.webserviceName)
        dest.writeInt(if (available) 1 else 0)
        dest.writeStringArray(supportedTranslations)
        dest.writeString(filePathPrefix)
        dest.writeLong(fileSize)
        dest.writeString(downloadURL)
        /**
         * Stored as an ordinal, so reordering DownloadStatus entries changes what previously
         * written parcels mean.
         */
        dest.writeInt(downloadStatus.ordinal)
        dest.writeInt(priority)
        dest.writeLong(expireDate)
        dest.writeString(encryptionKey)
        dest.writeString(encryptionIV)
        dest.writeList(restrictions)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are read in writeToParcel order. The leading strings, processorVersions, selleVex
     * and filePathPrefix must be non-null, or the !! throws.
     */
    constructor(`in`: Parcel) : this(
        `in`.readString()!!,
        `in`.readString()!!,
        `in`.readString()!!,
        `in`.readInt() != 0,
        `in`.readLong(),
        `in`.readString()!!,
        `in`.readString()!!,
        `in`.createStringArray()!!,
        ProductShort_OLD.SelleVex.from(`in`.readString()!!),
        `in`.readInt() != 0,
        `in`.createStringArray() ?: arrayOf<String>()
    ) {
        // These are read after the primary constructor arguments, which matches the write order of
        // filePathPrefix onward.
        filePathPrefix = `in`.readString()!!
        fileSize = `in`.readLong()
        downloadURL = `in`.readString()
        // An ordinal outside the entries range throws here.
        downloadStatus = DownloadStatus.entries[`in`.readInt()]
        priority = `in`.readInt()
        expireDate = `in`.readLong()
        encryptionKey = `in`.readString()
        encryptionIV = `in`.readString()
        // If the restrictions cannot be read, they are left null.
        try {
            val list = ArrayList<Restrictions>()
            `in`.readList(list, Restrictions::class.java.classLoader)
            restrictions = list
        } catch (e: Exception) {
            AppLog.reportException(e)
            restrictions = null
        }
    }

    companion object {
        val TAG: String = Downloadable::class.simpleName!!
        /**
         * Appended by downloadTempFile to form the in-progress download path.
         */
        val TEMP_SUFFIX: String = "_tmp"
    }
}
