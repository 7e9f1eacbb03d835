/*
 * Downloadable for readable print content, either EPUB or PDF, with title, author and an optional
 * PDF page count. Its storage folder is chosen from selleVex and the format, and its relative path
 * comes from the loan, primary flag and file ids. An EPUB counts as present when it is an unpacked
 * folder and a PDF when it is a single file. Parceling writes the base fields and then this
 * class's fields, and the Parcel constructor must read them back in that same order.
 */
package com.calvano.digital.library.mobile.android.the_kraken.data

import android.os.Parcel
import android.os.Parcelable
import app.access.StorageDirs
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD.SelleVex
import java.io.File

open class PrintMedia : Downloadable {
    val title: String
    val author: String
    val type: ReadableType
    var pdfTotalPages: Int? = null

    constructor(
        loanId: String,
        fileId: String,
        productId: String,
        primaryContent: Boolean,
        estimatedFileSize: Long,
        distributionProcessing: String,
        processor: String,
        processorVersions: Array<String>,
        selleVex: SelleVex,
        title: String,
        author: String,
        type: ReadableType,
        pdfTotalPages: Int? = null,
        available: Boolean,
        supportedTranslations: Array<String>
    ) : super(
        loanId,
        fileId,
        productId,
        primaryContent,
        estimatedFileSize,
        distributionProcessing,
        processor,
        processorVersions,
        selleVex,
        available,
        supportedTranslations
    ) {
        this.title = title
        this.author = author
        this.type = type
        this.pdfTotalPages = pdfTotalPages
    }

    /**
     * Minimal form with empty ids and names, zero estimated size, pdfTotalPages 0 rather than
     * null, and available set to true.
     */
    constructor(loanId: String, type: ReadableType, lFormat: SelleVex) : this(
        loanId,
        "",
        "",
        false,
        0L,
        "",
        "",
        arrayOf(),
        lFormat,
        "",
        "",
        type,
        0,
        true,
        arrayOf()
    )

    /**
     * Must read in the same order as writeToParcel: base fields, title, author, type id, pdfTotalPages.
     */
    constructor(parcel: Parcel) : super(parcel) {
        title = parcel.readString()!!
        author = parcel.readString()!!
        type = ReadableType.fromId(parcel.readInt())
        // readValue pairs with writeValue, so a null page count survives the round trip.
        pdfTotalPages = parcel.readValue(Int::class.java.classLoader) as Int?
    }

    /**
     * Books go to "ebooks". Magazine issues go to "emagazines" when PDF and to "ebooks" when EPUB.
     * Any other format falls back to "ebooks".
     */
    override val downloadableBaseDirs: MutableList<File> get() {
        return when (selleVex) {
            SelleVex.Book -> StorageDirs.ensureAppDirs("ebooks") as MutableList<File>
            SelleVex.MagazineIssue -> when (type) {
                ReadableType.EPUB -> StorageDirs.ensureAppDirs("ebooks") as MutableList<File>
                ReadableType.PDF -> StorageDirs.ensureAppDirs("emagazines") as MutableList<File>
            }
            else -> StorageDirs.ensureAppDirs("ebooks") as MutableList<File>
        }
    }

    override val file: File get() {
        // fileSystemPath comes from Downloadable; the !! throws NullPointerException when it is
        // null.
        return File(fileSystemPath!!)
    }

    override val filePathSuffix: String get() {
        // For example, loanId "L1", primaryContent true, fileId "F9" and type PDF give
        // "L1/trueF9.pdf"; as EPUB the result is "L1/trueF9" because the EPUB suffix is empty.
        return loanId + File.separator + primaryContent + fileId + if (type == ReadableType.PDF) ReadableType.PDF_SUFFIX else ReadableType.EPUB_SUFFIX
    }

    override fun isContentAvailable(): Boolean {
        // EPUB needs a positive fileSize, a non-empty directory at the path, and a first listFiles
        // entry that is itself a non-empty directory.
        return if (type == ReadableType.EPUB) { // ePub contents are not saved as files. They are folders
            fileSize > 0 && file.exists() && file.isDirectory() && file.listFiles() != null && file.listFiles().isNotEmpty() &&
                    file.listFiles().first().let { it.isDirectory() && it.listFiles() != null && it.listFiles().isNotEmpty() }
        } else {
            // PDF only needs a positive fileSize and a regular file at the path.
            fileSize > 0 && file.exists() && file.isFile()
        }
    }

    /**
     * The order here, base fields then title, author, type id and pdfTotalPages, is what the
     * Parcel constructor reads back.
     */
    override fun writeToParcel(dest: Parcel, i: Int) {
        super.writeToParcel(dest, i)
        dest.writeString(title)
        dest.writeString(author)
        dest.writeInt(type.id)
        dest.writeValue(pdfTotalPages)
    }

    override fun describeContents(): Int {
        return 0
    }

    override val name: String get() {
        return title
    }

    /**
     * The companion is named CREATOR so Android's parcel machinery finds it as the Parcelable
     * creator.
     */
    companion object CREATOR : Parcelable.Creator<PrintMedia> {
        override fun createFromParcel(parcel: Parcel): PrintMedia {
            return PrintMedia(parcel)
        }

        override fun newArray(size: Int): Array<PrintMedia?> {
            return arrayOfNulls(size)
        }
    }
}
