/*
 * Sends analytics events about the PDF reflow reader, and sends some reports only once by keeping
 * "already reported" markers in the `DataStore<AppConfig>`. Validation, switch and open reports
 * log a verbose line and then send one event built from a `TranslatorList` of typed values.
 * Large-book, storage, SMIL and prefix reports follow a fixed order: an internal check reads the
 * stored config on `Dispatchers.IO`, the event is sent only if no marker exists, and a
 * `DataUpdateCoroutine` then writes the marker so later calls return early.
 */
package app.ui.switchmap

import androidx.datastore.core.DataStore
import app.analytics.AnalyticsKey
import app.analytics.BooleanValue
import app.analytics.EventParam
import app.analytics.IntValue
import app.analytics.LongValue
import app.analytics.StringValue
import app.analytics.TranslatorList
import app.epub.AppearanceSettings
import app.epub.PublicationContainer
import app.log.AppLog
import app.reader.PageLoadInfo
import app.reflow.ReaderTapSource
import app.reflow.ReflowStatus
import app.settings3.AppConfig
import analytics.LogTagKey
import analytics.SentryLogger
import com.calvano.digital.library.mobile.android.BaseApplication
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * class [PdfReflowAnalytics] that tracks the analytics for the pdf reflow
 */
class PdfReflowAnalytics(internal val dataStore: DataStore<AppConfig>)
    {

    /**
     * fun [reportProductRestrictionValidated] reports that the
     * restrictions of this product have been validated
     */
    fun reportProductRestrictionValidated(productId: String,
                                          successMethod: List<Any>,
                                          methods: List<Any>) {
        // The verbose log is written even when no event follows.
        AppLog.logVerboseWithTag(
            "PdfReflowAnalytics",
            "productRestrictionValidated $productId $successMethod $methods"
        )
        // Both lists are joined with commas, so `listOf("pin", "age")` becomes "pin,age" and an
        // empty list becomes an empty string.
        BaseApplication.getAnalytics().logEvent(
            AnalyticsKey.VALIDATION_INITIAL.key,
            TranslatorList(
                listOf(
                    StringValue(
                        EventParam.PRODUCT_ID.event,
                        productId
                    ),
                    StringValue(
                        EventParam.SUCCESS_METHOD.event,
                        successMethod.joinToString(",")
                    ),
                    StringValue(
                        EventParam.METHODS.event,
                        methods.joinToString(",")
                    )
                )
            )
        )
    }

    /**
     * fun [reportUserWantsSwitch] reports that a user wants to switch the reader
     */
    fun reportUserWantsSwitch(loanId: String, tapSource: ReaderTapSource?) {
        AppLog.logVerboseWithTag(
            "PdfReflowAnalytics",
            "userWantsReaderSwitch $loanId $tapSource"
        )
        // Maps the tap source to the value sent in the event; a null source returns here, so only
        // the verbose log above is written.
        val source = when (tapSource) {
            ReaderTapSource.SWITCH_BUTTON -> "button"
            ReaderTapSource.CONTENT_CLICK -> "text_interaction"
            ReaderTapSource.BOTTOM_SHEET -> "bottom_sheet"
            null -> return
        }
        BaseApplication.getAnalytics().logEvent(
            AnalyticsKey.SWITCH_REQUESTED.key,
            TranslatorList(
                listOf(
                    StringValue(
                        EventParam.LOAN_ID.event,
                        loanId
                    ),
                    StringValue(
                        EventParam.SOURCE.event,
                        source
                    )
                )
            )
        )
    }

    /**
     * fun [reportReaderSwitched] reports that the reader has been actually switched
     */
    fun reportReaderSwitched(loanId: String) {
        AppLog.logVerboseWithTag(
            "PdfReflowAnalytics",
            "readerSwitched $loanId"
        )
        BaseApplication.getAnalytics().logEvent(
            AnalyticsKey.SWITCHED.key,
            TranslatorList(
                listOf(
                    StringValue(
                        EventParam.LOAN_ID.event,
                        loanId
                    )
                )
            )
        )
    }

    /**
     * fun [reportReaderOpened] reports that a reader has been opened
     */
    fun reportReaderOpened(
        loanId: String,
        status: ReflowStatus,
        type: ProductShort_OLD.Format
    ) {
        AppLog.logVerboseWithTag(
            "PdfReflowAnalytics",
            "openedReader $loanId $status $type"
        )
        // Only `NOT_AVAILABLE` and `AVAILABLE` lead to an event; any other status returns after
        // the verbose log.
        val availability = when (status) {
            ReflowStatus.NOT_AVAILABLE -> "not_yet_available"
            ReflowStatus.AVAILABLE -> "available"
            else -> {
                // only these two states are reported
                return
            }
        }
        // `type.name` sends the enum constant's name as the last opened format.
        BaseApplication.getAnalytics().logEvent(
            AnalyticsKey.OPENED_INITIAL_READER.key,
            TranslatorList(
                listOf(
                    StringValue(
                        EventParam.LOAN_ID.event,
                        loanId
                    ),
                    StringValue(
                        EventParam.REFLOW_AVAILABILITY.event,
                        availability
                    ),
                    StringValue(
                        EventParam.LAST_OPENED_FORMAT.event,
                        type.name
                    )
                )
            )
        )
    }

    /**
     * [reportLargeBook] reports a large content message for the content `href` once
     */
    suspend fun reportLargeBook(href: String?, largeContentMessage: PageLoadInfo, pdfFormattingState: AppearanceSettings, currentBrightness: Float) {
        // Returns without any event or log when the stored config already lists this href as
        // reported.
        if (checkDownloadState(href)) return
        // Used only in the warning log at the end, not in the event.
        val message =
            "fileSizeExceeded ${largeContentMessage.linear} pagesExceeded ${largeContentMessage.visible} font $pdfFormattingState fontSize $currentBrightness"
        // Sends the `PageLoadInfo` fields with their types: `href` and `fingerPrint` as strings,
        // `visible` and `linear` as booleans, and `position` as an int.
        BaseApplication.getAnalytics().logEvent(
            AnalyticsKey.IREADER_CRITICAL_CHAPTER.key,
            TranslatorList(
                listOf(
                    StringValue(
                        EventParam.URL.event,
                        largeContentMessage.href
                    ),
                    StringValue(
                        EventParam.PAGES.event,
                        largeContentMessage.fingerPrint
                    ),
                    BooleanValue(
                        EventParam.PAGES_EXCEEDED.event,
                        largeContentMessage.visible
                    ),
                    IntValue(
                        EventParam.FILESIZE.event,
                        largeContentMessage.position
                    ),
                    BooleanValue(
                        EventParam.FILESIZE_EXCEEDED.event,
                        largeContentMessage.linear
                    )
                )
            )
        )
        // update to not report it a second time
        withContext(Dispatchers.IO) {
            // A null href is never stored, so a later call with a null href is not stopped by a
            // marker from this call.
            if (href != null) {
                // Writes this href into the stored config so that `checkDownloadState` returns
                // true for it next time.
                DataUpdateCoroutine(this@PdfReflowAnalytics) { SettingsUpdateLambda(href, 0)(it) }()
            }
        }
        // The warning is written only after the marker is stored.
        AppLog.reportWarning("Reporting large book $href with message $message")
    }

    /**
     * [logRemainingStorage] logs the remaining storage space once
     */
    suspend fun logRemainingStorage(freeStorage: Long) {
        // Sends this event at most once; the marker checked here is set by the update below.
        if (wasStorageLogged()) return

        // Values above 1000 become 1000, and values in (750, 1000] become 750 and in (500, 750]
        // become 500. Above 200 the value is rounded down to a hundred (345 gives 300), otherwise
        // to a fifty (180 gives 150, 47 gives 0).
        val bucket = when {
            freeStorage > 1000L -> 1000L
            freeStorage > 750L -> 750L
            freeStorage > 500L -> 500L
            freeStorage > 200L -> freeStorage - freeStorage % 100
            else -> freeStorage - freeStorage % 50
        }
        // The coarse bucket is sent as a string and the exact value as a long.
        BaseApplication.getAnalytics().logEvent(
            AnalyticsKey.IDOWNLOAD_REMAINING_SPACE.key,
            TranslatorList(
                listOf(
                    StringValue(
                        EventParam.BUCKET.event,
                        bucket.toString()
                    ),
                    LongValue(
                        EventParam.COUNT.event,
                        freeStorage
                    )
                )
            )
        )
        withContext(Dispatchers.IO) {
            // `AnalyticsInfoUpdater` is the update that makes `wasStorageLogged` return true
            // later.
            DataUpdateCoroutine(this@PdfReflowAnalytics, AnalyticsInfoUpdater)()
        }
        // The message is tagged "DownloadService", not this class's tag.
        AppLog.logInfoWithTag(
            "DownloadService",
            "Logged remaining storage space to firebase once"
        )
    }

    /**
     * [reportSmilFound] reports once per product that a [PublicationContainer] has an SMIL overlay
     */
    suspend fun reportSmilFound(publication: PublicationContainer) {
        // `baseUrl` must not be null; the `!!` throws a `NullPointerException` before any check or
        // log runs.
        val productId = publication.baseUrl!!
        // Returns if this product id is already recorded as having an SMIL overlay.
        if (checkCategory(productId)) return
        // Sends a Sentry entry with the "Smil" category tag and the product id and fixed-layout
        // flag as extras.
        SentryLogger.log(
            "Smil found", null,
            mapOf(LogTagKey.CATEGORY to "Smil"),
            mapOf(
                "ProductId" to (publication.baseUrl ?: "Unknown"),
                "Layout.Fixed" to publication.isFixedLayout.toString()
            ), null, 0x4E
        )
        withContext(Dispatchers.IO) {
            // Stores the product id so later calls for the same publication return at the check
            // above.
            DataUpdateCoroutine(this@PdfReflowAnalytics) { SettingsUpdateLambda(productId, 1)(it) }()
        }
    }

    /**
     * [reportIfMissing] stores the [prefix] as reported unless it already was
     *
     * @return true if the prefix had not been reported before
     */
    suspend fun reportIfMissing(prefix: String): Boolean {
        // if we already reported this prefix return
        if (checkPrefix(prefix)) return false

        // Stores the prefix so the next call with it returns false.
        withContext(Dispatchers.IO) {
            DataUpdateCoroutine(this@PdfReflowAnalytics) { SettingsUpdateLambda(prefix, 2)(it) }()
        }

        // True is returned only on the path that just stored the prefix.
        return true
    }

    /**
     * Each of these helpers reads the whole config snapshot on `Dispatchers.IO` and then asks it
     * one question; this one returns the storage-reported flag.
     */
    internal suspend fun wasStorageLogged(): Boolean {
        return withContext(Dispatchers.IO) {
            DataReadCoroutine(this@PdfReflowAnalytics)()
        }.freeStorageReported
    }

    /**
     * True when the stored config already lists this href as a reported large content;
     * `reportLargeBook` uses this as its guard.
     */
    internal suspend fun checkDownloadState(href: String?): Boolean {
        return withContext(Dispatchers.IO) {
            DataReadCoroutine(this@PdfReflowAnalytics)()
        }.containsLargeContentReported(href)
    }

    /**
     * True when the stored config already lists this id as having reported SMIL content;
     * `reportSmilFound` uses this as its guard.
     */
    internal suspend fun checkCategory(href: String?): Boolean {
        return withContext(Dispatchers.IO) {
            DataReadCoroutine(this@PdfReflowAnalytics)()
        }.containsSmilContentReported(href)
    }

    /**
     * Asks the config whether this prefix was reported, through `getGenericWardReportedOrDefault`,
     * which `reportIfMissing` relies on.
     */
    internal suspend fun checkPrefix(href: String): Boolean {
        return withContext(Dispatchers.IO) {
            DataReadCoroutine(this@PdfReflowAnalytics)()
        }.getGenericWardReportedOrDefault(href)
    }
}
