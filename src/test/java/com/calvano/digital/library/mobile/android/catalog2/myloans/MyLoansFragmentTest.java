package com.calvano.digital.library.mobile.android.catalog2.myloans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.access.EntityAccess;
import app.access.EntitySource;
import app.loans3.ProductLoanTuple;
import app.context.AppContext;
import app.storage2.TaskManager;
import app.startup2.LoggedIn;
import com.google.firebase.heartbeatinfo.e_2;

import com.bravato.BorrowBoxLibrary.R;
import com.bravato.BorrowBoxLibrary.databinding.FragmentMyLoansBinding;
import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.catalog2.details.title.TitleDetailsActivity;
import com.calvano.digital.library.mobile.android.catalog2.magazines.MyMagazinesActivity;
import com.calvano.digital.library.mobile.android.catalog2.magazines.MyMagazinesActivityTest;
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;
import com.calvano.digital.library.mobile.android.entity.model.singleton.MyLoans;
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity;
import com.calvano.digital.library.mobile.android.gui.ProductListItemView;
import com.calvano.digital.library.mobile.android.gui.common.StackingViewGroup;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import start.LogOutTest;
import start.SignedInApp;

/**
 * My Loans: a borrowed magazine issue shows in the magazines' row of its magazine, the row with
 * the stack of back-issue covers; a tap on the row opens the magazine's shelf.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class MyLoansFragmentTest {

    @Test(timeout = 120000)
    public void aBorrowedMagazineShowsInItsRow() throws Exception {
        EntityAccess.instance = null;
        SignedInApp signedIn = SignedInApp.start();
        try {
            MyMagazinesActivityTest.borrowMagazine("3001");

            Intent intent = new Intent(signedIn.activity, BorrowBoxMainActivity.class).putExtra("back_mode", true);
            BorrowBoxMainActivity main = Robolectric.buildActivity(BorrowBoxMainActivity.class, intent).setup().get();
            AtomicReference<View> row = new AtomicReference<>();
            SignedInApp.await(() -> {
                MyLoansFragment loans = myLoans(main);
                RecyclerView list = loans == null || loans.getBinding() == null ? null : ((FragmentMyLoansBinding) loans.getBinding()).loansRecycler;
                for (int i = 0; list != null && i < list.getChildCount(); i++) {
                    if (list.getChildAt(i).findViewById(R.id.productIssueStack) != null) row.set(list.getChildAt(i));
                }
                return row.get() != null;
            });
            assertNotNull("no magazine row in My Loans", row.get());
            assertTrue(row.get().findViewById(R.id.productIssueStack) instanceof StackingViewGroup);
            SignedInApp.await(() -> "Garden Weekly".contentEquals(((TextView) row.get().findViewById(R.id.productTitle)).getText()));
            assertEquals("Garden Weekly", ((TextView) row.get().findViewById(R.id.productTitle)).getText().toString());

            // A tap on the row opens the magazine's shelf.
            while (shadowOf(main).getNextStartedActivity() != null) { } // the screens started so far
            SignedInApp.await(row.get()::hasOnClickListeners);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the row takes taps a second after start
            row.get().performClick();
            Intent shelf = shadowOf(main).getNextStartedActivity();
            assertEquals(MyMagazinesActivity.class.getName(), shelf.getComponent().getClassName());
            assertEquals("3001", shelf.getStringExtra("MAGAZINE_ID"));
        } finally {
            signedIn.stop();
        }
    }

    /**
     * A loan's row: renew (the confirm dialog's positive button renews at the server and the outcome shows the new
     * date; a renewal the server refuses shows its message), then return (the loan leaves the server's loans and the
     * list, and shows in the loan history).
     */
    @Test(timeout = 240000)
    public void renewAndReturnFromTheLoansRow() throws Exception {
        EntityAccess.instance = null;
        SignedInApp signedIn = SignedInApp.start();
        try {
            MyMagazinesActivityTest.borrowMagazine("1002");
            LoanInfo borrowed = serverLoan("1002");
            BorrowBoxMainActivity main = regularStart(signedIn);

            tapInRow(main, "1002", R.id.productRenewOutlined);
            assertTrue(answerConfirmDialog(true).contains("Orchard Street"));
            LoanInfo renewed = serverLoan("1002");
            assertEquals(Integer.valueOf(1), renewed.getRenewalsLeft());
            assertTrue(renewed.getEnd().isAfter(borrowed.getEnd()));
            // A renewal sends the end of the loan that its row holds, so the row first takes the renewed loan.
            SignedInApp.await(() -> rowLoan(main, "1002") != null && renewed.getEnd().isEqual(rowLoan(main, "1002").getEnd()));
            tapInRow(main, "1002", R.id.productRenewOutlined);
            assertTrue(answerConfirmDialog(true).contains("Orchard Street"));
            LoanInfo last = serverLoan("1002");
            assertEquals(Integer.valueOf(0), last.getRenewalsLeft());
            // A row still offering a renewal (its loan read from the device's store) meets the server's refusal.
            View renew = rowButton(main, "1002", R.id.productRenewOutlined);
            if (renew.isEnabled()) {
                renew.performClick();
                assertFalse(answerConfirmDialog(true).contains("Orchard Street"));
                assertEquals(last.getEnd(), serverLoan("1002").getEnd());
            }

            tapInRow(main, "1002", R.id.productReturn);
            answerConfirmDialog(false);
            SignedInApp.await(() -> serverLoanOrNull("1002") == null);
            assertEquals(null, serverLoanOrNull("1002"));
            // The loan history lists the returned title.
            SignedInApp.await(() -> !myLoans(main).loansData.history.isEmpty()
                    && !texts(main).contains(main.getString(R.string.recently_returned_books_empty)));
            assertFalse(texts(main).toString(), texts(main).contains(main.getString(R.string.recently_returned_books_empty)));
            assertTrue(texts(main).contains(main.getString(R.string.no_loans)));
            assertEquals("1002", ((ProductLoanTuple) myLoans(main).loansData.history.get(0)).product.getId());
        } finally {
            signedIn.stop();
        }
    }

    /**
     * A renewal confirmed for a loan no longer in the list (returned meanwhile) is ignored; a renewal from a row
     * afterwards still renews at the server.
     */
    @Test(timeout = 240000)
    public void aRenewalOfALoanNotInTheListLeavesLaterRenewalsWorking() throws Exception {
        EntityAccess.instance = null;
        SignedInApp signedIn = SignedInApp.start();
        try {
            MyMagazinesActivityTest.borrowMagazine("1002");
            BorrowBoxMainActivity main = regularStart(signedIn);
            rowButton(main, "1002", R.id.productRenewOutlined);

            main.sendBroadcast(new Intent("com.calvano.digital.library.mobile.android.RENEWAL_CONFIRMED_EVENT")
                    .setPackage(main.getPackageName())
                    .putExtra("com.calvano.digital.library.mobile.android.RENEWAL_CONFIRMED_LOAN_ID", "returned-loan")
                    .putExtra("com.calvano.digital.library.mobile.android.RENEWAL_CONFIRMED_PRODUCT_TITLE", "A Returned Title"));
            shadowOf(Looper.getMainLooper()).idle();

            tapInRow(main, "1002", R.id.productRenewOutlined);
            assertTrue(answerConfirmDialog(true).contains("Orchard Street"));
            assertEquals(Integer.valueOf(1), serverLoan("1002").getRenewalsLeft());
        } finally {
            signedIn.stop();
        }
    }

    /**
     * A title another member has on loan: its page offers the reserve button, whose confirm reserves it at the
     * server; the reservation shows under Reservations in My Loans, and its row's cancel button cancels it.
     */
    @Test(timeout = 300000)
    public void aTitleOnLoanIsReservedFromItsPageAndCancelledFromItsRow() throws Exception {
        EntityAccess.instance = null;
        SignedInApp other = SignedInApp.open();
        try {
            assertTrue(other.signIn("river", "1000002", "4321") instanceof LoggedIn);
            MyMagazinesActivityTest.borrowMagazine("1002");
            SignedInApp.await(() -> shadowOf(other.activity).peekNextStartedActivity() != null);
            while (shadowOf(other.activity).getNextStartedActivity() != null) { } // the main screen the sign-in opens
            LogOutTest.logOut();
            SignedInApp reset = other.reopen();
            SignedInApp.await(() -> reset.activity.isDestroyed());
            SignedInApp member = reset.reopen();
            assertTrue(member.signIn("riverside", "1000001", "1234") instanceof LoggedIn); // another query than the first sign-in's: a new search

            TitleDetailsActivity details = Robolectric.buildActivity(TitleDetailsActivity.class,
                    e_2.createTitleDetailsIntent(member.activity, "1002", false)).setup().get();
            SignedInApp.await(() -> details.binding.footerButton.getVisibility() == View.VISIBLE && details.binding.footerButton.isEnabled()
                    && details.availability != null && !details.availability.isAvailable()
                    && actionsBound(details));
            assertEquals(View.VISIBLE, details.binding.footerButton.getVisibility());
            assertEquals(View.GONE, details.binding.actionButton.getVisibility());
            details.binding.footerButton.performClick();
            answerConfirmDialog(false);
            SignedInApp.await(() -> serverLoanOrNull("1002", true) != null);
            assertNotNull("no reservation at the server", serverLoanOrNull("1002", true));

            BorrowBoxMainActivity main = Robolectric.buildActivity(BorrowBoxMainActivity.class,
                    new Intent(member.activity, BorrowBoxMainActivity.class).putExtra("back_mode", true)).setup().get();
            tapInRow(main, "1002", R.id.productReturn);
            answerConfirmDialog(false);
            SignedInApp.await(() -> serverLoanOrNull("1002", true) == null);
            assertEquals(null, serverLoanOrNull("1002", true));
        } finally {
            other.stop();
        }
    }

    /** Opens the app again (a regular start, which fetches the library's settings and formats) and its main screen. */
    public static BorrowBoxMainActivity regularStart(SignedInApp signedIn) throws InterruptedException {
        app.startup3.StartUpCoordinator coordinator = ((TaskManager) AppContext.getRepository()).getAppContext();
        SignedInApp.await(() -> shadowOf(signedIn.activity).peekNextStartedActivity() != null && coordinator.getScheduler() == null);
        SignedInApp again = signedIn.reopen();
        SignedInApp.await(() -> shadowOf(again.activity).peekNextStartedActivity() != null && coordinator.getScheduler() == null);
        Intent started = shadowOf(again.activity).getNextStartedActivity();
        assertEquals(BorrowBoxMainActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(BorrowBoxMainActivity.class, started).setup().get();
    }

    /** Whether the title page's borrow and reserve buttons work: their clicks set (bindActions) and the title's product loaded. */
    public static boolean actionsBound(TitleDetailsActivity details) {
        return details.binding.actionButton.hasOnClickListeners() && details.getProductDetailViewModel().getProduct() != null;
    }

    /** Presses the positive button of the confirm dialog on show; with an outcome, returns the message of the dialog that follows (and closes it). */
    public static String answerConfirmDialog(boolean outcome) throws InterruptedException {
        AlertDialog[] found = new AlertDialog[1];
        // taken when it shows: a progress dialog may show over it once the looper runs on
        SignedInApp.await(() -> (found[0] = showingAlert(null)) != null);
        AlertDialog confirm = found[0];
        assertTrue("no confirm dialog", confirm != null);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        if (!outcome) return null;
        SignedInApp.await(() -> (found[0] = showingAlert(confirm)) != null);
        AlertDialog shown = found[0];
        assertTrue("no outcome dialog", shown != null);
        String message = String.valueOf(((TextView) shown.findViewById(android.R.id.message)).getText());
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return message;
    }

    /** The latest dialog if it is a showing alert dialog other than the one given, else null. */
    public static AlertDialog showingAlert(android.app.Dialog except) {
        android.app.Dialog latest = ShadowDialog.getLatestDialog();
        return latest instanceof AlertDialog && latest != except && latest.isShowing() ? (AlertDialog) latest : null;
    }

    /** Waits for the row of the product bound with its loan, and taps the row's button with the id. */
    public static void tapInRow(BorrowBoxMainActivity main, String productId, int button) throws InterruptedException {
        View found = rowButton(main, productId, button);
        SignedInApp.await(found::isEnabled);
        assertTrue("button disabled in the row of " + productId, found.isEnabled());
        found.performClick();
    }

    /** The shown button with the id in the row of the product bound with its loan. */
    public static View rowButton(BorrowBoxMainActivity main, String productId, int button) throws InterruptedException {
        AtomicReference<View> found = new AtomicReference<>();
        SignedInApp.await(() -> {
            found.set(null);
            for (ProductListItemView row : rows(main, productId)) {
                if (row.getLoanInfo() != null
                        && row.findViewById(button) != null && row.findViewById(button).getVisibility() == View.VISIBLE) {
                    found.set(row.findViewById(button));
                }
            }
            return found.get() != null;
        });
        assertNotNull("no button in the row of " + productId, found.get());
        return found.get();
    }

    /** The loan that the product's row in My Loans is bound with, or null while no row shows one. */
    static LoanInfo rowLoan(BorrowBoxMainActivity main, String productId) {
        java.util.List<ProductListItemView> rows = rows(main, productId);
        return rows.isEmpty() ? null : rows.get(0).getLoanInfo();
    }

    /** The rows of the product shown in My Loans' list, in list order. */
    private static java.util.List<ProductListItemView> rows(BorrowBoxMainActivity main, String productId) {
        java.util.List<ProductListItemView> rows = new java.util.ArrayList<>();
        MyLoansFragment loans = myLoans(main);
        RecyclerView list = loans == null || loans.getBinding() == null ? null : ((FragmentMyLoansBinding) loans.getBinding()).loansRecycler;
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof ProductListItemView && ((ProductListItemView) row).getProductShortOLD() != null
                    && productId.equals(((ProductListItemView) row).getProductShortOLD().getId())) {
                rows.add((ProductListItemView) row);
            }
        }
        return rows;
    }

    /** The texts shown in My Loans' list. */
    public static java.util.List<String> texts(BorrowBoxMainActivity main) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        MyLoansFragment loans = myLoans(main);
        if (loans != null && loans.getView() != null) collectTexts(loans.getView(), texts);
        return texts;
    }

    private static void collectTexts(View view, java.util.List<String> texts) {
        if (view instanceof TextView && view.isShown()) texts.add(String.valueOf(((TextView) view).getText()));
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collectTexts(((android.view.ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** The member's loan of the product at the library's server, or null. */
    public static LoanInfo serverLoanOrNull(String productId) {
        return serverLoanOrNull(productId, false);
    }

    public static LoanInfo serverLoanOrNull(String productId, boolean reservation) {
        AtomicReference<MyLoans> loans = new AtomicReference<>();
        new Thread(() -> loans.set((MyLoans) EntityAccess.getInstance().getSingleton(MyLoans.class, EntitySource.WEB).entity)).start();
        try {
            SignedInApp.await(() -> loans.get() != null);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        for (LoanInfo loan : reservation ? loans.get().getReserves() : loans.get().getLoans()) {
            if (productId.equals(loan.getProductId())) return loan;
        }
        return null;
    }

    public static LoanInfo serverLoan(String productId) {
        LoanInfo loan = serverLoanOrNull(productId);
        assertNotNull("no loan of " + productId + " at the server", loan);
        return loan;
    }

    public static MyLoansFragment myLoans(BorrowBoxMainActivity main) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof MyLoansFragment && child.getView() != null) return (MyLoansFragment) child;
            }
        }
        return null;
    }
}
