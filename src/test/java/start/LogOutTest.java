package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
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
 * Log out resets the whole app: the start-up activity comes back and runs the reset (what follows, another member
 * signing in: app/data/SeveralAccountsTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class LogOutTest {
    @Test
    public void logOutRestartsIntoTheAppReset() throws Exception {
        SignedInApp app = SignedInApp.start();
        try {
            SignedInApp.await(() -> shadowOf(app.activity).peekNextStartedActivity() != null);
            shadowOf(app.activity).getNextStartedActivity(); // the main screen that the sign-in opens
            Intent restart = logOut();
            StartUpActivity activity = Robolectric.buildActivity(StartUpActivity.class, restart).setup().get();
            SignedInApp.await(() -> activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MAIN") instanceof ResetFragment);
            assertTrue(activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MAIN") instanceof ResetFragment);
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
