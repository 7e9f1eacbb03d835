/*
 * Dialog button handler that, depending on removeLocalCopy, either queues deletion of one loan or
 * clears that loan's preview folder and closes the screen. Captured fields are re-checked for null
 * on each click. Only the delete path is asynchronous: its ResultFinishCallback later decides
 * whether the activity closes.
 */
package app.toc;

import app.context.AppComponent;
import app.context.AppContext;

import android.app.Activity;
import android.content.DialogInterface;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import app.access.StorageDirs;
import app.download3.AutoDownloadsController;
import app.download3.CancelReason;
import app.task3.DeleteLoansTask;

import java.io.File;

public final class LoanActionClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final String loanId;
    public final ProductShort_OLD.SelleVex selleVex;
    public final boolean removeLocalCopy;

    public LoanActionClickListener(Activity activity, ProductShort_OLD.SelleVex selleVex, String loanId, boolean removeLocalCopy) {
        this.removeLocalCopy = removeLocalCopy;
        this.activity = activity;
        this.loanId = loanId;
        this.selleVex = selleVex;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Activity activity = this.activity;
        // A null activity, loanId or selleVex throws here at click time, not at construction.
        Intrinsics.checkNotNullParameter(activity, "$activity");
        String loanId = this.loanId;
        Intrinsics.checkNotNullParameter(loanId, "$loanId");
        ProductShort_OLD.SelleVex selleVex = this.selleVex;
        Intrinsics.checkNotNullParameter(selleVex, "$selleVex");

        // When false, any auto-download of the loan is cancelled as a user action before the
        // delete task for this single loan is queued.
        if (!this.removeLocalCopy) {
            AppComponent appComponent = (AppComponent) dagger.hilt.android.EntryPointAccessors.fromApplication(activity, Object.class);
            AutoDownloadsController autoDownloadsController = (AutoDownloadsController) appComponent.getLogger();
            autoDownloadsController.cancelDownload(loanId, CancelReason.USER_INTERACTION);
            ResultFinishCallback callback = new ResultFinishCallback(activity);
            AppContext.getRepository().enqueue(new DeleteLoansTask(selleVex, CollectionsKt.listOf(loanId), true, callback));
            return;
        }

        String previewDir = StorageDirs.previewDir().toString();
        // Throws StringIndexOutOfBoundsException if loanId has fewer than 8 characters; for
        // example, "abcdefgh42" gives subId "42", so the folder is previewDir/42.
        String subId = loanId.substring(8);
        Intrinsics.checkNotNullExpressionValue(subId, "substring(...)");
        File dir = new File(previewDir + "/" + subId);
        StorageDirs.recreateDir(dir, true);
        // This path finishes the activity at once, without waiting on any task.
        activity.finish();
    }
}
