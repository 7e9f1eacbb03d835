package com.calvano.digital.library.mobile.android.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.media3.session.MediaController;

import app.context.AppComponent;
import app.flow.ProgressStore;
import app.playback.ExtendedExoPlayerImpl;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.new_package_structure.media.playback.PlaybackService;
import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress;

import dagger.hilt.android.EntryPointAccessors;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.SignedInApp;

/**
 * Listening position: pausing a playing audiobook on the player screen stores where the listener is in it; later, with
 * nothing loaded in the player, a headset's play key (the app's media-button receiver) starts the playback service,
 * which resumes the last audiobook at the stored track.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class ListeningPositionTest {
    private SignedInApp signedIn;

    @After
    public void tearDown() {
        if (signedIn != null) signedIn.stop();
    }

    private static Progress stored(ProgressStore store) {
        try {
            return (Progress) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> store.getProgressByProductId("2001", c));
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test(timeout = 240000)
    public void pausedPositionIsStoredAndThePlayKeyResumesThere() throws Exception {
        signedIn = SignedInApp.start();
        PlaybackService service = AudioPlayerActivityTest.bindPlaybackService();
        AudioPlayerActivity player = AudioPlayerActivityTest.openPlayer("2001");
        AudioBookDownloadTest.downloadAll(player);
        MediaController controller = player.mediaControllerHolder.getMediaController();
        ProgressStore store = EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(), AppComponent.class)
                .getSessionManager();
        player.findViewById(R.id.playPauseImageView).performClick();
        // The player buffers only as the device's clock moves: in short steps, and no further once it plays (the
        // host's audio output takes the book's short tracks as fast as they decode).
        AudioBookDownloadTest.awaitWithClock(controller::isPlaying, 10);
        player.findViewById(R.id.playPauseImageView).performClick();
        SignedInApp.await(() -> !controller.isPlaying() && stored(store) != null);
        String playing = controller.getCurrentMediaItem().mediaId.substring(player.getAudioBook().getLoanId().length() + 1);
        Progress progress = stored(store);
        assertNotNull("no position stored on pause", progress);
        assertEquals(playing, progress.getMajorPosition());
        // Later, nothing is loaded in the player.
        ExtendedExoPlayerImpl exo = service.getPlayer();
        exo.clearMediaItems();

        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedService() != null) {
            // Services the player screen started before are not the play key's.
        }
        Intent play = new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(app.getPackageName())
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY));
        app.sendBroadcast(play);
        AtomicReference<Intent> start = new AtomicReference<>();
        SignedInApp.await(() -> {
            for (Intent next = shadowOf(app).getNextStartedService(); next != null && start.get() == null; next = shadowOf(app).getNextStartedService()) {
                if (PlaybackService.class.getName().equals(next.getComponent().getClassName())) start.set(next);
            }
            return start.get() != null;
        });
        assertNotNull("the play key does not start the playback service", start.get());
        service.onStartCommand(start.get(), 0, 1);

        String expected = player.getAudioBook().getLoanId() + "-" + progress.getMajorPosition();
        SignedInApp.await(() -> exo.getCurrentMediaItem() != null && expected.equals(exo.getCurrentMediaItem().mediaId));
        assertEquals(expected, exo.getCurrentMediaItem() == null ? null : exo.getCurrentMediaItem().mediaId);
        assertTrue(exo.getPlayWhenReady());
    }
}
