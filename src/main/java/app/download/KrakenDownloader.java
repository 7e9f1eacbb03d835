/*
 * Fetch downloader and storage resolver that resumes each library item into its temp file. For
 * every request, execute finds the Downloadable named by the DOWNLOADABLE_ID header through
 * DownloadListener and checks storage with DownloadService. It then adds a Range header starting
 * at the temp file's length, and either reuses an unexpired download URL or fetches a fresh
 * content location before calling startDownload. startDownload drops the id header, follows one
 * 302 redirect, fills in a missing file size and saves the item in the background; errors become
 * pending pairs on the service.
 */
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
import dagger.hilt.android.EntryPointAccessors;
import kotlin.jvm.internal.Intrinsics;

import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.HttpUrlConnectionDownloader;
import com.tonyodev.fetch2core.Downloader.FileDownloaderType;
import com.tonyodev.fetch2core.Downloader.Response;
import com.tonyodev.fetch2core.Downloader.ServerRequest;
import com.tonyodev.fetch2core.InterruptMonitor;
import com.tonyodev.fetch2core.OutputResourceWrapper;
import com.tonyodev.fetch2core.StorageResolver;
import java.io.File;
import java.io.IOException;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.collections.CollectionsKt;

public final class KrakenDownloader extends HttpUrlConnectionDownloader implements StorageResolver {
    public final DownloadListener listener;
    public final AuthComponent webClient;

    /**
     * The AuthComponent supplies the credentials object whose content-location call refreshes
     * expired download URLs in execute.
     */
    public KrakenDownloader(DownloadListener listener, AuthComponent authComponent) {
        super();
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(authComponent, "webTacle");
        this.listener = listener;
        this.webClient = authComponent;
        // A 302 answer is followed by startDownload itself.
        connectionPrefs.followsRedirect = false;
    }

    /**
     * Both downloader-type methods report only SEQUENTIAL, whatever the request says.
     */
    @Override
    public Set<FileDownloaderType> getRequestSupportedFileDownloaderTypes(ServerRequest _requestObj) {
        return EnumSet.of(FileDownloaderType.SEQUENTIAL);
    }

    @Override
    public FileDownloaderType getRequestFileDownloaderType(ServerRequest _requestObj, Set<FileDownloaderType> set) {
        Intrinsics.checkNotNullParameter(set, "supportedFileDownloaderTypes");
        return FileDownloaderType.SEQUENTIAL;
    }

    @Override
    public Response execute(ServerRequest request, InterruptMonitor interruptMonitor) throws IOException {
        Intrinsics.checkNotNullParameter(interruptMonitor, "interruptMonitor");
        // The DOWNLOADABLE_ID header is required: if it is missing, or its id matches no active
        // record, checkNotNull throws NullPointerException.
        Object downloadableId = request.headers.get("DOWNLOADABLE_ID");
        Intrinsics.checkNotNull(downloadableId);
        Downloadable downloadable = this.listener.findDownloadable((String) downloadableId);
        Intrinsics.checkNotNull(downloadable);
        DownloadService service = this.listener.service;
        if (!service.hasEnoughStorage(downloadable, false)) {
            Fetch downloader = service.downloader;
            // downloader is a Kotlin late-initialised property, and reading it before the service
            // sets it up throws the uninitialized-property exception.
            if (downloader == null) {
                Intrinsics.throwUninitializedPropertyAccessException("downloader");
                throw null;
            }
            downloader.cancelAll();
            // Not enough storage: every queued download is cancelled and marked as failed.
            for (DownloadRecord downloadRecord : service.getActiveDownloads()) {
                // For each record, the object returned by the app component's getLogger is cast to
                // AutoDownloadsController and told to cancel the record's loan with reason
                // NOT_ENOUGH_SPACE.
                AutoDownloadsListener autoDownloads = ((AppComponent) EntryPointAccessors.fromApplication(AppContext.requireContext(), Object.class)).getLogger();
                String loanId = downloadRecord.download.getDownloadable().getLoanId();
                CancelReason cancelReason = CancelReason.NOT_ENOUGH_SPACE;
                ((AutoDownloadsController) autoDownloads).cancelDownload(loanId, cancelReason);
                DownloadService.postStatus(downloadRecord.download.getDownloadable(), DownloadStatus.FAILED, com.tonyodev.fetch2.Error.NO_STORAGE_SPACE.getValue());
            }
            // No response object is returned for a request that runs out of storage.
            return null;
        } else {
            // Status goes to PREPARING, and the matching active DownloadData (or null if none
            // matches) becomes the service's current one. The ActiveDownloadMessage is sticky so
            // later subscribers still receive it, and any earlier pending error is cleared.
            DownloadService.postStatus(downloadable, DownloadStatus.PREPARING, null);
            Iterator iterator = service.getActiveDownloads().iterator();
            DownloadRecord activeRecord = null;
            while (iterator.hasNext()) {
                DownloadRecord downloadRecord = (DownloadRecord) iterator.next();
                if (Intrinsics.areEqual(downloadRecord.download.getDownloadable().getId(), downloadable.getId())) {
                    activeRecord = downloadRecord;
                    break;
                }
            }
            service.currentDownloadData = activeRecord != null ? activeRecord.download : null;
            DownloadService.eventBus.postSticky(new ActiveDownloadMessage(downloadable));
            service.pendingPair = null;
        }
        // Only the branch with enough storage reaches this point. The storage-failure branch
        // returns null, so the request below is not built.
        int id = request.id;
        String url = request.url;
        Map map = new LinkedHashMap(request.headers);
        // Resumes from the bytes already on disk: a 4096-byte temp file gives "bytes=4096-", while
        // an empty or missing file gives "bytes=0-" because File.length returns 0 for a missing
        // file.
        map.put("Range", "bytes=" + downloadable.getDownloadTempFile().length() + "-");
        // Every field is copied unchanged except fileUri, which is rebuilt from the file path.
        ServerRequest rangeRequest = new ServerRequest(id, url, map, request.file, Uri.parse(request.file), request.tag, request.identifier, request.requestMethod, request.extras, request.redirected, request.redirectUrl, request.segment);
        // expireDate is in seconds and is scaled to milliseconds before it is compared with the
        // clock; an expireDate of 5 becomes 5000 ms, and a URL is reused while that is at or after
        // the current time.
        if (downloadable.getDownloadURL() != null && downloadable.getExpireDate() * 1000L >= System.currentTimeMillis()) {
            if (downloadable.getDownloadURL() != null) {
                AppLog.logInfo("We already got a downloadUrl. Start the download:" + downloadable.getDownloadURL());
                return startDownload(rangeRequest, downloadable, interruptMonitor);
            }
            throw new IllegalStateException("No downloadUrl, but the expireDate is up-to-date");
        }
        AppLog.logInfo("No downloadUrl that is up-to-date. Making the Content Location Call");
        // Synchronous network call on the calling thread that passes only the first processor
        // version; an empty versions array makes first throw NoSuchElementException.
        retrofit2.Response execute = this.webClient.getCredentials().getContentLocation(downloadable.getLoanId(), downloadable.getFileId(), downloadable.getDistributionProcessing(), downloadable.getProcessor(), kotlin.collections.ArraysKt.first(downloadable.getProcessorVersions())).execute();
        if (execute.isSuccessful() && execute.body() != null) {
            DownloadableContentLocation downloadableContentLocation = (DownloadableContentLocation) execute.body();
            // The new URL, expiry, key, IV and restrictions are written onto the Downloadable
            // before the audiobook check, so they stay set even when that branch refuses the
            // download.
            downloadable.setDownloadURL(downloadableContentLocation.getDownloadUrl());
            downloadable.setExpireDate(downloadableContentLocation.getExpireDate());
            downloadable.setEncryptionKey(downloadableContentLocation.getEncryptionKey());
            downloadable.setEncryptionIV(downloadableContentLocation.getEncryptionIV());
            downloadable.setRestrictions(downloadableContentLocation.getRestrictions());
            // Restricted audiobooks are refused: the restrictedContent code is recorded as the
            // pending error and nothing is downloaded.
            if (downloadable.getSelleVex() == ProductShort_OLD.SelleVex.Audiobook && downloadableContentLocation.getRestrictions() != null && !downloadableContentLocation.getRestrictions().isEmpty()) {
                AppLog.reportMessage("Audiobooks are not supported if they are restricted content.");
                this.listener.reportError(request.id, FetchErrorCodes.restrictedContent);
                return null;
            } else {
                return startDownload(rangeRequest, downloadable, interruptMonitor);
            }
        } else {
            // A Response is built from the failed call's status and headers, with -1 when
            // Content-Length is absent. onServerResponse records it as an error only when it is
            // unsuccessful, so a successful call with an empty body reaches Fetch with no pending
            // error.
            int code = execute.code();
            AppLog.reportMessage("Content Location Call failed with code " + code);
            String contentLength = execute.headers().get("Content-Length");
            Response response = new Response(code, execute.isSuccessful(), contentLength != null ? Long.parseLong(contentLength) : -1L, null, rangeRequest, "", execute.headers().toMultimap(), false, String.valueOf(execute.errorBody()));
            onServerResponse(rangeRequest, response);
            return response;
        }
    }

    @Override
    public OutputResourceWrapper getRequestOutputResourceWrapper(ServerRequest request) throws IOException {
        Object downloadableId = request.headers.get("DOWNLOADABLE_ID");
        Intrinsics.checkNotNull(downloadableId);
        Downloadable downloadable = this.listener.findDownloadable((String) downloadableId);
        Intrinsics.checkNotNull(downloadable);
        // Each request gets a writer that appends to the item's temp file, starting at the same
        // length the Range header in execute asked the server for.
        return new ResumableFileWriter(downloadable);
    }

    @Override
    public boolean fileExists(String file) {
        Intrinsics.checkNotNullParameter(file, "file");
        boolean exists = false;
        // A RuntimeException here, such as a SecurityException, is logged and reported as false.
        try {
            exists = new File(file).exists();
        } catch (RuntimeException e) {
            AppLog.reportExceptionWithMessage("Unable to check fileExists", e);
        }
        return exists;
    }

    @Override
    public String getDirectoryForFileDownloaderTypeParallel(ServerRequest request) {
        // Returns an empty string when the path has no parent directory.
        File parentFile = new File(request.file).getParentFile();
        String absolutePath = parentFile != null ? parentFile.getAbsolutePath() : null;
        return absolutePath == null ? "" : absolutePath;
    }

    @Override
    public boolean deleteFile(String file) {
        Intrinsics.checkNotNullParameter(file, "file");
        boolean deleted = false;
        try {
            deleted = new File(file).delete();
        } catch (RuntimeException e) {
            AppLog.reportExceptionWithMessage("Unable to delete file", e);
        }
        return deleted;
    }

    @Override
    public String createFile(String file, boolean increment) throws IOException {
        String absolutePath;
        Intrinsics.checkNotNullParameter(file, "file");
        // Missing parent directories and the file itself are created, and an existing file is
        // reused, because increment is ignored. A RuntimeException yields an empty path, while an
        // IOException from createNewFile reaches the caller.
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
            Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
        } catch (RuntimeException e) {
            AppLog.reportExceptionWithMessage("Unable to create file", e);
            absolutePath = "";
        }
        return absolutePath;
    }

    @Override
    public boolean preAllocateFile(long length, String file) {
        Intrinsics.checkNotNullParameter(file, "file");
        // No space is reserved, and false is always returned.
        return false;
    }

    @Override
    public void onServerResponse(ServerRequest callbackRequest, Response callbackResponse) {
        // Only unsuccessful responses are recorded, keyed by the request id and the HTTP status
        // code.
        if (!callbackResponse.isSuccessful) {
            this.listener.reportError(callbackRequest.id, callbackResponse.code);
        }
    }

    public final Response startDownload(ServerRequest request, Downloadable downloadable, InterruptMonitor interruptMonitor) throws IOException {
        String downloadURL = downloadable.getDownloadURL();
        // The Downloadable must already hold a URL, either one still valid or one just set from
        // the content location.
        Intrinsics.checkNotNull(downloadURL);
        Response execute = super.execute(copyWithUrl(request, downloadURL), interruptMonitor);
        // Follow a single redirect to the real file location.
        if (execute.code == 302) {
            String location = null;
            // The first Location value replaces the stored URL, and a missing header leaves it
            // null so checkNotNull throws. Only one hop is followed; a second 302 is returned as
            // it is.
            List list = (List) execute.responseHeaders.get("Location");
            if (list != null) {
                location = (String) CollectionsKt.firstOrNull(list);
            }
            downloadable.setDownloadURL(location);
            String redirectURL = downloadable.getDownloadURL();
            Intrinsics.checkNotNull(redirectURL);
            execute = super.execute(copyWithUrl(request, redirectURL), interruptMonitor);
        }
        // A size of 0 is filled in as bytes already on disk plus this response's length; for
        // example, 4096 + 10000 gives 14096.
        if (downloadable.getFileSize() == 0L) {
            downloadable.setFileSize(downloadable.getProgressBytes() + execute.contentLength);
        }
        AppLog.logInfo("Persisting downloadable=" + downloadable);
        // The save runs in a new coroutine scope on the IO dispatcher and is not awaited, so the
        // response is returned before the save finishes.
        kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getIO()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> DownloadCoroutineKt.insertDownloadable(downloadable, this, continuation));
        AppLog.logInfo("fetcher download URL: " + downloadable.getDownloadURL());
        return execute;
    }

    // Copy of the request pointing at the given URL, as a plain GET without the internal id header.
    public static ServerRequest copyWithUrl(ServerRequest request, String url) {
        // The headers are copied before the id header is removed, so the caller's map stays
        // intact; other headers, such as the Range added in execute, are kept.
        LinkedHashMap map = new LinkedHashMap(request.headers);
        map.remove("DOWNLOADABLE_ID");
        Map headers = new LinkedHashMap(map);
        return new ServerRequest(request.id, url, headers, request.file, request.fileUri, request.tag, request.identifier, "GET", request.extras, request.redirected, request.redirectUrl, request.segment);
    }
}
