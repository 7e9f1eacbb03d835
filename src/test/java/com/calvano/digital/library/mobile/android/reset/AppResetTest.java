package com.calvano.digital.library.mobile.android.reset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.Fragment;

import app.access.EntityAccess;
import app.access.StorageDirs;
import app.account.LoginRepository;
import app.analytics.LoginState;
import app.config3.AppState;
import app.config3.Environment2;
import app.context.AppComponent;

import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.startup.StartUpActivity;
import com.calvano.digital.library.mobile.android.startup.fragments.LoginFragment;

import dagger.hilt.android.EntryPointAccessors;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.SignedInApp;

/**
 * Reset the app: once a reset of the whole app is asked for, the next start runs the reset screen,
 * which deletes the downloads, caches, databases and settings files and signs out; then the start
 * goes on to the login (the reset leaves no data version, so nothing is migrated).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class AppResetTest {

    @Test(timeout = 120000)
    public void resetClearsTheStoresAndReturnsToTheStart() throws Exception {
        AppState.environment = Environment2.MOCK;
        Application app = RuntimeEnvironment.getApplication();
        File download = new File(StorageDirs.ensureAppDirs("ebooks").get(0), "L1/book.epub");
        download.getParentFile().mkdirs();
        Files.write(download.toPath(), new byte[] {1, 2, 3});
        File cached = new File(app.getCacheDir(), "cover.jpg");
        Files.write(cached.toPath(), new byte[] {1});
        app.openOrCreateDatabase("Volatile.db", Context.MODE_PRIVATE, null).close();
        app.getSharedPreferences("reader", Context.MODE_PRIVATE).edit().putInt("fontSize", 3).commit();

        // The running app asks for the reset (as logging out does): its entity store is open.
        EntityAccess.getInstance();
        LoginRepository users = (LoginRepository) EntryPointAccessors.fromApplication(app, AppComponent.class).authRepositoryHolder();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> users.setLoginStatus(LoginState.RESET_OF_WHOLE_APP, c));

        ActivityController<StartUpActivity> start = Robolectric.buildActivity(StartUpActivity.class).setup();
        // The reset screen comes first; once the reset is done the activity is recreated and the start goes on past it.
        SignedInApp.await(() -> main(start.get()) instanceof LoginFragment);

        assertTrue("shown: " + main(start.get()), main(start.get()) instanceof LoginFragment);
        assertFalse(download.exists());
        assertFalse(cached.exists());
        assertFalse(Arrays.asList(app.databaseList()).contains("Volatile.db"));
        assertEquals(0, app.getSharedPreferences("reader", Context.MODE_PRIVATE).getInt("fontSize", 0));
        assertEquals(LoginState.NO_LOGIN,
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> users.getLoginStatus(c)));
    }

    private static Fragment main(StartUpActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MAIN");
    }
}
