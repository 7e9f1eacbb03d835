/*
 * Completes a suspended download-deletion call when its task finishes. onTaskFinished refetches
 * audiobooks when the product is an audiobook, then logs the deletion. It then resumes the stored
 * continuation with the result's ok flag.
 */
package app.dispatch2;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

import app.audiobooks.AudioBooksProvider;
import app.context.AppComponent;
import app.context.AppContext;
import dagger.hilt.android.EntryPointAccessors;
import app.loans3.ProductLoanTuple;
import app.log.AppLog;
import app.result.ApiResult;
import app.task3.TaskObserver;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

public final class DeleteDownloadCallback extends TaskObserver {
    public final CancellableContinuation continuation;
    public final ProductLoanTuple download;
    public final String loanId;

    public DeleteDownloadCallback(ProductLoanTuple data, String loanId, CancellableContinuationImpl continuation) {
        this.download = data;
        this.loanId = loanId;
        this.continuation = continuation;
    }

    @Override
    public final void onTaskFinished(ApiResult result) {
        CancellableContinuation cont;
        Intrinsics.checkNotNullParameter(result, "result");
        // Only a call that finds the inherited running flag false goes on, and it sets the flag,
        // so the continuation resumes at most once even if the task reports twice.
        if (!this.running.getAndSet(true)) {
            if (this.download.product.getSelleVex() == ProductShort_OLD.SelleVex.Audiobook) {
                AppComponent component = EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent.class);
                // The refetch starts before the continuation resumes, with both arguments null.
                component.getSyncManager().fetchAudioBooks(null, null);
            }
            String productId = this.download.product.id;
            AppLog.logDebug("Deleted download for loan(" + this.loanId + ")/product(" + productId + ")");
            boolean ok = result.ok;
            cont = this.continuation;
            // The caller receives only true or false; the rest of the ApiResult is dropped.
            cont.resumeWith(Boolean.valueOf(ok));
        }
    }
}
