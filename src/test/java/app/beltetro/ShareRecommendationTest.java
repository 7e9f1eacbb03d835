/*
 * Starts a signed-in app, lets it hand over to the main screen, then reopens it so the regular
 * start-up fetches the library customization. It then loads a title's details and runs
 * ShareRecommendation, each as a coroutine on the main dispatcher polled until complete. Last it
 * inspects the chooser intent the activity started.
 */
package app.beltetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.dispatch2.MyLoansRepository;

import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail;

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
 * Share a recommendation of a title: the title and its link go out through the system's share chooser.
 * The link is built from the library's friendly link name, which comes with the library customization: the
 * splash registers it as due (SplashPrefetchTask, CUSTOM_IMAGES) and the regular start-up (StartUpManager) fetches
 * it, i.e. when the app is opened again (the first sync's InitialStartUpTaskScheduler does not list it). The
 * share names the member's library.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class ShareRecommendationTest {
    private SignedInApp app;

    @After
    public void tearDown() {
        if (app != null) {
            app.stop();
        }
    }

    @Test(timeout = 180000)
    public void sharingATitleOffersItsRecommendationToOtherApps() throws Exception {
        app = SignedInApp.start();
        // A started activity is the sign that the splash finished and handed over to the main
        // screen.
        SignedInApp.await(() -> shadowOf(app.activity).peekNextStartedActivity() != null);
        // Taking the intent also removes it, so the wait after the reopen sees only the new start.
        assertNotNull("main screen", shadowOf(app.activity).getNextStartedActivity());
        SignedInApp again = app.reopen();
        SignedInApp.await(() -> shadowOf(again.activity).peekNextStartedActivity() != null);
        assertNotNull("main screen again", shadowOf(again.activity).getNextStartedActivity());
        MyLoansRepository repository = new MyLoansRepository(again.activity);
        // Started with async on the main dispatcher, so the work runs on the main looper, which
        // the await below idles until the deferred completes.
        Deferred<Object> detail = BuildersKt.async(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()),
                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> repository.loadProductDetails("1002", c));
        SignedInApp.await(detail::isCompleted);
        assertNotNull("details of 1002", detail.getCompleted());

        ShareRecommendation share = new ShareRecommendation(again.activity, (ProductDetail) detail.getCompleted());
        Deferred<Object> shared = BuildersKt.async(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()),
                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> share.invoke(c));
        SignedInApp.await(shared::isCompleted);
        assertEquals(Boolean.TRUE, shared.getCompleted());

        Intent chooser = shadowOf(again.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent travels inside the chooser as its EXTRA_INTENT; this typed
        // getParcelableExtra overload needs API 33 or higher.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text must carry the title, a contributor's name and the member's library name, which
        // comes with the customization fetched on the reopen.
        assertTrue(text, text.contains("Orchard Street") && text.contains("Tomas Venn") && text.contains("Riverside Public Library"));
        // The link joins the library's friendly link name with the product id 1002 loaded above.
        assertTrue(text, text.contains("https://library.example/riverside/product/1002"));
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT), send.getStringExtra(Intent.EXTRA_SUBJECT).contains("Orchard Street"));
    }
}
