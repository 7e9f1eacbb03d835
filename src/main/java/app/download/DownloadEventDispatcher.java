/*
 * Turns Fetch download callbacks into the download service's bookkeeping. A handled event looks up
 * the DownloadData that the DownloadService holds for the Fetch download. It then updates the
 * per-product entry in DownloadNotifications.downloads, posts a DownloadStatus for the
 * downloadable, and may launch a main-thread coroutine for notification or loan-cache work.
 * Cancel, complete and error first remove the download from the Fetch instance unless it is
 * closed; cancel and error end with stopIfIdle. When no DownloadData matches, the notification and
 * status steps are skipped. Add and cancel events share the map's queued-id lists, so they must
 * pair up before a product's notification is dropped.
 */
package app.download;

import kotlin.collections.CollectionsKt;
import android.os.Handler;

import androidx.core.app.NotificationManagerCompat;

import app.analytics.NetworkUtils;
import app.download3.AutoDownloadsController;
import app.download3.CancelReason;
import app.startup2.ConnectivityChecker;
import app.context.AppComponent;
import app.context.AppContext;
import app.log.AppLog;
import app.notification.NotificationController;
import app.download.notification.DownloadNotifications;
import app.download.notification.LoanCacheUpdateCoroutineKt;
import app.download.notification.NotifyDownloadData;
import app.download.notification.PreloadRangeCoroutineKt;
import app.download.notification.PreloadResumeCoroutineKt;
import app.download.notification.PreloadStartCoroutineKt;
import app.result.ResultStatus;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.gui.reader.preload.DownloadData;
import com.calvano.digital.library.mobile.android.services.downloader.DownloadService;
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.DownloadBlock;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;

/**
 * Fetch listener of the download service (kind 0, target is the service).
 */
public final class DownloadEventDispatcher implements FetchListener {
    /**
     * 0 selects the service branch in every callback; any other value ignores the events. Both
     * fields are final, so a dispatcher keeps its role for its whole life.
     */
    public final int kind;
    /**
     * Cast to DownloadService inside each kind-0 branch, so with kind 0 it must hold the service
     * instance.
     */
    public final Object target;

    /**
     * Neither argument is checked here; a mismatch between kind and target only shows when the
     * first callback casts target.
     */
    public DownloadEventDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Registers the new downloadable under its product in the shared notification map, then starts
     * the preload-start coroutine. For example, if product p1 already has queued ids ["a"] and
     * downloadable "b" is added, the list becomes ["a","b"]. With no entry, a new
     * NotifyDownloadData is stored with the id from getNotificationId and the one-element list
     * ["b"]. A Fetch download with no matching DownloadData is only logged.
     */
    @Override
    public final void onAdded(Download download) {
        switch (this.kind) {
            case 0:
                AppLog.logInfo("OnAdded(download=" + download + ")");

                DownloadService downloadService = (DownloadService) this.target;
                DownloadData createdServerSideData = DownloadService.findDownloadData(downloadService, download);

                if (createdServerSideData != null) {
                    String productId = createdServerSideData.getProduct().id;
                    int notificationId = DownloadNotifications.getNotificationId(productId);
                    LinkedHashMap linkedHashMap = DownloadNotifications.downloads;
                    NotifyDownloadData notifyDownloadData = (NotifyDownloadData) linkedHashMap.get(productId);
                    AppLog.logInfoWithTag("NotifyManager", "Download(" + createdServerSideData.getDownloadable().getId() + ") added for Product(" + productId + ") with id(" + notificationId + ")");
                    List queued;
                    // Appends only when an entry exists and its queue is non-null. A missing entry
                    // and a null queue both lead to a fresh NotifyDownloadData, which replaces
                    // whatever was stored for the product.
                    if (notifyDownloadData != null && (queued = notifyDownloadData.queuedDownloads) != null) {
                        queued.add(createdServerSideData.getDownloadable().getId());
                    } else {
                        linkedHashMap.put(productId, new NotifyDownloadData(createdServerSideData.getProduct(), notificationId, CollectionsKt.arrayListOf(new String[]{createdServerSideData.getDownloadable().getId()})));
                    }
                    // A new Main-dispatcher scope is created for each launch, so the callback
                    // returns at once and no shared scope cancels these coroutines as a group.
                    kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getMain()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> PreloadStartCoroutineKt.PreloadStartCoroutine(createdServerSideData, continuation));
                }
                break;
        }
    }

    /**
     * Removes the download from Fetch, updates the product's notification state, drops the
     * matching records from the service's active list, then announces the cancellation. The record
     * collection and status posts still run when no DownloadData matches.
     */
    @Override
    public final void onCancelled(Download download) {
        switch (this.kind) {
            case 0:
                DownloadService downloadService = (DownloadService) this.target;
                boolean isClosed = downloadService.downloader.isClosed();
                AppLog.logInfo("onCancelled(download=" + download + "); downloader.isClosed=" + isClosed);

                // The closed check guards the remove call against a downloader that has already
                // been shut down; the same guard appears in onCompleted and onError.
                if (!downloadService.downloader.isClosed()) {
                    downloadService.downloader.remove(download.getId());
                }

                // Matching records are copied out before the removeAll below prunes the active
                // list, so their downloadables are still available when CANCELED statuses are
                // posted afterwards.
                List activeDownloads = downloadService.getActiveDownloads();
                ArrayList<DownloadRecord> cancelledRecords = new ArrayList<>();
                Iterator recordIterator = activeDownloads.iterator();
                while (recordIterator.hasNext()) {
                    Object next = recordIterator.next();
                    if (((DownloadRecord) next).downloadId == download.getId()) {
                        cancelledRecords.add((DownloadRecord) next);
                    }
                }

                DownloadData findDownloadData = DownloadService.findDownloadData(downloadService, download);

                if (findDownloadData != null) {
                    AppLog.logInfoWithTag("NotifyManager", "Download(" + findDownloadData.getDownloadable().getId() + ") canceled for Product(" + findDownloadData.getProduct().id + ")");
                    String productId = findDownloadData.getProduct().id;
                    LinkedHashMap linkedHashMap = DownloadNotifications.downloads;
                    NotifyDownloadData notifyDownloadData = (NotifyDownloadData) linkedHashMap.get(productId);
                    if (notifyDownloadData != null) {
                        String id = findDownloadData.getDownloadable().getId();
                        List queued = notifyDownloadData.queuedDownloads;
                        queued.remove(id);
                        // Once the last queued id is gone, the product's entry leaves the map. For
                        // example, queued ["a"] and finished [] cancels the notification by its
                        // stored id. Queued ["a"] and finished ["x"] instead launches the
                        // preload-resume coroutine for the product.
                        if (queued.isEmpty()) {
                            linkedHashMap.remove(productId);
                            List finished = notifyDownloadData.finishedDownloads;
                            if (finished.isEmpty()) {
                                NotificationController notifier = DownloadNotifications.getNotifier();
                                int notificationId = notifyDownloadData.notificationId;
                                NotificationManagerCompat.from(notifier.context).cancel(notificationId);
                            } else {
                                kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getMain()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> PreloadResumeCoroutineKt.PreloadResumeCoroutine(findDownloadData, continuation));
                            }
                        }
                    } else {
                        // Reaching here means a cancel arrived for a product with no map entry; it
                        // is reported rather than only logged.
                        AppLog.reportMessageWithTag("NotifyManager", "NotifyData for product(" + productId + ") not found");
                    }
                }

                // Mutates the service's live activeDownloads list, dropping every record that the
                // matcher built with 0 and this download accepts.
                kotlin.collections.CollectionsKt.removeAll(downloadService.activeDownloads, new DownloadIdMatcher(0, download));

                // The sticky message carries a fresh copy of all downloadables, so late
                // subscribers see the list without the cancelled entry. It is sent only when at
                // least one active record matched.
                if (!cancelledRecords.isEmpty()) {
                    DownloadService.eventBus.postSticky(new AddedDownloadsMessage(new java.util.ArrayList(downloadService.getAllDownloadables())));
                }

                // Posts one CANCELED status for each matched record, after the list message has
                // gone out.
                for (DownloadRecord downloadRecord : cancelledRecords) {
                    DownloadData downloadData = downloadRecord.download;
                    DownloadService.postStatus(downloadData.getDownloadable(), DownloadStatus.CANCELED, null);
                }

                // Runs last, so the service judges idleness on the already pruned active list.
                downloadService.stopIfIdle();
                break;
        }
    }

    /**
     * Removes the finished download from Fetch, then launches the loan-cache update coroutine with
     * the DownloadData and product id and marks the data as downloaded in the service. Unlike
     * cancel and error, this handler neither changes the notification map nor calls stopIfIdle.
     */
    @Override
    public final void onCompleted(Download download) {
        switch (this.kind) {
            case 0:
                DownloadService downloadService = (DownloadService) this.target;
                boolean isClosed = downloadService.downloader.isClosed();
                AppLog.logInfo("onCompleted(download=" + download + "); downloader.isClosed=" + isClosed);

                if (!downloadService.downloader.isClosed()) {
                    downloadService.downloader.remove(download.getId());
                }

                DownloadData findDownloadData = DownloadService.findDownloadData(downloadService, download);

                if (findDownloadData != null) {
                    String productId = findDownloadData.getProduct().id;
                    AppLog.logInfoWithTag("NotifyManager", "Download(" + findDownloadData.getDownloadable().getId() + ") finished for Product(" + productId + ")");
                    kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getMain()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> LoanCacheUpdateCoroutineKt.LoanCacheUpdateCoroutine(findDownloadData, productId, continuation));
                    downloadService.markDownloaded(findDownloadData);
                }
                break;
        }
    }

    @Override
    public final void onDeleted(Download download) {
        switch (kind) {
            case 0:
                // The service does not react to deletions.
                break;
        }
    }

    @Override
    public final void onDownloadBlockUpdated(Download download, DownloadBlock downloadBlock, int i) {
        switch (kind) {
            case 0:
                // The service does not react to block updates.
                break;
        }
    }

    /**
     * Reports the failure with its throwable, removes the download from Fetch, and works out the
     * error code that is finally posted with the FAILED status.
     */
    @Override
    public final void onError(Download download, com.tonyodev.fetch2.Error error, Throwable throwable) {
        switch (kind) {
            case 0:
                int id = download.getId();
                String name = error.name();

                DownloadService downloadService = (DownloadService) this.target;
                boolean isClosed = downloadService.downloader.isClosed();
                AppLog.reportExceptionWithMessage("onError(download=" + id + ", error=" + name + "); downloader.isClosed=" + isClosed, throwable);

                if (!downloadService.downloader.isClosed()) {
                    downloadService.downloader.remove(download.getId());
                }

                // Starts from Fetch's own numeric error value; the block below may replace it.
                int errorCode = error.getValue();
                // pendingPair holds a Fetch download id and a result status code. It is consumed
                // only when the failing download is the one it names. For example, with
                // pendingPair (7, code of TOO_MANY_REQUESTS) and download 7, errorCode becomes
                // FetchErrorCodes.tooManyRequests and pendingPair becomes null. For download 8 the
                // pair stays and Fetch's value is kept. If the code matches neither status, the
                // pair is still cleared and Fetch's value is kept.
                Pair pair = downloadService.pendingPair;
                if (pair != null && download.getId() == ((Number) pair.getFirst()).intValue()) {
                    Pair pendingPair = downloadService.pendingPair;
                    Number statusCode = (Number) pendingPair.getSecond();
                    statusCode.intValue();
                    downloadService.pendingPair = null;

                    int intValue = statusCode.intValue();
                    ResultStatus resultStatus = ResultStatus.TOO_MANY_DOWNLOADS;
                    Integer tooManyDownloadsCode = resultStatus.getCode();
                    // getCode can return null, and a null code never matches, so the check falls
                    // through to the next status.
                    if (tooManyDownloadsCode != null && intValue == tooManyDownloadsCode.intValue()) {
                        errorCode = FetchErrorCodes.tooManyDownloads;
                    } else {
                        ResultStatus resultStatus2 = ResultStatus.TOO_MANY_REQUESTS;
                        Integer tooManyRequestsCode = resultStatus2.getCode();
                        if (tooManyRequestsCode != null && intValue == tooManyRequestsCode.intValue()) {
                            errorCode = FetchErrorCodes.tooManyRequests;
                        }
                    }
                }

                DownloadData findDownloadData = DownloadService.findDownloadData(downloadService, download);

                // The notification update, list pruning, limit handling and FAILED status happen
                // only for a download the service knows about.
                if (findDownloadData != null) {
                    DownloadNotifications.onDownloadFailed(downloadService, findDownloadData);

                    kotlin.collections.CollectionsKt.removeAll(downloadService.activeDownloads, new DownloadIdMatcher(1, download));

                    // Either limit code cancels the loan's automatic download with LIMIT_EXCEEDED.
                    // The controller is reached through the application's Hilt entry point,
                    // because this listener has no injected fields.
                    if (errorCode == FetchErrorCodes.tooManyRequests || errorCode == FetchErrorCodes.tooManyDownloads) {
                        ((AutoDownloadsController) ((AppComponent) dagger.hilt.android.EntryPointAccessors.fromApplication(AppContext.requireContext(), Object.class)).getLogger()).cancelDownload(findDownloadData.getDownloadable().getLoanId(), CancelReason.LIMIT_EXCEEDED);
                    }

                    DownloadService.postStatus(findDownloadData.getDownloadable(), DownloadStatus.FAILED, Integer.valueOf(errorCode));
                }

                // Runs even when no DownloadData matched, so an unknown failing download can still
                // let an idle service stop.
                downloadService.stopIfIdle();
                break;
        }
    }

    /**
     * Only logs; this handler changes no status or notification.
     */
    @Override
    public final void onPaused(Download download) {
        switch (kind) {
            case 0:
                AppLog.logInfo("onPaused(download=" + download + ")");
                break;
        }
    }

    /**
     * Called repeatedly while a download runs. Each call may post a status, refresh the progress
     * notification, keep the service in the foreground, and post a progress message.
     */
    @Override
    public final void onProgress(Download download, long eta, long downloadSpeed) {
        switch (this.kind) {
            case 0:
                DownloadService downloadService = (DownloadService) this.target;
                DownloadData findDownloadData = DownloadService.findDownloadData(downloadService, download);
                if (findDownloadData != null) {

                    // Posting only on a change of status keeps repeated progress ticks from
                    // sending a DOWNLOADING status each time.
                    if (findDownloadData.getDownloadable().getDownloadStatus() != DownloadStatus.DOWNLOADING) {
                        DownloadService.postStatus(findDownloadData.getDownloadable(), DownloadStatus.DOWNLOADING, null);
                    }

                    String productId = findDownloadData.getProduct().id;
                    // Audiobooks get no progress notification.
                    if (findDownloadData.getProduct().getSelleVex() != ProductShort_OLD.SelleVex.Audiobook) {
                        // Progress comes from the downloadable, not from the Fetch download, and
                        // is paired with a fixed maximum of 100. A value of 42 becomes (42, 100)
                        // and is logged as 42/100.
                        Integer progress = findDownloadData.getDownloadable().getProgress();
                        Integer maxProgress = 100;
                        Pair progressPair = new Pair(progress, maxProgress);
                        AppLog.logInfoWithTag("NotifyManager", "Download(" + findDownloadData.getDownloadable().getId() + ") progressed for Product(" + productId + ") with progress(" + progress + "/" + maxProgress + ")");
                        kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getMain()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> PreloadRangeCoroutineKt.PreloadRangeCoroutine(findDownloadData, progressPair, continuation));
                    }

                    // Called on every progress tick, including for audiobooks, which get no
                    // progress coroutine above.
                    DownloadNotifications.startForeground(downloadService);
                    // A plain post rather than a sticky one, so only current subscribers receive
                    // each tick.
                    DownloadService.eventBus.post(new DownloadProgressMessage(findDownloadData.getDownloadable()));
                }
                break;
        }
    }

    /**
     * Posts QUEUED for a known download. When Fetch reports it is waiting on the network, the
     * paused notification is shown first with the current connectivity status.
     */
    @Override
    public final void onQueued(Download download, boolean waitingOnNetwork) {
        switch (this.kind) {
            case 0:
                AppLog.logInfo("onQueued(download=" + download + ", waitingOnNetwork=" + waitingOnNetwork + ")");

                DownloadService downloadService = (DownloadService) this.target;
                DownloadData findDownloadData = DownloadService.findDownloadData(downloadService, download);

                if (findDownloadData != null) {

                    if (waitingOnNetwork) {
                        boolean connected = NetworkUtils.connectionVerified;
                        DownloadNotifications.onDownloadPaused(downloadService, findDownloadData, ConnectivityChecker.currentStatus());
                    }

                    DownloadService.postStatus(findDownloadData.getDownloadable(), DownloadStatus.QUEUED, null);
                }
                break;
        }
    }

    @Override
    public final void onRemoved(Download download) {
        switch (kind) {
            case 0:
                // The service does not react to removals.
                break;
        }
    }

    /**
     * Only logs; status updates for a running download come from onProgress.
     */
    @Override
    public final void onResumed(Download download) {
        switch (kind) {
            case 0:
                AppLog.logInfo("onResumed(download=" + download + ")");

                break;
        }
    }

    /**
     * Only logs the block count; the list argument is not read.
     */
    @Override
    public final void onStarted(Download download, List list, int totalBlocks) {
        switch (kind) {
            case 0:
                AppLog.logInfo("onStarted(download=" + download + ", totalBlocks=" + totalBlocks + ")");
                break;
        }
    }

    /**
     * Marks a known download PAUSED and shows the paused notification with the current
     * connectivity status.
     */
    @Override
    public final void onWaitingNetwork(Download download) {
        switch (this.kind) {
            case 0:
                AppLog.logInfo("onWaitingNetwork(download=" + download + ")");

                DownloadService downloadService = (DownloadService) this.target;
                DownloadData findDownloadData = DownloadService.findDownloadData(downloadService, download);
                // The PAUSED check makes a run of waiting-network callbacks post the status and
                // notify only once, until some other handler changes the status again.
                if (findDownloadData != null
                        && findDownloadData.getDownloadable().getDownloadStatus() != DownloadStatus.PAUSED) {
                    DownloadService.postStatus(findDownloadData.getDownloadable(), DownloadStatus.PAUSED, null);

                    boolean connected = NetworkUtils.connectionVerified;
                    DownloadNotifications.onDownloadPaused(downloadService, findDownloadData, ConnectivityChecker.currentStatus());
                }
                break;
        }
    }
}
