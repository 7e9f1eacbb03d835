/*
 * Receives the outcome of a loan request made from the my-magazines screen. Success calls the
 * fragment's loadOnResume, and cancel does nothing. Failure, only while the device is online, asks
 * the loans view model to refresh the first product in the cached result the listener was built
 * with. The kind switch chooses between two branches whose code is the same in both methods.
 */
package app.catalog.ui;

import kotlin.collections.CollectionsKt;

import com.calvano.digital.library.mobile.android.catalog2.myloans.MyMagazinesFragment;
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import kotlin.jvm.internal.Intrinsics;
import app.access.CacheResult;
import app.analytics.NetworkUtils;
import app.catalog2.ProductDetailViewModel;
import app.loan.LoanEventListener;
import app.startup2.ConnectivityChecker;

import java.util.Collection;

public final class MagazinesLoanListener implements LoanEventListener {
    public final int kind;
    public final MyMagazinesFragment fragment;
    /**
     * The cache result the request came from; on failure its entities supply the product to
     * refresh.
     */
    public final CacheResult source;

    public MagazinesLoanListener(MyMagazinesFragment myMagazinesFragment, CacheResult cacheResult, int kind) {
        this.kind = kind;
        this.fragment = myMagazinesFragment;
        this.source = cacheResult;
    }

    @Override // app.loan.LoanEventListener
    public final void onLoanSuccess(LoanInfo loanInfo) {
        int kind = this.kind;
        MyMagazinesFragment myMagazinesFragment = this.fragment;
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(loanInfo, "loanInfo");
                // loanInfo is only null-checked; the fragment's loadOnResume is called with no
                // arguments.
                myMagazinesFragment.loadOnResume();
                return;
            default:
                Intrinsics.checkNotNullParameter(loanInfo, "loanInfo");
                myMagazinesFragment.loadOnResume();
                return;
        }
    }

    /**
     * Cancellation leaves the screen as it is.
     */
    @Override // app.loan.LoanEventListener
    public final void onLoanCancel() {
    }

    @Override // app.loan.LoanEventListener
    public final void onLoanFailure(String errorMessage) {
        int kind = this.kind;
        CacheResult cacheResult = this.source;
        MyMagazinesFragment myMagazinesFragment = this.fragment;
        switch (kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
                boolean connectionVerified = NetworkUtils.connectionVerified;
                // Offline failures change nothing, and the error message is only null-checked.
                if (ConnectivityChecker.isOnline()) {
                    ProductDetailViewModel loansViewModel = myMagazinesFragment.getLoansViewModel();
                    Collection entities = cacheResult.entitiesById.values();
                    Intrinsics.checkNotNullExpressionValue(entities, "getEntities(...)");
                    // Takes index 0 of the map's values. An empty cache throws
                    // IndexOutOfBoundsException, and with several entries the map's iteration
                    // order decides which product is refreshed.
                    String productId = ((ProductShort_OLD) CollectionsKt.toList((Iterable) entities).get(0)).id;
                    Intrinsics.checkNotNullExpressionValue(productId, "id");
                    loansViewModel.updateProductShort(productId);
                }
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
                boolean connectionVerified = NetworkUtils.connectionVerified;
                if (ConnectivityChecker.isOnline()) {
                    ProductDetailViewModel loansViewModel = myMagazinesFragment.getLoansViewModel();
                    Collection entities = cacheResult.entitiesById.values();
                    Intrinsics.checkNotNullExpressionValue(entities, "getEntities(...)");
                    // Same lookup as kind 0, with the same failure on an empty cache.
                    String productId = ((ProductShort_OLD) CollectionsKt.toList((Iterable) entities).get(0)).id;
                    Intrinsics.checkNotNullExpressionValue(productId, "id");
                    loansViewModel.updateProductShort(productId);
                }
                return;
            }
        }
    }
}
