/*
 * Runs the page-view report path on a signed-in app: makes the active network look online, records
 * one page reached for product 3101 through MagazinePagesSync, then polls the member's database
 * until one report is stored and marked SYNCED. The database comes from the app's Hilt component,
 * and reports() reads it through the DAO's suspend function from Java.
 */
package com.calvano.digital.library.mobile.android.the_kraken.sync;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import app.context.AppContext;
import app.context.WebtacleComponent;
import app.magazine.entity.MagazinesPageReachedEntity;
import app.magazine.entity.SyncState;

import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.new_package_structure.shared.util.room.BorrowBoxDatabase;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import start.SignedInApp;

/**
 * Report magazine page views: the reader marks the issue read past page two; the report is stored,
 * sent to the library server (contentview/_bulk) and marked synced once the server took it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class MagazinePagesSyncTest {

    @Test(timeout = 120000)
    public void pageTwoReachedIsReportedToTheServer() throws Exception {
        // start() signs in; the finally block stops the app even when an assertion fails.
        SignedInApp signedIn = SignedInApp.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
            // The active network is given internet and validated capabilities, so code that checks
            // the active network's capabilities finds it connected.
            NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
            shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            // The capabilities are set on the active network itself, the one that code reaching
            // connectivity through getActiveNetwork sees.
            shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);

            new MagazinePagesSync(app).trackReadingTime(1_700_000_000L, "L3101", "3101");

            // the signed-in member's database, which the app's tasks write
            BorrowBoxDatabase database = dagger.hilt.EntryPoints.get(AppContext.getRepository().getOwner().getComponent(),
                    WebtacleComponent.class).database;
            // A stored report still waiting to be sent fails the condition, so polling continues
            // until exactly one report is SYNCED or the 120-second timeout ends the test.
            SignedInApp.await(() -> reports(database).size() == 1 && reports(database).get(0).syncState == SyncState.SYNCED);
            List<MagazinesPageReachedEntity> reports = reports(database);
            // The await is followed by plain assertions so the test fails with a message if the
            // wait ends early.
            assertEquals(1, reports.size());
            assertEquals("3101", reports.get(0).productId);
            assertEquals(SyncState.SYNCED, reports.get(0).syncState);
        } finally {
            signedIn.stop();
        }
    }

    // Reads every page-reached report from the database.
    private static List<MagazinesPageReachedEntity> reports(BorrowBoxDatabase database) {
        try {
            // runBlocking runs the suspend DAO call on the calling thread with an empty context;
            // the lambda passes its continuation c as the suspend function's last argument.
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, c) -> database.magazinePageReachedDao().getAllPageReached(c));
        } catch (InterruptedException e) {
            // runBlocking declares InterruptedException; turning it into an AssertionError lets
            // reports() be used inside await's lambda.
            throw new AssertionError(e);
        }
    }
}
