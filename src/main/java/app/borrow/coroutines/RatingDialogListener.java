/*
 * Drives the first steps of an in-app rating prompt, with each instance acting as a button handler
 * whose kind picks the branch. Kind 0 logs the positive answer and opens a follow-up dialog. That
 * dialog's buttons lead to a kind 2 instance of this class or to RatingOptionListener actions 0
 * and 1. Kind 1 logs the negative answer, launches a status coroutine and opens a dialog wired to
 * RatingOptionListener actions 2 and 3. Any other kind logs the rate-yes event, launches another
 * coroutine and opens the store listing. Every branch dismisses the clicked dialog first.
 */
package app.borrow.coroutines;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.DialogInterface;

import androidx.lifecycle.LifecycleOwnerKt;

import app.analytics.AnalyticsEvent;
import app.analytics.TranslatorList;
import app.dialog.ListenerDialogBuilder;
import app.geofence.AppContextUtils;

import com.calvano.digital.library.mobile.android.BaseApplication;
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class RatingDialogListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick. Kinds 0 and 1 are handled explicitly, and every other value,
     * including 2, falls to the rate-yes branch.
     */
    public final int kind;
    public final BorrowBoxMainActivity activity;
    public final Context context;

    public RatingDialogListener(BorrowBoxMainActivity activity, Context context, int type) {
        this.kind = type;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The analytics events here carry no parameters, so one empty list is wrapped for
        // whichever branch runs.
        java.util.List emptyParams = kotlin.collections.CollectionsKt.emptyList();
        switch (this.kind) {
            case 0:
                // Throws at click time if the activity or context was null, before the dialog is
                // dismissed or anything is logged.
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                Intrinsics.checkNotNullParameter(this.context, "$context");
                dialog.dismiss();
                BaseApplication.Companion.getAnalytics().logEvent(AnalyticsEvent.IAPPRATING_ENJOY_YES.eventName(), new TranslatorList(emptyParams));
                ListenerDialogBuilder listenerDialogBuilder = new ListenerDialogBuilder(this.context);
                // The message and all button labels are string resources, read through the
                // builder's own context.
                listenerDialogBuilder.setMessage(2132082997);
                // The positive button re-enters this class with kind 2, which takes the rate-yes
                // branch.
                RatingDialogListener ratingDialogListener = new RatingDialogListener(this.activity, this.context, 2);
                String string = listenerDialogBuilder.getContext().getString(2132082996);
                listenerDialogBuilder.positiveText = string;
                listenerDialogBuilder.positiveListener = ratingDialogListener;
                RatingOptionListener ratingOptionListener = new RatingOptionListener(this.activity, 0);
                String string2 = listenerDialogBuilder.getContext().getString(2132082995);
                listenerDialogBuilder.negativeText = string2;
                listenerDialogBuilder.negativeListener = ratingOptionListener;
                RatingOptionListener ratingOptionListener2 = new RatingOptionListener(this.activity, 1);
                String string3 = listenerDialogBuilder.getContext().getString(2132082998);
                listenerDialogBuilder.neutralText = string3;
                listenerDialogBuilder.neutralListener = ratingOptionListener2;
                // Kept on the activity as secondDialog. The other branch stores its dialog in
                // thirdDialog, so the two are held in separate fields.
                this.activity.secondDialog = listenerDialogBuilder.show();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                Intrinsics.checkNotNullParameter(this.context, "$context");
                dialog.dismiss();
                BaseApplication.Companion.getAnalytics().logEvent(AnalyticsEvent.IAPPRATING_ENJOY_NO.eventName(), new TranslatorList(emptyParams));
                // Runs on the activity's lifecycle scope, so the coroutine is cancelled if the
                // activity is destroyed. It is started before the next dialog is built.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new RequestStatusCoroutine(this.activity).execute(continuation));
                ListenerDialogBuilder listenerDialogBuilder2 = new ListenerDialogBuilder(this.context);
                listenerDialogBuilder2.setMessage(2132083005);
                // In the feedback dialog, the positive button goes to action 2 and the neutral
                // button to action 3; no negative button is set.
                RatingOptionListener ratingOptionListener3 = new RatingOptionListener(this.activity, 2);
                String string4 = listenerDialogBuilder2.getContext().getString(2132083007);
                listenerDialogBuilder2.positiveText = string4;
                listenerDialogBuilder2.positiveListener = ratingOptionListener3;
                RatingOptionListener ratingOptionListener4 = new RatingOptionListener(this.activity, 3);
                String string5 = listenerDialogBuilder2.getContext().getString(2132083006);
                listenerDialogBuilder2.neutralText = string5;
                listenerDialogBuilder2.neutralListener = ratingOptionListener4;
                this.activity.thirdDialog = listenerDialogBuilder2.show();
                return;
            default:
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                Intrinsics.checkNotNullParameter(this.context, "$context");
                dialog.dismiss();
                BaseApplication.Companion.getAnalytics().logEvent(AnalyticsEvent.IAPPRATING_RATE_YES.eventName(), new TranslatorList(emptyParams));
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new RequestStatusECoroutine(this.activity).execute(continuation));
                // The store listing is looked up by this app's own package name, taken from the
                // given context.
                String packageName = this.context.getPackageName();
                Intrinsics.checkNotNull(packageName);
                AppContextUtils.openPlayStoreListing(this.context, packageName);
                return;
        }
    }
}
