/*
 * Routes dialog clicks by kind. Kind 0 starts an activity for a print-media loan, and any other
 * kind passes two EditText fields and the EpubActivity to DebugSaveAndOpenCoroutine. target, value
 * and extra are cast according to kind.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.lifecycle.LifecycleOwnerKt;

import app.product2.PrintMediaPreloadData;
import app.reader4.DebugSaveAndOpenCoroutine;
import sysavik.AudioPlayerIntentFactory;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.gui.reader.preload.magazine.EMagazineCoverActivity;
import com.calvano.digital.library.mobile.android.readium2.EpubActivity;

import kotlin.jvm.internal.Intrinsics;

public final class LoanActionClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    /**
     * Argument order is kind, target, value, extra; for kind 0 these must be the builder, the loan
     * id String and a ProductShort_OLD.
     */
    public LoanActionClickListener(int kind, Object target, Object value, Object extra) {
        this.kind = kind;
        this.target = target;
        this.value = value;
        this.extra = extra;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                StyledAlertDialogBuilder builder = (StyledAlertDialogBuilder) this.target;
                String loanId = (String) this.value;
                ProductShort_OLD productShort = (ProductShort_OLD) this.extra;
                Intrinsics.checkNotNullParameter(builder, "$this_apply");
                Intrinsics.checkNotNullParameter(loanId, "$loanId");
                Intrinsics.checkNotNullParameter(productShort, "$productShort");
                Intrinsics.checkNotNullParameter(dialog, "dialog");
                // The dialog is dismissed first, then the activity is started with the builder's
                // context.
                dialog.dismiss();
                Context context = builder.getContext();
                AudioPlayerIntentFactory intentFactory = EMagazineCoverActivity.intentFactory;
                Context context2 = builder.getContext();
                Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
                // PrintMediaPreloadData gets the loan id and the product, with null for its third
                // field; the product is also passed on its own to createIntent, along with true.
                context.startActivity(AudioPlayerIntentFactory.createIntent(context2, new PrintMediaPreloadData(loanId, productShort, null), productShort, true));
                return;
            // Any kind other than 0 lands here: target must be an EpubActivity, and value and
            // extra must be the two EditTexts.
            default:
                EpubActivity epubActivity = (EpubActivity) this.target;
                EditText userField = (EditText) this.value;
                EditText passwordField = (EditText) this.extra;
                dialog.dismiss();
                // launchWhenResumed holds the coroutine until the activity is resumed, and
                // lifecycleScope cancels it when the activity is destroyed.
                LifecycleOwnerKt.getLifecycleScope(epubActivity)
                        .launchWhenResumed((scope, continuation) -> new DebugSaveAndOpenCoroutine(userField, passwordField, epubActivity).run(continuation));
                return;
        }
    }

    public final Object extra;
    public final Object value;
    public final Object target;
}
