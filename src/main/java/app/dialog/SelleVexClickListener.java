/*
 * Handles the two buttons of a loan error dialog built by LoanErrorDialogFactory. Index 0
 * dismisses the dialog. Any other index dismisses it and then opens the product by its SelleVex
 * kind: the audio player intent for audiobooks, the SysaVik intent for books, and the magazine
 * cover intent for magazines and issues. Opening needs a live, non-finishing activity behind the
 * factory's context. Books and magazines also need connectivity, and without it a no-internet
 * toast is shown instead.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import app.analytics.NetworkUtils;
import app.access.EntityAccess;
import app.callback.ActionRunnable;
import app.geofence.AppContextUtils;
import app.product2.PrintMediaPreloadData;
import app.startup2.ConnectivityChecker;
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.gui.common.ToastHelper;
import com.calvano.digital.library.mobile.android.gui.reader.preload.ebook.SysaVikActivity;
import com.calvano.digital.library.mobile.android.gui.reader.preload.magazine.EMagazineCoverActivity;
import com.calvano.digital.library.mobile.android.player.data.AudioPlayerProductDetail;
import com.bravato.BorrowBoxLibrary.R;
import kotlin.jvm.internal.Intrinsics;
import sysavik.AudioPlayerIntentFactory;

public final class SelleVexClickListener implements DialogInterface.OnClickListener {

    public final /* synthetic */ int index;
    public final /* synthetic */ LoanErrorDialogFactory dialogFactory;

    public /* synthetic */ SelleVexClickListener(LoanErrorDialogFactory loanErrorDialogFactory, int i) {
        this.index = i;
        this.dialogFactory = loanErrorDialogFactory;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.index) {
            case 0:
                LoanErrorDialogFactory loanErrorDialogFactory = this.dialogFactory;
                Intrinsics.checkNotNullParameter(loanErrorDialogFactory, "this$0");
                Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
                // Both branches dismiss first, so the dialog closes even when nothing can be
                // opened afterwards.
                dialogInterface.dismiss();
                // null check only
                loanErrorDialogFactory.getHeartbeatInfo().getClass();
                return;
            default:
                final LoanErrorDialogFactory loanErrorDialogFactory2 = this.dialogFactory;
                Intrinsics.checkNotNullParameter(loanErrorDialogFactory2, "this$0");
                Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
                dialogInterface.dismiss();
                final Context context = loanErrorDialogFactory2.context;
                final Activity activity = AppContextUtils.getActivity(loanErrorDialogFactory2.context);
                // The activity is only checked here; the intents below are started from the
                // factory's context. A missing or finishing activity ends the click after the
                // dismissal, with no toast.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                final ProductShort_OLD productShort = loanErrorDialogFactory2.productShort;
                ProductShort_OLD.SelleVex selleVex = productShort.getSelleVex();
                // A null SelleVex, or a kind not handled below, falls through to the final return
                // with nothing opened.
                if (selleVex != null) {
                    switch (selleVex) {
                        case Audiobook:
                            ProductDetail productDetail = loanErrorDialogFactory2.productDetail;
                            // If product detail is already loaded, the player opens at once.
                            // Otherwise the detail is fetched by product id, ActionRunnable index
                            // 4 is handed the factory and this dialog for the result, and a failed
                            // load is only logged through LoadFailureTask index 0.
                            if (productDetail != null) {
                                AudioPlayerProductDetail detail = productDetail.toAudioPlayerDetail();
                                Intrinsics.checkNotNullExpressionValue(detail, "toAudioPlayerDetail(...)");
                                context.startActivity(AudioPlayerIntentFactory.createAudioPlayerIntent(context, loanErrorDialogFactory2.accountId, productShort, detail));
                                return;
                            }
                            String id = productShort.id;
                            Intrinsics.checkNotNullExpressionValue(id, "id");
                            LoadFailureTask loadFailureTask = new LoadFailureTask(0);
                            EntityAccess.getInstance().loadEntity(ProductDetail.class, id, new ActionRunnable(loanErrorDialogFactory2, dialogInterface, 4), loadFailureTask, loanErrorDialogFactory2.context);
                            return;
                        case Book:
                            boolean z2 = NetworkUtils.connectionVerified;
                            // Connectivity is checked right before the intent is built. Offline, a
                            // no-internet toast takes the place of navigation.
                            if (ConnectivityChecker.isOnline()) {
                                AudioPlayerIntentFactory audioPlayerIntentFactory2 = SysaVikActivity.intentFactory;
                                // Books and magazines build the same arguments: preload data from
                                // the account id and product with a null third value, then the
                                // product and true; only the factory method differs.
                                context.startActivity(AudioPlayerIntentFactory.createSysaVikIntent(context, new PrintMediaPreloadData(loanErrorDialogFactory2.accountId, productShort, null), productShort, true));
                                return;
                            }
                            ToastHelper.INSTANCE.showToast(context, R.string.error_message_no_internet, 0);
                            return;
                        case Magazine:
                        // Magazine and MagazineIssue share one branch, so both open the cover
                        // intent.
                        case MagazineIssue:
                            boolean z = NetworkUtils.connectionVerified;
                            if (ConnectivityChecker.isOnline()) {
                                AudioPlayerIntentFactory audioPlayerIntentFactory = EMagazineCoverActivity.intentFactory;
                                context.startActivity(AudioPlayerIntentFactory.createMagazineCoverIntent(context, new PrintMediaPreloadData(loanErrorDialogFactory2.accountId, productShort, null), productShort, true));
                                return;
                            }
                            ToastHelper.INSTANCE.showToast(context, R.string.error_message_no_internet, 0);
                            return;
                        default:
                            break;
                    }
                }
                return;
        }
    }
}
