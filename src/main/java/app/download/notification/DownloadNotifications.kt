/*
 * Builds and posts the Android notifications for downloads run by DownloadService: one per product
 * for the queued, in-progress, paused, failed and finished states, a group summary, and the
 * notification that keeps the service in the foreground. The shared `downloads` map gives each
 * product its notification id and its queued and finished download lists, and the summary text and
 * progress counts are derived from it. Each show function loads the product details (suspending),
 * builds the notification through NotificationHelper, then posts it on the main dispatcher through
 * the lazily created NotificationController. stopForeground cancels what startForeground and the
 * show functions posted, then clears the map.
 */
package app.download.notification

import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import app.analytics.ActivityIntents
import app.analytics.NetworkStatus
import app.context.AppContext
import app.geofence.loadProductDetails
import app.log.AppLog
import app.notification.NotificationChannelType
import app.notification.NotificationController
import app.notification.NotificationHelper
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.gui.reader.preload.DownloadData
import com.calvano.digital.library.mobile.android.notification.NotificationActionReceiver
import com.calvano.digital.library.mobile.android.services.downloader.DownloadService
import com.bravato.BorrowBoxLibrary.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A singleton, so the map and set below are process-wide and outlive any one DownloadService
 * instance.
 */
object DownloadNotifications {

// Id of the group summary notification shared by all download notifications
private const val GROUP_SUMMARY_ID = -721262903

// Id of the notification shown while the download service runs in the foreground
private const val SERVICE_NOTIFICATION_ID = 1809156056

/**
 * The JvmName renames the generated getter so it does not clash on the JVM with the explicit
 * getNotifier() below. The controller is created on first access from AppContext's context.
 */
@get:JvmName("lazyNotifier")
val notifier by lazy { NotificationController(AppContext.getContext()) }

/**
 * Keyed by product id. Insertion order is kept, so buildSummaryText lists content types in the
 * order their first product was added.
 */
@JvmField
val downloads = LinkedHashMap<String, NotifyDownloadData>()

/**
 * Products whose downloaded files are still being processed (unpacked, converted) before they can
 * be opened.
 */
@JvmField
val processingProductIds: MutableSet<String> = java.util.Collections.synchronizedSet(LinkedHashSet())

@JvmStatic
fun getNotifier(): NotificationController {
    return notifier
}

/**
 * The fallback id comes from String.hashCode, which is deterministic, so a product removed from
 * the map still gets the same id on every call. For example, showFailed runs after
 * onDownloadFailed has removed the entry, so it uses this fallback.
 */
@JvmStatic
fun getNotificationId(productId: String): Int {
    val notifyDownload = downloads[productId]
    return if (notifyDownload != null) notifyDownload.notificationId
    else {
        // Fallback in case the download is not in the store anymore
        "com.calvano.digital.library.mobile.android.DOWNLOAD_$productId".hashCode()
    }
}

@JvmStatic
fun onDownloadFailed(service: DownloadService, downloadData: DownloadData) {
    val productId = downloadData.product!!.id
    AppLog.logInfoWithTag(
        "NotifyManager",
        "Download(${downloadData.downloadable.id}) failed for Product($productId)"
    )

    // The entry is removed before the coroutine is launched, so the failed notification is posted
    // only after the product has left the summary counts.
    downloads.remove(productId)
    // A new scope on Main is needed because showFailed suspends and this function does not. The
    // launch is not tied to the service's lifecycle, and the function returns before the
    // notification is posted.
    CoroutineScope(Dispatchers.Main).launch {
        showFailed(
            getNotifier().context, downloadData
        )
    }
}

@JvmStatic
fun onDownloadPaused(service: DownloadService, downloadData: DownloadData, connectivity: NetworkStatus) {
    val downloadId = downloadData.downloadable.id
    val productId = downloadData.product!!.id
    AppLog.logInfoWithTag(
        "NotifyManager",
        "Download($downloadId) paused for Product($productId), because network is " +
                connectivity.name
    )
    // Only an OFFLINE pause shows a notification. Any other status is only logged.
    if (connectivity == NetworkStatus.OFFLINE) {
        CoroutineScope(Dispatchers.Main).launch {
            showPaused(
                getNotifier().context, downloadData
            )
        }
    }
}

@JvmStatic
fun startForeground(service: DownloadService) {
    AppLog.logInfoWithTag("NotifyManager", "Moving DownloadService to foreground")
    // From API 23 (M) on, the summary has no progress bar. Below that, it carries a bar computed
    // from the queued and finished counts.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        showSummaryNotification(getNotifier().context)
    } else {
        showProgressSummary(getNotifier().context)
    }
    val context = getNotifier().context
    val summaryText = buildSummaryText()
    // Progress values of 0 and 0 and a null intent give a plain, untappable service notification
    // titled with the service summary string.
    @Suppress("LocalVariableName") val _notification = NotificationHelper.buildProgressNotification(NotificationHelper.instance,
        context,
        NotificationChannelType.DOWNLOAD_IN_PROGRESS,
        context.getString(R.string.downloads_notification_serviceSummary_title),
        summaryText,
        0, 0, null, 0
    )
    // Secret visibility keeps it off the lock screen, and minimum priority keeps it low in the
    // shade.
    _notification.setVisibility(NotificationCompat.VISIBILITY_SECRET)
    _notification.setPriority(NotificationCompat.PRIORITY_MIN)
    // Sort keys are compared as strings, so ordinals sort correctly only while they stay
    // single-digit, since "10" sorts before "2".
    _notification.setSortKey(NotificationState.SERVICE.ordinal.toString())
    val notification = _notification.build()

    // ServiceCompat passes the data-sync service type only on platforms that support typed
    // foreground services.
    ServiceCompat.startForeground(
        service,
        SERVICE_NOTIFICATION_ID,
        notification,
        ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC,
    )
}

@JvmStatic
fun stopForeground(service: DownloadService) {
    AppLog.logInfoWithTag("NotifyManager", "Stopping DownloadService in foreground")
    // Every per-product notification is cancelled before the map is cleared, because the ids are
    // read from the entries.
    for ((_, downloadData) in downloads) {
        getNotifier().cancelNotification(downloadData.notificationId)
    }
    downloads.clear()

    // With the map now empty, the summary text is "" and, below M, both counts are 0, so the plain
    // non-progress branch is taken. The summary is then cancelled on the next line.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        showSummaryNotification(getNotifier().context)
    } else {
        showProgressSummary(getNotifier().context)
    }
    androidx.core.app.NotificationManagerCompat.from(getNotifier().context).cancel(GROUP_SUMMARY_ID)
    service.stopForeground(true)
}

/**
 * Dismisses the notifications of a loan's downloads (their queued ids are "<loanId>/<fileId>")
 * and forgets them.
 */
@JvmStatic
fun cancelForLoan(service: DownloadService, loanId: String) {
    // Removing through the iterator avoids a ConcurrentModificationException while the map is
    // walked.
    val iterator = downloads.entries.iterator()
    while (iterator.hasNext()) {
        val notifyData = iterator.next().value
        // The trailing slash keeps prefixes apart: loan "L1" matches "L1/abc" but not "L10/abc".
        if (notifyData.queuedDownloads.any { (it as String).startsWith("$loanId/") }) {
            androidx.core.app.NotificationManagerCompat.from(service).cancel(notifyData.notificationId)
            iterator.remove()
        }
    }
}

/**
 * Reports the space left for downloads (in MB, after the pending ones) to the analytics, once
 * (ServiceDelayJob).
 */
suspend fun onFreeSpaceChanged(service: DownloadService, admissibleFreeMb: Double) {
    app.download.ServiceDelayJob(service, admissibleFreeMb).run()
}

suspend fun showQueued(context: Context, downloadData: DownloadData) {
    val downloadStatus = NotificationChannelType.DOWNLOAD_QUEUED
    val loadProductDetails = loadProductDetails(
        downloadData.product!!, context
    )
    val notificationsContent = context.getString(R.string.downloads_notification_queued_content)
    val productId = downloadData.product!!.id
    @Suppress("LocalVariableName") val _notification = NotificationHelper.buildNotification(NotificationHelper.instance,
        context,
        downloadStatus,
        loadProductDetails,
        notificationsContent,
        NotificationHelper.createOpenAppIntent(context),
        0
    )
    // The id is resolved before the action is built, so the receiver's pending intent carries the
    // same id the notification is posted under.
    val notificationId = getNotificationId(downloadData.product!!.id)
    // Not auto-cancelled and ongoing, so the user cannot swipe it away while it is queued.
    _notification.setAutoCancel(false)
    _notification.setOngoing(true)
    _notification.setSortKey(NotificationState.QUEUED.ordinal.toString())
    val actionTitle = context.getString(2132083165)
    // On N and up the action is added without an icon. Below N, the icon-resource overload is
    // used.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        _notification.addAction(
            NotificationCompat.Action(
                null,
                actionTitle,
                NotificationActionReceiver.createPendingIntent(context, notificationId, downloadData.downloadable.loanId)
            )
        )
    } else {
        _notification.addAction(
            2131231042,
            actionTitle,
            NotificationActionReceiver.createPendingIntent(context, notificationId, downloadData.downloadable.loanId)
        )
    }
    // Posting happens in a separate coroutine, so this function returns before the notification
    // appears.
    CoroutineScope(Dispatchers.Main).launch {
        getNotifier().postNotification(notificationId, _notification.build(), downloadStatus)
    }
}

suspend fun showPaused(context: Context, downloadData: DownloadData) {
    // Posted under the same product id on the in-progress channel, so it replaces the progress
    // notification in place.
    val downloadStatus = NotificationChannelType.DOWNLOAD_IN_PROGRESS
    val loadProductDetails = loadProductDetails(
        downloadData.product!!,
        context,
    )
    val notificationsContent = context.getString(R.string.downloads_notification_paused_content)
    val productId = downloadData.product!!.id
    @Suppress("LocalVariableName") val _notification = NotificationHelper.buildNotification(NotificationHelper.instance,
        context,
        downloadStatus,
        loadProductDetails,
        notificationsContent,
        NotificationHelper.createOpenAppIntent(context),
        0
    )
    _notification.setSortKey(NotificationState.PAUSED.ordinal.toString())
    CoroutineScope(Dispatchers.Main).launch {
        getNotifier().postNotification(
            getNotificationId(downloadData.product!!.id), _notification.build(), downloadStatus
        )
    }
}

suspend fun showFailed(context: Context, downloadData: DownloadData) {
    // Failed downloads share the finished channel. They differ only in content text and sort key.
    val downloadStatus = NotificationChannelType.DOWNLOAD_FINISHED
    val loadProductDetails = loadProductDetails(
        downloadData.product!!,
        context,
    )
    val notificationsContent = context.getString(R.string.downloads_notification_failed_content)
    val productId = downloadData.product!!.id
    @Suppress("LocalVariableName") val _notification = NotificationHelper.buildNotification(NotificationHelper.instance,
        context,
        downloadStatus,
        loadProductDetails,
        notificationsContent,
        NotificationHelper.createOpenAppIntent(context),
        0
    )
    _notification.setSortKey(NotificationState.FAILED.ordinal.toString())
    CoroutineScope(Dispatchers.Main).launch {
        getNotifier().postNotification(
            getNotificationId(downloadData.product!!.id), _notification.build(), downloadStatus
        )
    }
}

suspend fun showFinished(context: Context, downloadData: DownloadData) {
    val downloadStatus = NotificationChannelType.DOWNLOAD_FINISHED
    val loadProductDetails = loadProductDetails(
        downloadData.product!!,
        context,
    )
    val notificationsContent = context.getString(R.string.downloads_notification_finished_content)
    val productId = downloadData.product!!.id
    @Suppress("LocalVariableName") val _notification = NotificationHelper.buildNotification(NotificationHelper.instance,
        context,
        downloadStatus,
        loadProductDetails,
        notificationsContent,
        NotificationHelper.createOpenAppIntent(context),
        0
    )
    // Explicitly allowing alerts lets this notification alert even though it replaces an earlier
    // one posted under the same id.
    _notification.setOnlyAlertOnce(false)
    _notification.setSortKey(NotificationState.FINISHED.ordinal.toString())
    CoroutineScope(Dispatchers.Main).launch {
        getNotifier().postNotification(
            getNotificationId(downloadData.product!!.id), _notification.build(), downloadStatus
        )
    }
}

suspend fun showInProgress(
    context: Context,
    downloadData: DownloadData,
    total: Int,
    progress: Int,
) {
    val downloadStatus = NotificationChannelType.DOWNLOAD_IN_PROGRESS
    val loadProductDetails = loadProductDetails(
        downloadData.product!!,
        context,
    )
    // Audiobooks show both total and progress, books and magazines show only the total, and any
    // other type, including MagazineIssue or null, gets the size-unknown text.
    val notificationsContent = when (downloadData.product!!.selleVex) {
        ProductShort_OLD.SelleVex.Audiobook -> {
            context.getString(
                R.string.downloads_notification_inProgress_bytesTotal_content,
                total,
                progress
            )
        }
        ProductShort_OLD.SelleVex.Magazine,
        ProductShort_OLD.SelleVex.Book -> {
            context.getString(R.string.downloads_notification_inProgress_content, total)
        }
        else -> {
            context.getString(R.string.downloads_notification_inProgress_sizeUnknown_content)
        }
    }
    val pendingIntent = NotificationHelper.createOpenAppIntent(context)
    @Suppress("LocalVariableName") val _notification = NotificationHelper.buildProgressNotification(NotificationHelper.instance,
        context,
        downloadStatus,
        loadProductDetails,
        notificationsContent,
        progress,
        total,
        pendingIntent, 0
    )
    val notificationId = getNotificationId(downloadData.product!!.id)
    _notification.setSortKey(NotificationState.IN_PROGRESS.ordinal.toString())
    // Unlike showQueued, the icon-less action is added here on every API level.
    _notification.addAction(
        NotificationCompat.Action(
            null,
            context.getString(2132083165),
            NotificationActionReceiver.createPendingIntent(context, notificationId, downloadData.downloadable.loanId)
        )
    )
    CoroutineScope(Dispatchers.Main).launch {
        getNotifier().postNotification(notificationId, _notification.build(), downloadStatus)
    }
}

fun buildSummaryText(): String {
    // For example, with two audiobooks inserted before one book, this returns "2 <audiobook
    // plural>, 1 <book plural>". An empty map returns "". A product with a null type fails at the
    // !! below.
    val map = downloads.map { it.value.productShort }.groupBy { it.selleVex }
    return map.map { selleVexToProductList ->
        val selleVex = selleVexToProductList.key!!
        val products = selleVexToProductList.value
        val productsTotal = products.size
        Pair(
            selleVex, productsTotal
        )
    }.joinToString(", ") { selleVexToProductsTotal ->
        val selleVex = selleVexToProductsTotal.first
        val productsTotal = selleVexToProductsTotal.second
        val quantity = productsTotal
        val selleVexPlurals = when (selleVex) {
            ProductShort_OLD.SelleVex.Audiobook -> {
                AppContext.getQuantityString2(R.plurals.app_selleVex_eAudiobooks, quantity)
            }
            ProductShort_OLD.SelleVex.Book -> {
                AppContext.getQuantityString2(R.plurals.app_selleVex_eBooks, quantity)
            }
            ProductShort_OLD.SelleVex.Magazine -> {
                AppContext.getQuantityString2(R.plurals.app_selleVex_eMagazines, quantity)
            }
            ProductShort_OLD.SelleVex.MagazineIssue -> {
                AppContext.getQuantityString2(R.plurals.app_selleVex_eMagazineIssues, quantity)
            }
        }
        "$productsTotal $selleVexPlurals"
    }
}

fun showProgressSummary(context: Context) {
    val n = NotificationChannelType.DOWNLOAD_IN_PROGRESS
    val summaryText: String = buildSummaryText()
    // These are totals across all products. For example, product A has 3 queued and 1 finished,
    // and B has 2 queued and 2 finished, giving maxDownloads 5 and achievedDownloads 3, so the
    // progress branch is used.
    val maxDownloads: Int = downloads.values.map {
        it.queuedDownloads.size
    }.sum()
    val achievedDownloads: Int = downloads.values.map {
        it.finishedDownloads.size
    }.sum()
    val title: String
    // When achievedDownloads is at least maxDownloads, including when both are 0, a plain
    // notification is built instead of one with a bar. Either builder then gets the same inbox
    // style and group-summary flag.
    @Suppress("LocalVariableName") val _notification = if (achievedDownloads < maxDownloads) {
        title = context.getString(R.string.downloads_notification_progressSummary_content)
        NotificationHelper.buildProgressNotification(NotificationHelper.instance,
            context,
            n,
            title,
            summaryText,
            maxDownloads,
            achievedDownloads,
            NotificationHelper.createOpenAppIntent(context), 0
        )
    } else {
        title = context.getString(2132083175)
        NotificationHelper.buildNotification(NotificationHelper.instance,
        context,
        n,
        title,
        summaryText,
        NotificationHelper.createOpenAppIntent(context),
        0
    )
    }.setAutoCancel(true)
        .setStyle(
            NotificationCompat.InboxStyle()
                .setBigContentTitle(title)
                .setSummaryText(summaryText)
        ).setGroupSummary(true).build()
    // Posting under the fixed GROUP_SUMMARY_ID replaces any earlier summary instead of adding a
    // second one.
    getNotifier().postNotification(
        GROUP_SUMMARY_ID, _notification, n
    )
}

fun showSummaryNotification(context: Context) {
    val n = NotificationChannelType.DOWNLOAD_IN_PROGRESS
    val notificationsContent = context.getString(R.string.downloads_notification_summary_content)
    val str = buildSummaryText()
    // Unlike showProgressSummary, this passes no content intent, so tapping the summary opens
    // nothing.
    @Suppress("LocalVariableName") val _notification = NotificationHelper.buildNotification(NotificationHelper.instance,
        context,
        n,
        notificationsContent,
        str,
        null,
        0
    ).setAutoCancel(true)
        .setStyle(
            NotificationCompat.InboxStyle()
                .setBigContentTitle(notificationsContent)
                .setSummaryText(str)
        ).setGroupSummary(true).build()
    getNotifier().postNotification(
        GROUP_SUMMARY_ID, _notification, n
    )
}
}
