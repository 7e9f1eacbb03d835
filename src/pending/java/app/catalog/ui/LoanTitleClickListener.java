package app.catalog.ui;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.calvano.digital.library.mobile.android.catalog2.details.title.TitleDetailsActivity;
import com.calvano.digital.library.mobile.android.catalog2.myloans.MyLoansFragment;
import com.google.android.gms.cast.framework.media.c_2;
import com.typesafe.config.impl.f1_2;

/**
 * Opens title details for whatever productId the click supplies, independent of any loan state.
 */
public final class LoanTitleClickListener extends c_2 {
    public final MyLoansFragment fragment;

    public LoanTitleClickListener(MyLoansFragment myLoansFragment) {
        this.fragment = myLoansFragment;
    }

    @Override // com.google.android.gms.cast.framework.media.c_2
    public final void q(View clickedView, String productId) {
        f1_2.p(clickedView, "clickedView");
        boolean debugEnabled = MyLoansFragment.debugEnabled;
        Fragment fragment = this.fragment;
        fragment.getClass();
        int requestCode = TitleDetailsActivity.requestCode;
        Context context = fragment.requireContext();
        f1_2.n(context, "requireContext(...)");
        // The false flag is passed unchanged. Title details always open in a new activity started
        // from this fragment.
        fragment.startActivity(com.google.firebase.heartbeatinfo.e_2.createTitleDetailsIntent(context, productId, false));
    }
}
