package com.calvano.digital.library.mobile.android.new_package_structure.media.playback

import android.net.Uri
import android.os.Looper
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import app.config3.AppState
import app.config3.Environment2
import com.calvano.digital.library.mobile.android.BorrowBoxApplication
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Play an audiobook: the playback service builds its player and session; two local tracks play in turn. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BorrowBoxApplication::class,
    instrumentedPackages = ["net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"])
class PlaybackServiceTest {

    @Test
    fun playsTheTracksOfABook() {
        AppState.environment = Environment2.MOCK
        val service = Robolectric.buildService(PlaybackService::class.java).create().get()
        assertNotNull(service.librarySession)
        val player = service.player!!
        val tracks = (1..2).map { n ->
            val file = File(RuntimeEnvironment.getApplication().filesDir, "track$n.wav").apply { writeBytes(wav(n)) }
            MediaItem.Builder().setMediaId("$n").setUri(Uri.fromFile(file)).build()
        }
        player.setMediaItems(tracks)
        shadowOf(Looper.getMainLooper()).idle()
        player.prepare()
        player.play()
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            if (player.playbackState != Player.STATE_BUFFERING) break
            Thread.sleep(50)
        }
        assertEquals(2, player.mediaItemCount)
        assertEquals("1", player.currentMediaItem?.mediaId)
        assertTrue(player.playWhenReady)
        player.seekToNextMediaItem()
        assertEquals("2", player.currentMediaItem?.mediaId)
        service.releaseMediaSession()
    }

    /** One second of a 16-bit mono PCM tone. */
    private fun wav(n: Int): ByteArray {
        val rate = 8000
        val b = ByteBuffer.allocate(44 + rate * 2).order(ByteOrder.LITTLE_ENDIAN)
        b.put("RIFF".toByteArray()).putInt(36 + rate * 2).put("WAVE".toByteArray())
        b.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
        b.put("data".toByteArray()).putInt(rate * 2)
        for (i in 0 until rate) b.putShort((Math.sin(2 * Math.PI * 220.0 * n * i / rate) * 8000).toInt().toShort())
        return b.array()
    }
}
