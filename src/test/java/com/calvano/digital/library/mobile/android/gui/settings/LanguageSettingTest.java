package com.calvano.digital.library.mobile.android.gui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.account.CustomizationRepository;
import app.context.AppComponent;
import app.context.AppContext;
import app.settings2.SettingsFragment;
import app.startup3.StartUpCoordinator;
import app.storage2.TaskManager;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.BorrowBoxApplication;

import dagger.hilt.android.EntryPointAccessors;

import java.util.Locale;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.SignedInApp;

/**
 * The language in the settings of a library that offers the choice (Riverside's languageSelectionDisplay): the
 * preference shows once the library's settings are stored (a later start fetches them); a language chosen there is
 * what the screens show when they are made again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class LanguageSettingTest {
    private SignedInApp app;

    @After
    public void tearDown() {
        if (app != null) app.stop();
    }

    @Test(timeout = 300000)
    public void aLanguageChosenInTheSettingsIsTheScreensLanguage() throws Exception {
        app = SignedInApp.start();
        SignedInApp.await(() -> shadowOf(app.activity).peekNextStartedActivity() != null);
        StartUpCoordinator coordinator = ((TaskManager) AppContext.getRepository()).getAppContext();
        SignedInApp.await(() -> coordinator.getScheduler() == null);
        SignedInApp again = app.reopen();
        SignedInApp.await(() -> shadowOf(again.activity).peekNextStartedActivity() != null && coordinator.getScheduler() == null);

        // The library's settings are stored (the later start fetches them), as the page reads them when it opens.
        CustomizationRepository library = (CustomizationRepository) EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent.class).getRequestQueue();
        SignedInApp.await(() -> "STANDARD".equals(preferredLanguage(library)));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The page has read the library's setting and bound its listener (the preference shows, as inflated, before).
        SignedInApp.await(() -> page(settings).getLanguagePreference() != null && page(settings).getLanguagePreference().isVisible()
                && page(settings).getLanguagePreference().getOnPreferenceChangeListener() == page(settings));
        assertTrue("language offered", page(settings).getLanguagePreference().isVisible());
        assertEquals(Locale.getDefault().getLanguage(), settings.getResources().getConfiguration().getLocales().get(0).getLanguage());

        page(settings).getLanguagePreference().callChangeListener("cy");
        SignedInApp.await(() -> new Locale("cy").equals(BorrowBoxApplication.getAppConfig().getLocale()));
        // The choice recreates the screen: made again, it is in the language chosen.
        SettingsActivity recreated = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("cy", recreated.getResources().getConfiguration().getLocales().get(0).getLanguage());
        SignedInApp.await(() -> page(recreated).getLanguagePreference() != null && "cy".equals(page(recreated).getLanguagePreference().getValue()));
        assertEquals("cy", page(recreated).getLanguagePreference().getValue());
    }

    private static Object preferredLanguage(CustomizationRepository library) {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> library.getPreferredLanguage2(c));
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SettingsFragment page(SettingsActivity settings) {
        return (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
