/*
 * Task observer that closes the given activity when a task succeeds, and otherwise leaves it open
 * and shows a toast.
 */
package app.toc;

import android.app.Activity;

import com.calvano.digital.library.mobile.android.gui.common.ToastHelper;
import kotlin.jvm.internal.Intrinsics;

import app.result.ApiResult;
import app.task3.TaskObserver;

public final class ResultFinishCallback extends TaskObserver {
    public final Activity activity;

    public ResultFinishCallback(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onTaskFinished(ApiResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        final Activity activity = this.activity;
        if (result.ok) {
            activity.finish();
        } else {
            // On failure the activity stays open; the toast text is a fixed string resource id.
            ToastHelper.INSTANCE.showToast(activity, 2132083408, 0);
        }
    }
}
