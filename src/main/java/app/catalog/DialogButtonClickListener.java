/*
 * One button handler shared by many dialogs, with the variant given at construction choosing the
 * action. Most variants close the dialog. Some call cancel, which on Android also notifies the
 * dialog's cancel listener before dismissing. Others call dismiss, which closes it without that
 * notification. Every variant ignores the index of the pressed button, and any int is accepted as
 * a variant.
 */
package app.catalog;

import android.content.DialogInterface;

import app.log.AppLog;

import com.calvano.digital.library.mobile.android.catalog2.catalog.CatalogFragment;
import com.calvano.digital.library.mobile.android.catalog2.details.title.TitleDetailsActivity;
import com.calvano.digital.library.mobile.android.catalog2.magazines.MyMagazinesActivity;
import com.calvano.digital.library.mobile.android.catalog2.myloans.MyMagazinesFragment;
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity;
import com.calvano.digital.library.mobile.android.gui.reader.preload.ebook.SysaVikFragment;
import kotlin.jvm.internal.Intrinsics;

public final class DialogButtonClickListener implements DialogInterface.OnClickListener {

    // Selects which dialog's button handler runs.
    public final int variant;


    public DialogButtonClickListener(final int variant) {
        this.variant = variant;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        // Variants 12, 20, 21 and 23 check the dialog for null explicitly and throw before
        // touching it.
        switch(variant) {
            case 0:
                final String tag0 = CatalogFragment.TAG;
                dialogInterface.cancel();
                break;
            case 1:
                dialogInterface.cancel();
                break;
            case 2:
                dialogInterface.cancel();
                break;
            case 3:
                final boolean firstVisit3 = MyMagazinesFragment.firstVisit;
                dialogInterface.cancel();
                break;
            case 4:
                dialogInterface.dismiss();
                break;
            case 5:
                dialogInterface.cancel();
                break;
            case 6:
                dialogInterface.cancel();
                break;
            case 7:
                dialogInterface.dismiss();
                break;
            case 8:
                dialogInterface.dismiss();
                break;
            case 9:
                dialogInterface.dismiss();
                break;
            case 10:
                dialogInterface.dismiss();
                break;
            case 11:
                dialogInterface.dismiss();
                break;
            case 12:
                Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
                dialogInterface.dismiss();
                break;
            case 13:
                dialogInterface.dismiss();
                break;
            case 14:
                dialogInterface.dismiss();
                break;
            case 15:
                dialogInterface.dismiss();
                break;
            case 16:
                dialogInterface.dismiss();
                break;
            case 17:
                dialogInterface.dismiss();
                break;
            // Variants 18, 24 and 25 leave the dialog as it is.
            case 18:
                break;
            case 19:
                dialogInterface.dismiss();
                break;
            case 20:
                Intrinsics.checkNotNullParameter(dialogInterface, "dialogInterface");
                dialogInterface.dismiss();
                break;
            case 21:
                Intrinsics.checkNotNullParameter(dialogInterface, "dialogInterface");
                dialogInterface.dismiss();
                break;
            case 23:
                Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
                // Any exception from dismiss is reported through AppLog instead of reaching the
                // caller.
                try {
                    dialogInterface.dismiss();
                } catch(Exception exception) {
                    AppLog.reportException(exception);
                }
                break;
            case 26:
                // Has no break, so execution continues into the shared empty branch of 25 and 24,
                // which changes nothing further.
                dialogInterface.cancel();
            case 25:
            case 24:
                break;
            case 27:
                dialogInterface.cancel();
                break;
            case 28:
                dialogInterface.cancel();
                break;
            case 22:
                dialogInterface.dismiss();
                break;
            // Each value from 0 to 28 has its own case, so only negative values and values above
            // 28 arrive here, and they cancel.
            default:
                dialogInterface.cancel();
                break;
        }
    }
}
