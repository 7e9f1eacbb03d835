// Stand-in for the PSPDFKit SDK (closed, not served): a source of the raw bytes of a PDF.
package com.pspdfkit.document.providers;

import java.io.IOException;

public interface DataProvider {
    long FILE_SIZE_UNKNOWN = -1L;
    byte[] NO_DATA_AVAILABLE = new byte[0];

    long getSize();

    String getUid();

    String getTitle();

    /** Reads up to size bytes starting at offset. */
    byte[] read(long size, long offset) throws IOException;

    void release();
}
