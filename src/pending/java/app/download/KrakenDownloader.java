package app.download;

import android.net.Uri;

import app.context.AppComponent;
import app.context.AppContext;
import app.download3.AutoDownloadsController;
import app.download3.AutoDownloadsListener;
import app.download3.CancelReason;
import app.log.AppLog;
import app.login5.AuthComponent;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.services.downloader.DownloadService;
import com.calvano.digital.library.mobile.android.the_kraken.data.Downloadable;
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.DownloadableContentLocation;
import com.google.android.gms.common.wrappers.a_2;
import com.typesafe.config.impl.f1_2;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.z0_2;

/**
 * Looks up the Downloadable through the DOWNLOADABLE_ID header. It fetches a fresh content
 * location when the stored URL is missing or expired, then resumes into the temp file with a Range
 * header.
 */
public final class KrakenDownloader extends com.tonyodev.fetch2.k_2 implements com.tonyodev.fetch2core.t_2 {
    public final DownloadListener listener;
    public final AuthComponent webClient;

    public KrakenDownloader(DownloadListener listener, AuthComponent authComponent) {
        super();
        f1_2.p(listener, "listener");
        f1_2.p(authComponent, "webTacle");
        this.listener = listener;
        this.webClient = authComponent;
        b.a = false;
    }

    @Override
    public Set H0(com.tonyodev.fetch2core.f_2 _requestObj) {
        return a_2.p1(com.tonyodev.fetch2core.d_2.SEQUENTIAL);
    }

    @Override
    public com.tonyodev.fetch2core.d_2 z0(com.tonyodev.fetch2core.f_2 _requestObj, Set set) {
        f1_2.p(set, "supportedFileDownloaderTypes");
        return com.tonyodev.fetch2core.d_2.SEQUENTIAL;
    }

    @Override
    public com.tonyodev.fetch2core.e_2 K(com.tonyodev.fetch2core.f_2 request, com.tonyodev.fetch2core.o_2 interruptMonitor) {
        f1_2.p(interruptMonitor, "interruptMonitor");
        Object downloadableId = request.c.get("DOWNLOADABLE_ID");
        f1_2.l(downloadableId);
        Downloadable downloadable = this.listener.findDownloadable((String) downloadableId);
        f1_2.l(downloadable);
        DownloadService service = this.listener.service;
        if (!service.hasEnoughStorage(downloadable, false)) {
            com.tonyodev.fetch2.fetch.r_2 downloader = service.downloader;
            if (downloader == null) {
                f1_2.S0("downloader");
                throw null;
            }
            synchronized (downloader.h) {
                downloader.j();
                downloader.c.d(new com.tonyodev.fetch2.fetch.o_2(downloader));
            }
            // Not enough storage: every queued download is cancelled and marked as failed.
            for (DownloadRecord downloadRecord : (CopyOnWriteArrayList<DownloadRecord>) service.downloads) {
                AutoDownloadsListener autoDownloads = ((AppComponent) a_2.B0(AppContext.requireContext())).getLogger();
                String loanId = downloadRecord.download.getDownloadable().getLoanId();
                CancelReason cancelReason = CancelReason.NOT_ENOUGH_SPACE;
                ((AutoDownloadsController) autoDownloads).cancelDownload(loanId, cancelReason);
                DownloadService.postStatus(downloadRecord.download.getDownloadable(), DownloadStatus.FAILED, com.tonyodev.fetch2.f_2.NO_STORAGE_SPACE.a());
            }
        } else {
            // Marks the downloadable PREPARING and records the matching active DownloadData as
            // current, or null if none matches. It then announces the download and clears any
            // error left in pendingPair by an earlier download.
            DownloadService.postStatus(downloadable, DownloadStatus.PREPARING, null);
            Iterator iterator = service.getActiveDownloads().iterator();
            DownloadRecord activeRecord = null;
            while (iterator.hasNext()) {
                DownloadRecord downloadRecord = (DownloadRecord) iterator.next();
                if (f1_2.e(downloadRecord.download.getDownloadable().getId(), downloadable.getId())) {
                    activeRecord = downloadRecord;
                    break;
                }
            }
            service.currentDownloadData = activeRecord != null ? activeRecord.download : null;
            DownloadService.eventBus.j(new ActiveDownloadMessage(downloadable));
            service.pendingPair = null;
        }
        // Both branches reach this point. The storage-failure branch does not return, so the
        // request below is still built.
        int id = request.a;
        String url = request.b;
        Map map = kotlin.collections.k0_2.l0(request.c);
        // Asks only for the bytes not yet on disk. For example, a 10240-byte temp file gives
        // "bytes=10240-", which matches the offset ResumableFileWriter starts at.
        map.put("Range", androidx.media3.exoplayer.analytics.y_2.l("bytes=", downloadable.getDownloadTempFile().length(), "-"));
        com.tonyodev.fetch2core.f_2 rangeRequest = new com.tonyodev.fetch2core.f_2(id, url, map, request.d, Uri.parse(request.d), request.f, request.g, request.h, request.i, request.j, request.k, request.l);
        // expireDate is compared in seconds, hence the factor of 1000 against currentTimeMillis.
        // The stored URL is reused only while that time has not passed.
        if (downloadable.getDownloadURL() != null && downloadable.getExpireDate() * 1000L >= System.currentTimeMillis()) {
            if (downloadable.getDownloadURL() != null) {
                AppLog.logInfo("We already got a downloadUrl. Start the download:" + downloadable.getDownloadURL());
                return startDownload(rangeRequest, downloadable, interruptMonitor);
            }
            throw new IllegalStateException("No downloadUrl, but the expireDate is up-to-date");
        }
        AppLog.logInfo("No downloadUrl that is up-to-date. Making the Content Location Call");
        // execute() runs the content location call synchronously, so this method blocks until it
        // answers.
        z0_2 execute = this.webClient.getCredentials().getContentLocation(downloadable.getLoanId(), downloadable.getFileId(), downloadable.getDistributionProcessing(), downloadable.getProcessor(), (String) kotlin.collections.t_2.Z1(downloadable.getProcessorVersions())).execute();
        if (execute.a.isSuccessful() && execute.b != null) {
            DownloadableContentLocation downloadableContentLocation = (DownloadableContentLocation) execute.b;
            // URL, expiry, keys and restrictions are stored before the restriction check, so they
            // stay on the downloadable even when the download is refused.
            downloadable.setDownloadURL(downloadableContentLocation.getDownloadUrl());
            downloadable.setExpireDate(downloadableContentLocation.getExpireDate());
            downloadable.setEncryptionKey(downloadableContentLocation.getEncryptionKey());
            downloadable.setEncryptionIV(downloadableContentLocation.getEncryptionIV());
            downloadable.setRestrictions(downloadableContentLocation.getRestrictions());
            // A restricted audiobook is refused: restrictedContent is reported for this request id
            // and null is returned instead of a response.
            if (downloadable.getSelleVex() == ProductShort_OLD.SelleVex.Audiobook && downloadableContentLocation.getRestrictions() != null && !downloadableContentLocation.getRestrictions().isEmpty()) {
                AppLog.reportMessage("Audiobooks are not supported if they are restricted content.");
                this.listener.reportError(request.a, FetchErrorCodes.restrictedContent);
                return null;
            } else {
                return startDownload(rangeRequest, downloadable, interruptMonitor);
            }
        } else {
            // When the call fails or has no body, a response is built from its code and headers,
            // using -1 when Content-Length is absent. n then reports it as an error if it is
            // unsuccessful.
            int code = execute.a.code();
            AppLog.reportMessage("Content Location Call failed with code " + code);
            String contentLength = execute.a.headers().get("Content-Length");
            com.tonyodev.fetch2core.e_2 response = new com.tonyodev.fetch2core.e_2(code, execute.a.isSuccessful(), contentLength != null ? Long.parseLong(contentLength) : -1L, null, rangeRequest, "", execute.a.headers().toMultimap(), false, String.valueOf(execute.c));
            n(rangeRequest, response);
            return response;
        }
    }

    @Override
    public com.tonyodev.fetch2core.q_2 a(com.tonyodev.fetch2core.f_2 request) throws IOException {
        Object downloadableId = request.c.get("DOWNLOADABLE_ID");
        f1_2.l(downloadableId);
        Downloadable downloadable = this.listener.findDownloadable((String) downloadableId);
        f1_2.l(downloadable);
        return new ResumableFileWriter(downloadable);
    }

    @Override
    public boolean b(String file) {
        f1_2.p(file, "file");
        boolean exists = false;
        try {
            exists = new File(file).exists();
        } catch (RuntimeException e) {
            AppLog.reportExceptionWithMessage("Unable to check fileExists", e);
        }
        return exists;
    }

    @Override
    public String c(com.tonyodev.fetch2core.f_2 request) {
        File parentFile = new File(request.d).getParentFile();
        String absolutePath = parentFile != null ? parentFile.getAbsolutePath() : null;
        return absolutePath == null ? "" : absolutePath;
    }

    @Override
    public boolean f(String file) {
        f1_2.p(file, "file");
        boolean deleted = false;
        try {
            deleted = new File(file).delete();
        } catch (RuntimeException e) {
            AppLog.reportExceptionWithMessage("Unable to delete file", e);
        }
        return deleted;
    }

    @Override
    public String h(String file, boolean flag) throws IOException {
        String absolutePath;
        f1_2.p(file, "file");
        try {
            File createdFile = new File(file);
            File parentFile = createdFile.getParentFile();
            if (parentFile != null) {
                parentFile.mkdirs();
            }
            if (!createdFile.exists()) {
                createdFile.createNewFile();
            }
            absolutePath = createdFile.getAbsolutePath();
            f1_2.n(absolutePath, "getAbsolutePath(...)");
        } catch (RuntimeException e) {
            AppLog.reportExceptionWithMessage("Unable to create file", e);
            absolutePath = "";
        }
        return absolutePath;
    }

    @Override
    public boolean i(long length, String file) {
        f1_2.p(file, "file");
        return false;
    }

    @Override
    public void n(com.tonyodev.fetch2core.f_2 callbackRequest, com.tonyodev.fetch2core.e_2 callbackResponse) {
        if (!callbackResponse.b) {
            this.listener.reportError(callbackRequest.a, callbackResponse.a);
        }
    }

    /**
     * Needs a non-null download URL on the downloadable.
     */
    public final com.tonyodev.fetch2core.e_2 startDownload(com.tonyodev.fetch2core.f_2 request, Downloadable downloadable, com.tonyodev.fetch2core.o_2 interruptMonitor) {
        String downloadURL = downloadable.getDownloadURL();
        f1_2.l(downloadURL);
        com.tonyodev.fetch2core.e_2 execute = super.K(copyWithUrl(request, downloadURL), interruptMonitor);
        // Follow a single redirect to the real file location.
        if (execute.a == 302) {
            String str = null;
            List list = (List) execute.g.get("Location");
            if (list != null) {
                str = (String) kotlin.collections.z_2.C1(list);
            }
            // A 302 without a Location header leaves the URL null, which the next check rejects.
            downloadable.setDownloadURL(str);
            String redirectURL = downloadable.getDownloadURL();
            f1_2.l(redirectURL);
            execute = super.K(copyWithUrl(request, redirectURL), interruptMonitor);
        }
        // A fileSize of 0 counts as unknown and is set once, to the bytes already saved plus
        // execute.c. A known size is never overwritten.
        if (downloadable.getFileSize() == 0L) {
            downloadable.setFileSize(downloadable.getProgressBytes() + execute.c);
        }
        AppLog.logInfo("Persisting downloadable=" + downloadable);
        org.chromium.support_lib_boundary.util.b_2.Q(org.chromium.support_lib_boundary.util.b_2.c(kotlinx.coroutines.q0_2.d), null, null, new DownloadCoroutine(downloadable, this, null), 3);
        AppLog.logInfo("fetcher download URL: " + downloadable.getDownloadURL());
        return execute;
    }

    // Copy of the request pointing at the given URL, as a plain GET without the internal id header.
    public static com.tonyodev.fetch2core.f_2 copyWithUrl(com.tonyodev.fetch2core.f_2 request, String url) {
        LinkedHashMap map = kotlin.collections.k0_2.l0(kotlin.collections.k0_2.l0(request.c));
        // Only this header is dropped. Range stays, so a redirected request still resumes at the
        // same offset.
        map.remove("DOWNLOADABLE_ID");
        Map headers = kotlin.collections.k0_2.e0(map);
        return new com.tonyodev.fetch2core.f_2(request.a, url, headers, request.d, request.e, request.f, request.g, "GET", request.i, request.j, request.k, request.l);
    }
}
