// Stand-in for the PSPDFKit SDK (closed, not served): a data provider that can also be written.
package com.pspdfkit.document.providers;

import java.io.IOException;

public interface WritableDataProvider extends DataProvider {
    enum WriteMode {
        REWRITE_FILE,
        APPEND_TO_FILE
    }

    boolean canWrite();

    boolean startWrite(WriteMode writeMode) throws IOException;

    boolean write(byte[] data) throws IOException;

    boolean finishWrite() throws IOException;

    boolean supportsAppending();
}
