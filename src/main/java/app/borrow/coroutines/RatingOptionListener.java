/*
 * Handles the later buttons of the rating prompt, with one action per instance. Each click
 * dismisses the dialog and logs a parameterless analytics event. Action 2 then opens a feedback
 * mail, while every other action launches a status coroutine on the activity's lifecycle scope.
 */
package app.borrow.coroutines;

import kotlin.jvm.internal.Intrinsics;
import android.content.DialogInterface;

import androidx.lifecycle.LifecycleOwnerKt;

import app.analytics.AnalyticsEvent;
import app.analytics.TranslatorList;
import app.context.AppContext;

import com.calvano.digital.library.mobile.android.BaseApplication;
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class RatingOptionListener implements DialogInterface.OnClickListener {
    /**
     * Action 0 is rate later, 1 is rate no and 2 is send feedback. Every other value, including 3,
     * takes the feedback-declined branch.
     */
    public final int action;
    public final BorrowBoxMainActivity activity;

    public RatingOptionListener(BorrowBoxMainActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        java.util.List emptyParams = kotlin.collections.CollectionsKt.emptyList();
        switch (this.action) {
            case 0:
                // Throws at click time if the listener was built with a null activity.
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                dialog.dismiss();
                BaseApplication.Companion.getAnalytics().logEvent(AnalyticsEvent.IAPPRATING_RATE_LATER.eventName(), new TranslatorList(emptyParams));
                // The launched job belongs to the activity's lifecycle scope, so it is cancelled
                // together with the activity.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new RequestTimestampedStatusCoroutine(this.activity).execute(continuation));
                return;
            case 1:
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                dialog.dismiss();
                BaseApplication.Companion.getAnalytics().logEvent(AnalyticsEvent.IAPPRATING_RATE_NO.eventName(), new TranslatorList(emptyParams));
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new RequestStatusDCoroutine(this.activity).execute(continuation));
                return;
            case 2:
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                dialog.dismiss();
                BaseApplication.Companion.getAnalytics().logEvent(AnalyticsEvent.IAPPRATING_FEEDBACK_YES.eventName(), new TranslatorList(emptyParams));
                // This is the only branch that starts no coroutine. It hands the activity and a
                // string resource to the mail composer, passing null as the third argument.
                app.mail.MailComposer.sendFeedback(this.activity, AppContext.getString2(2132082932), null);
                return;
            default:
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                dialog.dismiss();
                BaseApplication.Companion.getAnalytics().logEvent(AnalyticsEvent.IAPPRATING_FEEDBACK_NO.eventName(), new TranslatorList(emptyParams));
                // Declined feedback logs its own event and launches a coroutine type distinct from
                // the other branches.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new RequestStatusFCoroutine(this.activity).execute(continuation));
                return;
        }
    }
}
