/*
 * Runs one of several dialog-button behaviours picked by the action number given at construction,
 * with target holding the object that behaviour needs. Each branch casts target to its own type,
 * so an action paired with a target of another type fails with ClassCastException on click. Most
 * branches dismiss the dialog themselves, some before their work and some after it. No branch
 * reads the button index passed as which.
 */
package app.catalog.ui;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import dagger.hilt.android.EntryPointAccessors;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;

import com.calvano.digital.library.mobile.android.catalog2.myloans.MyLoansFragment;
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;
import com.calvano.digital.library.mobile.android.startup.fragments.SplashFragment;
/* PDF SDK internals, see the note at action 8
import com.pspdfkit.internal.annotations.note.NoteEditorView;
import com.pspdfkit.internal.views.outline.AnnotationListView;
import com.pspdfkit.ui.AnnotationCreatorInputDialogFragment;
*/
import kotlin.jvm.internal.Intrinsics;

import app.changepassword.AccessChecker;
import app.changepassword.InvokeRemoteCallCoroutineKt;
import app.context.AppComponent;
import app.entrypoint.ServiceEntryPoint;
import app.dialog.DialogListener;
import app.dialog.ErrorDialogBuilder;
import app.dialog.LoanDialogData;
import app.dialog.TitleMessageDialog;
import app.geofence.AppContextUtils;
import app.geofence2.LocationPermissionDialog;
import app.loan.LoanError;
import app.loan.ReservePresenter;
import app.log.AppLog;
import app.login.DefaultResults;
import app.player.util.SettingsRepository;
import app.startup.ui.SplashSiteMessagesContinuationKt;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Chooses the branch in onClick; 8, 9 and any value outside 0 to 9 reach branches that return
     * without acting.
     */
    public final int action;
    public final Object target;

    public DialogClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0: {
                MyLoansFragment this_ = (MyLoansFragment) target;
                // launchWhenResumed holds the work until the fragment's lifecycle is at least
                // RESUMED, so a click while it is paused waits. The dialog goes to the
                // continuation rather than being dismissed here.
                LifecycleOwnerKt.getLifecycleScope(this_).launchWhenResumed(new LoanDialogDismissContinuation(this_, dialog, null));
                return;
            }
            case 1: {
                TitleMessageDialog this_ = (TitleMessageDialog) target;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                DialogListener listener = this_.listener;
                // A set listener is taken to be a ReservePresenter: its loading dialog is closed
                // and a generic loan error is reported before this dialog is dismissed. With no
                // listener, only the dialog closes.
                if (listener != null) {
                    ReservePresenter p = (ReservePresenter) listener;
                    p.loadingDialog.dismiss();
                    p.view.handleError(LoanError.GENERIC);
                }
                dialog.dismiss();
                return;
            }
            case 2: {
                LoanDialogData this_ = (LoanDialogData) target;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                // The dialog is dismissed first, so the callback runs with it already gone. A null
                // loanInfo ends the click after the dismissal, with no callback.
                dialog.dismiss();
                LoanInfo loanInfo = this_.loanInfo;
                if (loanInfo != null) {
                    this_.callback.onLoanInfo(loanInfo);
                    return;
                }
                return;
            }
            case 3: {
                Context ctx = (Context) target;
                Intrinsics.checkNotNullParameter(ctx, "$context");
                dialog.dismiss();
                // App settings open only while battery optimization is still on; if it is already
                // disabled, the click just closes the dialog.
                boolean batteryDisabled = DefaultResults.isBatteryOptimizationDisabled();
                if (!batteryDisabled) {
                    String pkg = ctx.getPackageName();
                    Intrinsics.checkNotNull(pkg);
                    AppContextUtils.openAppSettings(ctx, pkg);
                }
                return;
            }
            case 4: {
                ErrorDialogBuilder this_ = (ErrorDialogBuilder) target;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "dialog");
                // Dismissal and retry share the try block, so an exception from either is logged
                // instead of leaving the click handler. A failing dismiss also skips the retry.
                try {
                    dialog.dismiss();
                    this_.onRetry.invoke();
                } catch (Exception e) {
                    AppLog.logException(e);
                }
                return;
            }
            case 5: {
                Fragment this_ = (LocationPermissionDialog) target;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                // Finishes the hosting activity instead of dismissing the dialog; requireActivity
                // throws if the fragment is no longer attached.
                this_.requireActivity().finish();
                return;
            }
            case 6: {
                AccessChecker this_ = (AccessChecker) target;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                AppComponent appComponent = EntryPointAccessors.fromApplication(this_.context, AppComponent.class);
                SettingsRepository remoteService = appComponent.getImageLoader();
                // The remote call runs on a fresh scope on the main dispatcher, not a lifecycle
                // scope, so nothing cancels it when the screen goes away. The dialog is dismissed
                // right after the launch, not after the call finishes.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> InvokeRemoteCallCoroutineKt.invokeRemoteCall(remoteService, cont));
                dialog.dismiss();
                return;
            }
            case 7: {
                SplashFragment this_ = (SplashFragment) target;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                // Site messages load once the splash fragment is resumed, while the dismissal
                // below happens at once.
                LifecycleOwnerKt.getLifecycleScope(this_).launchWhenResumed((scope, cont) -> SplashSiteMessagesContinuationKt.splashSiteMessages(this_, cont));
                dialog.dismiss();
                return;
            }
            case 8: {
                // (R8 merged the PDF SDK's own dialog buttons in here: 8, 9 and the default. The app may use
                // only the SDK's public API, so they stay here as text only.)
/*
                NoteEditorView this_ = (NoteEditorView) target;
                // The remaining branches forward dialog and which unchanged.
                NoteEditorView.d(this_, dialog, which);
*/
                return;
            }
            case 9: {
/*
                AnnotationListView this_ = (AnnotationListView) target;
                AnnotationListView.c(this_, dialog, which);
*/
                return;
            }
            default: {
/*
                AnnotationCreatorInputDialogFragment this_ = (AnnotationCreatorInputDialogFragment) target;
                AnnotationCreatorInputDialogFragment.y(this_, dialog, which);
*/
                return;
            }
        }
    }
}
