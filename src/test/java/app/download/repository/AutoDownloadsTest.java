package app.download.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import app.access.EntityAccess;
import app.access.EntitySource;
import app.analytics.NetworkStatus;
import app.context.AppComponent;
import app.download3.AutoDownloadPolicy;
import app.download3.AutoDownloadsController;
import app.download3.AutoDownloadsCoroutine;
import app.player.util.SettingsRepository;
import app.player.util.UserSettingUpdater;

import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.gui.reader.preload.DownloadData;
import com.calvano.digital.library.mobile.android.entity.model.singleton.MyLoans;
import com.calvano.digital.library.mobile.android.services.downloader.DownloadServiceTest;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.hilt.android.EntryPointAccessors;

import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import start.SignedInApp;

/**
 * The automatic downloads setting as the download path reads it: with the remote switch on and the
 * prompt accepted, a new loan is downloaded on its own on mobile data only with "always"; "never" stops it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class AutoDownloadsTest {
    private SignedInApp app;

    @Before
    public void setUp() throws Exception {
        app = SignedInApp.start();
        Application context = RuntimeEnvironment.getApplication();
        // The device is on validated mobile data (Robolectric's active network is a mobile one).
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities mobile = ShadowNetworkCapabilities.newInstance();
        shadowOf(mobile).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(mobile).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(mobile).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), mobile);
        // The remote switch of the feature is on.
        Task<Void> remote = FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("automatic_downloads", true));
        SignedInApp.await(remote::isComplete);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Runs a suspending call of the app on the main thread, idling the looper until it is done. */
    private static Object call(Function2<CoroutineScope, Continuation<? super Object>, Object> body) throws InterruptedException {
        Deferred<Object> result = BuildersKt.async(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()),
                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, body);
        SignedInApp.await(result::isCompleted);
        assertTrue("the call did not finish", result.isCompleted());
        return result.getCompleted();
    }

    /**
     * What the download path starts when the connection comes back, with the policy set as the settings screen sets it
     * (waiting for it at most the given time).
     */
    private static Intent autoDownloadWith(AutoDownloadPolicy policy, long millis) throws InterruptedException {
        Application context = RuntimeEnvironment.getApplication();
        AppComponent component = EntryPointAccessors.fromApplication(context, AppComponent.class);
        SettingsRepository settings = component.settingsRepository();
        call((scope, c) -> settings.setAutoDownloadPolicy(policy, c));
        AutoDownloadsController controller = (AutoDownloadsController) component.getLogger();
        call((scope, c) -> new AutoDownloadsCoroutine(controller, context, NetworkStatus.ONLINE).invoke(c));
        Intent[] started = new Intent[1];
        SignedInApp.await(() -> (started[0] = shadowOf(context).getNextStartedService()) != null, millis);
        return started[0];
    }

    @Test(timeout = 120000)
    public void onMobileDataOnlyAlwaysDownloadsANewLoan() throws Exception {
        SettingsRepository settings = EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(), AppComponent.class).settingsRepository();
        // The member accepted automatic downloads in the prompt.
        call((scope, c) -> settings.updateSettings(UserSettingUpdater.ENABLE, c));
        // Then borrows a book, and the app hears of it when it refreshes the loans.
        String loanId = DownloadServiceTest.borrow("1003").getId();
        call((scope, c) -> BuildersKt.withContext(Dispatchers.getIO(),
                (io, c2) -> EntityAccess.getInstance().getSingleton(MyLoans.class, EntitySource.WEB), c));

        assertNull(autoDownloadWith(AutoDownloadPolicy.WIFI, 10_000));
        Intent start = autoDownloadWith(AutoDownloadPolicy.ALWAYS, 90_000);
        assertNotNull(start);
        assertEquals("ACTION_START_DOWNLOAD", start.getAction());
        assertEquals(loanId, ((DownloadData) start.getParcelableExtra("EXTRA_DOWNLOAD_DATA")).getDownloadable().getLoanId());
        // Never also takes back the acceptance: the loan, still not downloaded, is left alone.
        assertNull(autoDownloadWith(AutoDownloadPolicy.NEVER, 10_000));
    }
}
