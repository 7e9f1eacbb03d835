/*
 * Maps each DownloadStatus constant's ordinal to a fixed case number from 1 to 9, filled once when
 * the class is first initialized. A switch can index the array by a status's ordinal and branch on
 * these numbers, which do not move if the enum's constants are reordered.
 */
package app.downloadlist;

import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus;

public abstract class DownloadStatusSwitchMap {
    /**
     * Indexed by ordinal; any status not assigned below keeps the default value 0.
     */
    public static final int[] $SwitchMap$com$calvano$digital$library$mobile$android$the_kraken$download$DownloadStatus;

    static {
        // Sized from values() so every ordinal present at run time is a valid index.
        int[] is = new int[DownloadStatus.values().length];
        // Each assignment has its own guard: if a listed constant is absent at run time, the
        // NoSuchFieldError is swallowed and the remaining entries are still filled.
        try {
            is[DownloadStatus.UNTOUCHED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[DownloadStatus.CANCELED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[DownloadStatus.FAILED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[DownloadStatus.PREPARING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[DownloadStatus.QUEUED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[DownloadStatus.DOWNLOADING.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is[DownloadStatus.PAUSED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            is[DownloadStatus.DOWNLOADED.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            is[DownloadStatus.FINISHED.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        // The field is set only after every entry has been written, so readers never see a partly
        // filled table.
        $SwitchMap$com$calvano$digital$library$mobile$android$the_kraken$download$DownloadStatus = is;
    }
}
