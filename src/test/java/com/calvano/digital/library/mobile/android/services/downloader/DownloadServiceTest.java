package com.calvano.digital.library.mobile.android.services.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import app.config3.AppConfig;
import app.context.AppComponent;
import app.context.AppContext;
import app.db.PrintAssetDaoContract;
import app.entrypoint.ServiceLocator;

import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.entity.access.store.ws.api.glue.LoanOrReserveRequest;
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.gui.reader.preload.ebook.SysaVikActivity;
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia;
import com.calvano.digital.library.mobile.android.the_kraken.data.ReadableType;
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus;
import com.google.gson.Gson;

import app.product2.PrintMediaPreloadData;

import dagger.hilt.android.EntryPointAccessors;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import start.SignedInApp;
import sysavik.AudioPlayerIntentFactory;

/**
 * Downloads of a signed-in member's loans: the cover screen starts the download service, which
 * fetches the file from the stand-in library server and unpacks it where the reader looks for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class DownloadServiceTest {
    private static final ProductShort_OLD BOOK = new Gson().fromJson(
            "{\"id\":\"1003\",\"title\":\"Bread at Home\",\"format\":\"ePub\",\"selleVex\":\"Book\"}", ProductShort_OLD.class);
    private SignedInApp app;

    @Before
    public void setUp() throws Exception {
        app = startOnWifi();
    }

    /** The app signed in on a device on Wi-Fi whose WebView the e-book reader can use. */
    public static SignedInApp startOnWifi() throws Exception {
        SignedInApp app = SignedInApp.start();
        onWifi();
        return app;
    }

    /** The device on a validated Wi-Fi network, its WebView recent enough for the e-book reader. */
    public static void onWifi() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // The device is on a validated Wi-Fi network.
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // set on the Wi-Fi network once it is the active one (setting the active network info makes it so)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        // The device's WebView is recent enough for the e-book reader; the app reads its version as at start.
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = "120.0.6099.230";
        ShadowWebView.setCurrentWebViewPackage(webView);
        AppConfig config = EntryPointAccessors.fromApplication(context, AppComponent.class).getStateHolder();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> config.updateWebViewVersion(false, c));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    public static LoanInfo borrow(String productId) throws Exception {
        AtomicReference<LoanInfo> loan = new AtomicReference<>();
        Thread call = new Thread(() -> {
            try {
                loan.set(AppContext.getRepository().getAuthComponent().getCredentials()
                        .loanOrReserve(new LoanOrReserveRequest(LoanOrReserveRequest.Type.LOAN, productId)).execute().body());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        call.start();
        call.join(20000);
        assertNotNull("borrowed " + productId, loan.get());
        return loan.get();
    }

    /** The member's book as the app has it stored. */
    public static PrintMedia stored(String loanId) {
        PrintAssetDaoContract store = EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(), ServiceLocator.class).printAssets();
        try {
            return (PrintMedia) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, c) -> store.findMediaForLoan(ProductShort_OLD.SelleVex.Book, loanId, ReadableType.EPUB, c));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Opens the cover screen of a new loan of the book to download it at once, as the loan list does, and runs
     * the download service it starts until the book is unpacked.
     */
    public static SysaVikActivity downloadBook(String loanId) throws Exception {
        return downloadBook(loanId, BOOK, ReadableType.EPUB);
    }

    public static SysaVikActivity downloadBook(String loanId, ProductShort_OLD book, ReadableType type) throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        SysaVikActivity cover = Robolectric.buildActivity(SysaVikActivity.class, AudioPlayerIntentFactory.preloadIntent(context,
                new PrintMediaPreloadData(loanId, book, type), book, true)).setup().get();
        AtomicReference<Intent> start = new AtomicReference<>();
        SignedInApp.await(() -> start.updateAndGet(i -> i != null ? i : shadowOf(context).getNextStartedService()) != null);
        assertNotNull("the cover screen starts the download service", start.get());
        assertEquals("ACTION_START_DOWNLOAD", start.get().getAction());
        DownloadService service = Robolectric.buildService(DownloadService.class, start.get()).create().startCommand(0, 1).get();
        SignedInApp.await(() -> service.getActiveDownloads().isEmpty() && service.getPendingDownloads().isEmpty());
        return cover;
    }

    @Test(timeout = 120000)
    public void downloadsABookWhereTheReaderFindsIt() throws Exception {
        String loanId = borrow("1003").getId();
        downloadBook(loanId);

        PrintMedia book = stored(loanId);
        assertNotNull(book);
        assertEquals(DownloadStatus.FINISHED, book.getDownloadStatus());
        assertTrue(book.isContentAvailable());
        assertTrue(new File(book.getFile(), "1003/META-INF/container.xml").isFile());
        assertFalse(book.getDownloadTempFile().exists());
    }
}
