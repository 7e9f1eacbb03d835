/*
 * A PrintCallback for one product. onSelect logs success and starts a download through
 * e_2.startDownloadService, using EBookDownloadData built from the received PrintMedia and the
 * product. onDismiss only logs an error that names the loader's productId.
 */
package app.reflow;

import app.context.AppContext;
import app.log.AppLog;
import app.product2.PrintMediaPreloadData;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.gui.reader.preload.EBookDownloadData;
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia;
import com.google.firebase.heartbeatinfo.e_2;
import sysavik.PrintCallback;

public final class EBookLoadCallbackImpl implements PrintCallback {
    public final PrintMediaPreloadData bookLoader;
    public final ProductShort_OLD product;

    public EBookLoadCallbackImpl(PrintMediaPreloadData printMediaPreloadData, ProductShort_OLD product) {
        this.bookLoader = printMediaPreloadData;
        this.product = product;
    }

    @Override // sysavik.PrintCallback
    public final void onDismiss() {
        AppLog.reportMessageWithTag("PDFREFLOW", "Error executing EBookLoader on " + this.bookLoader.productId);
    }

    @Override // sysavik.PrintCallback
    public final void onSelect(PrintMedia printMedia, boolean flag) {
        // bookLoader supplies only the productId for the log lines. The download data pairs the
        // incoming printMedia with the product passed to the constructor.
        AppLog.logDebugWithTag("PDFREFLOW", "Success creating printMedia for " + this.bookLoader.productId + ". Starting download.");
        e_2.startDownloadService(AppContext.requireContext(), new EBookDownloadData(printMedia, this.product));
    }
}
