/*
 * Turns a task result into a coroutine resumption. apply passes the ApiResult to handleResult,
 * which removes the product from DownloadNotifications.processingProductIds and resumes the stored
 * continuation with the result. Both kind values take the same path, and apply always returns
 * null.
 */
package app.dispatch2;

import app.download.notification.DownloadNotifications;
import app.loans3.ProductLoanTuple;
import app.result.ApiResult;

import com.google.common.base.Function;
import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;

public final class ResultHandler implements Function {
    public final int kind;
    public final ProductLoanTuple download;
    public final Continuation continuation;

    public ResultHandler(ProductLoanTuple data, SafeContinuation continuation, int kind) {
        this.kind = kind;
        this.download = data;
        this.continuation = continuation;
    }

    @Override
    public final Object apply(Object object) {
        switch (kind) {
            case 0:
                handleResult((ApiResult) object);
                return null;
            default:
                handleResult((ApiResult) object);
                return null;
        }
    }

    public final void handleResult(ApiResult apiResult) {
        switch (kind) {
            case 0:
                // The id is removed before the null check, so the product leaves the processing
                // set even when the result is null and the check throws.
                DownloadNotifications.processingProductIds.remove(download.product.id);
                Intrinsics.checkNotNull(apiResult);
                continuation.resumeWith(apiResult);
                break;
            default:
                DownloadNotifications.processingProductIds.remove(download.product.id);
                Intrinsics.checkNotNull(apiResult);
                continuation.resumeWith(apiResult);
                break;
        }
    }
}
