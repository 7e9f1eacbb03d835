/*
 * Describes one file download: the source URL, target directory and file name, plus total and
 * contentLength fields that the constructor always sets to zero. It acts as a value object whose
 * equality, hash and text form cover all five fields. KrakenDownloadTask reads url, baseDir and
 * filename to fetch and save the file.
 */
package app.reader.download;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class FileDownloadData {

    public final String url;
    /**
     * Directory the file is written into; the download creates it when missing.
     */
    public final File baseDir;
    /**
     * Final name inside baseDir; the download first writes filename plus ".temp" beside it.
     */
    public final String filename;
    public final long total;
    public final int contentLength;

    public FileDownloadData(String url, File baseDir, String filename) {
        // Only url is checked for null here.
        Intrinsics.checkNotNullParameter(url, "url");
        this.url = url;
        this.baseDir = baseDir;
        this.filename = filename;
        this.total = 0L;
        this.contentLength = 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FileDownloadData)) {
            return false;
        }
        FileDownloadData fileDownloadData = (FileDownloadData) other;
        if (!Intrinsics.areEqual(this.url, fileDownloadData.url)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.baseDir, fileDownloadData.baseDir)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.filename, fileDownloadData.filename)) {
            return false;
        }
        if (this.total != fileDownloadData.total) {
            return false;
        }
        int i = this.contentLength;
        int i2 = fileDownloadData.contentLength;
        return i == i2;
    }

    @Override
    public final int hashCode() {
        // Each step multiplies the running value by 31 and adds the next field, in the order url,
        // baseDir, filename, total, contentLength. The long is folded into an int by xoring its
        // high and low halves.
        int hashCode = (this.baseDir.hashCode() + (this.url.hashCode() * 31)) * 31;
        int i = (hashCode + this.filename.hashCode()) * 31;
        long j = this.total;
        return this.contentLength + ((i + ((int) (j ^ (j >>> 32)))) * 31);
    }

    @Override
    public final String toString() {
        String str = this.url;
        File file = this.baseDir;
        String str2 = this.filename;
        long j = this.total;
        int i = this.contentLength;
        StringBuilder sb = new StringBuilder("FileDownloadData(url=");
        sb.append(str);
        sb.append(", baseDir=");
        sb.append(file);
        sb.append(", filename=");
        sb.append(str2);
        sb.append(", total=");
        sb.append(j);
        sb.append(", contentLength=");
        sb.append(i);
        sb.append(")");
        return sb.toString();
    }
}
