// Stand-in for Fetch2 (com.tonyodev.fetch2), which Maven Central does not serve: one part of a
// download fetched in parallel parts. This stand-in downloads sequentially and reports no parts.
package com.tonyodev.fetch2;

public interface DownloadBlock {
    int getDownloadId();

    long getDownloadedBytes();
}
