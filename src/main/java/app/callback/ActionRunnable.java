/*
 * Runs one of two follow-ups once a cache lookup has finished, chosen by action. For actions 0 to
 * 3, it takes the inherited result's entries for the payload list and drops nulls. It then either
 * resumes the waiting continuation with what is left, or runs the inherited callback when nothing
 * is left. For any other action, it dismisses the dialog and then opens either the audio player
 * for the loaned product or the main activity. Each run resolves exactly one outcome, and which
 * one depends on the inherited result field.
 */
package app.callback;

import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.CancellableContinuation;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.calvano.digital.library.mobile.android.entity.model.ProductDetail;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity;
import com.calvano.digital.library.mobile.android.player.data.AudioPlayerProductDetail;
import kotlin.jvm.internal.Intrinsics;

import app.access.CacheCallback;
import app.analytics.ActivityIntents;
import app.dialog.LoanErrorDialogFactory;
import sysavik.AudioPlayerIntentFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Payload and target types depend on action. Actions 0 to 3 expect a List payload and a
 * continuation target; any other value expects a LoanErrorDialogFactory payload and a DialogInterface
 * target. A mismatch throws ClassCastException.
 */
public final class ActionRunnable extends CacheCallback {
    public final int action;
    public final Object payload;
    public final Object target;

    public ActionRunnable(Object payload, Object target, int action) {
        this.action = action;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public void run() {
        int action = this.action;
        Object payload = this.payload;
        Object target = this.target;
        switch (action) {
            case 0:
                // Null entries are removed, so a lookup that yields only nulls counts as empty:
                // two ids resolving to null, null gives an empty list and goes to the callback.
                List firstResults = CollectionsKt.filterNotNull(result.getAll((List) payload));
                if (!firstResults.isEmpty()) {
                    ((CancellableContinuation) target).resumeWith(firstResults);
                    break;
                }
                // Fallback when nothing usable came back; the continuation is not resumed on this
                // path.
                this.callback.run();
                break;
            case 1:
                // Same behaviour as action 0; only the action code differs.
                List secondResults = CollectionsKt.filterNotNull(result.getAll((List) payload));
                if (!secondResults.isEmpty()) {
                    ((CancellableContinuation) target).resumeWith(secondResults);
                    break;
                }
                this.callback.run();
                break;
            case 2:
                // Same behaviour as action 0.
                List thirdResults = CollectionsKt.filterNotNull(result.getAll((List) payload));
                if (!thirdResults.isEmpty()) {
                    ((CancellableContinuation) target).resumeWith(thirdResults);
                    break;
                }
                this.callback.run();
                break;
            case 3:
                // Same behaviour as action 0.
                List fourthResults = CollectionsKt.filterNotNull(result.getAll((List) payload));
                if (!fourthResults.isEmpty()) {
                    ((CancellableContinuation) target).resumeWith(fourthResults);
                    break;
                }
                this.callback.run();
                break;
            default:
                // Open the player for the loaned product, otherwise return to the main screen
                ProductDetail productDetail = (ProductDetail) result.first();
                // Either a missing product detail or a missing loaned product on the payload sends
                // the user to the main screen instead of the player.
                if (productDetail == null || ((LoanErrorDialogFactory) payload).productShort == null) {
                    ((DialogInterface) target).dismiss();
                    LoanErrorDialogFactory task = (LoanErrorDialogFactory) payload;
                    final Intent intent = ActivityIntents.createIntent(task.context, BorrowBoxMainActivity.class);
                    task.context.startActivity(intent);
                    break;
                }
                ((DialogInterface) target).dismiss();
                LoanErrorDialogFactory fetchLoansTask = (LoanErrorDialogFactory) payload;
                ProductShort_OLD loanedProduct = fetchLoansTask.productShort;
                Intrinsics.checkNotNullExpressionValue(loanedProduct, "access$getLoanedProduct$p(...)");
                // Converts the fetched detail into the player's model; the check after it throws
                // NullPointerException if the conversion yields null.
                AudioPlayerProductDetail audioPlayerProductDetails = productDetail.toAudioPlayerDetail();
                Intrinsics.checkNotNullExpressionValue(audioPlayerProductDetails, "toAudioPlayerDetail(...)");
                final Context context = fetchLoansTask.context;
                // The player intent combines the payload's account id, the loaned product and the
                // converted detail, and starts from the payload's context.
                final Intent playerIntent = AudioPlayerIntentFactory.createPlayerIntent(context, fetchLoansTask.accountId, loanedProduct, audioPlayerProductDetails);
                context.startActivity(playerIntent);
                break;
        }
    }
}
