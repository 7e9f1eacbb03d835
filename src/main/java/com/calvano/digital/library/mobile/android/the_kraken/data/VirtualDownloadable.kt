/*
 * Wraps a file that already exists on disk as a Downloadable, so it can be handled like downloaded
 * content without a loan or storage folder. Its size is taken from the file's length when the
 * object is built, and availability only checks that the file exists. Parceling stores only the
 * file, product id and format, and Creator rebuilds the object through the main constructor.
 */
package com.calvano.digital.library.mobile.android.the_kraken.data

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD.SelleVex
import java.io.File

/**
 * writeToParcel does not call the base implementation, so base fields are not parceled; they are
 * recomputed on rebuild.
 */
@SuppressLint("MissingSuperCall")
class VirtualDownloadable(
    private val fileIn: File,
    private val productIdIn: String,
    private val lFormat: SelleVex
) : Downloadable(

    "", "", productIdIn, false, fileIn.length(),
    "", "", arrayOf(), lFormat, true, arrayOf()
) {
    override val filePathSuffix: String get() {
        // Yields the text after the last dot, or the whole path when there is none: "/a/b.pdf"
        // gives "pdf", "/a/b" gives "/a/b", and "/a.x/b" gives "x/b".
        return fileIn.absolutePath.substringAfterLast(".", fileIn.absolutePath)
    }

    override val name: String get() {
        return fileIn.name
    }

    override fun isContentAvailable(): Boolean {
        return file.exists()
    }

    override val downloadableBaseDirs: MutableList<File> get() {
        // No base folders, since the file's location is fixed by fileIn.
        return mutableListOf()
    }

    override val file: File get() {
        return fileIn
    }

    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeSerializable(fileIn)
        out.writeString(productIdIn)
        // The format is stored by enum name and turned back into the enum with valueOf in Creator.
        out.writeString(lFormat.name)
    }

    class Creator : Parcelable.Creator<VirtualDownloadable> {
        override fun createFromParcel(`in`: Parcel): VirtualDownloadable {
            return VirtualDownloadable(
                `in`.readSerializable() as File,
                `in`.readString()!!,
                SelleVex.valueOf(`in`.readString())
            )
        }

        override fun newArray(i: Int): Array<VirtualDownloadable?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VirtualDownloadable> = Creator()
    }
}
