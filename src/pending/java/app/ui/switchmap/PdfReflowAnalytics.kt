package app.ui.switchmap

import androidx.datastore.core.DataStore
import app.analytics.AnalyticsKey
import app.analytics.BooleanValue
import app.analytics.DownloadEvent
import app.analytics.EventParam
import app.analytics.EventParameters
import app.analytics.IntValue
import app.analytics.LongValue
import app.analytics.ReaderEvent
import app.analytics.StringValue
import app.analytics.ValidationEvent
import app.epub.AppearanceSettings
import app.epub.PublicationContainer
import app.log.AppLog
import app.reader.PageLoadInfo
import app.reflow.ReaderTapSource
import app.reflow.ReflowStatus
import app.settings3.ContentReportState
import analytics.LogTagKey
import analytics.SentryLogger
import com.calvano.digital.library.mobile.android.BaseApplication
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import kotlin.reflect.g0_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * class [PdfReflowAnalytics] that tracks the analytics for the pdf reflow
 */
class PdfReflowAnalytics(private val dataStore: DataStore<ContentReportState>) :
    FormatterPickerListener {

    /**
     * fun [reportProductRestrictionValidated] reports that the
     * restrictions of this product have been validated
     */
    fun reportProductRestrictionValidated(productId: String,
                                          successMethod: List<ValidationMethod>,
                                          methods: List<ValidationMethod>) {
        AppLog.logVerbose(
            tag = "PdfReflowAnalytics",
            message = "productRestrictionValidated $productId $successMethod $methods"
        )
        // Each list is joined with commas using the elements' toString. Example: two methods give
        // "A,B", and an empty list sends an empty string.
        BaseApplication.trackingHelper.logEvent(
            event = ValidationEvent.VALIDATION_INITIAL.key,
            parameter = EventParameters(
                listOf(
                    StringValue(
                        key = EventParam.PRODUCT_ID.key,
                        value = productId
                    ),
                    StringValue(
                        key = EventParam.SUCCESS_METHOD.key,
                        value = successMethod.joinToString(",")
                    ),
                    StringValue(
                        key = EventParam.METHODS.key,
                        value = methods.joinToString(",")
                    )
                )
            )
        )
    }

    /**
     * fun [reportUserWantsSwitch] reports that a user wants to switch the reader
     */
    fun reportUserWantsSwitch(loanId: String, tapSource: ReaderTapSource?) {
        AppLog.logVerbose(
            tag = "PdfReflowAnalytics",
            message = "userWantsReaderSwitch $loanId $tapSource"
        )
        // Each tap source maps to a fixed string sent as the SOURCE parameter. A null source
        // leaves only the verbose log, and no event is sent.
        val source = when (tapSource) {
            ReaderTapSource.USER_BUTTON -> "button"
            ReaderTapSource.USER_TEXT_INTERACTION -> "text_interaction"
            ReaderTapSource.BOTTOM_SHEET_BUTTON -> "bottom_sheet"
            null -> return
        }
        BaseApplication.trackingHelper.logEvent(
            event = ReaderEvent.SWITCH_REQUESTED.key,
            parameter = EventParameters(
                listOf(
                    StringValue(
                        key = EventParam.LOAN_ID.key,
                        value = loanId
                    ),
                    StringValue(
                        key = EventParam.SOURCE.key,
                        value = source
                    )
                )
            )
        )
    }

    /**
     * fun [reportReaderSwitched] reports that the reader has been actually switched
     */
    fun reportReaderSwitched(loanId: String) {
        AppLog.logVerbose(
            tag = "PdfReflowAnalytics",
            message = "readerSwitched $loanId"
        )
        BaseApplication.trackingHelper.logEvent(
            event = ReaderEvent.SWITCHED.key,
            parameter = EventParameters(
                listOf(
                    StringValue(
                        key = EventParam.LOAN_ID.key,
                        value = loanId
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
        AppLog.logVerbose(
            tag = "PdfReflowAnalytics",
            message = "openedReader $loanId $status $type"
        )
        // Statuses other than these two return early, so they get only the verbose log line.
        val availability = when (status) {
            ReflowStatus.NOT_YET_AVAILABLE -> "not_yet_available"
            ReflowStatus.AVAILABLE -> "available"
            else -> {
                // only these two states are reported
                return
            }
        }
        BaseApplication.trackingHelper.logEvent(
            event = ReaderEvent.OPENED_INITIAL_READER.key,
            parameter = EventParameters(
                listOf(
                    StringValue(
                        key = EventParam.LOAN_ID.key,
                        value = loanId
                    ),
                    StringValue(
                        key = EventParam.REFLOW_AVAILABILITY.key,
                        value = availability
                    ),
                    StringValue(
                        key = EventParam.LAST_OPENED_FORMAT.key,
                        value = type.name
                    )
                )
            )
        )
    }

    /**
     * [reportLargeBook] reports a large content message for the content `href` once
     */
    suspend fun reportLargeBook(href: String?, largeContentMessage: PageLoadInfo, pdfFormattingState: AppearanceSettings, currentBrightness: Float) {
        // Deduplication is keyed on the href argument, which may be null. The URL parameter below
        // comes from largeContentMessage.href instead.
        if (checkDownloadState(href)) return
        val message =
            "fileSizeExceeded ${largeContentMessage.linear} pagesExceeded ${largeContentMessage.visible} font $pdfFormattingState fontSize $currentBrightness"
        BaseApplication.trackingHelper.logEvent(
            event = AnalyticsKey.IREADER_CRITICAL_CHAPTER.key,
            parameter = EventParameters(
                listOf(
                    StringValue(
                        key = EventParam.URL.key,
                        value = largeContentMessage.href
                    ),
                    StringValue(
                        key = EventParam.PAGES.key,
                        value = largeContentMessage.fingerPrint
                    ),
                    BooleanValue(
                        key = EventParam.PAGES_EXCEEDED.key,
                        value = largeContentMessage.visible
                    ),
                    IntValue(
                        key = EventParam.FILESIZE.key,
                        value = largeContentMessage.position
                    ),
                    BooleanValue(
                        key = EventParam.FILESIZE_EXCEEDED.key,
                        value = largeContentMessage.linear
                    )
                )
            )
        )
        // update to not report it a second time
        withContext(Dispatchers.IO) {
            dataStore.reportLargeContentEntry(href)
        }
        // This warning is written only on the first report for an href. Later calls return at the
        // check above.
        AppLog.reportWarning(message = "Reporting large book $href with message $message")
    }

    /**
     * [logRemainingStorage] logs the remaining storage space once
     */
    suspend fun logRemainingStorage(freeStorage: Long) {
        // A single stored flag, not per-value, so only the first call ever logs, whatever
        // freeStorage is.
        if (wasStorageLogged()) return

        val bucket = when {
            // Buckets keep the sent value coarse while COUNT carries the exact figure. Values
            // above 1000 collapse to 1000, and 751..1000 and 501..750 fall to their lower step.
            // Example: 1234 gives "1000" and 820 gives "750".
            freeStorage > 1000L -> 1000L
            freeStorage > 750L -> 750L
            freeStorage > 500L -> 500L
            // Between 201 and 500 the value rounds down to a multiple of 100, so 480 gives 400. At
            // 200 or below it rounds to a multiple of 50, so 137 gives 100 and 49 gives 0.
            // Kotlin's % keeps the sign, so negative input rounds toward zero, and -70 gives -50.
            freeStorage > 200L -> freeStorage - freeStorage % 100
            else -> freeStorage - freeStorage % 50
        }
        BaseApplication.trackingHelper.logEvent(
            event = DownloadEvent.IDOWNLOAD_REMAINING_SPACE.key,
            parameter = EventParameters(
                listOf(
                    StringValue(
                        key = EventParam.BUCKET.key,
                        value = bucket.toString()
                    ),
                    LongValue(
                        key = EventParam.COUNT.key,
                        value = freeStorage
                    )
                )
            )
        )
        // The once-only flag is stored only after the event is sent. If this write does not
        // complete, the next call logs the event again.
        withContext(Dispatchers.IO) {
            dataStore.reportFreeStorage()
        }
        AppLog.logInfo(
            tag = "DownloadService",
            message = "Logged remaining storage space to firebase once"
        )
    }

    /**
     * [reportSmilFound] reports once per product that a [PublicationContainer] has an SMIL overlay
     */
    suspend fun reportSmilFound(publication: PublicationContainer) {
        // This throws when baseUrl is null. baseUrl is the per-product key for both the duplicate
        // check and the stored SMIL entry.
        val productId = publication.baseUrl!!
        if (checkCategory(productId)) return
        SentryLogger.log(
            message = "Smil found",
            tags = mapOf(LogTagKey.CATEGORY to "Smil"),
            additionalTags = mapOf(
                "ProductId" to (publication.baseUrl ?: "Unknown"),
                "Layout.Fixed" to g0_2.y(publication).toString()
            )
        )
        withContext(Dispatchers.IO) {
            dataStore.reportSmil(productId)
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

        withContext(Dispatchers.IO) {
            dataStore.reportWardEntry(prefix = prefix)
        }

        // Returns true only on the call that stored the prefix.
        return true
    }

    /**
     * Reads the current ContentReportState on the IO dispatcher. The helpers below do the same.
     */
    private suspend fun wasStorageLogged(): Boolean {
        return withContext(Dispatchers.IO) {
            dataStore.readData()
        }.freeStorageReported
    }

    /**
     * True when this href was already recorded by reportLargeContentEntry.
     */
    private suspend fun checkDownloadState(href: String?): Boolean {
        return withContext(Dispatchers.IO) {
            dataStore.readData()
        }.containsLargeContentReported(href)
    }

    /**
     * True when this product key was already recorded by reportSmil.
     */
    private suspend fun checkCategory(href: String?): Boolean {
        return withContext(Dispatchers.IO) {
            dataStore.readData()
        }.containsSmilContentReported(href)
    }

    /**
     * True when this prefix was already recorded by reportWardEntry.
     */
    private suspend fun checkPrefix(href: String): Boolean {
        return withContext(Dispatchers.IO) {
            dataStore.readData()
        }.getGenericWardReported(prefix = href)
    }
}
