/*
 * Checks that a DebouncedClickListener with a 1000 ms interval runs its action on the first tap
 * and drops later taps until the interval has passed, counted from when the action returns.
 * advance moves Robolectric's paused main-looper clock, and every tap in the tests is timed with
 * it.
 */
package app.geofence

import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** Reader tools: a tap on a contents or page row acts once, however fast the user taps again. */
@RunWith(RobolectricTestRunner::class)
class DebouncedClickListenerTest {

    /**
     * idleFor runs queued main-looper work and moves the paused clock forward by exactly millis.
     */
    private fun advance(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS)

    @Test
    fun tapsWithinTheIntervalAfterAnActionAreIgnored() {
        var runs = 0
        val view = View(RuntimeEnvironment.getApplication())
        view.setOnClickListener(DebouncedClickListener(1000L) { runs++ })
        // Starts the clock 5000 ms in, so the first tap is well over an interval past time zero.
        advance(5000)

        view.performClick()
        advance(400)
        view.performClick()
        // 400 + 599 = 999 ms after the first run is one short of the interval, so this tap is
        // dropped; one more millisecond reaches 1000 and the next tap runs.
        advance(599)
        view.performClick()
        assertEquals(1, runs)

        advance(1)
        view.performClick()
        assertEquals(2, runs)
    }

    @Test
    fun theIntervalCountsFromTheEndOfTheAction() {
        var runs = 0
        // The action itself uses 300 ms of clock time, so a run starting at 5000 ends at 5300.
        val listener = DebouncedClickListener(1000L) { runs++; advance(300) }
        val view = View(RuntimeEnvironment.getApplication())
        advance(5000)

        listener.onClick(view)
        advance(800)
        // At 6100 the clock is 1100 ms past the start of the first run but only 800 past its end
        // at 5300, so this tap is dropped.
        listener.onClick(view)
        assertEquals(1, runs)

        advance(200)
        // At 6300 exactly 1000 ms have passed since the action ended, and the tap runs.
        listener.onClick(view)
        assertEquals(2, runs)
    }
}
