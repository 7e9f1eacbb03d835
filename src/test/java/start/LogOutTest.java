package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import app.access.EntityAccess;
import app.startup2.LoggedIn;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.catalog2.magazines.MyMagazinesActivityTest;
import com.calvano.digital.library.mobile.android.catalog2.myloans.MyLoansFragmentTest;
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity;
import com.calvano.digital.library.mobile.android.gui.settings.SettingsActivity;
import com.calvano.digital.library.mobile.android.gui.settings.fragments.AccountFragment;
import com.calvano.digital.library.mobile.android.startup.StartUpActivity;
import com.calvano.digital.library.mobile.android.startup.fragments.ResetFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Log out resets the whole app: the start-up activity comes back and runs the reset, and the member can sign in again
 * (another member signing in: app/data/SeveralAccountsTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class LogOutTest {
    /** The member logs out, then signs in again with the same card: the main screen opens with the member's loan. */
    @Test(timeout = 300000)
    public void logOutRestartsIntoTheAppResetAndTheMemberSignsInAgain() throws Exception {
        EntityAccess.instance = null;
        SignedInApp app = SignedInApp.start();
        try {
            MyMagazinesActivityTest.borrowMagazine("1002");
            SignedInApp.await(() -> shadowOf(app.activity).peekNextStartedActivity() != null);
            shadowOf(app.activity).getNextStartedActivity(); // the main screen that the sign-in opens
            Intent restart = logOut();
            StartUpActivity activity = Robolectric.buildActivity(StartUpActivity.class, restart).setup().get();
            SignedInApp.await(() -> activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MAIN") instanceof ResetFragment);
            assertTrue(activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MAIN") instanceof ResetFragment);
            // The reset done, the start-up recreates itself; the member opens the app and signs in with the same card.
            SignedInApp.await(activity::isDestroyed);
            SignedInApp again = app.reopen();
            assertTrue(again.signIn("1000001", "1234") instanceof LoggedIn);
            SignedInApp.await(() -> shadowOf(again.activity).peekNextStartedActivity() != null);
            Intent main = shadowOf(again.activity).getNextStartedActivity();
            assertEquals(BorrowBoxMainActivity.class.getName(), main.getComponent().getClassName());
            MyLoansFragmentTest.rowButton(Robolectric.buildActivity(BorrowBoxMainActivity.class, main).setup().get(), "1002", R.id.productReturn);
        } finally {
            app.stop();
        }
    }

    /** Settings, account, log out, confirmed: the app restarts its start-up activity, which resets the whole app. */
    public static Intent logOut() throws InterruptedException {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AccountFragment account = new AccountFragment();
        settings.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, account).commitNow();
        SignedInApp.await(() -> account.getLogoutPreference() != null);
        account.onPreferenceClick(account.getLogoutPreference());
        SignedInApp.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedInApp.await(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(StartUpActivity.class.getName(), restart.getComponent().getClassName());
        return restart;
    }
}
