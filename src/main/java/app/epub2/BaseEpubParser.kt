/*
 * Holds shared style and image caches for EPUB parsers and, through a static helper, works out a
 * publication's writing mode from its metadata languages and declared reading direction.
 * Subclasses supply openBook. applyLanguageDirection picks a script group from the languages,
 * stores the resulting writing mode name on the container and copies the matching text preferences
 * into it. When a script group is found and the container has a base URL, a coroutine reports that
 * combination on its own.
 */
package app.epub2

import app.container.LicensedContainer
import app.epub.PublicationContainer
import app.epub.ReadingProgression
import app.epub.WritingMode
import app.epub.TextPreference
import app.log.AppLog
import app.epub3.AndroidLogger
import parser.StyleCache
import app.reader.text.TextStyleSupport

import com.google.firebase.heartbeatinfo.e_2

import io.sentry.hints.i_2

import java.io.IOException

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

abstract class BaseEpubParser {
    @JvmField
    val cssCache: StyleCache = StyleCache()
    @JvmField
    val opfLoader: AndroidLogger = AndroidLogger(0)
    @JvmField
    val imageCache: StyleCache = StyleCache()
    @JvmField
    val heartbeat: e_2 = e_2()
    @JvmField
    val parserState: i_2 = i_2()

    @Throws(IOException::class)
    abstract fun openBook(path: String): LicensedContainer

    companion object {
        @JvmStatic
        fun applyLanguageDirection(container: PublicationContainer) {
            val other = ReadingProgression.other
            // The group sits in a Ref so the launched coroutine reads the same holder. It is only
            // reassigned before the launch.
            val langTypeRef = Ref.ObjectRef<ReadingProgression>()
            langTypeRef.element = other
            for (language in container.metadata.languages) {
                // Only the primary subtag is matched, so "ar-EG" becomes "ar", while a code with
                // no hyphen is kept whole.
                val languageCode = language.substringBefore("-", language)
                AppLog.logDebugWithTag("EpubParser", "Found language $language. Formatted $languageCode")
                when (languageCode) {
                    "ar", "az", "dv", "fa", "he", "ku", "ur" -> {
                        langTypeRef.element = ReadingProgression.afh
                        // The first recognized language wins, and later entries are not looked at.
                        break
                    }
                    // Chinese, Japanese and Korean
                    "ja", "ko", "zh" -> {
                        langTypeRef.element = ReadingProgression.cjk
                        break
                    }
                    else -> continue
                }
            }
            val direction = container.readingProgression
            val productId = container.baseUrl
            // Reporting needs both a recognized group and a non-blank base URL. The coroutine runs
            // on the main dispatcher and is not awaited.
            if (productId != null && !productId.isBlank() && langTypeRef.element != other) {
                kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Main).launch {
                    languageSupportCheck(productId, direction, langTypeRef)
                }
            }
            val textDirection = when (langTypeRef.element) {
                ReadingProgression.afh -> WritingMode.rtl
                // For the CJK group "rtl" selects cjkv and any other direction selects cjkh, so
                // Japanese with "rtl" gives cjkv.
                ReadingProgression.cjk -> if (direction == "rtl") WritingMode.cjkv else WritingMode.cjkh
                else -> if (direction == "rtl") WritingMode.rtl else WritingMode.ltr
            }
            val directionName = textDirection.name
            container.rootDirectory = directionName
            val stylesByDirection = TextStyleSupport.PREFERENCES_BY_WRITING_MODE
            // The enum name goes back through valueOf to key the preferences map. If there is no
            // entry, localizedTitles is left unchanged.
            val styles = stylesByDirection.get(WritingMode.valueOf(directionName)) as Map<TextPreference, Boolean>?
            if (styles != null) {
                container.localizedTitles = styles
            }
        }
    }
}
