// Stand-in for Fetch2 (com.tonyodev.fetch2), which Maven Central does not serve: the state of one
// enqueued request.
package com.tonyodev.fetch2;

public interface Download {
    int getId();

    String getUrl();

    String getFile();

    int getGroup();

    Status getStatus();

    Error getError();

    long getDownloaded();

    long getTotal();

    /**
     * Percent done, -1 while the total is unknown.
     */
    int getProgress();

    Request getRequest();
}
