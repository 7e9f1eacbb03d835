/*
 * Robolectric tests of the account page in settings for a member signed in through SignedInApp,
 * which setUp starts and tearDown stops around each test. accountPage builds a SettingsActivity
 * and swaps an AccountFragment into its fragment container with commitNow. It then waits until the
 * name preference exists. The display test waits for the first start-up to finish and reopens the
 * app so a second start runs. It then waits until the library's texts hold a barcode label, and
 * checks the page's summaries and the card row's title. The change test submits a new display name
 * and waits for the loading dialog to open and close.
 */
package com.calvano.digital.library.mobile.android.gui.settings.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;

import app.account.LibraryInfoRepository;
import app.context.AppComponent;
import app.context.AppContext;
import app.startup3.StartUpCoordinator;
import app.storage2.TaskManager;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.gui.settings.SettingsActivity;

import dagger.hilt.android.EntryPointAccessors;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import start.SignedInApp;

/**
 * Account details: the account screen shows a signed-in member's library, card and e-mail; the member changes the
 * display name there, and the change goes to the stand-in library server and comes back without an error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class AccountFragmentTest {
    // Holds the running app for the current test; the display test reads its activity and reopens
    // it.
    private SignedInApp app;

    @Before
    public void setUp() throws Exception {
        app = SignedInApp.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private static AccountFragment accountPage() throws InterruptedException {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AccountFragment account = new AccountFragment();
        // commitNow runs the transaction at once, so the fragment is attached before the wait
        // below starts.
        settings.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, account).commitNow();
        // Waiting until getNamePreference returns non-null gives the fragment time to build its
        // preferences before a test uses them.
        SignedInApp.await(() -> account.getNamePreference() != null);
        return account;
    }

    /**
     * On a later start (which fetches the library's texts), the account page shows the member's library, card (under
     * the row's title the library's texts give) and e-mail, as the server has them.
     */
    @Test(timeout = 300000)
    public void theAccountPageShowsTheLibraryCardAndEmail() throws Exception {
        // The test waits until the first screen has started another activity and the coordinator's
        // scheduler is null, and repeats both waits after reopening.
        SignedInApp.await(() -> shadowOf(app.activity).peekNextStartedActivity() != null);
        StartUpCoordinator coordinator = ((TaskManager) AppContext.getRepository()).getAppContext();
        SignedInApp.await(() -> coordinator.getScheduler() == null);
        SignedInApp again = app.reopen();
        SignedInApp.await(() -> shadowOf(again.activity).peekNextStartedActivity() != null && coordinator.getScheduler() == null);
        // The library's texts are stored (the later start fetches them), as the page reads them when it opens.
        LibraryInfoRepository library = (LibraryInfoRepository) EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent.class).getRequestQueue();
        // text passes "" as the default, so a missing key reads as empty and a non-empty result
        // means the barcode label has been stored.
        SignedInApp.await(() -> !text(library, "mobileApps.library_barcode").isEmpty());
        AccountFragment account = accountPage();
        // The e-mail summary and the barcode row's title fill in after the fragment opens, so both
        // are awaited before any assertion reads them.
        SignedInApp.await(() -> account.getEmailPreference() != null && "alex@example.org".contentEquals(String.valueOf(account.getEmailPreference().getSummary()))
                && account.getBarcodePreference().getTitle().length() > 0);
        assertEquals("alex@example.org", String.valueOf(account.getEmailPreference().getSummary()));
        assertEquals("Alex Reader", String.valueOf(account.getNamePreference().getSummary()));
        assertEquals("1000001", String.valueOf(account.getBarcodePreference().getSummary()));
        assertEquals("Library card number", String.valueOf(account.getBarcodePreference().getTitle()));
        assertEquals("Riverside Public Library", String.valueOf(account.getSitePreference().getSummary()));
    }

    // Runs the suspend getTextsOrDefault2 on the calling thread with runBlocking. The
    // InterruptedException runBlocking declares to Java is wrapped in IllegalStateException, so
    // callers need no throws clause.
    private static String text(LibraryInfoRepository library, String key) {
        try {
            return (String) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> library.getTextsOrDefault2(key, "", c));
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void changingTheDisplayNameIsSaved() throws Exception {
        AccountFragment account = accountPage();
        // Calls the fragment's change listener directly with the new name, as a change entered on
        // the page would, without setting the preference's value.
        account.onPreferenceChange(account.getNamePreference(), "Ann Reader");
        // The loading dialog shows at once, before the save request returns.
        assertTrue(account.getLoadingDialog().progressDialog.isShowing());
        SignedInApp.await(() -> !account.getLoadingDialog().progressDialog.isShowing());

        assertFalse(account.getLoadingDialog().progressDialog.isShowing());
        // The latest dialog must not be a showing AlertDialog, so no error was reported after the
        // save.
        assertFalse("error dialog", ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
