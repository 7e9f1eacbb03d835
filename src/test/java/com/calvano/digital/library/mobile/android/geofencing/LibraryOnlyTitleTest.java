package com.calvano.digital.library.mobile.android.geofencing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.access.EntityAccess;
import app.config3.AppState;
import app.config3.Environment2;
import app.geofence2.GeofenceMonitor;
import app.shortcuts.LoanShortcutTest;
import app.geofence2.RestrictionErrorState;
import app.geofence2.RestrictionUpdateState;
import app.product2.PrintMediaPreloadData;
import app.startup2.LoggedIn;
import app.toc.PdfReaderIntents;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.catalog2.details.title.TitleDetailsActivity;
import com.calvano.digital.library.mobile.android.catalog2.myloans.MyLoansFragmentTest;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD.SelleVex;
import com.calvano.digital.library.mobile.android.gui.reader.preload.ebook.SysaVikActivity;
import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity;
import com.calvano.digital.library.mobile.android.readium2.EpubActivity;
import com.calvano.digital.library.mobile.android.services.downloader.DownloadServiceTest;
import com.calvano.digital.library.mobile.android.startup.fragments.SplashAnnouncementsTest;
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia;
import com.calvano.digital.library.mobile.android.the_kraken.data.ReadableType;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.RestrictionConverter;
import com.google.firebase.heartbeatinfo.e_2;
import com.google.gson.Gson;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import start.SignedInApp;
import sysavik.AudioPlayerIntentFactory;

/**
 * Titles restricted to the library: the reader follows the device's location (Android's LocationManager)
 * or network and lets the title stay open at the library; away from it, the content is blocked and the
 * location dialog shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class LibraryOnlyTitleTest {
    private static final String LIBRARY = "[{\"type\":\"geo\",\"methods\":[{\"type\":\"geoLocation\","
            + "\"coordinates\":[{\"latitude\":51.5072,\"longitude\":-0.1276,\"radiusInMeter\":200}]}]}]";

    private static Location at(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /** Lets time pass: the looper's clock, and the wall clock the monitor's five minutes' grace is counted on. */
    private static void pass(GeofenceMonitor monitor, Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        monitor.setLastLocationTime(monitor.getLastLocationTime() - time.toMillis());
    }

    /** Opens a magazine issue whose loan carries the restriction, as the cover screen does. */
    private static PDFReaderActivity openIssue(String restriction) {
        Application app = RuntimeEnvironment.getApplication();
        PrintMedia issue = new PrintMedia("L1", "F1", "P1", true, 900L, "", "", new String[0], SelleVex.MagazineIssue,
                "An Issue", "A Publisher", ReadableType.PDF, 2, true, new String[0]);
        issue.setRestrictions(new RestrictionConverter().toRestriction(LIBRARY));
        // The loan's product, as the app holds it once its loans are listed (the reader loads it from there).
        EntityAccess.getInstance().putEntity(ProductShort_OLD.class, new Gson().fromJson(
                "{\"id\":\"P1\",\"title\":\"An Issue\",\"format\":\"PDF\",\"selleVex\":\"MagazineIssue\"}", ProductShort_OLD.class));
        Intent intent = PdfReaderIntents.createIntent(app, issue, "P1", "An Issue", "A Publisher", "L1",
                SelleVex.MagazineIssue, true, false);
        intent.putExtra("restriction", restriction);
        return Robolectric.buildActivity(PDFReaderActivity.class, intent).setup().get();
    }

    private static void connect(int type) {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test(timeout = 60000)
    public void theTitleReadsAtTheLibraryAndIsBlockedAwayFromIt() {
        AppState.environment = Environment2.MOCK;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = app.getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        PDFReaderActivity reader = openIssue("LOCATION");
        shadowOf(Looper.getMainLooper()).idle();
        GeofenceMonitor monitor = reader.getGeofenceMonitor();

        // Well past the five minutes' grace, the reader stands 100 m from the library's centre.
        pass(monitor, Duration.ofMinutes(6));
        shadowOf(locations).simulateLocation(at(51.5072, -0.12616));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((RestrictionUpdateState) monitor.getRestrictionState().getValue()).inFence);
        assertNull(reader.getSupportFragmentManager().findFragmentByTag("GeoBlockingDialog"));

        // Six minutes later the reader is 2 km away.
        pass(monitor, Duration.ofMinutes(6));
        shadowOf(locations).simulateLocation(at(51.5252, -0.1276));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((RestrictionUpdateState) monitor.getRestrictionState().getValue()).inFence);
        assertNotNull(reader.getSupportFragmentManager().findFragmentByTag("GeoBlockingDialog"));
    }

    /** A title for the library's network: the server confirms the library's Wi-Fi; off Wi-Fi, the title is blocked. */
    @Test(timeout = 120000)
    public void aWifiTitleReadsOnTheLibraryNetworkAndIsBlockedOffIt() throws Exception {
        SignedInApp signedIn = SignedInApp.start();
        try {
            connect(ConnectivityManager.TYPE_WIFI);
            PDFReaderActivity reader = openIssue("WIFI");
            GeofenceMonitor monitor = reader.getGeofenceMonitor();
            // The server's answer may come while the reader starts: wait for the state it leaves.
            SignedInApp.await(() -> monitor.getRestrictionState().getValue() instanceof RestrictionUpdateState
                    && ((RestrictionUpdateState) monitor.getRestrictionState().getValue()).inFence);
            assertTrue(((RestrictionUpdateState) monitor.getRestrictionState().getValue()).inFence);
            assertNull(reader.getSupportFragmentManager().findFragmentByTag("GeoBlockingDialog"));

            connect(ConnectivityManager.TYPE_MOBILE);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(monitor.getRestrictionState().getValue() instanceof RestrictionErrorState);
            assertNotNull(reader.getSupportFragmentManager().findFragmentByTag("GeoBlockingDialog"));
        } finally {
            signedIn.stop();
        }
    }

    /**
     * Library-only loans opened from their cover screens, as My Loans opens them: the reader is handed the loan's
     * restriction and its monitor runs. The e-book kept to the library's location (the seed's 1007) follows the
     * device's location, away from the library past the grace out of the fence, and shows its location dialog; the
     * PDF e-book kept to the library's network (1008) has the server confirm the network, and off Wi-Fi shows it too.
     */
    @Test(timeout = 120000)
    public void aLibraryOnlyLoanOpensWithItsRestrictionInTheReader() throws Exception {
        EntityAccess.instance = null;
        SignedInApp signedIn = SignedInApp.open();
        try {
            signInAtLakeside(signedIn);
            DownloadServiceTest.onWifi();
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            LocationManager locations = app.getSystemService(LocationManager.class);
            shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

            Intent book = openFromCover("1007", "Harbour Road Local History", "ePub", ReadableType.EPUB);
            assertEquals("LOCATION", book.getStringExtra("restriction"));
            EpubActivity epub = Robolectric.buildActivity(EpubActivity.class, book).setup().get();
            GeofenceMonitor location = epub.getGeofenceMonitor();
            pass(location, Duration.ofMinutes(6));
            shadowOf(locations).simulateLocation(at(54.6207, -3.1335));
            SignedInApp.await(() -> epub.getSupportFragmentManager().findFragmentByTag("GeoBlockingDialog") != null);
            assertFalse(((RestrictionUpdateState) location.getRestrictionState().getValue()).inFence);
            assertNotNull(epub.getSupportFragmentManager().findFragmentByTag("GeoBlockingDialog"));

            Intent pdf = openFromCover("1008", "Harbour Road Tide Tables", "PDF", ReadableType.PDF);
            assertEquals("WIFI", pdf.getStringExtra("restriction"));
            PDFReaderActivity reader = Robolectric.buildActivity(PDFReaderActivity.class, pdf).setup().get();
            GeofenceMonitor network = reader.getGeofenceMonitor();
            SignedInApp.await(() -> network.getRestrictionState().getValue() instanceof RestrictionUpdateState
                    && ((RestrictionUpdateState) network.getRestrictionState().getValue()).inFence);
            assertNull(reader.getSupportFragmentManager().findFragmentByTag("GeoBlockingDialog"));
            connect(ConnectivityManager.TYPE_MOBILE);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            SignedInApp.await(() -> reader.getSupportFragmentManager().findFragmentByTag("GeoBlockingDialog") != null);
            assertNotNull(reader.getSupportFragmentManager().findFragmentByTag("GeoBlockingDialog"));
        } finally {
            signedIn.stop();
        }
    }

    /** Signs the member in at Lakeside and closes the splash's announcement (else it could show over the title's dialogs). */
    private static void signInAtLakeside(SignedInApp signedIn) throws Exception {
        assertTrue(signedIn.signIn("lake", "3000001", "2222") instanceof LoggedIn);
        SignedInApp.await(() -> SplashAnnouncementsTest.announcements(signedIn.activity) != null);
        ((AlertDialog) SplashAnnouncementsTest.announcements(signedIn.activity).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Borrows the title and downloads it from its cover screen, then opens its cover screen again, as My Loans does
     * for a downloaded loan, which opens the reader at once; returns the reader's intent.
     */
    private static Intent openFromCover(String productId, String title, String format, ReadableType type) throws Exception {
        ProductShort_OLD product = new Gson().fromJson("{\"id\":\"" + productId + "\",\"title\":\"" + title
                + "\",\"format\":\"" + format + "\",\"selleVex\":\"Book\"}", ProductShort_OLD.class);
        String loanId = DownloadServiceTest.borrow(productId).getId();
        DownloadServiceTest.downloadBook(loanId, product, type);
        SysaVikActivity cover = Robolectric.buildActivity(SysaVikActivity.class, AudioPlayerIntentFactory.preloadIntent(
                RuntimeEnvironment.getApplication(), new PrintMediaPreloadData(loanId, product, type), product, false)).setup().get();
        String readerClass = (type == ReadableType.EPUB ? EpubActivity.class : PDFReaderActivity.class).getName();
        return LoanShortcutTest.nextStarted(cover, readerClass);
    }

    /**
     * A title the library's data keeps to its location (the stand-in's seed, Lakeside's 1007): borrowed from its
     * page, the app tells first that it reads only at the library; once the member goes on, the loan's confirm
     * borrows it at the server.
     */
    @Test(timeout = 200000)
    public void aLibraryOnlyTitleIsToldSoWhenBorrowedFromItsPage() throws Exception {
        EntityAccess.instance = null;
        SignedInApp signedIn = SignedInApp.open();
        try {
            signInAtLakeside(signedIn);
            TitleDetailsActivity details = Robolectric.buildActivity(TitleDetailsActivity.class,
                    e_2.createTitleDetailsIntent(signedIn.activity, "1007", false)).setup().get();
            SignedInApp.await(() -> details.binding.actionButton.getVisibility() == View.VISIBLE && details.binding.actionButton.isEnabled()
                    && details.availability != null && details.availability.isAvailable()
                    && MyLoansFragmentTest.actionsBound(details));
            details.binding.actionButton.performClick();
            // The library's notice.
            String told = details.getString(R.string.restricted_title_dialog_message);
            SignedInApp.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) instanceof TextView
                    && told.contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText()));
            AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(told, String.valueOf(((TextView) notice.findViewById(android.R.id.message)).getText()));
            assertEquals(details.getString(R.string.restricted_title_dialog_title),
                    String.valueOf(((TextView) notice.findViewById(androidx.appcompat.R.id.alertTitle)).getText()));
            assertNull("borrowed before the answer", MyLoansFragmentTest.serverLoanOrNull("1007"));

            notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            SignedInApp.await(() -> ShadowDialog.getLatestDialog() != notice);
            MyLoansFragmentTest.answerConfirmDialog(false);
            SignedInApp.await(() -> MyLoansFragmentTest.serverLoanOrNull("1007") != null);
            assertNotNull("1007 not on loan at the server", MyLoansFragmentTest.serverLoanOrNull("1007"));
        } finally {
            signedIn.stop();
        }
    }
}
