// Stand-in for Fetch2 (com.tonyodev.fetch2core), which Maven Central does not serve: where the
// bytes of a download are written.
package com.tonyodev.fetch2core;

import java.io.Closeable;
import java.io.IOException;

public abstract class OutputResourceWrapper implements Closeable {
    public abstract void setWriteOffset(long offset) throws IOException;

    public abstract void write(byte[] byteArray, int offSet, int length) throws IOException;

    public abstract void flush() throws IOException;
}
