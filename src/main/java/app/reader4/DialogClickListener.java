/*
 * Runs the action for a reader dialog button on one EpubActivity, with kind choosing the action.
 * Kind 0 opens the product details, and any other kind deletes the downloaded book's loan. The
 * delete path logs an analytics event, cancels any auto-download of the loan, and then queues a
 * DeleteLoansTask on the app repository.
 */
package app.reader4;

import kotlin.jvm.internal.Intrinsics;
import android.content.DialogInterface;

import com.calvano.digital.library.mobile.android.BaseApplication;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.readium2.EpubActivity;
import com.calvano.digital.library.mobile.android.the_kraken.data.Downloadable;

import app.analytics.AnalyticsKey;
import app.analytics.TranslatorList;
import app.catalog.ResultDispatcher;
import app.context.AppComponent;
import app.context.AppContext;
import app.download3.AutoDownloadsController;
import app.download3.AutoDownloadsListener;
import app.download3.CancelReason;
import app.log.AppLog;
import app.task3.DeleteLoansTask;

import java.util.ArrayList;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final EpubActivity activity;

    public DialogClickListener(EpubActivity epubActivity, int i) {
        this.kind = i;
        this.activity = epubActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.kind;
        EpubActivity epubActivity = this.activity;
        switch (i2) {
            case 0:
                Intrinsics.checkNotNullParameter(epubActivity, "this$0");
                epubActivity.openProductDetails();
                return;
            default:
                Intrinsics.checkNotNullParameter(epubActivity, "this$0");
                // The analytics event is logged before the downloadable check, so it is sent even
                // when nothing is deleted.
                BaseApplication.Companion.getAnalytics().logEvent(AnalyticsKey.IREADER_DELETE.getKey(), new TranslatorList(new ArrayList()));
                Downloadable downloadable = epubActivity.getDownloadable();
                // With no downloadable there is no loan id, so nothing is cancelled or deleted.
                if (downloadable == null) {
                    return;
                }
                AutoDownloadsController autoDownloadsController = (AutoDownloadsController) ((AppComponent) dagger.hilt.android.EntryPointAccessors.fromApplication(epubActivity, Object.class)).getLogger();
                String loanId = downloadable.getLoanId();
                ((AutoDownloadsListener) autoDownloadsController).cancelDownload(loanId, CancelReason.USER_INTERACTION);
                AppLog.logInfo("Deleting file from disk; loanID: " + downloadable.getLoanId());
                ArrayList arrayList = new ArrayList();
                arrayList.add(downloadable.getLoanId());
                // The delete runs as a queued task rather than inline. It receives a one-element
                // list holding this loan id, and its outcome is routed to a ResultDispatcher bound
                // to the activity.
                AppContext.getRepository().enqueue(new DeleteLoansTask(ProductShort_OLD.SelleVex.Book, arrayList, true, new ResultDispatcher(epubActivity, 12)));
                return;
        }
    }
}
