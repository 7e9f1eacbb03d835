/*
 * Opens the title details screen for the tapped product id from the loans fragment; it needs no
 * loan data, only the fragment.
 */
package app.catalog.ui;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.calvano.digital.library.mobile.android.catalog2.details.title.TitleDetailsActivity;
import com.calvano.digital.library.mobile.android.catalog2.myloans.MyLoansFragment;
import app.listeners.ProductClickListener;
import kotlin.jvm.internal.Intrinsics;

public final class LoanTitleClickListener extends ProductClickListener {
    public final MyLoansFragment fragment;

    public LoanTitleClickListener(MyLoansFragment myLoansFragment) {
        this.fragment = myLoansFragment;
    }

    @Override // com.google.android.gms.cast.framework.media.c_2
    public final void q(View clickedView, String productId) {
        // Only clickedView is null-checked; productId is passed on as given.
        Intrinsics.checkNotNullParameter(clickedView, "clickedView");
        boolean debugEnabled = MyLoansFragment.firstLoad;
        Fragment fragment = this.fragment;
        fragment.getClass();
        // requireContext throws IllegalStateException if the fragment is detached; the intent is
        // built from that context, productId and false.
        Context context = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        fragment.startActivity(com.google.firebase.heartbeatinfo.e_2.createTitleDetailsIntent(context, productId, false));
    }
}
