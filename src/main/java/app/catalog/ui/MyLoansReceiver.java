/*
 * Handles broadcast intents for the loans screen: mode 0 handles renewal confirmations and any
 * other mode handles cancel confirmations. Each path finds the matching ProductLoanTuple in the
 * fragment's loansData by comparing loan ids, logs it, and starts a coroutine in the fragment's
 * lifecycle scope that runs once the fragment is resumed. The static MyLoansFragment.firstLoad
 * flag is a guard shared by every instance: renewal handling clears it on entry and sets it back
 * only when it gives up. Every path returns Unit without suspending.
 */
package app.catalog.ui;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.LifecycleOwnerKt;

import com.calvano.digital.library.mobile.android.catalog2.myloans.MyLoansFragment;
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.new_package_structure.shared.receivers.SuspendedBroadcastReceiver;
import kotlin.jvm.internal.Intrinsics;

import app.loans3.ProductLoanTuple;
import app.log.AppLog;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class MyLoansReceiver extends SuspendedBroadcastReceiver {
    /**
     * 0 selects renewal handling; every other value selects the cancel path.
     */
    public final int mode;
    public final MyLoansFragment fragment;

    public MyLoansReceiver(MyLoansFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final Object handleReceive(Context context, Intent intent, Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        switch (mode) {
            case 0: {
                if (Intrinsics.areEqual(intent.getAction(), "com.calvano.digital.library.mobile.android.RENEWAL_CONFIRMED_EVENT")) {
                    // A true firstLoad means no renewal is being handled. A second renewal
                    // broadcast that arrives while it is false is only logged.
                    if (MyLoansFragment.firstLoad) {
                        MyLoansFragment.firstLoad = false;
                        String loanId = intent.getStringExtra("com.calvano.digital.library.mobile.android.RENEWAL_CONFIRMED_LOAN_ID");
                        String productTitle = intent.getStringExtra("com.calvano.digital.library.mobile.android.RENEWAL_CONFIRMED_PRODUCT_TITLE");
                        if (productTitle != null) {
                            ProductLoanTuple loanTuple = null;
                            Iterator it = fragment.loansData.loans.iterator();
                            while (it.hasNext()) {
                                ProductLoanTuple candidate = (ProductLoanTuple) it.next();
                                LoanInfo loanInfo = candidate.loanInfo;
                                // areEqual treats two nulls as equal, so a missing loan id extra
                                // matches the first tuple whose loanInfo or id is null.
                                if (Intrinsics.areEqual((loanInfo != null ? loanInfo.getId() : null), loanId)) {
                                    loanTuple = candidate;
                                    break;
                                }
                            }
                            if (loanTuple == null) {
                                // Restoring the flag lets a later broadcast try again. On the path
                                // that launches the dialog, this method leaves it false.
                                MyLoansFragment.firstLoad = true;
                                return unit;
                            }
                            boolean renewalInProgress = MyLoansFragment.firstLoad;
                            ProductShort_OLD product = loanTuple.product;
                            AppLog.logDebugWithTag("MyLoansFragment", "Loan to renew: " + product.getTitle() + " (" + product.id + ")");
                            LifecycleOwnerKt.getLifecycleScope(fragment).launchWhenResumed(new ShowLoanDialogContinuation(fragment, loanTuple, productTitle, null));
                            return unit;
                        } else {
                            // A missing product title also gives up and reopens the guard.
                            MyLoansFragment.firstLoad = true;
                        }
                    } else {
                        AppLog.logDebug("Renewal is already in progress for product: " + intent.getStringExtra("com.calvano.digital.library.mobile.android.RENEWAL_CONFIRMED_PRODUCT_TITLE"));
                    }
                }
                return unit;
            }
            default: {
                String loanId = intent.getStringExtra("com.calvano.digital.library.mobile.android.LOAN_ID");
                // This mode doesn't filter on the action: any intent it receives goes down the
                // cancel path. This flag only tells a reservation cancel apart from other actions.
                boolean isCancelReservation = Intrinsics.areEqual(intent.getAction(), "com.calvano.digital.library.mobile.android.CANCEL_RESERVATION_CONFIRMED_EVENT");
                ProductLoanTuple loanTuple = null;
                Iterator it = fragment.loansData.loans.iterator();
                while (it.hasNext()) {
                    ProductLoanTuple candidate = (ProductLoanTuple) it.next();
                    LoanInfo loanInfo = candidate.loanInfo;
                    if (Intrinsics.areEqual((loanInfo != null ? loanInfo.getId() : null), loanId)) {
                        loanTuple = candidate;
                        break;
                    }
                }
                if (loanTuple == null) {
                    // Not among the loans, so look in the reservations
                    Iterator reservesIt = fragment.loansData.reserves.iterator();
                    while (reservesIt.hasNext()) {
                        ProductLoanTuple candidate = (ProductLoanTuple) reservesIt.next();
                        LoanInfo loanInfo = candidate.loanInfo;
                        if (Intrinsics.areEqual((loanInfo != null ? loanInfo.getId() : null), loanId)) {
                            loanTuple = candidate;
                            break;
                        }
                    }
                    // An id found in neither loans nor reserves ends the call silently.
                    if (loanTuple == null) {
                        return unit;
                    }
                }
                boolean renewalInProgress = MyLoansFragment.firstLoad;
                ProductShort_OLD product = loanTuple.product;
                AppLog.logDebugWithTag("MyLoansFragment", "Loan to cancel: " + product.getTitle() + " (" + product.id + ")");
                // Starts once the fragment is resumed and gets the cancel flag, the found tuple
                // and the raw loan id.
                LifecycleOwnerKt.getLifecycleScope(fragment).launchWhenResumed(new MyLoansLoadCoroutine(this.fragment, isCancelReservation, loanTuple, loanId, null));
                return unit;
            }
        }
    }
}
