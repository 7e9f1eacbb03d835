/*
 * Builds a lookup table, once at class load, from each DownloadStatus constant's ordinal to a
 * fixed case number from 1 to 9, so a switch over a status can branch on these numbers instead of
 * on the ordinals themselves.
 */
package app.db;

import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus;

public abstract class DownloadStatusSwitchMap {
    /**
     * Indexed by ordinal(); a slot holding 0 means that constant has no case number.
     */
    public static final int[] $SwitchMap$com$calvano$digital$library$mobile$android$the_kraken$download$DownloadStatus;

    static {
        // Sized from the enum that is loaded at run time, so any constant not listed below keeps
        // the default 0.
        int[] iArr = new int[DownloadStatus.values().length];
        $SwitchMap$com$calvano$digital$library$mobile$android$the_kraken$download$DownloadStatus = iArr;
        // Each entry sits in its own try block. If the run-time enum lacks that constant, the
        // lookup throws NoSuchFieldError, which is swallowed so that only this slot stays 0 and
        // the remaining entries are still filled.
        try {
            iArr[DownloadStatus.UNTOUCHED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$calvano$digital$library$mobile$android$the_kraken$download$DownloadStatus[DownloadStatus.QUEUED.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            $SwitchMap$com$calvano$digital$library$mobile$android$the_kraken$download$DownloadStatus[DownloadStatus.PREPARING.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            $SwitchMap$com$calvano$digital$library$mobile$android$the_kraken$download$DownloadStatus[DownloadStatus.DOWNLOADING.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {
        }
        try {
            $SwitchMap$com$calvano$digital$library$mobile$android$the_kraken$download$DownloadStatus[DownloadStatus.PAUSED.ordinal()] = 5;
        } catch (NoSuchFieldError e5) {
        }
        try {
            $SwitchMap$com$calvano$digital$library$mobile$android$the_kraken$download$DownloadStatus[DownloadStatus.DOWNLOADED.ordinal()] = 6;
        } catch (NoSuchFieldError e6) {
        }
        try {
            $SwitchMap$com$calvano$digital$library$mobile$android$the_kraken$download$DownloadStatus[DownloadStatus.CANCELED.ordinal()] = 7;
        } catch (NoSuchFieldError e7) {
        }
        try {
            $SwitchMap$com$calvano$digital$library$mobile$android$the_kraken$download$DownloadStatus[DownloadStatus.FAILED.ordinal()] = 8;
        } catch (NoSuchFieldError e8) {
        }
        // The numbers follow the order of these blocks, not the ordinals: UNTOUCHED gets 1 and
        // FINISHED gets 9 wherever they sit in the enum.
        try {
            $SwitchMap$com$calvano$digital$library$mobile$android$the_kraken$download$DownloadStatus[DownloadStatus.FINISHED.ordinal()] = 9;
        } catch (NoSuchFieldError e9) {
        }
    }
}
