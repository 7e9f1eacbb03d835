/*
 * Opens the app with SignedInApp and takes the LoginRepository from the login screen's view model.
 * It then looks up one known site id and one unknown one through fetchLibraries. lookUp starts the
 * suspend call as an async coroutine on the main dispatcher and polls with SignedInApp.await until
 * the Deferred completes. It then asserts completion, so a lookup that never ends fails with a
 * message naming the site id instead of only at the test timeout.
 */
package app.startup2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.the_kraken.data.library.LibraryList;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.SignedInApp;

/**
 * Looking a library up by its site id (the locked-out screen's lookup): a known site answers with the site, an
 * unknown one (the server answers 404) with null, and the lookup does not wait forever.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class LoginRepositoryTest {
    private SignedInApp app;

    @After
    public void tearDown() {
        app.stop();
    }

    private Deferred<Object> lookUp(LoginRepository users, String siteId) throws InterruptedException {
        // Starts the lookup without blocking the test thread. Completion is observed by the
        // polling in the next step.
        Deferred<Object> site = BuildersKt.async(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()),
                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> users.fetchLibraries(siteId, c));
        SignedInApp.await(site::isCompleted);
        // If await came back with the lookup still pending, this fails here and names the site id.
        assertTrue("lookup of " + siteId + " answered", site.isCompleted());
        return site;
    }

    @Test(timeout = 120_000)
    public void lookingUpALibraryBySiteIdAnswersTheSiteOrNull() throws Exception {
        app = SignedInApp.open();
        LoginRepository users = (LoginRepository) app.loginScreen().getLoginViewModel().getUserRepository();
        // getCompleted returns the value of a completed Deferred; here it is cast to
        // LibraryList.Site to read its name.
        assertEquals("Riverside Public Library", ((LibraryList.Site) lookUp(users, "2101").getCompleted()).getSiteName());
        // getCompleted rethrows if the coroutine failed. So this passes only when the unknown site
        // id yields a null result rather than an exception.
        assertNull(lookUp(users, "9999").getCompleted());
    }
}
