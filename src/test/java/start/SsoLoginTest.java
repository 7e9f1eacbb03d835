package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.AutoCompleteTextView;

import androidx.browser.customtabs.CustomTabsService;
import androidx.test.platform.app.InstrumentationRegistry;

import app.login.LoginSsoFragment;
import app.login4.LoginLibraryAdapter;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.startup.StartUpActivity;
import com.calvano.digital.library.mobile.android.startup.fragments.LoginFragment;
import com.calvano.digital.library.mobile.android.startup.fragments.TermsFragment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


/**
 * Single sign-on: a member of a library with its own sign-in picks the library, is sent to the
 * library's sign-in page in the browser, signs in there, and the browser hands the answer back
 * to the app, which exchanges it for a session and checks the library's ID token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class SsoLoginTest {
    private SignedInApp app;

    @After
    public void tearDown() {
        app.stop();
    }

    /** The browser's part: the sign-in page's form sent with card and PIN; returns where the page redirects. */
    private static String signInOnTheLibrarysPage(String page, String card, String pin) throws Exception {
        Uri uri = Uri.parse(page);
        HttpURLConnection c = (HttpURLConnection) new URL(uri.buildUpon().clearQuery().build().toString()).openConnection();
        c.setInstanceFollowRedirects(false);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        String form = "request=" + URLEncoder.encode(uri.getQueryParameter("request"), StandardCharsets.UTF_8)
                + "&card=" + card + "&pin=" + pin;
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, c.getResponseCode());
        return c.getHeaderField("Location");
    }

    @Test(timeout = 180_000)
    public void signInOnTheLibrarysPageSignsInAFirstTimeMember() throws Exception {
        // No browser with a custom-tabs service is installed: the sign-in page opens in a plain view.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
        app = SignedInApp.open();
        LoginFragment login = app.loginScreen();
        AutoCompleteTextView search = login.requireView().findViewById(R.id.loginAutocompleteChooseLibrary);
        search.setText("hill");
        LoginLibraryAdapter libraries = login.autoCompleteAdapter;
        SignedInApp.await(() -> "hill".equals(login.getLoginViewModel().getLastSearch()) && libraries.getCount() > 0 && libraries.getItem(0) != null);
        search.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        search.setListSelection(0);
        search.performCompletion();
        SignedInApp.await(() -> login.getContentFragment() instanceof LoginSsoFragment);
        assertTrue("library's sign-in: " + login.getContentFragment(), login.getContentFragment() instanceof LoginSsoFragment);

        login.requireView().findViewById(R.id.loginSignInButton).performClick();
        Intent[] browser = new Intent[1];
        SignedInApp.await(() -> (browser[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(browser[0].getAction()));
        assertEquals(Intent.ACTION_VIEW, browser[0].getAction());

        // The browser comes to the front: the app's screen goes to the background.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(app.activity);
        String callback = signInOnTheLibrarysPage(browser[0].getDataString(), "2000001", "1111");
        assertTrue(callback, callback.startsWith("borrowbox://auth/callback"));
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(callback)).setClass(app.activity, StartUpActivity.class);
        StartUpActivity returned = Robolectric.buildActivity(StartUpActivity.class, back).setup().get();
        // The library's ID token names Jo a first-time member: signed in, she accepts the terms first.
        SignedInApp.await(() -> returned.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MAIN") instanceof TermsFragment);
        assertTrue("after sign-in: " + returned.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MAIN"),
                returned.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MAIN") instanceof TermsFragment);
    }
}
