/*
 * Opens the title-details screen for title 1001 in a signed-in session and checks the borrow flow
 * from start to end. It reads the action button's label, then checks the AlertDialog that the
 * button opens, then compares the server's loan list before and after the positive button is
 * pressed. Each wait goes through SignedInApp.await on a condition, so the test moves on only when
 * the screen, the dialog or the loan list reaches the state it expects. loanedIds reads the loans
 * from the web source, so the same check can run before and after the answer. tearDown stops
 * whatever session the test started.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.access.EntityAccess;
import app.access.EntitySource;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.catalog2.details.title.TitleDetailsActivity;
import com.calvano.digital.library.mobile.android.catalog2.myloans.MyLoansFragmentTest;
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;
import com.calvano.digital.library.mobile.android.entity.model.singleton.MyLoans;
import com.google.firebase.heartbeatinfo.e_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import start.SignedInApp;

/**
 * Borrow from title details through the loan dialogs: the borrow button reads its word, the confirm dialog asks
 * first (its buttons read their words), and its positive button borrows the title (it is then on the member's loans at the library's server).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class LoanDialogsTest {
    // This is set only when the test starts a session, and it stays null if start throws, which is
    // why tearDown checks it.
    private SignedInApp session;

    @After
    public void tearDown() {
        if (session != null) {
            session.stop();
        }
    }

    // Returns the product ids of the member's loans as the server reports them at the time of the
    // call, in the order getLoans gives them. The list is empty when there are no loans.
    private static List<String> loanedIds() throws InterruptedException {
        AtomicReference<MyLoans> loans = new AtomicReference<>();
        // The fetch runs on its own thread so the calling thread can keep polling in
        // SignedInApp.await while the web request runs. The AtomicReference carries the result
        // from that thread back to this one.
        new Thread(() -> loans.set((MyLoans) EntityAccess.getInstance().getSingleton(MyLoans.class, EntitySource.WEB).entity)).start();
        SignedInApp.await(() -> loans.get() != null);
        List<String> ids = new ArrayList<>();
        for (LoanInfo loan : loans.get().getLoans()) {
            ids.add(loan.getProductId());
        }
        return ids;
    }

    @Test(timeout = 200_000)
    public void theConfirmDialogsPositiveButtonBorrowsTheTitle() throws Exception {
        session = SignedInApp.start();
        Intent intent = e_2.createTitleDetailsIntent(session.activity, "1001", false);
        TitleDetailsActivity details = Robolectric.buildActivity(TitleDetailsActivity.class, intent).setup().get();
        // Waits until the button is shown and enabled, the title is reported available and
        // actionsBound holds, so the click below acts on a screen that is ready for it.
        SignedInApp.await(() -> details.binding.actionButton.getVisibility() == View.VISIBLE && details.binding.actionButton.isEnabled()
                && details.availability != null && details.availability.isAvailable()
                && MyLoansFragmentTest.actionsBound(details));
        // The borrow button reads its word.
        assertEquals(details.getString(R.string.catalog_product_borrow_button), details.binding.actionButton.getText().toString());
        details.binding.actionButton.performClick();
        // The confirm dialog shows up some time after the click, so the test waits until the
        // latest dialog is an AlertDialog that is showing before it reads its buttons.
        SignedInApp.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue("confirm dialog: " + ShadowDialog.getLatestDialog(), ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // Its buttons read their words, no format placeholder.
        for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            String text = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).getText().toString();
            // A '%' left in the text would mean a format string was shown without being filled in.
            // An empty text would mean the button has no label.
            assertTrue("button " + button + ": " + text, !text.isEmpty() && !text.contains("%"));
        }
        // This reads the server, so if 1001 appears in a later read it can only be because of the
        // positive button.
        assertTrue("nothing borrowed before the answer", !loanedIds().contains("1001"));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The outcome re-enables the borrow button.
        SignedInApp.await(() -> details.binding.actionButton.isEnabled());
        // This is read from the server after the button is enabled again, so the loan must be
        // recorded there and not only shown on screen.
        assertTrue("1001 on loan after the positive button", loanedIds().contains("1001"));
    }
}
