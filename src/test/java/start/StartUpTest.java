/*
 * Drives the app's start-up under Robolectric the way a user would. Each test gets a fresh
 * SignedInApp from setUp, and tearDown stops it; the two fields hold that app and its start-up
 * activity. Tests search for a library, sign in with card and PIN, reopen the app, enter a wrong
 * PIN, or long-press the version to send logs. They then check the fragment tagged FRAGMENT_MAIN,
 * the next activity recorded on the activity's shadow, the latest dialog, or the stored login.
 * Each condition is awaited before it is asserted, so no check runs before the screen has changed.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.account.LoginRepository;
import app.analytics.LoginState;
import app.context.AppComponent;
import app.startup2.CodedError;
import app.startup2.LoggedIn;

import com.bravato.BorrowBoxLibrary.R;
import com.bravato.BorrowBoxLibrary.databinding.FragmentSendLogBinding;
import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity;
import com.calvano.digital.library.mobile.android.startup.StartUpActivity;
import com.calvano.digital.library.mobile.android.startup.fragments.LoginFragment;
import com.calvano.digital.library.mobile.android.startup.fragments.SendLogFragment;
import com.calvano.digital.library.mobile.android.startup.fragments.logininternal.LoginInternalPasswordFragment;
import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetails;
import com.calvano.digital.library.mobile.android.the_kraken.data.library.LoginLibraryFilterResult;

import dagger.hilt.android.EntryPointAccessors;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start-up jobs as a user goes through them: the launcher opens the start-up activity, which
 * shows the login screen; the library search is answered by the stand-in library server, started
 * in-process on the MOCK environment's port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class StartUpTest {
    private SignedInApp app;
    private StartUpActivity activity;

    @Before
    public void setUp() throws Exception {
        app = SignedInApp.open();
        // The activity is kept so tests can read started intents from its shadow and the
        // FRAGMENT_MAIN fragment from its fragment manager.
        activity = app.activity;
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, failed ones included, so each test's app is stopped
        // before the next one opens.
        app.stop();
    }

    @Test
    public void startShowsTheLoginScreen() throws Exception {
        LoginFragment login = app.loginScreen();
        // isShown is true only when the field and all its ancestors are visible, so this fails if
        // the login screen is hidden.
        assertTrue(login.requireView().findViewById(R.id.loginAutocompleteChooseLibrary).isShown());
    }

    @Test
    public void choosingALibraryOpensItsLoginForm() throws Exception {
        // The search for "river" must put Riverside Public Library first, and that library must
        // lead to the in-app password form, not the library's own sign-in page.
        LoginFragment login = app.chooseLibrary("river");
        assertEquals("Riverside Public Library", ((LoginLibraryFilterResult) login.autoCompleteAdapter.getItem(0)).getLibraryName());
        assertTrue("login form: " + login.getContentFragment(), login.getContentFragment() instanceof LoginInternalPasswordFragment);
    }

    // Depth-first search for a TextView whose text equals the given string. contentEquals also
    // matches styled text. A match that is not shown returns false, but the search goes on through
    // its siblings. A tree with no TextView gives false.
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Signs in with the card and PIN, then waits for the activity the start-up hands over to. */
    private Intent signInAndAwaitTheNextScreen() throws InterruptedException {
        // Card 1000001 with PIN 1234 must give LoggedIn here; the wrong-PIN test uses the same
        // card with 9999 and expects a CodedError.
        assertTrue(app.signIn("1000001", "1234") instanceof LoggedIn);
        // peek leaves the intent queued, and getNextStartedActivity then removes it, so each
        // started activity is read only once.
        SignedInApp.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void logInWithCardAndPinOpensTheMainScreen() throws Exception {
        Intent main = signInAndAwaitTheNextScreen();
        assertNotNull("main screen started", main);
        assertEquals(BorrowBoxMainActivity.class.getName(), main.getComponent().getClassName());
    }

    /** A member who signed in and reached the main screen opens the app again: the main screen, still signed in. */
    @Test(timeout = 240000)
    public void aReopenedMemberGoesToTheMainScreenSignedIn() throws Exception {
        // The first sign-in must reach the main screen, so the login is stored before the app is
        // reopened.
        signInAndAwaitTheNextScreen();
        // From here on, started activities are read from again.activity, since the reopened app
        // has its own activity.
        SignedInApp again = app.reopen();
        SignedInApp.await(() -> shadowOf(again.activity).peekNextStartedActivity() != null);
        Intent main = shadowOf(again.activity).getNextStartedActivity();
        // The failure message names the fragment start-up showed instead of handing over to the
        // main screen.
        assertNotNull("main screen started, shown: " + again.activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MAIN"), main);
        assertEquals(BorrowBoxMainActivity.class.getName(), main.getComponent().getClassName());
        // fromApplication goes through the first activity's application, so this older activity
        // still reaches the app-wide component after the reopen.
        LoginRepository logins = (LoginRepository) EntryPointAccessors.fromApplication(activity, AppComponent.class).getSettings();
        // runBlocking lets Java call the suspend functions: the lambda receives the scope and the
        // continuation, and passes the continuation as the suspend call's last argument.
        assertEquals(LoginState.LOGGED_IN, BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> logins.getLoginStatus(c)));
        // The stored login details must carry the site value that the sign-in of card 1000001
        // left.
        assertEquals("2101", ((LoginDetails) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> logins.getLoginDetails(c))).getSite());
    }

    @Test
    public void wrongPinShowsTheServersErrorAndStaysLoggedOut() throws Exception {
        assertTrue(app.signIn("1000001", "9999") instanceof CodedError);
        // The error shows in a dialog only after the sign-in result, so the test waits for a
        // dialog that is showing.
        SignedInApp.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "The card number or PIN is not correct."));
        // After the error, the login screen stays the main fragment; no other screen replaced it.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MAIN") instanceof LoginFragment);
    }

    /** A long press on the version opens the send-logs screen; sending hands the log file to a mail app. */
    @Test
    public void sendLogsHandsTheLogFileToAMailApp() throws Exception {
        app.loginScreen().requireView().findViewById(R.id.login_version).performLongClick();
        SignedInApp.await(() -> activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MAIN") instanceof SendLogFragment);
        // The cast is safe here only because the await above passed.
        SendLogFragment sendLog = (SendLogFragment) activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MAIN");
        ((FragmentSendLogBinding) sendLog.getBinding()).sendButton.performClick();
        SignedInApp.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The started intent carries the send intent in its EXTRA_INTENT extra, as a chooser does,
        // so the mail intent is read from that extra.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        Uri log = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        // The log is handed over as a content URI under the app's provider authority, so the mail
        // app reads it through that provider.
        assertEquals("com.bravato.BorrowBoxLibrary.provider", log.getAuthority());
    }
}
