/*
 * Turns the three callbacks of a wishlist task into a single result for a suspended coroutine,
 * adding an entry when mode is 0 and removing it for any other mode. Whichever callback first sets
 * the inherited running flag resumes the continuation. It passes true on completion and false on
 * cancellation or error, and any later callback does nothing. The mode only changes the log text.
 */
package app.sync3;

import app.result.ApiResult;
import app.log.AppLog;
import app.task3.BaseTask;
import app.task3.TaskObserver;
import app.titledetails.WishlistChanged;
import app.wishlist4.WishlistEntryEntity;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.coroutines.Continuation;

public final class WishlistKrakenTask extends TaskObserver {

    /**
     * Selects the log wording only: 0 for an add, every other value for a remove.
     */
    public final int mode;

    public final kotlin.coroutines.Continuation continuation;

    /**
     * Entry whose productId appears in the failure logs.
     */
    public final WishlistEntryEntity item;

    public WishlistKrakenTask(
        kotlin.coroutines.Continuation continuation,
        WishlistEntryEntity item,
        int mode
    ) {
        this.mode = mode;
        this.continuation = continuation;
        this.item = item;
    }

    /**
     * Logs a cancellation and reports false to the waiting caller.
     */
    @Override
    public final void onTaskQueued(BaseTask task) {
        AtomicBoolean running = this.running;
        int mode = this.mode;
        Continuation cont = this.continuation;
        switch (mode) {
            default: {
                Intrinsics.checkNotNullParameter(task, "task");
                AppLog.logInfo("RemoveFromWishlistKrakenTask canceled");
                // getAndSet returns the previous value, so only the first callback to get here
                // sees false and resumes; the continuation is resumed at most once.
                if (!running.getAndSet(true)) {
                    cont.resumeWith(false);
                }
                return;
            }
            case 0: {
                Intrinsics.checkNotNullParameter(task, "task");
                AppLog.logInfo("AddToWishlistKrakenTask canceled");
                if (!running.getAndSet(true)) {
                    cont.resumeWith(false);
                }
                return;
            }
        }
    }

    @Override
    public final void onTaskResult(ApiResult result) {
        AtomicBoolean running = this.running;
        int mode = this.mode;
        Continuation cont = this.continuation;
        WishlistEntryEntity entry = this.item;
        switch (mode) {
            default: {
                Intrinsics.checkNotNullParameter(result, "result");
                // A removal failure logs the product id with the result's errorText.
                AppLog.logException("Failed to remove " + entry.productId + " from wishlist : " + result.errorText);
                if (!running.getAndSet(true)) {
                    cont.resumeWith(false);
                }
                return;
            }
            case 0: {
                Intrinsics.checkNotNullParameter(result, "result");
                String id = entry.productId;
                // The add message names the product id twice, followed by the error text.
                AppLog.logException(new StringBuilder("Failed to add product ").append(id).append(" to wishlist ").append(id).append(": ")
                        .append(result.errorText).toString());
                if (!running.getAndSet(true)) {
                    cont.resumeWith(false);
                }
                return;
            }
        }
    }

    @Override
    public final void onTaskCompleted(ApiResult result) {
        AtomicBoolean running = this.running;
        int mode = this.mode;
        Continuation cont = this.continuation;
        switch (mode) {
            default: {
                Intrinsics.checkNotNullParameter(result, "result");
                if (!running.getAndSet(true)) {
                    // The WishlistChanged event is posted before the caller resumes, and only by
                    // the callback that wins the flag, so one event follows each successful task.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new WishlistChanged());
                    cont.resumeWith(true);
                }
                return;
            }
            case 0: {
                Intrinsics.checkNotNullParameter(result, "result");
                if (!running.getAndSet(true)) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new WishlistChanged());
                    cont.resumeWith(true);
                }
                return;
            }
        }
    }

}
