/*
 * Starts a signed-in session, borrows magazine 1002 and posts its loan-expires-soon notification,
 * then checks the notification's title and its only action before firing that action. The loan is
 * read from the server both before and after the tap, and the two reads are compared on renewals
 * left and on end date; the toast text is checked too. The session is stopped in finally, so a
 * failed assertion still ends it.
 */
package app.download.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import app.access.EntityAccess;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.catalog2.magazines.MyMagazinesActivityTest;
import com.calvano.digital.library.mobile.android.catalog2.myloans.MyLoansFragmentTest;
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import start.SignedInApp;

/**
 * Loan-expiry reminder: the notification for a loan that ends soon carries the Renew action; the member's tap
 * renews the loan at the library's server, and a toast tells so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class LoanNotificationsTest {

    @Test(timeout = 240000)
    public void theRemindersRenewActionRenewsTheLoan() throws Exception {
        // The shared EntityAccess instance is cleared before the session starts, so it does not
        // keep an earlier test's application.
        EntityAccess.instance = null;
        SignedInApp signedIn = SignedInApp.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
            MyMagazinesActivityTest.borrowMagazine("1002");
            LoanInfo loan = MyLoansFragmentTest.serverLoan("1002");
            // A bare product with only its id set is passed along with the loan read from the
            // server.
            ProductShort_OLD product = new ProductShort_OLD();
            product.id = "1002";

            LoanNotifications.showLoanExpiresSoonNotification(app, loan, product);

            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // This must equal the id the notification was posted under: the hashCode of the fixed
            // prefix joined to the loan id. If they differ, getNotification stays null and the
            // wait below runs out of time.
            int id = ("com.calvano.digital.library.mobile.android.LOAN_" + loan.getId()).hashCode();
            // The cover is looked up off the main thread before the notification is posted.
            SignedInApp.await(() -> shadowOf(manager).getNotification(id) != null);
            Notification notification = shadowOf(manager).getNotification(id);
            assertNotNull(notification);
            assertEquals(app.getString(2132083338), notification.extras.getString(Notification.EXTRA_TITLE));
            // Exactly one action is expected, and actions[0] is the one fired below.
            assertEquals(1, notification.actions.length);
            assertEquals(app.getString(2132083331), notification.actions[0].title.toString());

            // The member taps Renew: the loan is renewed at the library's server and a toast tells so.
            notification.actions[0].actionIntent.send();
            // The toast signals that the renew call has ended, so the server is read only after it
            // appears.
            SignedInApp.await(() -> ShadowToast.getLatestToast() != null);
            // One renewal left, together with an end date later than the one read before posting,
            // shows that the server applied the renewal.
            assertEquals(Integer.valueOf(1), MyLoansFragmentTest.serverLoan("1002").getRenewalsLeft());
            assertTrue(MyLoansFragmentTest.serverLoan("1002").getEnd().isAfter(loan.getEnd()));
            assertEquals(app.getString(R.string.notification_renew_loan_download_success), ShadowToast.getTextOfLatestToast());
        } finally {
            // In finally, so the session is stopped whether the assertions pass or throw.
            signedIn.stop();
        }
    }
}
