/*
 * Observes a background task while a loading dialog is open, and every callback closes that
 * dialog. onTaskResult shows the error dialog with the stored code. onTaskCompleted loads the URL
 * at the stored index as translation content into the reader activity, keeping the existing data
 * string.
 */
package app.content;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import app.dialog.LoadingDialog;
import app.result.ApiResult;
import app.task3.BaseTask;
import app.task3.TaskObserver;

import com.calvano.digital.library.mobile.android.readium2.EpubActivity;
import kotlin.jvm.internal.Intrinsics;

public final class TranslationCallback extends TaskObserver {

    public final LoadingDialog progressDialog;
    public final EpubActivity activity;
    public final String data;
    public final String[] urls;
    public final int index;
    public final int errorCode;

    public TranslationCallback(LoadingDialog progressDialog, EpubActivity activity, String data, String[] urls, int index, int errorCode) {
        this.progressDialog = progressDialog;
        this.activity = activity;
        this.data = data;
        this.urls = urls;
        this.index = index;
        this.errorCode = errorCode;
    }

    @Override
    public final void onTaskQueued(BaseTask task) {
        Intrinsics.checkNotNullParameter(task, "task");
        // Queuing closes the dialog as well, so a queued task leaves no loading indicator on
        // screen.
        this.progressDialog.dismiss();
    }

    @Override
    public final void onTaskResult(ApiResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        this.progressDialog.dismiss();
        // The result itself is ignored; only the stored error code chooses the dialog.
        EpubActivityHelper.showErrorDialog(this.activity, this.errorCode);
    }

    @Override
    public final void onTaskCompleted(ApiResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        this.progressDialog.dismiss();
        ContentType2 type = ContentType2.TRANSLATION;
        // index must lie within urls or this throws; e.g. index 1 with two urls picks the second.
        String url = this.urls[this.index];
        EpubActivity epubActivity = this.activity;

        Intrinsics.checkNotNullParameter(epubActivity, "<this>");
        Intrinsics.checkNotNullParameter(type, "type");
        String existingData = this.data;
        Intrinsics.checkNotNullParameter(existingData, "data");
        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(epubActivity);
        // Same launch as EpubActivityHelper.startTask, except that the chosen URL is passed
        // instead of an empty string.
        scope.launchWhenResumed((coroutineScope, continuation) ->
                ExternalLinkLoaderKt.loadExternalLink(epubActivity, type, existingData, url, continuation));
    }
}
