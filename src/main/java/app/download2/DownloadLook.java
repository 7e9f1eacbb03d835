/*
 * Enum of the display states of a downloadable item. Each state carries an int checkbox visibility
 * and the DownloadStatus it corresponds to. A static block builds a reverse map from status to
 * state once, when the class loads.
 */
package app.download2;

import com.calvano.digital.library.mobile.android.entity.model.Downloadable;

import java.util.HashMap;
import java.util.Map;

public enum DownloadLook {
    NOTHING_DOWNLOADED(8, Downloadable.DownloadStatus.UNTOUCHED),
    NOTHING_DOWNLOADED_BUT_WAS_QUEUED_BEFORE(8, Downloadable.DownloadStatus.ADDED),
    DOWNLOAD_SCHEDULED(8, Downloadable.DownloadStatus.ADDED),
    DOWNLOAD_BEGINNING_OR_RESUMING(8, Downloadable.DownloadStatus.ADDED),
    DOWNLOADING(0, Downloadable.DownloadStatus.DOWNLOADING),
    DOWNLOAD_SCHEDULED_FOR_RESUME(0, Downloadable.DownloadStatus.PAUSED),
    PARTIALLY_DOWNLOADED(0, Downloadable.DownloadStatus.PAUSED),
    DOWNLOAD_COMPLETE_PLAYBACK_STOPPED(0, Downloadable.DownloadStatus.FINISHED),
    DOWNLOAD_COMPLETE_PLAYBACK_PLAYING(0, Downloadable.DownloadStatus.FINISHED),
    DOWNLOAD_COMPLETE_PLAYBACK_PAUSED(0, Downloadable.DownloadStatus.FINISHED);

    /**
     * Several constants share a status, so this map keeps only one state per status.
     */
    private static final Map<Downloadable.DownloadStatus, DownloadLook> downloadToLook = new HashMap<>();
    private int checkBoxVisibility;
    private Downloadable.DownloadStatus correspondingDownloadStatus;

    static {
        // values() runs in declaration order, so later constants overwrite earlier ones: ADDED
        // ends at DOWNLOAD_BEGINNING_OR_RESUMING, and PAUSED ends at PARTIALLY_DOWNLOADED.
        for (DownloadLook look : values()) {
            downloadToLook.put(look.correspondingDownloadStatus, look);
        }
        // FINISHED is mapped to null explicitly, so get returns null for it, just as it does for
        // an absent key.
        downloadToLook.put(Downloadable.DownloadStatus.FINISHED, null);
    }

    private DownloadLook(int checkBoxVisibility, Downloadable.DownloadStatus correspondingDownloadStatus) {
        this.checkBoxVisibility = checkBoxVisibility;
        this.correspondingDownloadStatus = correspondingDownloadStatus;
    }
}
