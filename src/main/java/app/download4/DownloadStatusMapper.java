/*
 * Converts a stored integer back into a DownloadStatus by comparing it with the database ids of
 * UNTOUCHED, DOWNLOADED and FINISHED, in that order.
 */
package app.download4;

import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus;

public final class DownloadStatusMapper {

    public static DownloadStatus fromDatabaseId(int databaseId) {
        DownloadStatus downloadStatus = DownloadStatus.UNTOUCHED;
        if (databaseId != downloadStatus.getDatabaseId()) {
            downloadStatus = DownloadStatus.DOWNLOADED;
            if (databaseId != downloadStatus.getDatabaseId()) {
                downloadStatus = DownloadStatus.FINISHED;
                if (databaseId != downloadStatus.getDatabaseId()) {
                    // An id that matches none of the three falls back to UNTOUCHED rather than
                    // failing.
                    return DownloadStatus.UNTOUCHED;
                }
            }
        }
        return downloadStatus;
    }
}
