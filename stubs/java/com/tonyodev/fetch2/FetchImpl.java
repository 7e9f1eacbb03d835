// Stand-in for Fetch2 (com.tonyodev.fetch2), which Maven Central does not serve: runs each
// enqueued request on a pool of concurrentLimit threads through the configured downloader and
// writes the body to the request's file (or the downloader's output). Listener events and
// callbacks are posted to the main thread, as Fetch does.
package com.tonyodev.fetch2;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2core.Downloader;
import com.tonyodev.fetch2core.Func;
import com.tonyodev.fetch2core.OutputResourceWrapper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps every download only in an in-memory map, so records end with the instance; Fetch stores
 * them in a database and loads them again. Each request runs in one sequential pass and reports no
 * blocks. No Range header is sent, so an existing file is continued only when the server answers
 * 206 on its own; Fetch asks for the rest of a partly written file with a Range header. Pause,
 * resume and retry are not offered. onWaitingNetwork, onPaused, onResumed, onDeleted and
 * onDownloadBlockUpdated are never posted.
 */
final class FetchImpl implements Fetch {
    private final FetchConfiguration configuration;
    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, DownloadInfo> downloads = Collections.synchronizedMap(new LinkedHashMap<>());
    private final CopyOnWriteArraySet<FetchListener> listeners = new CopyOnWriteArraySet<>();
    private volatile boolean closed;

    FetchImpl(FetchConfiguration configuration) {
        this.configuration = configuration;
        this.executor = Executors.newFixedThreadPool(Math.max(1, configuration.concurrentLimit));
    }

    private interface Event {
        void send(FetchListener listener);
    }

    private void post(Event event) {
        mainHandler.post(() -> {
            for (FetchListener listener : listeners) {
                event.send(listener);
            }
        });
    }

    private static <R> void answer(Handler handler, Func<R> func, R result) {
        if (func != null) {
            handler.post(() -> func.call(result));
        }
    }

    @Override
    public boolean isClosed() {
        return closed;
    }

    @Override
    public Fetch enqueue(Request request, Func<Request> func, Func<Error> func2) {
        if (closed) {
            answer(mainHandler, func2, Error.FETCH_ALREADY_CLOSED);
            return this;
        }
        DownloadInfo existing = downloads.get(request.id);
        if (existing != null && !existing.isTerminal()) {
            answer(mainHandler, func2, Error.REQUEST_WITH_ID_ALREADY_EXIST);
            return this;
        }
        // As Fetch's default storage resolver does on enqueue: the request's file and its folders exist.
        File file = new File(request.file);
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            file.createNewFile();
        } catch (IOException e) {
            answer(mainHandler, func2, Error.FILE_NOT_CREATED);
            return this;
        }
        DownloadInfo info = new DownloadInfo(request);
        info.status = Status.QUEUED;
        downloads.put(request.id, info);
        post(listener -> listener.onAdded(info));
        post(listener -> listener.onQueued(info, false));
        answer(mainHandler, func, request);
        info.future = executor.submit(() -> run(info));
        return this;
    }

    @Override
    public Fetch addListener(FetchListener listener) {
        listeners.add(listener);
        return this;
    }

    private void run(DownloadInfo info) {
        if (info.status != Status.QUEUED || info.interrupted) {
            return;
        }
        info.status = Status.DOWNLOADING;
        post(listener -> listener.onStarted(info, Collections.emptyList(), 1));
        Request request = info.request;
        Downloader downloader = configuration.httpDownloader;
        Downloader.ServerRequest serverRequest = new Downloader.ServerRequest(request.id, request.url,
                new LinkedHashMap<>(request.headers), request.file, Uri.fromFile(new File(request.file)), null,
                0L, "GET", Collections.emptyMap(), false, "", 1);
        Downloader.Response response = null;
        try {
            response = downloader.execute(serverRequest, () -> info.interrupted || closed);
            if (info.interrupted) {
                return;
            }
            if (response == null) {
                fail(info, Error.EMPTY_RESPONSE_FROM_SERVER, null);
                return;
            }
            if (!response.isSuccessful) {
                fail(info, response.code == 404 ? Error.HTTP_NOT_FOUND : Error.REQUEST_NOT_SUCCESSFUL, null);
                return;
            }
            if (response.byteStream == null) {
                fail(info, Error.EMPTY_RESPONSE_FROM_SERVER, null);
                return;
            }
            write(info, downloader, serverRequest, response);
        } catch (IOException | RuntimeException e) {
            if (!info.interrupted) {
                fail(info, errorOf(e), e);
            }
        } finally {
            if (response != null) {
                downloader.disconnect(response);
            }
        }
    }

    /**
     * A partial answer (206) continues the file where it ends; any other answer starts it anew.
     */
    private void write(DownloadInfo info, Downloader downloader, Downloader.ServerRequest serverRequest,
            Downloader.Response response) throws IOException {
        File file = new File(info.request.file);
        long offset = response.code == 206 && file.exists() ? file.length() : 0L;
        info.downloaded = offset;
        info.total = response.contentLength >= 0 ? offset + response.contentLength : -1L;
        OutputResourceWrapper output = downloader.getRequestOutputResourceWrapper(serverRequest);
        if (output == null) {
            output = new FileOutput(file, offset);
        }
        long interval = configuration.progressReportingIntervalMillis;
        long startTime = System.currentTimeMillis();
        long lastReport = startTime;
        byte[] buffer = new byte[8192];
        try (InputStream input = response.byteStream) {
            int read;
            while ((read = input.read(buffer)) != -1) {
                if (info.interrupted || closed) {
                    return;
                }
                output.write(buffer, 0, read);
                info.downloaded += read;
                long now = System.currentTimeMillis();
                if (now - lastReport >= interval) {
                    lastReport = now;
                    long elapsed = Math.max(1L, now - startTime);
                    long speed = (info.downloaded - offset) * 1000L / elapsed;
                    long eta = info.total > 0 && speed > 0 ? (info.total - info.downloaded) * 1000L / speed : -1L;
                    post(listener -> listener.onProgress(info, eta, speed));
                }
            }
            output.flush();
        } finally {
            output.close();
        }
        if (info.total < 0) {
            info.total = info.downloaded;
        }
        info.status = Status.COMPLETED;
        post(listener -> listener.onProgress(info, 0L, 0L));
        post(listener -> listener.onCompleted(info));
    }

    private void fail(DownloadInfo info, Error error, Throwable throwable) {
        info.status = Status.FAILED;
        info.error = error;
        post(listener -> listener.onError(info, error, throwable));
    }

    private static Error errorOf(Throwable e) {
        String message = String.valueOf(e.getMessage());
        if (message.contains("ENOSPC") || message.contains("No space left")) {
            return Error.NO_STORAGE_SPACE;
        }
        if (e instanceof UnknownHostException) {
            return Error.UNKNOWN_HOST;
        }
        if (e instanceof SocketTimeoutException) {
            return Error.CONNECTION_TIMED_OUT;
        }
        return e instanceof IOException ? Error.UNKNOWN_IO_ERROR : Error.UNKNOWN;
    }

    private List<Download> cancel(boolean allGroups, int group) {
        List<Download> cancelled = new ArrayList<>();
        synchronized (downloads) {
            for (DownloadInfo info : downloads.values()) {
                if ((allGroups || info.request.groupId == group) && !info.isTerminal()) {
                    info.interrupted = true;
                    info.status = Status.CANCELLED;
                    cancelled.add(info);
                }
            }
        }
        for (Download download : cancelled) {
            post(listener -> listener.onCancelled(download));
        }
        return cancelled;
    }

    @Override
    public Fetch cancelAll() {
        return cancelAll(null, null);
    }

    @Override
    public Fetch cancelAll(Func<List<Download>> func, Func<Error> func2) {
        answer(mainHandler, func, cancel(true, 0));
        return this;
    }

    @Override
    public Fetch cancelGroup(int id, Func<List<Download>> func, Func<Error> func2) {
        answer(mainHandler, func, cancel(false, id));
        return this;
    }

    @Override
    public Fetch remove(int id) {
        return remove(id, null, null);
    }

    @Override
    public Fetch remove(int id, Func<Download> func, Func<Error> func2) {
        DownloadInfo info = downloads.remove(id);
        if (info == null) {
            answer(mainHandler, func2, Error.DOWNLOAD_NOT_FOUND);
            return this;
        }
        info.interrupted = true;
        info.status = Status.REMOVED;
        post(listener -> listener.onRemoved(info));
        answer(mainHandler, func, info);
        return this;
    }

    @Override
    public Fetch removeAll() {
        List<DownloadInfo> removed;
        synchronized (downloads) {
            removed = new ArrayList<>(downloads.values());
            downloads.clear();
        }
        for (DownloadInfo info : removed) {
            info.interrupted = true;
            info.status = Status.REMOVED;
            post(listener -> listener.onRemoved(info));
        }
        return this;
    }

    @Override
    public void close() {
        closed = true;
        executor.shutdownNow();
        listeners.clear();
    }

    /**
     * Writes the body into the request's file, from offset on.
     */
    private static final class FileOutput extends OutputResourceWrapper {
        private final RandomAccessFile file;

        FileOutput(File target, long offset) throws IOException {
            File parent = target.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            this.file = new RandomAccessFile(target, "rw");
            this.file.setLength(offset);
            this.file.seek(offset);
        }

        @Override
        public void setWriteOffset(long offset) throws IOException {
            file.seek(offset);
        }

        @Override
        public void write(byte[] byteArray, int offSet, int length) throws IOException {
            file.write(byteArray, offSet, length);
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() throws IOException {
            file.close();
        }
    }
}
