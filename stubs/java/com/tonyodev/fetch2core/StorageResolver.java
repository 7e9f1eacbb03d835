// Stand-in for Fetch2 (com.tonyodev.fetch2core), which Maven Central does not serve: file
// handling a downloader can take over.
package com.tonyodev.fetch2core;

import java.io.IOException;

public interface StorageResolver {
    boolean fileExists(String file);

    String getDirectoryForFileDownloaderTypeParallel(Downloader.ServerRequest request);

    boolean deleteFile(String file);

    String createFile(String file, boolean increment) throws IOException;

    boolean preAllocateFile(long length, String file);
}
