/*
 * Logs a warning event to Sentry about a book's language and direction combination, gated per
 * product by the download-state component. It gets that component through the Hilt application
 * entry point and asks reportIfMissing about a key built from the product id. Only if that returns
 * true does it log the tagged event, with the product id, script group name and direction details.
 */
package app.epub2

import analytics.LogTagKey
import analytics.SentryLogger
import app.context.AppComponent
import app.context.AppContext
import app.context.CommonUtils
import app.epub.ReadingProgression
import app.ui.switchmap.PdfReflowAnalytics

import io.sentry.SentryLevel

import kotlin.jvm.internal.Ref

suspend fun languageSupportCheck(
    productId: String,
    direction: String,
    languageRef: Ref.ObjectRef<ReadingProgression>
) {
    val downloadState = (dagger.hilt.android.EntryPointAccessors.fromApplication(
        AppContext.requireContext(), AppComponent::class.java
    )).downloadStateProvider.get() as PdfReflowAnalytics
    // The key is "LangCombination#" followed by the product id, so each product has its own gate.
    val key = CommonUtils.concatStrings("LangCombination#", productId)
    val enabled = (downloadState as PdfReflowAnalytics).reportIfMissing(key)
    if (enabled) {
        // This is true for any direction other than "default", including an empty string.
        val directionDefined = direction != "default"
        val language = languageRef.element.name
        if (!productId.isBlank()) {
            val categoryTags = mapOf(LogTagKey.CATEGORY to "Reader2", LogTagKey.SUBCATEGORY to "Parsing")
            val defaultDirectionText = directionDefined.toString()
            val directionTags = mapOf("DEF_DIRECTION" to defaultDirectionText)
            val definedText = directionDefined.toString()
            val details = mapOf(
                "productId" to productId,
                "language" to language,
                "defined" to definedText,
                "direction" to direction
            )
            SentryLogger.log("Unsupported ePub language", SentryLevel.WARNING, categoryTags, directionTags, details, 10)
        }
    }
}
