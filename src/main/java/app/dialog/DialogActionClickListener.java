/*
 * Serves several dialog buttons from one listener type: kind picks a branch in onClick, and target
 * and value carry that branch's objects, cast back inside the branch. Kinds 0 to 2 dismiss the
 * dialog and broadcast a confirmation Intent with a loan id, plus a product title for kind 1,
 * choosing between a default action and a "mymagazines." action from a boolean on value. Kind 3
 * launches NotifyCoroutine off the main thread and then runs the caller's callback, and kind 4
 * opens a store listing for the WebView package. Kind 5 logs an analytics event and starts logout.
 * For kinds 0 to 4 the context comes from the StyledAlertDialogBuilder held in target.
 */
package app.dialog;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import app.analytics.AnalyticsEvent;
import app.analytics.TranslatorList;
import app.context.AppComponent;
import app.geofence.AppContextUtils;
import app.log.AppLog;
import app.account.AppInfoRepository;
import app.settings2.LogoutCoroutineKt;

import com.calvano.digital.library.mobile.android.BaseApplication;
import com.calvano.digital.library.mobile.android.catalog2.myloans.MyLoansFragment;
import com.calvano.digital.library.mobile.android.catalog2.myloans.MyMagazinesFragment;
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.gui.settings.fragments.AccountFragment;
/* PDF SDK internals, see the note at kind 6
import com.pspdfkit.annotations.measurements.MeasurementValueConfiguration;
import com.pspdfkit.internal.annotations.measurements.MeasurementValueConfigurationEditorImpl;
import com.pspdfkit.ui.inspector.views.MeasurementValueConfigurationPickerListener;
*/
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

import dagger.hilt.android.EntryPointAccessors;


/**
 * target and value are held as Object, so a mismatch between kind and the objects passed throws
 * ClassCastException only when the button is clicked, not when the listener is built.
 */
public final class DialogActionClickListener implements DialogInterface.OnClickListener {
    // selects which dialog button this listener serves
    public final int kind;

    /**
     * Stores the builder as target, which is the opposite order from the other constructor, where
     * value comes first. WebViewUpdateDialog uses this form: (builder, negativeCallback, 3) gives
     * target = builder and value = callback, which matches the casts in kind 3.
     */
    public DialogActionClickListener(StyledAlertDialogBuilder builder, Object value, int kind) {
        this.kind = kind;
        this.target = builder;
        this.value = value;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String subtitle;
        Intent intent;

        // Every branch returns on its own, so no case falls into the next; any kind outside 0 to 5
        // returns without acting in this method.
        switch (this.kind) {
            case 0:
                LoanReturnParams params = (LoanReturnParams) this.value;
                StyledAlertDialogBuilder cancelBuilder = (StyledAlertDialogBuilder) this.target;
                // These checks throw at once if value or the builder is null, before the dialog is
                // dismissed or anything is sent.
                Intrinsics.checkNotNullParameter(params, "this$0");
                Intrinsics.checkNotNullParameter(cancelBuilder, "$this_apply");
                // The dialog is dismissed first, so it closes even if building or sending the
                // Intent below throws.
                dialog.dismiss();
                boolean isMagazine = params.isMagazine;
                String loanId = params.loanId;
                // isMagazine false selects the default cancel-reservation action and true selects
                // the "mymagazines." one; both put the id under the same LOAN_ID extra key, so
                // receivers can tell them apart only by action.
                if (!isMagazine) {
                    Intrinsics.checkNotNullParameter(loanId, "loanIdToReturn");
                    intent = new Intent("com.calvano.digital.library.mobile.android.CANCEL_RESERVATION_CONFIRMED_EVENT").putExtra("com.calvano.digital.library.mobile.android.LOAN_ID", loanId);
                    Intrinsics.checkNotNullExpressionValue(intent, "putExtra(...)");
                } else {
                    Intrinsics.checkNotNullParameter(loanId, "loanIdToReturn");
                    intent = new Intent("mymagazines.CANCEL_RESERVATION_CONFIRMED_EVENT").putExtra("com.calvano.digital.library.mobile.android.LOAN_ID", loanId);
                    Intrinsics.checkNotNullExpressionValue(intent, "putExtra(...)");
                }
                Context context = cancelBuilder.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                // The broadcast and the dismiss are this branch's only effects; nothing here waits
                // for a reply.
                AppContextUtils.broadcastIntent(context, intent);
                return;
            case 1:
                RenewRequest2 renewRequest = (RenewRequest2) this.value;
                StyledAlertDialogBuilder renewBuilder = (StyledAlertDialogBuilder) this.target;
                Intrinsics.checkNotNullParameter(renewRequest, "this$0");
                Intrinsics.checkNotNullParameter(renewBuilder, "$this_apply");
                dialog.dismiss();
                boolean renewable = renewRequest.renewFlag;
                ProductShort_OLD product = renewRequest.productToRenew;
                LoanInfo loanInfo = renewRequest.loanInfo;
                // renewFlag false sends the default renewal action and true sends the
                // "mymagazines." one; both carry the loan id from loanInfo and the title from
                // productToRenew under the same two extra keys.
                if (!renewable) {
                    // getId and getTitle must return non-null values, or these checks throw before
                    // any broadcast.
                    String id = loanInfo.getId();
                    Intrinsics.checkNotNullExpressionValue(id, "getId(...)");
                    String title = product.getTitle();
                    Intrinsics.checkNotNullExpressionValue(title, "getTitle(...)");
                    intent = new Intent("com.calvano.digital.library.mobile.android.RENEWAL_CONFIRMED_EVENT").putExtra("com.calvano.digital.library.mobile.android.RENEWAL_CONFIRMED_LOAN_ID", id).putExtra("com.calvano.digital.library.mobile.android.RENEWAL_CONFIRMED_PRODUCT_TITLE", title);
                    Intrinsics.checkNotNullExpressionValue(intent, "putExtra(...)");
                } else {
                    String id = loanInfo.getId();
                    Intrinsics.checkNotNullExpressionValue(id, "getId(...)");
                    String title = product.getTitle();
                    Intrinsics.checkNotNullExpressionValue(title, "getTitle(...)");
                    intent = new Intent("mymagazines.RENEWAL_CONFIRMED_EVENT").putExtra("com.calvano.digital.library.mobile.android.RENEWAL_CONFIRMED_LOAN_ID", id).putExtra("com.calvano.digital.library.mobile.android.RENEWAL_CONFIRMED_PRODUCT_TITLE", title);
                    Intrinsics.checkNotNullExpressionValue(intent, "putExtra(...)");
                }
                Context context2 = renewBuilder.getContext();
                Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
                AppContextUtils.broadcastIntent(context2, intent);
                return;
            case 2:
                ReturnConfirmDialog returnConfirm = (ReturnConfirmDialog) this.value;
                StyledAlertDialogBuilder returnBuilder = (StyledAlertDialogBuilder) this.target;
                Intrinsics.checkNotNullParameter(returnConfirm, "this$0");
                Intrinsics.checkNotNullParameter(returnBuilder, "$this_apply");
                dialog.dismiss();
                boolean hasReturn = returnConfirm.hasReturn;
                subtitle = returnConfirm.subtitle;
                // hasReturn false sends the default return action and true the "mymagazines." one,
                // with subtitle as the LOAN_ID extra in both cases.
                if (!hasReturn) {
                    Intrinsics.checkNotNullParameter(subtitle, "loanIdToReturn");
                    intent = new Intent("com.calvano.digital.library.mobile.android.RETURN_CONFIRMED_EVENT").putExtra("com.calvano.digital.library.mobile.android.LOAN_ID", subtitle);
                    Intrinsics.checkNotNullExpressionValue(intent, "putExtra(...)");
                } else {
                    Intrinsics.checkNotNullParameter(subtitle, "loanIdToBorrow");
                    intent = new Intent("mymagazines.RETURN_CONFIRMED_EVENT").putExtra("com.calvano.digital.library.mobile.android.LOAN_ID", subtitle);
                    Intrinsics.checkNotNullExpressionValue(intent, "putExtra(...)");
                }
                Context context3 = returnBuilder.getContext();
                Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
                AppContextUtils.broadcastIntent(context3, intent);
                return;
            case 3:
                StyledAlertDialogBuilder negativeBuilder = (StyledAlertDialogBuilder) this.target;
                Function0 negativeCallback = (Function0) this.value;
                Intrinsics.checkNotNullParameter(negativeBuilder, "$this_apply");
                Intrinsics.checkNotNullParameter(negativeCallback, "$negativeCallback");
                Intrinsics.checkNotNullParameter(dialog, "dialog");
                Context context4 = negativeBuilder.getContext();
                Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
                // AppInfoRepository is resolved from the application's Hilt entry point, which is
                // reached through the builder's context.
                AppInfoRepository preferences = ((AppComponent) EntryPointAccessors.fromApplication(context4, Object.class)).getAppInfoRepository();
                // NotifyCoroutine runs on a new IO-dispatcher scope that is tied to no lifecycle,
                // and the launch isn't awaited, so the cancel and negativeCallback below run
                // before it may have finished.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new NotifyCoroutine(preferences).execute(continuation));
                // Calling cancel rather than dismiss means any cancel listener set on the dialog
                // also fires before the dialog closes.
                dialog.cancel();
                negativeCallback.invoke();
                return;
            case 4:
                StyledAlertDialogBuilder positiveBuilder = (StyledAlertDialogBuilder) this.target;
                WebViewUpdateDialog updateDialog = (WebViewUpdateDialog) this.value;
                Intrinsics.checkNotNullParameter(positiveBuilder, "$this_apply");
                Intrinsics.checkNotNullParameter(updateDialog, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "dialog");
                dialog.dismiss();
                Context context5 = positiveBuilder.getContext();
                Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
                // webViewPackage is read at click time, so it reflects the package that
                // showWebViewDialog chose for this API level.
                AppContextUtils.openPlayStoreListing(context5, updateDialog.webViewPackage);
                return;
            case 5:
                Context context6 = (Context) this.value;
                AccountFragment accountFragment = (AccountFragment) this.target;
                Intrinsics.checkNotNullParameter(context6, "$ctx");
                Intrinsics.checkNotNullParameter(accountFragment, "this$0");
                // The reset event is logged before the dismiss, with an empty list wrapped as its
                // parameters.
                BaseApplication.Companion.getTrackingHelper().applicationInstance().getAnalytics().logEvent(AnalyticsEvent.IACCOUNT_RESET.eventName(), new TranslatorList(CollectionsKt.emptyList()));
                dialog.dismiss();
                AppLog.reportWarning("User confirmed reset; setting status to RESET_OF_WHOLE_APP");
                Dispatchers dispatchers = Dispatchers.INSTANCE;
                // Logout runs on a Main-dispatcher scope created here rather than on the
                // fragment's own scope, so leaving the fragment doesn't cancel it; it receives
                // both the context and the fragment.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> LogoutCoroutineKt.logoutCoroutine(context6, accountFragment, continuation));
                return;
            case 6:
                // Kind 6 and default hand off to MeasurementValueConfigurationEditorImpl with
                // dialog and which passed through unchanged.
                // (R8 merged the PDF SDK's measurement dialog buttons in here: kind 6 and the default. The app
                // may use only the SDK's public API, so they stay here as text only.)
/*
                MeasurementValueConfigurationEditorImpl.b((MeasurementValueConfigurationPickerListener) this.value, (MeasurementValueConfiguration) this.target, dialog, which);
*/
                return;
            default:
/*
                MeasurementValueConfigurationEditorImpl.a((MeasurementValueConfigurationEditorImpl) this.value, (MeasurementValueConfiguration) this.target, dialog, which);
*/
                return;
        }
    }

    /**
     * In this form value comes before target, the reverse of the first constructor. A kind 5
     * listener built as (ctx, fragment, 5) matches kind 5's casts of value to Context and target
     * to AccountFragment.
     */
    public DialogActionClickListener(Object value, Object target, int kind) {
        this.kind = kind;
        this.value = value;
        this.target = target;
    }

    /**
     * Per-kind payload: for kinds 0 to 4 it is the StyledAlertDialogBuilder whose context the
     * branch uses, and for kind 5 it is the AccountFragment.
     */
    public final Object target;
    /**
     * Per-kind data cast inside onClick: LoanReturnParams, RenewRequest2, ReturnConfirmDialog, a
     * Function0 callback, WebViewUpdateDialog or Context, for kinds 0 to 5 in that order.
     */
    public final Object value;
}
