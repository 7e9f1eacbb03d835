/*
 * Receives an ApiResult and moves the outcome onto the main thread by launching either a success
 * continuation or a failure continuation, both built on the shared LoanContext. Variant 0 unwraps
 * the data as a LoanInfo; other variants forward the whole result. A failure with a blank error
 * text falls back to a string resource.
 */
package app.loan;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import com.google.common.base.Function;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import app.result.ApiResult;

import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;
import kotlin.jvm.internal.Intrinsics;

/**
 * Turns an ApiResult into a success or failure notifier built on loanContext. variant picks which
 * pair of notifiers is used. apply always returns null.
 */
public final class LoanResultHandler implements Function {
    // 0: the result carries a LoanInfo; otherwise the whole result is passed on
    public final int variant;
    public final LoanContext loanContext;

    public LoanResultHandler(LoanContext loanContext, int variant) {
        this.variant = variant;
        this.loanContext = loanContext;
    }

    @Override
    public final Object apply(Object p0) {
        int variant = this.variant;
        LoanContext loanContext = this.loanContext;
        switch (variant) {
            case 0: {
                ApiResult result = (ApiResult) p0;
                Intrinsics.checkNotNullParameter(loanContext, "this$0");
                // An ok result with null data is handled as a failure below, with whatever
                // errorText it carries.
                if (result.ok) {
                    Object data = result.data;
                    if (data != null) {
                        // Throws ClassCastException if the data is not a LoanInfo.
                        LoanInfo info = (LoanInfo) data;
                        Dispatchers dispatchers = Dispatchers.INSTANCE;
                        // Dispatchers.getMain() posts the continuation to the main thread, so
                        // apply returns before it runs.
                        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new LoanInfoContinuation(loanContext, info).invoke(continuation));
                        return null;
                    }
                }
                String message = result.errorText;
                // Null or empty errorText both take the resource text: "" becomes the fallback,
                // while " " is kept as is.
                if (message == null || message.length() == 0) {
                    message = loanContext.context.getString(2132083014);
                    Intrinsics.checkNotNull(message);
                }
                Dispatchers dispatchers = Dispatchers.INSTANCE;
                final String failureMessage = message;
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new ShowMessageContinuation(loanContext, failureMessage).invoke(continuation));
                return null;
            }
            default: {
                ApiResult result = (ApiResult) p0;
                Intrinsics.checkNotNullParameter(loanContext, "this$0");
                // Same test as variant 0, written as one condition.
                if (result.ok && result.data != null) {
                    Dispatchers dispatchers = Dispatchers.INSTANCE;
                    // Passes the whole ApiResult rather than its data, so no cast happens here.
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new LoanInfoCallbackContinuation(loanContext, result).invoke(continuation));
                } else {
                    String message = result.errorText;
                    if (message == null || message.length() == 0) {
                        message = loanContext.context.getString(2132083014);
                        Intrinsics.checkNotNull(message);
                    }
                    Dispatchers dispatchers = Dispatchers.INSTANCE;
                    final String failureMessage = message;
                    // Failures in this variant go to SuccessMessageContinuation, with the same
                    // fallback rule as variant 0.
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new SuccessMessageContinuation(loanContext, failureMessage).invoke(continuation));
                }
                return null;
            }
        }
    }

}
