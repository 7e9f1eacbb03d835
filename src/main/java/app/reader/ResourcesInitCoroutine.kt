/*
 * Starts page counting: it publishes a configuration built from the settings on the shared
 * counting flow, resets the view's results, loads the resource list, then launches a page counter.
 */
package app.reader

import app.epub.SettingsState
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2CountingWebView
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.PageCounterCoroutine
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import com.google.android.gms.dynamite.g_2
import kotlinx.coroutines.launch

suspend fun initResources(settings: SettingsState, webView: R2CountingWebView, listener: NavigatorListener) {
    val context = webView.context
    val config = g_2.readerConfiguration(settings, context)
    R2CountingWebView.countingFlow.emit(config)

    webView.resetResults(g_2.readerConfigurationHash())

    // A listener that isn't an EpubActivity throws ClassCastException here; loadResourcesList sets the
    // counting view's resources.
    val activity = listener as EpubActivity
    activity.loadResourcesList()

    // launch returns at once, so initResources finishes before counting does.
    webView.uiScope.launch {
        PageCounterCoroutine(webView).run()
    }
}
