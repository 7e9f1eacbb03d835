/*
 * Declares access to a packaged publication: an entry's bytes or stream by relative path, path
 * resolving, load state, source, and getting and setting its DRM info.
 */
package app.container;

import app.context.ProgressSink;

import app.drm.DrmInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;

public interface Container {
    byte[] data(String relativePath) throws IOException, URISyntaxException;

    DrmInfo getProtection();

    ProgressSink getSource();

    boolean isLoaded();

    InputStream openStream(String relativePath, boolean flag);

    String resolve(String path);

    void setProtection(DrmInfo protection);
}
