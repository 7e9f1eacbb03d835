/*
 * Base for tasks that fetch one URL into a file, where subclasses must fill downloadData in
 * onPreExecute before the web step runs. accessWeb makes a blocking HTTP GET and streams the body
 * into a temporary file. That file replaces the target only when the byte count matches the
 * declared content length. Each handled outcome, the File or an error code, is stored in result,
 * which starts as a MISC error.
 */
package app.reader.download;

import app.analytics.ErrorCode;

import app.context.AppContext;
import app.context.AppComponent;
import app.entrypoint.HttpClientModule;
import app.log.AppLog;
import app.login5.AuthComponent;
import app.result.ApiResult;
import app.task3.TaskObserver;
import app.task3.DataTask;
import app.task3.InnerWebCallPerformer;
import app.task3.NetworkType2;
import app.task3.TaskStatus;

import kotlin.jvm.internal.Intrinsics;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import kotlin.coroutines.Continuation;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class KrakenDownloadTask extends DataTask {

    public FileDownloadData downloadData = null;
    /**
     * Default result if accessWeb never sets one, e.g. when downloadData was not prepared.
     */
    public ApiResult result = new ApiResult(ErrorCode.MISC, null, null, 6);

    public KrakenDownloadTask(TaskObserver taskCallback, String name) {
        super(name, 1, NetworkType2.WEB, taskCallback);
    }

    @Override
    public final ApiResult getResult() {
        return this.result;
    }

    @Override
    public final void setResult(ApiResult apiResult) {
        Intrinsics.checkNotNullParameter(apiResult, "<set-?>");
        this.result = apiResult;
    }

    @Override
    public final Object accessWeb(AuthComponent authComponent, InnerWebCallPerformer callPerformer, Continuation continuation) {
        // Null downloadData means no download was prepared, and result then keeps its previous
        // value.
        FileDownloadData data = this.downloadData;
        if (data != null) {
            AppContext.requireContext();
            String urlAsString = data.url;
            File baseDir = data.baseDir;
            String targetFileName = data.filename;
            // The HTTP client is fetched from the application's dependency graph on each call.
            OkHttpClient client = (OkHttpClient) ((AppComponent) (HttpClientModule) dagger.hilt.android.EntryPointAccessors.fromApplication(
                    AppContext.requireContext(), HttpClientModule.class)).okHttpClientProvider.get();
            ApiResult downloadResult;
            try {
                // execute() blocks the calling thread, and any exception from here on is caught
                // below as MISC.
                Response response = client.newCall(new Request.Builder().url(urlAsString).build()).execute();
                ResponseBody body = response.body();
                // A missing body, or one whose length is unknown (-1), falls to zero or below and
                // is treated as a failure.
                long contentLength = body != null ? body.contentLength() : 0L;
                if (!response.isSuccessful() || contentLength <= 0L) {
                    // The response code is mapped to an error code, and a successful status with
                    // no usable length is mapped the same way.
                    downloadResult = new ApiResult(ErrorCode.mapHttpStatus(response.code()), null, null, 6);
                    if (body != null) {
                        body.close();
                    }
                } else {
                    if (!baseDir.exists()) {
                        baseDir.mkdirs();
                    }
                    File file = new File(baseDir, targetFileName);
                    // The body is written to a temp file first and only replaces the target when complete
                    File tempFile = new File(baseDir, targetFileName.concat(".temp"));
                    // Any leftover temp file from an earlier attempt is deleted first.
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                    ResponseBody responseBody = response.body();
                    InputStream input = responseBody != null ? responseBody.byteStream() : null;
                    long total = 0L;
                    try {
                        FileOutputStream fileStream = io.sentry.instrumentation.file.SentryFileOutputStream.Factory.create(
                                new FileOutputStream(tempFile), tempFile);
                        // fileStream is a FileOutputStream, so the instanceof test fails and an 8
                        // KB buffered wrapper is used.
                        BufferedOutputStream output = (Object) fileStream instanceof BufferedOutputStream
                                ? (BufferedOutputStream) (Object) fileStream
                                : new BufferedOutputStream(fileStream, 8192);
                        try {
                            byte[] buffer = new byte[4096];
                            // Bytes are copied in 4 KB chunks until read returns -1, and total
                            // counts what was written.
                            for (int read = input.read(buffer); read != -1; read = input.read(buffer)) {
                                output.write(buffer, 0, read);
                                total += (long) read;
                            }
                        } catch (Throwable writeError) {
                            // closeFinally closes the stream and keeps the original error, which
                            // is rethrown; an Exception ends in the outer catch as a MISC result.
                            kotlin.io.CloseableKt.closeFinally(output, writeError);
                            throw writeError;
                        }
                        kotlin.io.CloseableKt.closeFinally(output, null);
                    } catch (Throwable copyError) {
                        kotlin.io.CloseableKt.closeFinally(input, copyError);
                        throw copyError;
                    }
                    kotlin.io.CloseableKt.closeFinally(input, null);
                    // The file is accepted only if every declared byte arrived. For example, 1000
                    // of 1000 is accepted, while 999 of 1000 deletes the temp file and gives MISC.
                    if (total == contentLength) {
                        if (file.exists()) {
                            // The old target is removed first so the rename can take its name.
                            file.delete();
                        }
                        tempFile.renameTo(file);
                        downloadResult = new ApiResult(file, null);
                    } else {
                        tempFile.delete();
                        downloadResult = new ApiResult(ErrorCode.MISC, null, null, 6);
                    }
                }
            } catch (Exception e) {
                // Any exception from the request or the copy is reported and turned into a MISC
                // result.
                AppLog.reportExceptionWithMessage("An error occurred: ", e);
                downloadResult = new ApiResult(ErrorCode.MISC, null, null, 6);
            }
            this.result = downloadResult;
        } else {
            AppLog.reportMessage("A Developer was very nasty! NEVER start this Task before preparing fileDownloadData");
        }
        return TaskStatus.FINISH_EXECUTION;
    }
}
