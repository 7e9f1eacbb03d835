package com.calvano.digital.library.mobile.android.new_package_structure.media.playback;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.media3.common.MediaItem;

import app.config3.AppState;
import app.config3.Environment2;
import app.playback.ExtendedExoPlayerImpl;

import com.calvano.digital.library.mobile.android.BorrowBoxApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** Media buttons: a headset's or the notification's pause and play keys reach the playing book through the app's session. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class MediaButtonsTest {

    @Test(timeout = 60000)
    public void pauseAndPlayKeysReachThePlayer() throws Exception {
        AppState.environment = Environment2.MOCK;
        ServiceController<PlaybackService> controller = Robolectric.buildService(PlaybackService.class).create();
        ExtendedExoPlayerImpl player = controller.get().getPlayer();
        File track = new File(RuntimeEnvironment.getApplication().getFilesDir(), "track-1.wav");
        try (FileOutputStream out = new FileOutputStream(track)) {
            out.write(new byte[44]);
        }
        player.setMediaItem(new MediaItem.Builder().setMediaId("L1-1").setUri(Uri.fromFile(track)).build());
        player.prepare();
        player.play();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.getPlayWhenReady());

        controller.withIntent(mediaButton(KeyEvent.KEYCODE_MEDIA_PAUSE)).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(player.getPlayWhenReady());

        controller.withIntent(mediaButton(KeyEvent.KEYCODE_MEDIA_PLAY)).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(player.getPlayWhenReady());
        controller.get().releaseMediaSession();
    }

    /** The intent a media button sends to the playback service (as Media3's MediaButtonReceiver forwards it). */
    private static Intent mediaButton(int keyCode) {
        return new Intent(Intent.ACTION_MEDIA_BUTTON)
                .setClass(RuntimeEnvironment.getApplication(), PlaybackService.class)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }
}
