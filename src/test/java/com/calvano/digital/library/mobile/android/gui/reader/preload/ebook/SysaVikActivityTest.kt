/*
 * Robolectric tests that open the e-book cover activity from the media intent and check its state
 * before and during a download. Both tests share openCoverScreen. It switches the app to its mock
 * environment and builds a product from JSON with Gson. It then launches SysaVikActivity with the
 * intent AudioPlayerIntentFactory.mediaIntent builds from the shared book and product, and drains
 * the main looper so the cover fragment is attached and bound. The download test then posts a
 * status message on DownloadService's event bus and drains the looper again, so the fragment has
 * reacted before its views are read.
 */
package com.calvano.digital.library.mobile.android.gui.reader.preload.ebook

import android.os.Looper
import app.config3.AppState
import app.config3.Environment2
import app.download.DownloadStatusUpdateMessage
import com.calvano.digital.library.mobile.android.BorrowBoxApplication
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.services.downloader.DownloadService
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import com.calvano.digital.library.mobile.android.the_kraken.data.ReadableType
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sysavik.AudioPlayerIntentFactory

/** The e-book cover screen before reading: a loaned book not yet downloaded shows its cover and the download button. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BorrowBoxApplication::class,
    instrumentedPackages = ["net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"])
class SysaVikActivityTest {

    @Test
    fun showsTheCoverReadyToDownload() {
        val activity = openCoverScreen()

        // The activity's playback flipper must be on its second child, index 1, and the cover
        // fragment is found by the id of the container it was added to.
        assertEquals(1, activity.binding.playbackFlipper.displayedChild)
        val cover = activity.supportFragmentManager.findFragmentById(activity.binding.coverFragmentContainer.id) as SysaVikFragment
        // The fragment's binding is nullable, so the !! fails the test with a NullPointerException
        // if its view was never created.
        val view = cover.binding!!
        // With no status message posted yet, the cover flipper stays on its first child and the
        // download button is enabled.
        assertEquals(0, view.coverFlipper.displayedChild)
        assertTrue(view.startDownloadButton.isEnabled)
    }

    @Test
    fun showsTheProgressOfARunningDownload() {
        val activity = openCoverScreen()

        // The download service reports the book as downloading.
        DownloadService.eventBus.post(DownloadStatusUpdateMessage(book, DownloadStatus.DOWNLOADING, null))
        // Idling the main looper runs any work the post queued there, so the fragment's reaction
        // is in place before the assertions.
        shadowOf(Looper.getMainLooper()).idle()

        val cover = activity.supportFragmentManager.findFragmentById(activity.binding.coverFragmentContainer.id) as SysaVikFragment
        val view = cover.binding!!
        // A DOWNLOADING status moves the cover flipper to its second child and sets the
        // information text to the string with the given resource id.
        assertEquals(1, view.coverFlipper.displayedChild)
        assertEquals(cover.getString(2132083255), view.downloadInformationTextView.text.toString())
    }

    /**
     * The same book object is passed to mediaIntent and posted in the status message, so the
     * message refers to the loan the screen shows.
     */
    private val book = PrintMedia("L1", "F1", "P1", true, 900L, "", "", arrayOf(), ProductShort_OLD.SelleVex.Book,
        "A Book", "An Author", ReadableType.EPUB, null, true, arrayOf())

    /** Opens the cover screen for the loaned book, as the app's media intent does. */
    private fun openCoverScreen(): SysaVikActivity {
        // Set before the activity is built, so the app reads the mock environment when the screen
        // starts.
        AppState.environment = Environment2.MOCK
        val app = RuntimeEnvironment.getApplication()
        val product = Gson().fromJson("""{"id":"P1","title":"A Book","format":"EPUB","selleVex":"Book"}""", ProductShort_OLD::class.java)
        val activity = Robolectric.buildActivity(SysaVikActivity::class.java,
            AudioPlayerIntentFactory.mediaIntent(app, book, product)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }
}
