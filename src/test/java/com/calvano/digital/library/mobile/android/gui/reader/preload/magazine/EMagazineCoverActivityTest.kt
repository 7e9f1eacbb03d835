/*
 * A single Robolectric test takes the magazine cover screen from display to the start of a
 * download. It builds the media intent for a PDF magazine issue, redirects it to
 * EMagazineCoverActivity and adds the issue under EXTRA_EMAGAZINE. It then checks the same initial
 * state the e-book cover shows. Next it reports an active Wi-Fi connection through the shadow
 * ConnectivityManager and clicks the download button. Finally it polls for a started service,
 * because the click reaches startService only after queued work has run.
 */
package com.calvano.digital.library.mobile.android.gui.reader.preload.magazine

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import app.config3.AppState
import app.config3.Environment2
import com.calvano.digital.library.mobile.android.BorrowBoxApplication
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.services.downloader.DownloadService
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
import org.robolectric.shadows.ShadowNetworkInfo
import sysavik.AudioPlayerIntentFactory

/**
 * The magazine cover screen: a loaned issue not yet downloaded shows its cover and the download
 * button, which starts the issue's download in the download service.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BorrowBoxApplication::class,
    instrumentedPackages = ["net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"])
class EMagazineCoverActivityTest {

    @Test
    fun showsTheCoverReadyToDownload() {
        AppState.environment = Environment2.MOCK
        val app = RuntimeEnvironment.getApplication()
        val product = Gson().fromJson("""{"id":"P1","title":"An Issue","format":"PDF","selleVex":"MagazineIssue"}""", ProductShort_OLD::class.java)
        val book = PrintMedia("L1", "F1", "P1", true, 900L, "", "", arrayOf(), ProductShort_OLD.SelleVex.MagazineIssue,
            "An Issue", "An Author", ReadableType.PDF, null, true, arrayOf())
        val activity = Robolectric.buildActivity(EMagazineCoverActivity::class.java,
            AudioPlayerIntentFactory.mediaIntent(app, book, product).setClass(app, EMagazineCoverActivity::class.java).putExtra(AudioPlayerIntentFactory.EXTRA_EMAGAZINE, book)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, activity.binding.playbackFlipper.displayedChild)
        val cover = activity.supportFragmentManager.findFragmentById(activity.binding.coverFragmentContainer.id) as EMagazineCoverFragment
        val view = cover.binding!!
        assertEquals(0, view.coverFlipper.displayedChild)
        assertTrue(view.startDownloadButton.isEnabled)

        // On Wi-Fi the download button hands the issue to the download service.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // The network info is CONNECTED on TYPE_WIFI and must be in place before the click,
        // because the button is expected to start the download on Wi-Fi.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        view.startDownloadButton.performClick()
        // Polls at most 40 times, idling the main looper and sleeping 50 ms each round, so the
        // wait lasts about 2 seconds at most. It stops as soon as a started service is queued, and
        // peeking leaves that service for nextStartedService below.
        for (i in 0 until 40) {
            if (shadowOf(app).peekNextStartedService() != null) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // If the loop ran out without a started service, this is null and the next line fails with
        // a NullPointerException rather than an assertion message.
        val start = shadowOf(app).nextStartedService
        assertEquals(DownloadService::class.java.name, start.component!!.className)
        // The started intent must target DownloadService by class name and carry the action string
        // ACTION_START_DOWNLOAD.
        assertEquals("ACTION_START_DOWNLOAD", start.action)
    }
}
