package com.calvano.digital.library.mobile.android.new_package_structure.media.playback;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.session.MediaSession;
import androidx.media3.session.SessionCommand;

import app.config3.AppState;
import app.config3.Environment2;
import app.extras.ExtraKeys;
import app.playback.CustomMediaLibrarySessionCallback;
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
import org.robolectric.annotation.Config;

/** Sleep timer: the timer a controller sets through the playback session pauses the book when its time is up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class SleepTimerTest {

    @Test(timeout = 60000)
    public void timerPausesPlaybackWhenItRunsOut() throws Exception {
        AppState.environment = Environment2.MOCK;
        PlaybackService service = Robolectric.buildService(PlaybackService.class).create().get();
        ExtendedExoPlayerImpl player = service.getPlayer();
        File track = new File(RuntimeEnvironment.getApplication().getFilesDir(), "track-1.wav");
        try (FileOutputStream out = new FileOutputStream(track)) {
            out.write(new byte[44]);
        }
        Bundle extras = new Bundle();
        extras.putString(ExtraKeys.INSTANCE.getFILE_ID_EXTRA(), "track-1");
        player.setMediaItem(new MediaItem.Builder().setMediaId("L1-track-1").setUri(Uri.fromFile(track))
                .setMediaMetadata(new MediaMetadata.Builder().setExtras(extras).build()).build());
        player.prepare();
        player.play();
        shadowOf(Looper.getMainLooper()).idle();

        Bundle args = new Bundle();
        args.putLong(CustomMediaLibrarySessionCallback.EXTRA_SLEEP_AFTER_TIME, 2000L);
        MediaSession session = service.getLibrarySession();
        service.getCallback().onCustomCommand(session,
                MediaSession.ControllerInfo.createTestOnlyControllerInfo("player", 0, 0, 0, 0, false, Bundle.EMPTY),
                new SessionCommand(CustomMediaLibrarySessionCallback.CUSTOM_COMMAND_SLEEP_AFTER, Bundle.EMPTY), args);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(player.getPlayWhenReady());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(player.getPlayWhenReady());
        service.releaseMediaSession();
    }
}
