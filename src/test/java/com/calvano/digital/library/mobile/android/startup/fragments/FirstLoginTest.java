package com.calvano.digital.library.mobile.android.startup.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.startup2.LoggedIn;

import com.bravato.BorrowBoxLibrary.databinding.FragmentCompleteRegistrationBinding;
import com.bravato.BorrowBoxLibrary.databinding.FragmentTermsBinding;
import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.SignedInApp;

/**
 * First login of a member the library marks as first-time: instead of the main screen the app
 * shows the library's terms; once accepted, the registration screen, which the member completes
 * with an e-mail address and a name before going on into the app; opened again, the app keeps the member signed in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class FirstLoginTest {
    private SignedInApp app;

    @After
    public void tearDown() {
        app.stop();
    }

    @Test(timeout = 180_000)
    public void firstTimeMemberAcceptsTheTermsAndRegistersThenOpensTheMainScreen() throws Exception {
        app = SignedInApp.open();
        assertTrue(app.signIn("1000003", "5678") instanceof LoggedIn);
        TermsFragment terms = (TermsFragment) shownAfter(TermsFragment.class);
        assertEquals("no main screen before the terms", null, shadowOf(app.activity).peekNextStartedActivity());

        ((FragmentTermsBinding) terms.getBinding()).continueButton.performClick();
        Fragment shown = shownAfter(RegistrationFragment.class);
        FragmentCompleteRegistrationBinding form = (FragmentCompleteRegistrationBinding) ((RegistrationFragment) shown).getBinding();
        form.emailInput.setText("new.reader@example.org");
        form.displayNameInput.setText("New Reader");
        form.submitButton.performClick();
        SignedInApp.await(() -> shadowOf(app.activity).peekNextStartedActivity() != null);
        Intent main = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(BorrowBoxMainActivity.class.getName(), main.getComponent().getClassName());
        // Opened again, the registered member goes to the main screen, still signed in.
        SignedInApp again = app.reopen();
        SignedInApp.await(() -> shadowOf(again.activity).peekNextStartedActivity() != null);
        assertEquals(BorrowBoxMainActivity.class.getName(), shadowOf(again.activity).getNextStartedActivity().getComponent().getClassName());
    }

    private Fragment shownAfter(Class<? extends Fragment> screen) throws InterruptedException {
        SignedInApp.await(() -> screen.isInstance(app.activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MAIN")));
        Fragment shown = app.activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MAIN");
        assertTrue("shown: " + shown, screen.isInstance(shown));
        return shown;
    }
}
