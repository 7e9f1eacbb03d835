// Waits: the app checks the library's ID token with jjwt (Jwts.parser()); its implementation (jjwt-impl, jjwt-gson)
// was missing from the build and is now in the pom; not re-run since. The flow up to there runs: issuer discovery,
// the authorization redirect, the library's sign-in page, the callback.
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.widget.AutoCompleteTextView;

import androidx.browser.customtabs.CustomTabsService;

import app.config3.AppState;
import app.config3.Environment2;
import app.config3.ServerEndpoints;
import app.config3.ServerUrl;
import app.login.LoginSsoFragment;
import app.login4.LoginLibraryAdapter;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity;
import com.calvano.digital.library.mobile.android.startup.StartUpActivity;
import com.calvano.digital.library.mobile.android.startup.fragments.LoginFragment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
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
import org.robolectric.shadows.ShadowNetworkCapabilities;

import stubs.server.LibraryServer;
import stubs.server.LocalTrust;

/**
 * Single sign-on: a member of a library with its own sign-in picks the library, is sent to the
 * library's sign-in page in the browser, signs in there, and the browser hands the answer back
 * to the app, which exchanges it for a session and opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class SsoLoginTest {
    private LibraryServer server;

    @After
    public void tearDown() {
        server.stop();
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
    public void signInOnTheLibrarysPageOpensTheMainScreen() throws Exception {
        LocalTrust.install();
        AppState.environment = Environment2.MOCK;
        server = new LibraryServer(null);
        server.start(URI.create(((ServerUrl) ServerEndpoints.endpoints.get(Environment2.MOCK)).url).getPort());
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        // No browser with a custom-tabs service is installed: the sign-in page opens in a plain view.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
        StartUpActivity activity = Robolectric.buildActivity(StartUpActivity.class).setup().get();

        SignedInApp.await(() -> activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MAIN") instanceof LoginFragment);
        LoginFragment login = (LoginFragment) activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MAIN");
        AutoCompleteTextView search = login.requireView().findViewById(R.id.loginAutocompleteChooseLibrary);
        search.setText("hill");
        LoginLibraryAdapter libraries = login.autoCompleteAdapter;
        SignedInApp.await(() -> libraries.getCount() > 0 && libraries.getItem(0) != null);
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

        String callback = signInOnTheLibrarysPage(browser[0].getDataString(), "2000001", "1111");
        assertTrue(callback, callback.startsWith("borrowbox://auth/callback"));
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(callback)).setClass(activity, StartUpActivity.class);
        StartUpActivity returned = Robolectric.buildActivity(StartUpActivity.class, back).setup().get();
        Intent[] main = new Intent[1];
        SignedInApp.await(() -> (main[0] = shadowOf(returned).peekNextStartedActivity()) != null);
        assertEquals(BorrowBoxMainActivity.class.getName(), main[0].getComponent().getClassName());
    }
}
