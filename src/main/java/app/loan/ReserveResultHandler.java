/*
 * Handles the ApiResult of a reserve request for one product. A result that is not ok or has no
 * data launches ReservationFailureHandler on the main thread. A success is logged with the product
 * id and launches LoanInfoSubmitter. apply returns null in both cases and does not wait for either
 * continuation.
 */
package app.loan;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import com.google.common.base.Function;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import app.log.AppLog;
import app.result.ApiResult;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import kotlin.jvm.internal.Intrinsics;


/**
 * Helper class to handle reserve result processing
 */
public final class ReserveResultHandler implements Function {
    public final ProductShort_OLD product;
    public final ReserveContext reserveContext;

    public ReserveResultHandler(ProductShort_OLD product, ReserveContext reserveContext) {
        this.product = product;
        this.reserveContext = reserveContext;
    }

    @Override
    public final Object apply(Object result) {
        ProductShort_OLD product = this.product;
        ReserveContext reserveContext = this.reserveContext;
        ApiResult apiResult = (ApiResult) result;
        // Throws before any work if the handler was built with a null product or context.
        Intrinsics.checkNotNullParameter(product, "$productShort_old");
        Intrinsics.checkNotNullParameter(reserveContext, "this$0");
        // Null data counts as failure even when ok is true.
        if (!apiResult.ok || apiResult.data == null) {
            Dispatchers dispatchers = Dispatchers.INSTANCE;
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new ReservationFailureHandler(apiResult, reserveContext, product).run(continuation));
        } else {
            // Logged before the launch, so the entry appears even if the continuation later fails.
            AppLog.logInfo("Reserving the product " + product.getId() + " succeeded.");
            Dispatchers dispatchers = Dispatchers.INSTANCE;
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new LoanInfoSubmitter(reserveContext, apiResult).run(continuation));
        }
        return null;
    }
}
