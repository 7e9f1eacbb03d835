package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;

import androidx.preference.Preference;

import app.config3.Environment2;
import app.config3.ServerEndpoints;
import app.config3.ServerUrl;
import app.result.ResultStatus;
import app.settings2.SettingsFragment;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.gui.settings.SettingsActivity;
import com.calvano.digital.library.mobile.android.startup.StartUpActivity;
import com.calvano.digital.library.mobile.android.startup.fragments.LockedOutFragment;
import com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle.WebCallError;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.LibraryServer;

/**
 * Forced update: the library service stops answering the app's API version while a member is
 * signed in; the next call is refused as outdated, and the app locks itself out onto the
 * start-up screen's locked-out step, carrying the refusal. (The locked-out screen's "update the
 * app" page is not reached yet: nothing starts the locked-out screen's coroutines, and its layout's
 * root is not the ConstraintLayout they cast to.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class ForcedUpdateTest {
    private SignedInApp app;
    private LibraryServer newer;

    @After
    public void tearDown() {
        if (newer != null) {
            newer.stop();
        }
    }

    /** The intent the app opens the start-up screen with once locked out (directly, or from its notification). */
    private static Intent lockedOutIntent() {
        Application application = RuntimeEnvironment.getApplication();
        for (Intent started; (started = shadowOf(application).getNextStartedActivity()) != null; ) {
            if (started.hasExtra("rawWebCallError")) {
                return started;
            }
        }
        NotificationManager nm = application.getSystemService(NotificationManager.class);
        return nm.getActiveNotifications().length == 0 ? null
                : shadowOf(nm.getActiveNotifications()[0].getNotification().contentIntent).getSavedIntent();
    }

    @Test(timeout = 180_000)
    public void anOutdatedAppIsLockedOutWithTheRefusal() throws Exception {
        app = SignedInApp.start();
        app.stop();
        Path seed = Files.createTempFile("library-seed", ".json");
        Files.writeString(seed, Files.readString(Path.of("stubs/data/library-seed.json"))
                .replace("\"minimumApiVersion\": 17", "\"minimumApiVersion\": 18"));
        newer = new LibraryServer(seed.toString());
        newer.start(URI.create(((ServerUrl) ServerEndpoints.endpoints.get(Environment2.MOCK)).url).getPort());

        // Any call now meets the newer service: here the terms page of the settings.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SignedInApp.await(() -> settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SettingsFragment);
        SettingsFragment prefs = (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        ((Preference) prefs.findPreference(settings.getString(R.string.pref_terms_and_conditions))).performClick();
        Intent[] locked = new Intent[1];
        SignedInApp.await(() -> (locked[0] = lockedOutIntent()) != null);
        assertNotNull("locked out onto the start-up screen", locked[0]);
        assertEquals(StartUpActivity.class.getName(), locked[0].getComponent().getClassName());

        WebCallError refusal = locked[0].getParcelableExtra("rawWebCallError");
        assertEquals(ResultStatus.JWS_VERSION_EXPIRED, ((WebCallError.Standard) refusal).getCode());

        StartUpActivity start = Robolectric.buildActivity(StartUpActivity.class, locked[0]).setup().get();
        SignedInApp.await(() -> start.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MAIN") instanceof LockedOutFragment);
        assertTrue(start.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MAIN") instanceof LockedOutFragment);
    }
}
