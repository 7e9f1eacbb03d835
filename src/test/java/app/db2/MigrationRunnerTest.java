package app.db2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import java.io.File;

import app.context.AppComponent;
import app.migration.Migration2;
import app.migration2.EssentialDatastoreKt;
import app.player.util.SettingsRepository;

import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.startup.StartUpActivity;
import com.calvano.digital.library.mobile.android.startup.fragments.LoginFragment;
import com.calvano.digital.library.mobile.android.startup.fragments.MigrationFragment;

import dagger.hilt.android.EntryPointAccessors;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.SignedInApp;

/**
 * Migration from an older app version: what a version before the DataStore left in its SharedPreferences (its data
 * version, the language chosen in the app) is brought up to date when the app starts: the start-up shows the
 * migration screen, runs the steps from that version on (the old preference files are deleted) and goes on to the
 * login screen; the language is where the settings read it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class MigrationRunnerTest {
    @Test(timeout = 120000)
    public void startingOverAnOlderVersionsDataMigratesIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("migration", Context.MODE_PRIVATE).edit().putInt("dataversion", 20).commit();
        context.getSharedPreferences("uiSettings", Context.MODE_PRIVATE).edit().putString("locale", "cy").commit();

        StartUpActivity activity = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        SignedInApp.await(() -> activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MAIN") != null);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MAIN") instanceof MigrationFragment);
        SignedInApp.await(() -> activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MAIN") instanceof LoginFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MAIN") instanceof LoginFragment);
        Migration2 migrationState = EssentialDatastoreKt.essentialDataStore(context).getMigrationState().getStore();
        Object version = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> migrationState.getDataVersion(c));
        assertEquals(MigrationRunner.Companion.getMigrationSteps().size(), version);
        SettingsRepository settings = EntryPointAccessors.fromApplication(context, AppComponent.class).settingsRepository();
        assertEquals("cy", BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> settings.resolveLanguageTag(c)));
        assertFalse(new File(context.getApplicationInfo().dataDir, "shared_prefs/uiSettings.xml").exists());
    }
}
