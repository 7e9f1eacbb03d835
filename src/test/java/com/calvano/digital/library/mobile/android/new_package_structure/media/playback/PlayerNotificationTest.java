package com.calvano.digital.library.mobile.android.new_package_structure.media.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.session.MediaController;
import androidx.media3.session.MediaSessionService;
import androidx.media3.session.SessionToken;

import app.config3.AppState;
import app.config3.Environment2;
import app.playback.ExtendedExoPlayerImpl;
import app.playback.PlaybackSpeedTest;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.SignedInApp;

/** Player notification: a book playing through the app's session shows the media notification, which opens the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class PlayerNotificationTest {

    @Test(timeout = 120000)
    public void playingBookShowsTheMediaNotification() throws Exception {
        AppState.environment = Environment2.MOCK;
        PlaybackService service = Robolectric.buildService(PlaybackService.class).create().get();
        ComponentName name = new ComponentName(RuntimeEnvironment.getApplication(), PlaybackService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(name,
                service.onBind(new Intent(MediaSessionService.SERVICE_INTERFACE)));
        Future<MediaController> connecting = new MediaController.Builder(RuntimeEnvironment.getApplication(),
                new SessionToken(RuntimeEnvironment.getApplication(), name)).buildAsync();
        SignedInApp.await(connecting::isDone);
        MediaController controller = connecting.get();

        File track = new File(RuntimeEnvironment.getApplication().getFilesDir(), "track-1.wav");
        Files.write(track.toPath(), PlaybackSpeedTest.wav());
        // The book's track plays on the service's player; the controller (as the player screen's) keeps the session in
        // the service.
        ExtendedExoPlayerImpl player = service.getPlayer();
        player.setMediaItem(new MediaItem.Builder().setMediaId("L1-track-1").setUri(Uri.fromFile(track))
                .setMediaMetadata(new MediaMetadata.Builder().setTitle("Chapter 1").build()).build());
        player.prepare();
        player.play();
        SignedInApp.await(() -> shadowOf(service).getLastForegroundNotification() != null);

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull("no media notification while playing", notification);
        assertEquals(R.drawable.ic_app_notification_icon, notification.getSmallIcon().getResId());
        assertEquals("Chapter 1", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(BorrowBoxMainActivity.class.getName(), opens.getComponent().getClassName());
        controller.release();
        service.releaseMediaSession();
    }
}
