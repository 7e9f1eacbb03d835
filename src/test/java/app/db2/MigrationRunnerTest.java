package app.db2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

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
 * Migration from an older app version: the data an older version left (its data version in the migration store,
 * a language the app no longer offers, which is cleared so the app follows the device) is brought up to date when the app starts: the start-up shows the migration
 * screen, runs the steps from the stored version on, and goes on to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class MigrationRunnerTest {
    @Test(timeout = 120000)
    public void startingOverAnOlderVersionsDataMigratesIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Migration2 migrationState = EssentialDatastoreKt.essentialDataStore(context).getMigrationState().getStore();
        SettingsRepository settings = EntryPointAccessors.fromApplication(context, AppComponent.class).settingsRepository();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> migrationState.setDataVersion(21, c));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> settings.setStringPreference("fr", c));
        assertTrue(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> settings.readConfigFlagB$borrowbox_library(c)));

        StartUpActivity activity = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        SignedInApp.await(() -> activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MAIN") != null);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MAIN") instanceof MigrationFragment);
        SignedInApp.await(() -> activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MAIN") instanceof LoginFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MAIN") instanceof LoginFragment);
        Object version = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> migrationState.getDataVersion(c));
        assertEquals(MigrationRunner.Companion.getMigrationSteps().size(), version);
        assertFalse(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> settings.readConfigFlagB$borrowbox_library(c)));
    }
}
