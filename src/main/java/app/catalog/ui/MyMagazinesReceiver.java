/*
 * Handles broadcasts for the magazines screen: mode 0 for borrow, 1 for renewal, 2 for reserve,
 * and any other value for return or reservation cancel. Borrow and reserve take a product id and
 * start loading only when online and the fragment still has a context; when offline they show the
 * fragment's error dialog. Renewal looks up the loan in the repository's LiveData overview, and
 * return looks it up in the fragment's magazine data; each then starts a coroutine in the
 * fragment's lifecycle scope. The static MyMagazinesFragment.firstVisit flag guards renewal across
 * all receiver instances.
 */
package app.catalog.ui;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.LiveData;

import com.calvano.digital.library.mobile.android.catalog2.myloans.MyMagazinesFragment;
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.new_package_structure.shared.receivers.SuspendedBroadcastReceiver;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import app.loans3.MyLoansData;
import app.loans3.MyMagazinesData;
import app.loans3.ProductLoanTuple;
import app.log.AppLog;
import app.startup2.ConnectivityChecker;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class MyMagazinesReceiver extends SuspendedBroadcastReceiver {
    public final int mode;
    public final MyMagazinesFragment fragment;

    public MyMagazinesReceiver(MyMagazinesFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final Object handleReceive(Context context, Intent intent, Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        switch (mode) {
            case 0: {
                // Each mode ignores intents whose action is not its own event.
                if (Intrinsics.areEqual(intent.getAction(), "mymagazines.BORROW_CONFIRMED_EVENT")) {
                    String productId = intent.getStringExtra("mymagazines.PRODUCT_ID");
                    // Without a product id extra, the broadcast is dropped.
                    if (productId != null) {
                        boolean firstVisit = MyMagazinesFragment.firstVisit;
                        AppLog.logDebugWithTag("MyMagazinesFragment", "Product to borrow: ".concat(productId));
                        if (ConnectivityChecker.isOnline()) {
                            Context ctx = fragment.getContext();
                            // A null context means the fragment is detached, and the broadcast is
                            // dropped without showing an error.
                            if (ctx != null) {
                                LifecycleOwnerKt.getLifecycleScope(fragment).launchWhenResumed(new MagazineEntityLoader(productId, fragment, ctx, null));
                            }
                        } else {
                            fragment.showErrorDialog();
                        }
                    }
                }
                return unit;
            }
            case 1: {
                if (Intrinsics.areEqual(intent.getAction(), "mymagazines.RENEWAL_CONFIRMED_EVENT")) {
                    // A true firstVisit means no renewal is under way. The flag is cleared before
                    // any lookup and set back on every early exit below, but the path that
                    // launches the dialog leaves it false.
                    if (MyMagazinesFragment.firstVisit) {
                        MyMagazinesFragment.firstVisit = false;
                        String loanId = intent.getStringExtra("com.calvano.digital.library.mobile.android.RENEWAL_CONFIRMED_LOAN_ID");
                        String productTitle = intent.getStringExtra("com.calvano.digital.library.mobile.android.RENEWAL_CONFIRMED_PRODUCT_TITLE");
                        if (productTitle != null) {
                            // getValue gives the latest posted overview, or null before the
                            // repository has produced one; in that case the renewal gives up.
                            MyLoansData value = fragment.getMagazinesViewModel().getMyLoansRepository().getLoanOverview().getValue();
                            if (value == null) {
                                MyMagazinesFragment.firstVisit = true;
                                return unit;
                            }
                            ProductLoanTuple loanTuple = null;
                            Iterator it = value.loans.iterator();
                            while (it.hasNext()) {
                                ProductLoanTuple candidate = (ProductLoanTuple) it.next();
                                LoanInfo loanInfo = candidate.loanInfo;
                                // Two nulls compare equal, so a missing loan id matches a tuple
                                // whose loanInfo or id is null.
                                if (Intrinsics.areEqual((loanInfo != null ? loanInfo.getId() : null), loanId)) {
                                    loanTuple = candidate;
                                    break;
                                }
                            }
                            if (loanTuple == null) {
                                MyMagazinesFragment.firstVisit = true;
                                return unit;
                            }
                            boolean firstVisit = MyMagazinesFragment.firstVisit;
                            ProductShort_OLD product = loanTuple.product;
                            AppLog.logDebugWithTag("MyMagazinesFragment", "Loan to renew: " + product.getTitle() + " (" + product.id + ")");
                            // The renewal dialog waits until the fragment is resumed.
                            LifecycleOwnerKt.getLifecycleScope(fragment).launchWhenResumed(new MyMagazinesLoanDialogCoroutine(fragment, loanTuple, productTitle, null));
                            return unit;
                        } else {
                            MyMagazinesFragment.firstVisit = true;
                        }
                    } else {
                        AppLog.logDebug("Renewal is already in progress for product: " + intent.getStringExtra("com.calvano.digital.library.mobile.android.RENEWAL_CONFIRMED_PRODUCT_TITLE"));
                    }
                }
                return unit;
            }
            case 2: {
                // Works like the borrow mode but starts the reserve loader.
                if (Intrinsics.areEqual(intent.getAction(), "mymagazines.RESERVE_CONFIRMED_EVENT")) {
                    String productId = intent.getStringExtra("mymagazines.PRODUCT_ID");
                    if (productId != null) {
                        boolean firstVisit = MyMagazinesFragment.firstVisit;
                        AppLog.logDebugWithTag("MyMagazinesFragment", "Product to reserve: ".concat(productId));
                        if (ConnectivityChecker.isOnline()) {
                            Context ctx2 = fragment.getContext();
                            if (ctx2 != null) {
                                LifecycleOwnerKt.getLifecycleScope(fragment).launchWhenResumed(new MyMagazinesLoadCoroutine(productId, fragment, ctx2, null));
                            }
                        } else {
                            fragment.showErrorDialog();
                        }
                    }
                }
                return unit;
            }
            default: {
                String action = intent.getAction();
                // Return and reservation cancel share one path; any other action falls through to
                // the final return.
                if (Intrinsics.areEqual(action, "mymagazines.RETURN_CONFIRMED_EVENT")
                        || Intrinsics.areEqual(action, "mymagazines.CANCEL_RESERVATION_CONFIRMED_EVENT")) {
                    String loanId = intent.getStringExtra("com.calvano.digital.library.mobile.android.LOAN_ID");
                    MyMagazinesData myMagazinesData = fragment.myMagazinesData;
                    if (myMagazinesData == null) {
                        // myMagazinesData is a late-initialized property, so reading it before it
                        // is set throws UninitializedPropertyAccessException instead of going on
                        // with null.
                        Intrinsics.throwUninitializedPropertyAccessException("myMagazinesData");
                        throw null;
                    }
                    // The candidates are the latest issue followed by the reading-now list, and
                    // filterNotNull drops an absent latest issue. With no latest issue and
                    // readingNow [A, B], the search covers [A, B]; with latest issue L, it covers
                    // [L, A, B].
                    Iterator it = CollectionsKt.filterNotNull(CollectionsKt.plus(CollectionsKt.listOf(myMagazinesData.latestIssue.orNull()), myMagazinesData.readingNow)).iterator();
                    ProductLoanTuple loanTuple = null;
                    while (it.hasNext()) {
                        ProductLoanTuple candidate = (ProductLoanTuple) it.next();
                        LoanInfo loanInfo = candidate.loanInfo;
                        if (Intrinsics.areEqual((loanInfo != null ? loanInfo.getId() : null), loanId)) {
                            loanTuple = candidate;
                            break;
                        }
                    }
                    // A loan found in neither place ends the call silently.
                    if (loanTuple != null) {
                        boolean firstVisit = MyMagazinesFragment.firstVisit;
                        ProductShort_OLD product = loanTuple.product;
                        AppLog.logDebugWithTag("MyMagazinesFragment", "Loan to return: " + product.getTitle() + " (" + product.id + ")");
                        // Unlike the other modes, this uses launch, which starts at once instead
                        // of waiting for the resumed state. The lifecycle scope still cancels it
                        // when the fragment is destroyed.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MagazineReserveSuspend(fragment, loanTuple, loanId, null));
                    }
                    return unit;
                }
                return unit;
            }
        }
    }
}
