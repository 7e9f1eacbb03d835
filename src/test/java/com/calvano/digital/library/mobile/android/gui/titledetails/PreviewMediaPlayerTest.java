/*
 * Robolectric tests of an audiobook's preview on the title details screen, with a member signed in
 * through SignedInApp for each test. Each test registers the sample's URL with ShadowMediaPlayer
 * and opens TitleDetailsActivity with the intent e_2.createTitleDetailsIntent builds for title
 * 2001. It waits for the preview state READY, clicks the retry button and waits for PAUSE.
 * previewState reads that state from the view model's live data. The second test then pauses,
 * stops and destroys the activity and checks that the shadow player has reached END.
 */
package com.calvano.digital.library.mobile.android.gui.titledetails;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.media.MediaPlayer;

import app.catalog2.PreviewButtonState;
import app.catalog2.PreviewState;

import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.catalog2.details.title.TitleDetailsActivity;
import com.google.firebase.heartbeatinfo.e_2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import start.SignedInApp;

/**
 * An audiobook's preview: the details screen's preview button opens the preview player on the sample the
 * library server names for the title (sampleURL), and the button follows the player into playing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class PreviewMediaPlayerTest {
    private SignedInApp session;

    @Before
    public void setUp() throws Exception {
        session = SignedInApp.start();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test(timeout = 120000)
    public void previewButtonPlaysTheAudiobooksSample() throws Exception {
        // The device's media player can play the sample the stand-in server lists for the title.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://localhost:12345/sample/2001"),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
        Intent intent = e_2.createTitleDetailsIntent(session.activity, "2001", false);
        TitleDetailsActivity details = Robolectric.buildActivity(TitleDetailsActivity.class, intent).setup().get();
        // READY is awaited before the click, so the click acts on a loaded preview.
        SignedInApp.await(() -> previewState(details) == PreviewState.READY);

        details.binding.retryButton.performClick();
        // The button state PAUSE is reached once the sample plays, since the button then offers to
        // pause it.
        SignedInApp.await(() -> previewState(details) == PreviewState.PAUSE);
        assertEquals(PreviewState.PAUSE, previewState(details));
    }

    @Test(timeout = 120000)
    public void leavingTheDetailsScreenStopsThePreview() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://localhost:12345/sample/2001"),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
        ActivityController<TitleDetailsActivity> controller = Robolectric.buildActivity(TitleDetailsActivity.class,
                e_2.createTitleDetailsIntent(session.activity, "2001", false)).setup();
        TitleDetailsActivity details = controller.get();
        SignedInApp.await(() -> previewState(details) == PreviewState.READY);
        details.binding.retryButton.performClick();
        SignedInApp.await(() -> previewState(details) == PreviewState.PAUSE);

        // The member leaves the title's page while the sample plays: the player is released.
        MediaPlayer player = details.previewPlayer.mediaPlayer;
        // pause, stop and destroy run the lifecycle that leaving the screen triggers.
        controller.pause().stop().destroy();
        // END is the state ShadowMediaPlayer enters once the player is released.
        assertEquals(ShadowMediaPlayer.State.END, Shadows.shadowOf(player).getState());
    }

    private static PreviewState previewState(TitleDetailsActivity details) {
        PreviewButtonState state = (PreviewButtonState) details.previewViewModel().getPreviewLiveData().getValue();
        // Returns null while the live data holds no value yet, so the awaits keep polling instead
        // of failing.
        return state == null ? null : state.previewState;
    }
}
