package com.calvano.digital.library.mobile.android.gui.settings.fragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.config3.AppState;
import app.config3.Environment2;
import app.config3.ServerEndpoints;
import app.config3.ServerUrl;
import app.startup.ui.LoginFragmentClickListener;
import app.startup2.LoggedIn;
import app.startup2.LoginRepository;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.gui.settings.SettingsActivity;
import com.calvano.digital.library.mobile.android.startup.StartUpActivity;
import com.calvano.digital.library.mobile.android.startup.fragments.LoginFragment;
import com.calvano.digital.library.mobile.android.startup.fragments.logininternal.LoginInternalPasswordFragment;

import java.net.URI;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.LibraryServer;
import stubs.server.LocalTrust;

/**
 * Account details: a signed-in member changes the display name on the account screen; the change
 * goes to the stand-in library server and comes back without an error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class AccountFragmentTest {
    private LibraryServer server;

    @Before
    public void setUp() throws Exception {
        LocalTrust.install();
        AppState.environment = Environment2.MOCK;
        server = new LibraryServer(null);
        server.start(URI.create(((ServerUrl) ServerEndpoints.endpoints.get(Environment2.MOCK)).url).getPort());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void changingTheDisplayNameIsSaved() throws Exception {
        StartUpActivity start = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        await(() -> start.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MAIN") instanceof LoginFragment);
        LoginFragment login = (LoginFragment) start.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MAIN");
        AutoCompleteTextView search = login.requireView().findViewById(R.id.loginAutocompleteChooseLibrary);
        search.setText("river");
        await(() -> login.autoCompleteAdapter.getCount() > 0 && login.autoCompleteAdapter.getItem(0) != null);
        search.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        search.setListSelection(0);
        search.performCompletion();
        await(() -> login.getContentFragment() instanceof LoginInternalPasswordFragment);
        View form = ((Fragment) login.getContentFragment()).requireView();
        ((EditText) form.findViewById(R.id.loginIDField)).setText("1000001");
        ((EditText) form.findViewById(R.id.loginPINField)).setText("1234");
        new LoginFragmentClickListener(login, 1).onClick(login.requireView().findViewById(R.id.loginSignInButton));
        LoginRepository users = (LoginRepository) login.getLoginViewModel().getUserRepository();
        await(() -> users.getLoginStateLiveData().getValue() != null
                && users.getLoginStateLiveData().getValue().value instanceof LoggedIn);
        assertTrue(users.getLoginStateLiveData().getValue().value instanceof LoggedIn);

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AccountFragment account = new AccountFragment();
        settings.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, account).commitNow();
        await(() -> account.getNamePreference() != null);
        account.onPreferenceChange(account.getNamePreference(), "Ann Reader");
        assertTrue(account.getLoadingDialog().progressDialog.isShowing());
        await(() -> !account.getLoadingDialog().progressDialog.isShowing());

        assertFalse(account.getLoadingDialog().progressDialog.isShowing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
