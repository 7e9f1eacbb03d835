/*
 * Handles the support dialog's three buttons by launching work on the owner's appScope and then
 * dismissing the dialog.
 */
package app.dialog;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

import app.player.util.UserSettingUpdater;


/**
 * The index selects the support action. 0 marks the prompt as shown (no policy stored), 1 launches
 * SyncStateCoroutine, and any other value launches WifiSyncCoroutine. The indices must match the
 * buttons wired in SupportDialogBuilder.
 */
public final class LoanOptionClickListener implements DialogInterface.OnClickListener {
    public final int index;

    /**
     * owner supplies the scope and prefs that every branch uses; any index above 1 behaves like 2.
     */
    public LoanOptionClickListener(SupportDialogBuilder owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    /**
     * Each launch runs on SupportDialogBuilder.appScope, which is not tied to the dialog, and none
     * is awaited, so the dismiss at the end runs right away and the work carries on after the
     * dialog closes.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        SupportDialogBuilder supportDialogBuilder;
        switch (this.index) {
            case 0:
                supportDialogBuilder = this.owner;
                Intrinsics.checkNotNullParameter(supportDialogBuilder, "this$0");
                // Index 0 writes UserSettingUpdater.SHOW through owner.prefs.
                BuildersKt.launch(supportDialogBuilder.appScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> supportDialogBuilder.prefs.updateSettings(UserSettingUpdater.SHOW, continuation));
                break;
            case 1:
                supportDialogBuilder = this.owner;
                Intrinsics.checkNotNullParameter(supportDialogBuilder, "this$0");
                // SyncStateCoroutine and WifiSyncCoroutine each receive the whole owner, which
                // gives them its context, appScope and prefs.
                BuildersKt.launch(supportDialogBuilder.appScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new SyncStateCoroutine(supportDialogBuilder).execute(continuation));
                break;
            default:
                supportDialogBuilder = this.owner;
                Intrinsics.checkNotNullParameter(supportDialogBuilder, "this$0");
                BuildersKt.launch(supportDialogBuilder.appScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new WifiSyncCoroutine(supportDialogBuilder).execute(continuation));
                break;
        }
        dialog.dismiss();
    }

    public final SupportDialogBuilder owner;
}
