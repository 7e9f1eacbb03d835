/*
 * Signs in through SignedInApp, reports the session as rejected from inside the app, and waits for
 * the intent that reopens the start-up screen with a rawWebCallError extra, whether the app
 * started it directly or posted it as a notification. That intent drives a new StartUpActivity,
 * whose locked-out fragment must show the library and a password form. Typing only the PIN must
 * enable sign-in and lead to the main screen. The app field is shared with tearDown, which stops
 * the library server.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity;
import com.calvano.digital.library.mobile.android.startup.StartUpActivity;
import com.calvano.digital.library.mobile.android.startup.fragments.LockedOutFragment;
import com.calvano.digital.library.mobile.android.startup.fragments.logininternal.LoginInternalPasswordFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Locked out: the server refuses the signed-in member's session, the app opens the start-up
 * screen's locked-out step, and the member signs in again there with the card's PIN.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class LockedOutTest {
    private SignedInApp app;

    @After
    public void tearDown() {
        app.stop();
    }

    /** The intent the app opens the start-up screen with once locked out (directly, or from its notification). */
    private static Intent lockedOutIntent() {
        Application application = RuntimeEnvironment.getApplication();
        // Drains started activities until one carries the refusal extra; those skipped are
        // consumed and not seen again.
        for (Intent started; (started = shadowOf(application).getNextStartedActivity()) != null; ) {
            if (started.hasExtra("rawWebCallError")) {
                return started;
            }
        }
        // Otherwise the refusal may have come as a notification, and its content PendingIntent's
        // saved intent is returned. Null when none is posted keeps await polling.
        NotificationManager notifications = application.getSystemService(NotificationManager.class);
        return notifications.getActiveNotifications().length == 0 ? null
                : shadowOf(notifications.getActiveNotifications()[0].getNotification().contentIntent).getSavedIntent();
    }

    private static Fragment shown(StartUpActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MAIN");
    }

    @Test(timeout = 180_000)
    public void aLockedOutMemberSignsInAgainWithThePin() throws Exception {
        app = SignedInApp.start();
        // Waiting for and popping the sign-in's own start first leaves nothing from before the
        // refusal in the queue.
        SignedInApp.await(() -> shadowOf(app.activity).peekNextStartedActivity() != null);
        shadowOf(app.activity).getNextStartedActivity(); // the main screen that the sign-in opens
        // The server refuses the member's session.
        BorrowBoxApplication.reportLoginRejectedFromJwsSession(null, null);
        // A one-slot array lets the lambda store the intent it found, since captured locals must
        // be effectively final.
        Intent[] locked = new Intent[1];
        SignedInApp.await(() -> (locked[0] = lockedOutIntent()) != null);
        assertNotNull("locked out onto the start-up screen", locked[0]);

        StartUpActivity start = Robolectric.buildActivity(StartUpActivity.class, locked[0]).setup().get();
        // All three must hold: the child form's view exists only once its fragment is created, and
        // requireView below would throw before that.
        SignedInApp.await(() -> shown(start) instanceof LockedOutFragment
                && ((LockedOutFragment) shown(start)).getChildFragment() instanceof LoginInternalPasswordFragment
                && ((Fragment) ((LockedOutFragment) shown(start)).getChildFragment()).getView() != null);
        LockedOutFragment lockedOut = (LockedOutFragment) shown(start);
        View screen = lockedOut.requireView();
        // The library picked at sign-in (searched as "river") is prefilled, so the member does not
        // choose it again.
        assertEquals("Riverside Public Library", ((EditText) screen.findViewById(R.id.loginLibrary)).getText().toString());

        View form = ((Fragment) lockedOut.getChildFragment()).requireView();
        ((EditText) form.findViewById(R.id.loginPINField)).setText("1234");
        // The sign-in button sits on the outer locked-out view, not on the child form. Only the
        // PIN was typed; the card is not entered again.
        View signIn = screen.findViewById(R.id.loginSignInButton);
        // Enabling follows the text change asynchronously, so the looper is run until it happens.
        SignedInApp.await(signIn::isEnabled);
        assertTrue("sign-in enabled", signIn.isEnabled());
        // Identity check: filling the form must not replace the fragment.
        assertTrue("the locked-out screen stays while it is filled", shown(start) == lockedOut);
        signIn.performClick();
        SignedInApp.await(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent main = shadowOf(start).getNextStartedActivity();
        assertNotNull("on to the main screen", main);
        assertEquals(BorrowBoxMainActivity.class.getName(), main.getComponent().getClassName());
    }
}
