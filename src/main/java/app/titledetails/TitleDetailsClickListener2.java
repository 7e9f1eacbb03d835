/*
 * Handles clicks on the title details screen by one of two paths chosen by kind. Kind 0 starts
 * TitleDetailsSetupCoroutine in the activity's lifecycle scope, and any other value calls
 * handleSecondaryAction on the activity.
 */
package app.titledetails;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.calvano.digital.library.mobile.android.catalog2.details.title.TitleDetailsActivity;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class TitleDetailsClickListener2 implements View.OnClickListener {
    /**
     * Fixed at construction; only the value 0 is told apart from all others.
     */
    public final int kind;
    public final TitleDetailsActivity activity;

    public TitleDetailsClickListener2(TitleDetailsActivity titleDetailsActivity, int kind) {
        this.kind = kind;
        this.activity = titleDetailsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TitleDetailsActivity titleDetailsActivity = this.activity;
        int kind = this.kind;
        // kind 0 launches the coroutine, every other kind is handled by the activity itself
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(titleDetailsActivity, "this$0");
                // Using the lifecycle scope ties the coroutine to the activity, which cancels it
                // on destroy; DEFAULT start schedules it at once, with no extra context.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(titleDetailsActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TitleDetailsSetupCoroutine(titleDetailsActivity));
                break;
            default:
                Intrinsics.checkNotNullParameter(titleDetailsActivity, "this$0");
                titleDetailsActivity.handleSecondaryAction();
                break;
        }
    }
}
