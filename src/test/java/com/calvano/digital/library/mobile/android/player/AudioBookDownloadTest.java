package com.calvano.digital.library.mobile.android.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.net.NetworkCapabilities;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.services.downloader.DownloadService;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import start.SignedInApp;

/**
 * Download an audiobook's tracks: the player screen's "download all" hands the loan to the download service,
 * which fetches the tracks from the stand-in library; the playback side then offers them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class AudioBookDownloadTest {
    private SignedInApp signedIn;

    @After
    public void tearDown() {
        if (signedIn != null) signedIn.stop();
    }

    @Test(timeout = 180000)
    public void downloadAllFetchesTheTracksOfTheLoan() throws Exception {
        signedIn = SignedInApp.start();
        AudioPlayerActivityTest.bindPlaybackService();
        AudioPlayerActivity player = AudioPlayerActivityTest.openPlayer("2001");
        downloadAll(player);
        assertEquals(3, player.getAudioBook().getAvailableTracks().size());
        // The playback side offers the loan's downloaded tracks.
        String loanId = player.getAudioBook().getLoanId();
        assertEquals(3, player.mediaItemTree.getRootNode().children.get(loanId).children.size());
    }

    /** The player screen's "download all" on Wi-Fi, run through the download service until the tracks are offered. */
    static void downloadAll(AudioPlayerActivity player) throws Exception {
        // The device is on Wi-Fi, where the player downloads without asking.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);

        player.findViewById(R.id.downloadAllImageView).performClick();
        Application context = RuntimeEnvironment.getApplication();
        AtomicReference<Intent> start = new AtomicReference<>();
        SignedInApp.await(() -> {
            for (Intent next = shadowOf(context).getNextStartedService(); next != null && start.get() == null; next = shadowOf(context).getNextStartedService()) {
                if (DownloadService.class.getName().equals(next.getComponent().getClassName())) start.set(next);
            }
            return start.get() != null;
        });
        assertNotNull("the player starts the download service", start.get());
        assertEquals("ACTION_START_ALL_DOWNLOADS_FOR_AUDIOBOOK", start.get().getAction());
        Robolectric.buildService(DownloadService.class, start.get()).create().startCommand(0, 1);
        // Each downloaded track's duration is read by a Media3 player on the main looper: the device's clock
        // moves on while the test waits (a looper idled without time never lets that player prepare).
        awaitWithClock(() -> player.getAudioBook().getAvailableTracks().size() == 3, 50);
        String loanId = player.getAudioBook().getLoanId();
        SignedInApp.await(() -> player.mediaItemTree.getRootNode().children.containsKey(loanId)
                && player.mediaItemTree.getRootNode().children.get(loanId).children.size() == 3);
    }

    /**
     * Runs the main looper until done() holds (90 s at most), the device's clock moving on by step millis a turn: a
     * Media3 player prepares, buffers and plays only as that clock moves.
     */
    static void awaitWithClock(BooleanSupplier done, long step) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 90_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            Thread.sleep(50);
        }
    }
}
