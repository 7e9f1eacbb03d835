/*
 * Fetch callback that calls DownloadService.stopIfIdle once a request ends, whether Fetch hands it
 * a Download result (type 0) or a fetch2 Error (any other type). The type only decides how the
 * argument is cast and null-checked before that same call.
 */
package app.download;

import com.calvano.digital.library.mobile.android.services.downloader.DownloadService;
import com.tonyodev.fetch2.Download;
import kotlin.jvm.internal.Intrinsics;

public final class DownloadServiceCallback implements com.tonyodev.fetch2core.Func {
    public final int type;
    public final DownloadService service;

    public DownloadServiceCallback(DownloadService service2, int type) {
        this.type = type;
        this.service = service2;
    }

    @Override
    public void call(Object object) {
        switch (this.type) {
            case 0: {
                // A mismatched argument, such as an Error with type 0, fails the cast before
                // stopIfIdle is reached.
                Download download = (Download) object;
                Intrinsics.checkNotNullParameter(download, "it");
                this.service.stopIfIdle();
                return;
            }
            default: {
                com.tonyodev.fetch2.Error error = (com.tonyodev.fetch2.Error) object;
                Intrinsics.checkNotNullParameter(error, "it");
                this.service.stopIfIdle();
                return;
            }
        }
    }
}
