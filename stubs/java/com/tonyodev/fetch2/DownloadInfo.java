// Stand-in for Fetch2 (com.tonyodev.fetch2), which Maven Central does not serve: the download
// record the engine updates.
package com.tonyodev.fetch2;

import java.util.concurrent.Future;

/**
 * Keeps only in memory, unlike Fetch, which saves each download record to its database.
 */
final class DownloadInfo implements Download {
    final Request request;
    volatile Status status = Status.NONE;
    volatile Error error = Error.NONE;
    volatile long downloaded;
    volatile long total = -1L;
    volatile boolean interrupted;
    Future<?> future;

    DownloadInfo(Request request) {
        this.request = request;
    }

    @Override
    public int getId() {
        return request.id;
    }

    @Override
    public String getUrl() {
        return request.url;
    }

    @Override
    public String getFile() {
        return request.file;
    }

    @Override
    public int getGroup() {
        return request.groupId;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public Error getError() {
        return error;
    }

    @Override
    public long getDownloaded() {
        return downloaded;
    }

    @Override
    public long getTotal() {
        return total;
    }

    @Override
    public int getProgress() {
        return total > 0 ? (int) (downloaded * 100 / total) : -1;
    }

    @Override
    public Request getRequest() {
        return request;
    }

    boolean isTerminal() {
        return status == Status.COMPLETED || status == Status.CANCELLED || status == Status.FAILED
                || status == Status.REMOVED || status == Status.DELETED;
    }

    @Override
    public String toString() {
        return "Download(id=" + getId() + ", status=" + status + ", file=" + request.file + ", downloaded=" + downloaded
                + ", total=" + total + ", error=" + error + ")";
    }
}
