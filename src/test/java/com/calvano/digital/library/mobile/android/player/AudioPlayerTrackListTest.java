package com.calvano.digital.library.mobile.android.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.media3.common.MediaItem;
import androidx.media3.session.MediaController;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.new_package_structure.media.playback.PlaybackService;
import com.calvano.digital.library.mobile.android.player.view.AudioPlayerRecyclerView;
import com.calvano.digital.library.mobile.android.the_kraken.data.Track;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.SignedInApp;

/**
 * Play a downloaded audiobook: after "download all" the player plays the book, its track list shows the loan's
 * tracks, a tap on a downloaded track plays that track, and back on the player page its controls are there; a media
 * browser (a car's screen) picking a track by its id alone gets that track's file; nothing on the way fails on the
 * main thread (a device would close the app).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class AudioPlayerTrackListTest {
    private final List<Throwable> uncaught = new CopyOnWriteArrayList<>();
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
    private SignedInApp signedIn;

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
        if (signedIn != null) signedIn.stop();
    }

    private static void idle(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    @Test(timeout = 240000)
    public void tapOnADownloadedTrackPlaysIt() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        signedIn = SignedInApp.start();
        PlaybackService service = AudioPlayerActivityTest.bindPlaybackService();
        AudioPlayerActivity player = AudioPlayerActivityTest.openPlayer("2001");
        AudioBookDownloadTest.downloadAll(player);
        MediaController controller = player.mediaControllerHolder.getMediaController();

        player.findViewById(R.id.playPauseImageView).performClick();
        SignedInApp.await(() -> player.currentTrack() != null);
        idle(500);
        shadowOf(player).clickMenuItem(R.id.audioplayer_tracks);
        idle(500);
        AudioPlayerRecyclerView list = player.findViewById(R.id.audioPlayerRecyclerView);
        assertEquals(3, list.getChildCount());

        list.getChildAt(1).performClick();
        Track second = new java.util.ArrayList<>(player.getAudioBook().getSortedTracks()).get(1);
        String mediaId = player.getAudioBook().getLoanId() + "-" + second.getFileId();
        SignedInApp.await(() -> mediaId.equals(controller.getCurrentMediaItem().mediaId));
        assertEquals(mediaId, controller.getCurrentMediaItem().mediaId);
        assertTrue(controller.getPlayWhenReady());
        // Back on the player page, its controls are there again (not the loading state of a page without the book).
        player.getOnBackPressedDispatcher().onBackPressed();
        idle(500);
        assertTrue(player.findViewById(R.id.playPauseImageView).isShown());

        Track third = new java.util.ArrayList<>(player.getAudioBook().getSortedTracks()).get(2);
        String thirdId = player.getAudioBook().getLoanId() + "-" + third.getFileId();
        controller.setMediaItem(new MediaItem.Builder().setMediaId(thirdId).build());
        SignedInApp.await(() -> thirdId.equals(controller.getCurrentMediaItem().mediaId));
        assertEquals(thirdId, service.getPlayer().getCurrentMediaItem().mediaId);
        assertNotNull(service.getPlayer().getCurrentMediaItem().localConfiguration);
        assertTrue("fails on the main thread: " + uncaught, uncaught.isEmpty());
    }
}
