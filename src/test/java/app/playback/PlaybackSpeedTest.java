/*
 * Stores a 1.5 playback speed for product 2001 through the app's cache store, then starts
 * PlaybackService under Robolectric. It plays a one-second WAV file whose media item carries that
 * product id in its metadata extras. The test passes once the service's player speed leaves 1.0
 * and equals 1.5. wav builds the audio in memory, so the player has a real local file to prepare.
 */
package app.playback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;

import app.account.SetAudiobookFloatUpdate;
import app.account.SyncRepository;
import app.config3.AppState;
import app.config3.Environment2;
import app.context.AppComponent;
import app.extras.ExtraKeys;

import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.new_package_structure.media.playback.PlaybackService;

import dagger.hilt.android.EntryPointAccessors;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Collections;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.SignedInApp;

/**
 * Playback speed: the speed a listener chose for an audiobook (the player's speed control stores it per title) is
 * the speed the playback service's player plays that book at.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class PlaybackSpeedTest {
    @Test(timeout = 60000)
    public void aBookPlaysAtTheSpeedChosenForIt() throws Exception {
        // The environment is chosen before the store and the service are obtained.
        AppState.environment = Environment2.MOCK;
        SyncRepository store = (SyncRepository) EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(), AppComponent.class)
                .getCacheStore();
        // runBlocking waits for the suspending update, so the speed is stored before the service
        // is created.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> store.updateStringValue("2001", new SetAudiobookFloatUpdate(1.5f), c));

        PlaybackService service = Robolectric.buildService(PlaybackService.class).create().get();
        ExtendedExoPlayerImpl player = service.getPlayer();
        File track = new File(RuntimeEnvironment.getApplication().getFilesDir(), "track1.wav");
        // The tone is written to the app's files directory, so Uri.fromFile gives the player a
        // readable local file.
        Files.write(track.toPath(), wav());
        Bundle extras = new Bundle();
        // The product id travels in the metadata extras under PRODUCT_ID_EXTRA, the same 2001 the
        // speed was stored under.
        extras.putString(ExtraKeys.INSTANCE.getPRODUCT_ID_EXTRA(), "2001");
        player.setMediaItems(Collections.singletonList(new MediaItem.Builder().setMediaId("1").setUri(Uri.fromFile(track))
                .setMediaMetadata(new MediaMetadata.Builder().setExtras(extras).build()).build()));
        // Idling the main looper lets work posted by setMediaItems run before prepare.
        shadowOf(Looper.getMainLooper()).idle();
        player.prepare();
        player.play();
        // Polls until the speed leaves 1.0, so the check below does not run before the stored
        // speed is applied; the 60-second timeout bounds the wait.
        SignedInApp.await(() -> player.getPlaybackParameters().speed != 1.0f);
        assertEquals(1.5f, player.getPlaybackParameters().speed, 0.0f);
        service.releaseMediaSession();
    }

    /** One second of a 16-bit mono PCM tone. */
    public static byte[] wav() {
        int rate = 8000;
        // 44 header bytes plus 8000 samples of 2 bytes each, 16044 in all; WAV fields are
        // little-endian.
        ByteBuffer b = ByteBuffer.allocate(44 + rate * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own 8 bytes: the 36 remaining header bytes
        // plus 16000 data bytes.
        b.put("RIFF".getBytes()).putInt(36 + rate * 2).put("WAVE".getBytes());
        // A 16-byte fmt chunk: format 1 (PCM), 1 channel, 8000 samples per second, 16000 bytes per
        // second, 2 bytes per frame, 16 bits per sample.
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(rate * 2);
        // A 220 Hz sine at amplitude 8000, well inside the 16-bit range; sample i sits at time
        // i/8000 s.
        for (int i = 0; i < rate; i++) b.putShort((short) (Math.sin(2 * Math.PI * 220.0 * i / rate) * 8000));
        return b.array();
    }
}
