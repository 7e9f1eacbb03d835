/*
 * Downloads a file named splashscreen into the customization directory by preparing the base
 * task's download data, and ends the task immediately when the URL is null or blank.
 */
package app.reader.download;

import app.log.AppLog;
import app.access.StorageDirs;
import app.task3.TaskObserver;
import app.task3.FetchStep;

import java.io.File;

import kotlin.text.StringsKt;

public final class KrakenLogoDownloadTask extends KrakenDownloadTask {

    public final String url;

    public KrakenLogoDownloadTask(TaskObserver taskCallback, String url) {
        super(taskCallback, "DownloadLogoKrakenTask");
        this.url = url;
    }

    @Override
    public final void onPreExecute() {
        File customizationDir;
        String str = this.url;
        // Blank means empty or only whitespace, e.g. "\t", and such a URL never reaches the web
        // step.
        if (str != null && !StringsKt.isBlank(str)) {
            String str2 = this.url;
            customizationDir = StorageDirs.customizationDir();
            this.downloadData = new FileDownloadData(str2, customizationDir, "splashscreen");
            return;
        }
        AppLog.reportMessage("Could not create file for banner download");
        overrideState(FetchStep.FINISHED);
    }
}
