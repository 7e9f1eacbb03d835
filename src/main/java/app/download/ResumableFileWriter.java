/*
 * Fetch output target that writes into a Downloadable's temp file, opened read-write when the
 * writer is built and positioned at the file's current end so bytes already on disk are kept. Each
 * write lands at the file pointer, and close releases the file.
 */
package app.download;

import com.tonyodev.fetch2core.OutputResourceWrapper;

import com.calvano.digital.library.mobile.android.the_kraken.data.Downloadable;

import java.io.IOException;
import java.io.RandomAccessFile;

public final class ResumableFileWriter extends OutputResourceWrapper {
    public final long initialOffset;
    public final RandomAccessFile outputFile;

    public ResumableFileWriter(Downloadable downloadable) throws IOException {
        // The length is read before the file is opened, so a missing file gives offset 0, and "rw"
        // mode then creates it.
        this.initialOffset = downloadable.getDownloadTempFile().length();
        RandomAccessFile randomAccessFile = new RandomAccessFile(downloadable.getDownloadTempFile(), "rw");
        this.outputFile = randomAccessFile;
        randomAccessFile.seek(this.initialOffset);
    }

    // Always continues at the end of the existing temp file.
    @Override
    public void setWriteOffset(long offSet) throws IOException {
        // The offset Fetch requests is ignored; the pointer returns to the length captured in the
        // constructor.
        this.outputFile.seek(this.initialOffset);
    }

    @Override
    public void write(byte[] byteArray, int offSet, int length) throws IOException {
        this.outputFile.write(byteArray, offSet, length);
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() throws IOException {
        this.outputFile.close();
    }
}
