package com.calvano.digital.library.mobile.android.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.media3.session.MediaController;

import app.context.AppComponent;
import app.flow.ProgressStore;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress;

import dagger.hilt.android.EntryPointAccessors;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.SignedInApp;

/** Listening position saved: pausing a playing audiobook on the player screen stores where the listener is in it. */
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
    public void pausingStoresThePositionInTheBook() throws Exception {
        signedIn = SignedInApp.start();
        AudioPlayerActivityTest.bindPlaybackService();
        AudioPlayerActivity player = AudioPlayerActivityTest.openPlayer("2001");
        AudioBookDownloadTest.downloadAll(player);
        MediaController controller = player.mediaControllerHolder.getMediaController();
        ProgressStore store = EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(), AppComponent.class)
                .getSessionManager();

        player.findViewById(R.id.playPauseImageView).performClick();
        SignedInApp.await(controller::isPlaying);
        assertTrue(controller.isPlaying());
        // (The host's audio output takes the book's short tracks as fast as they decode.)
        player.findViewById(R.id.playPauseImageView).performClick();
        SignedInApp.await(() -> !controller.isPlaying() && stored(store) != null);
        String playing = controller.getCurrentMediaItem().mediaId.substring(player.getAudioBook().getLoanId().length() + 1);

        Progress progress = stored(store);
        assertNotNull("no position stored on pause", progress);
        assertEquals(playing, progress.getMajorPosition());
    }
}
