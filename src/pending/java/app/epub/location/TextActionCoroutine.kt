/*
 * Routes a selected-text action, chosen by button id, to Wikipedia, a dictionary or a translator.
 * Each branch URL-encodes the text as UTF-8 into a format string resource and opens the result as
 * a website, unless the app whose package name comes from a string resource is installed and can
 * take the text through an intent. The dictionary and translator branches first send an analytics
 * event that records whether that app is installed. An action id that matches no button does
 * nothing beyond the install check.
 */
package app.epub.location

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import com.calvano.digital.library.mobile.android.BaseApplication
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity
import com.bravato.BorrowBoxLibrary.R
import app.analytics.AnalyticsEvent
import app.analytics.BooleanValue
import app.analytics.EventParam
import app.analytics.EventProperties
import app.analytics.IntValue
import app.analytics.KeyValueEntry
import app.startup2.ConnectivityChecker
import app.content.ContentType2
import app.content.EpubActivityHelper
import java.net.URLEncoder

/**
 * Opens the selected text in a dictionary, a translator or Wikipedia.
 */
class TextActionCoroutine(
    private val activity: R2EpubActivity,
    private val actionId: Int,
    private val text: String
) {
    suspend fun run() {
        val packageName = activity.getString(2132083997)
        var is_google_translate_installed = false
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that
            // exception is the only signal used to set the installed flag.
            activity.getPackageManager().getPackageInfo(packageName, 1)
            is_google_translate_installed = true
        } catch (e: PackageManager.NameNotFoundException) {
            is_google_translate_installed = false
        }
        val finalText = text
        when (actionId) {
            R.id.bt_wikipedia -> {
                val str = activity.getString(2132085989, URLEncoder.encode(finalText, "utf-8"))
                EpubActivityHelper.openLink(activity as android.content.Context, ContentType2.WEBSITE, str)
            }
            R.id.bt_dictionary -> {
                val url = activity.getString(2132083995, URLEncoder.encode(finalText, "utf-8"))
                val tracker = BaseApplication.trackingHelper.getAnalyticsTracker()
                val atom = AnalyticsEvent.IREADER_DICTIONARY.eventName
                val arr = arrayOf<KeyValueEntry<out Any>>(BooleanValue(EventParam.GOOGLE_TRANSLATE_INSTALLED.key, is_google_translate_installed))
                tracker.trackEvent(atom, EventProperties(listOf(*arr)))
                // The website opens when restricted intents are reported or the app is missing;
                // the SEND intent is used only when both checks allow it.
                val useWebsite = ConnectivityChecker.hasRestrictedIntents()
                if (useWebsite || !is_google_translate_installed) {
                    EpubActivityHelper.openLink(activity as android.content.Context, ContentType2.WEBSITE, url)
                } else {
                    // SEND with text/plain hands the raw, unencoded text to that package.
                    val intent = Intent("android.intent.action.SEND")
                    intent.setPackage(packageName)
                    intent.setType("text/plain")
                    intent.putExtra("android.intent.extra.TEXT", finalText)
                    activity.startActivity(intent)
                }
            }
            R.id.bt_translate -> {
                // Example: 12 characters gives ceil(12 / 5) * 5 = 15, while 10 characters stays
                // 10.
                val i = 5
                // Character count rounded up to the next multiple of 5
                val count = Math.ceil(finalText.length.toDouble() / i.toDouble()) * i
                // A trailing " [...]" marker is dropped before splitting on single spaces, so "a
                // b" gives 3 entries and empty text gives 1.
                val words = finalText.removeSuffix(" [...]").split(' ')
                val size = words.size
                val tracker = BaseApplication.trackingHelper.getAnalyticsTracker()
                val atom = AnalyticsEvent.IREADER_TRANSLATOR.eventName
                val arr = arrayOf<KeyValueEntry<out Any>>(BooleanValue(EventParam.GOOGLE_TRANSLATE_INSTALLED.key, is_google_translate_installed), IntValue(EventParam.COUNT.key, count.toInt()), IntValue(EventParam.SELECTED_WORD_COUNT.key, size))
                tracker.trackEvent(atom, EventProperties(listOf(*arr)))
                // PROCESS_TEXT requires API 23 (M); older devices, or devices without the app,
                // fall back to the web translator URL.
                if (is_google_translate_installed && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val intent = Intent("android.intent.action.PROCESS_TEXT")
                    intent.setPackage(packageName)
                    intent.setType("text/plain")
                    intent.putExtra("android.intent.extra.TEXT", finalText)
                    intent.putExtra("android.intent.extra.PROCESS_TEXT", finalText)
                    intent.putExtra("android.intent.extra.PROCESS_TEXT_READONLY", true)
                    activity.startActivity(intent)
                } else {
                    val translatedString = activity.getString(2132083998, URLEncoder.encode(finalText, "utf-8"))
                    EpubActivityHelper.openLink(activity as android.content.Context, ContentType2.WEBSITE, translatedString)
                }
            }
        }
    }
}
