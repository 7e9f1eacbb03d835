package app.migration2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.context.AppComponent;
import app.player.util.SettingsRepository;

import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.startup.StartUpActivity;
import com.calvano.digital.library.mobile.android.startup.fragments.LoginFragment;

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
 * Settings an older version kept in SharedPreferences (before the app's data moved to a DataStore) are moved into
 * the user's store when the app starts, where the settings screen reads them, and leave the old files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class PrefsMigrationTest {
    @Test(timeout = 120000)
    public void anOlderVersionsSettingsAreMovedIntoTheUsersStore() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("uiSettings", Context.MODE_PRIVATE).edit().putString("locale", "cy").commit();
        context.getSharedPreferences("automaticDownloads", Context.MODE_PRIVATE).edit().putString("automaticDownloadsLIMIT", "wifi").commit();

        StartUpActivity activity = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        SignedInApp.await(() -> activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MAIN") instanceof LoginFragment);
        SettingsRepository settings = EntryPointAccessors.fromApplication(context, AppComponent.class).settingsRepository();
        assertEquals("cy", BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> settings.resolveLanguageTag(c)));
        assertEquals("WIFI", BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> settings.getAutomaticDownloadsLimit2(c)));
        assertTrue(context.getSharedPreferences("uiSettings", Context.MODE_PRIVATE).getAll().isEmpty());
    }
}
