/*
 * WebView for translated content that receives callbacks from page JavaScript and pushes reader
 * settings back into the page. Bridge methods log and then move their work onto the main thread
 * through uiScope. The epub session comes from the Hilt application component, and applyPreference
 * builds a reader config from the settings state. It sends its hash code together with the changed
 * value to a page function picked by the preference key.
 */
package com.calvano.digital.library.mobile.android.readium2.translation

import android.content.Context
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebView
import app.context.AppComponent
import app.di.ComponentEntryPoint
import app.epub.PreferenceChange
import app.epub.SettingsState
import app.log.AppLog
import app.reader2.EpubSession
import app.startup2.ConnectivityChecker
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2CountingWebView
import com.bravato.BorrowBoxLibrary.R
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TranslationWebView(context: Context, attrs: AttributeSet) :
    WebView(context, attrs) {
    /**
     * Fetched once in init from the application entry point.
     */
    val epubContentProvider: EpubSession
    /**
     * Last font size sent to the page, updated only by applyPreference.
     */
    var fontSize = 100f
    /**
     * Main-thread scope, because JavaScript bridge calls arrive on a background thread and view
     * work must not run there.
     */
    val uiScope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    init {
        setBackgroundColor(ConnectivityChecker.resolveColor(context, R.attr.app_reader_background_tranparent))
        val appComponent = EntryPointAccessors.fromApplication(context, ComponentEntryPoint::class.java) as AppComponent
        epubContentProvider = appComponent.epubContentProvider.get()
    }


    /**
     * Only pageLoaded receives the view; the three arguments are not used.
     */
    @JavascriptInterface
    fun pageLoadedJS(uniqueId: String, pageWidth: String, pages: String) {

        AppLog.logDebug("TranslationWebView pageLoadedJS")
        uiScope.launch {
            val readerConfig = R2CountingWebView.buildReaderConfig(
                epubContentProvider.reefTrackerState.value,
                context
            )
            pageLoaded(this@TranslationWebView)
        }
    }

    @JavascriptInterface
    fun styleStable(uniqueId: String, pages: String, originalFingerprint: String) {
        AppLog.logDebug("TranslationWebView: Page stable")
        uiScope.launch {
            // Calls the two-argument styleStable, not this three-argument bridge method.
            styleStable(this@TranslationWebView, uniqueId)
        }
    }

    @JavascriptInterface
    fun onSelectedTextChanged(text: String) {
        AppLog.logDebug("The selected text has changed to: $text")
    }

    /**
     * The three platform checks below always report false to the page.
     */
    @JavascriptInterface
    fun getIsWindowsSubsystemAndroid(): Boolean {
        return false
    }

    @JavascriptInterface
    fun getIsMultiWindowMode(): Boolean {
        return false
    }

    @JavascriptInterface
    fun getIsChromeOS(): Boolean {
        return false
    }

    companion object {

        fun applyPreference(
            translationWebView: TranslationWebView,
            oldPreference: PreferenceChange,
            preferenceChange: SettingsState
        ) {
            val preference = oldPreference.key
            // The changed value as text, used both for parsing and for the generic property call.
            val value = oldPreference.toString()

            val appContext = translationWebView.context

            val m2ReaderConfig = R2CountingWebView.buildReaderConfig(preferenceChange, appContext)
            // Passed with each call so the page can tell which configuration the change belongs
            // to.
            val configHash = m2ReaderConfig.hashCode()

            when {
                // Checked first, so a key containing both fontSize and lineHeight takes this
                // branch.
                preference.contains("fontSize") -> {
                    try {
                        // Drops the last character before parsing, e.g. "125%" becomes 125.0; an
                        // empty or non-numeric value throws, which is caught and printed.
                        val trimmedFontSize = value.substring(0, value.length-1)
                        translationWebView.fontSize = trimmedFontSize.toFloat()
                        translationWebView.evaluateJavascript("""setFontSize("$configHash", "${translationWebView.fontSize}");""", null)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                preference.contains("lineHeight") -> {
                    try {
                        // A non-numeric value throws and is only printed, so the page gets no
                        // call.
                        val lineHeight = value.toFloat()
                        translationWebView.evaluateJavascript("""setLineHeight("$configHash", "$lineHeight");""", null)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                else -> {
                    val preferenceName = preference
                    // Any other key is forwarded unchanged by name with its raw text value.
                    translationWebView.evaluateJavascript("""setProperty("$configHash", "$preferenceName", "$value");""",
                        null)
                }
            }

        }
    }

}
