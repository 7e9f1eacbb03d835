/*
 * Runs the failure path of a product load, chosen by callbackType. Types 0 and 1 fail a waiting
 * continuation with the shared NETWORK_ERROR exception. Any other type treats target as a
 * PDFReaderActivity, logs the failure and reports the product as missing.
 */
package app.browse;

import androidx.lifecycle.LifecycleOwnerKt;

import app.access.ResultCallback;
import app.log.AppLog;
import app.pdf.coroutines.ActivityCheckCoroutine;

import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity;


public final class ProductLoadFailure extends ResultCallback {
    /**
     * Decides how target is cast in run; a mismatched type and target pair throws
     * ClassCastException.
     */
    public final int callbackType;

    public final Object target;

    public ProductLoadFailure(Object target, int callbackType) {
        this.callbackType = callbackType;
        this.target = target;
    }

    @Override
    public final void run() {
        int callbackType = this.callbackType;
        Object target = this.target;
        switch (callbackType) {
            case 0:
                ((kotlinx.coroutines.CancellableContinuation) target).resumeWith(kotlin.ResultKt.createFailure(BrowseError.NETWORK_ERROR.getException()));
                return;
            case 1:
                ((kotlinx.coroutines.CancellableContinuation) target).resumeWith(kotlin.ResultKt.createFailure(BrowseError.NETWORK_ERROR.getException()));
                return;
            default:
                {
                    AppLog.reportMessage("loadProductShortFromEA --- failed");
                    app.log.AppLog.logInfoWithTag("PRA", "Network error result loadProductShortFromEA");
                    PDFReaderActivity activity = (PDFReaderActivity) target;
                    activity.handleMissingProduct();
                    // The check coroutine starts only once the activity's lifecycle reaches
                    // RESUMED, after handleMissingProduct has already run.
                    LifecycleOwnerKt.getLifecycleScope(activity).launchWhenResumed((scope, cont) -> new ActivityCheckCoroutine(activity).run(cont));
                    return;
                }
        }
    }
}
