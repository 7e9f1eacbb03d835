/*
 * Builds, once when the class loads, a table from each DownloadStatus ordinal to a fixed branch
 * number from 1 to 7, so code can dispatch on a status by integer.
 */
package app.audio;

import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus;

public abstract class DownloadStatusMap {
    // Maps each DownloadStatus ordinal to its branch index
    public static final int[] $SwitchMap$com$calvano$digital$library$mobile$android$the_kraken$download$DownloadStatus;

    static {
        int[] mapping = new int[DownloadStatus.values().length];
        // Each entry sits in its own try, so a constant missing from DownloadStatus at run time
        // leaves its slot at 0 while the rest still fill in. Statuses not listed here also keep 0,
        // and PAUSED, when present, always maps to 7.
        try {
            mapping[DownloadStatus.UNTOUCHED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DownloadStatus.CANCELED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DownloadStatus.FAILED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DownloadStatus.QUEUED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DownloadStatus.PREPARING.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DownloadStatus.DOWNLOADING.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DownloadStatus.PAUSED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$calvano$digital$library$mobile$android$the_kraken$download$DownloadStatus = mapping;
    }
}
