/*
 * Bundles a target object, an argument and an integer kind into one Runnable, and run() dispatches
 * on the kind to a single deferred action. Those actions include finishing a scheduled job,
 * installing or registering Firebase component providers, completing a future from a callable, and
 * applying thread priority and StrictMode policy before a wrapped task. Others forward to view and
 * document helpers, Sentry callbacks, an HTTP/2 push, and download work. The two longest paths
 * start a download under the manager's lock and stream one byte range of a file into a shared
 * output while saving progress. Every branch casts target and argument, so the caller must pair
 * each kind with matching types or run() fails with ClassCastException.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import app.context.CommonUtils;

import app.download.DownloadEventDispatcher;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.measurement.internal.k5_2;
import com.google.firebase.components.q_2;
import com.google.firebase.components.s_2;
import com.pspdfkit.document.processor.PdfProcessor;
import com.pspdfkit.document.sharing.DocumentSharingController;
import com.pspdfkit.document.sharing.DocumentSharingManager;
import com.pspdfkit.forms.FormField;
import com.pspdfkit.internal.document.DocumentSaver;
import com.pspdfkit.internal.forms.FormObserver;
import com.pspdfkit.internal.model.InternalPdfDocument;
import com.pspdfkit.internal.ui.PdfActivityUserInterfaceCoordinator;
import com.pspdfkit.internal.ui.dialog.rx.ScaleViewOnSubscribe;
import com.pspdfkit.internal.ui.dialog.stamps.StampPickerLayout;
import com.pspdfkit.internal.views.annotations.FreeTextAnnotationView;
import com.pspdfkit.internal.views.document.DocumentView;
import com.pspdfkit.internal.views.document.MeasurementMagnifierTextHandler;
import com.pspdfkit.internal.views.document.manager.LayoutManager;
import com.pspdfkit.internal.views.forms.TextFormElementView;
import com.pspdfkit.internal.views.page.PageLayout;
import com.pspdfkit.internal.views.page.subview.LowResSubview;
import com.pspdfkit.ui.inspector.InspectorViewsContainer;
import com.pspdfkit.ui.inspector.PropertyInspector;
import com.pspdfkit.ui.scrollbar.VerticalScrollBar;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.database.DownloadInfo;
import com.tonyodev.fetch2.t_2;
import com.tonyodev.fetch2core.DownloadBlockInfo;
import com.typesafe.config.impl.f1_2;

import io.ktor.server.netty.http2.NettyHttp2ApplicationResponse;
import io.ktor.server.response.ResponsePushBuilder;
import io.sentry.android.core.AppLifecycleIntegration;
import io.sentry.h0_2;
import io.sentry.n3_2;
import io.sentry.p0_2;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.Callable;

/**
 * Runnable that performs one of several deferred actions, selected by {@link #kind}.
 */
public final class d_2
implements Runnable {
    /**
     * Second operand of the action; its runtime type depends on kind and is only checked by the
     * cast in the matching branch.
     */
    public final Object argument;
    /**
     * Selects the branch in run(); a value with no case of its own, such as 3 or anything above
     * 28, falls to the default branch, which treats target as an AppLifecycleIntegration.
     */
    public final int kind;
    /**
     * Object the action is performed on, or for the static helpers the first parameter passed to
     * them.
     */
    public final Object target;

    /**
     * Stores the three values without validation, so a wrong pairing of kind and types only
     * surfaces when run() executes.
     */
    public d_2(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Installs a delegate into a provider exactly once: if field b no longer equals s_2.d, a
     * delegate was already set and IllegalStateException is thrown. Otherwise a is cleared and b
     * set under the provider's monitor.
     */
    private final void setComponentProvider() {
        s_2 provider = (s_2)this.target;
        com.google.firebase.inject.a_2 delegate = (com.google.firebase.inject.a_2)this.argument;
        if (provider.b != s_2.d) {
            throw new IllegalStateException("provide() can be called only once.");
        }
        synchronized (provider) {
            provider.a = null;
            provider.b = delegate;
        }
    }

    /**
     * While registry.b is null, the provider itself is queued in registry.a; once b exists, the
     * provider is resolved through get() and its value added to b. The monitor keeps these two
     * modes from interleaving.
     */
    private final void registerComponent() {
        q_2 registry = (q_2)this.target;
        com.google.firebase.inject.a_2 provider = (com.google.firebase.inject.a_2)this.argument;
        synchronized (registry) {
            if (registry.b == null) {
                registry.a.add(provider);
            } else {
                registry.b.add(provider.get());
            }
        }
    }

    private final void startDownload() {
        Download download = (Download)this.target;
        com.tonyodev.fetch2.downloader.a_2 manager = (com.tonyodev.fetch2.downloader.a_2)this.argument;
        f1_2.p(download, "$download");
        f1_2.p(manager, "this$0");
        try {
            // Names the worker thread "<z>-<id>"; a failure to rename is swallowed so it cannot
            // stop the download.
            Thread.currentThread().setName(download.z() + "-" + download.getId());
        }
        catch (Exception ignored) {
        }
        try {
            com.tonyodev.fetch2.downloader.b_2 fileDownloader = manager.j(download);
            boolean runDownload;
            synchronized (manager.r) {
                // Work only proceeds when the manager's map v already holds an entry for this id;
                // otherwise nothing runs but the finally block still cleans up and broadcasts.
                if (manager.v.containsKey(download.getId())) {
                    com.tonyodev.fetch2.j_2 listener = (com.tonyodev.fetch2.j_2)manager.h.j;
                    boolean flag = manager.e;
                    int progressInterval = manager.p;
                    com.tonyodev.fetch2.helper.a_2 helper = manager.f;
                    // Attaches a progress delegate built from the manager's helper, listener, flag
                    // e and interval p before the downloader is published.
                    fileDownloader.f0(new com.tonyodev.fetch2.helper.b_2(helper, listener, flag, progressInterval));
                    // Replaces the map entry with the live downloader and registers it with g, so
                    // other manager calls can find it while it runs.
                    manager.v.put(download.getId(), fileDownloader);
                    manager.g.a(download.getId(), fileDownloader);
                    manager.c.a("DownloadManager starting download " + download);
                    runDownload = true;
                } else {
                    runDownload = false;
                }
            }
            if (runDownload) {
                // Runs outside the lock, so other manager operations are not blocked for the whole
                // download.
                fileDownloader.run();
            }
            // The same call is repeated in finally, which covers the path where an exception skips
            // this line.
            manager.n(download);
            manager.n.g();
        }
        catch (Exception exception) {
            manager.c.b("DownloadManager failed to start download " + download, exception);
        }
        finally {
            // Always drop the mapping and ask the queue to reset its backoff.
            manager.n(download);
            // Sent on success and failure alike, carrying the manager's namespace m as an extra.
            Intent intent = new Intent("com.tonyodev.fetch2.action.QUEUE_BACKOFF_RESET");
            intent.putExtra("com.tonyodev.fetch2.extra.NAMESPACE", manager.m);
            manager.l.sendBroadcast(intent);
        }
    }

    /**
     * Downloads one slice: resumes from the saved offset, copies response bytes into the shared
     * output C, and after each chunk rewrites the slice's progress file. Errors are stored in
     * downloader.A rather than thrown, and downloader.g() runs on every exit.
     */
    private final void downloadFileSlice() {
        com.tonyodev.fetch2.downloader.d_2 downloader = (com.tonyodev.fetch2.downloader.d_2)this.target;
        com.tonyodev.fetch2core.k_2 fileSlice = (com.tonyodev.fetch2core.k_2)this.argument;
        f1_2.p(downloader, "this$0");
        f1_2.p(fileSlice, "$fileSlice");
        try {
            // Thread name joins the download's fields b and a with the slice position, e.g.
            // "...-Slice-2"; a rename failure is ignored.
            Thread.currentThread().setName(downloader.n.b + "-" + downloader.n.a + "-Slice-" + fileSlice.b);
        }
        catch (Exception ignored) {
        }
        // Snapshot of the slice used only for progress reports; its downloaded count e is
        // refreshed before each report.
        DownloadBlockInfo blockInfo = new DownloadBlockInfo();
        blockInfo.a = fileSlice.a;
        int position = blockInfo.b = fileSlice.b;
        long downloaded = blockInfo.e = fileSlice.e;
        long startByte = blockInfo.c = fileSlice.c;
        blockInfo.d = fileSlice.d;
        // Requests from the slice start plus bytes already saved, so a slice starting at 1000 with
        // 250 bytes done asks for offset 1250. The slice position is passed as position + 1.
        com.tonyodev.fetch2core.f_2 request = k5_2.d0(downloader.n, startByte + downloaded, 0L, null, position + 1, 12);
        com.tonyodev.fetch2core.e_2 response = null;
        RandomAccessFile progressFile = null;
        try {
            // Progress file location derives from the slice's a and b plus downloader.g, opened
            // read-write so it can be truncated and rewritten.
            File file = k5_2.T(k5_2.O(fileSlice.a, fileSlice.b, downloader.g));
            progressFile = new RandomAccessFile(file, "rw");
            response = downloader.b.K(request, downloader.E);
            // Streaming starts only when neither stop flag k nor l is set and a response came back
            // with b true; d0 is called on the request first.
            if (!downloader.l && !downloader.k && response != null && response.b) {
                downloader.b.d0(request);
                // 8192-byte buffer; the first read happens before the loop, and a null stream
                // counts as end of data (-1).
                byte[] buffer = new byte[8192];
                InputStream input = response.d;
                int read;
                if (input != null) {
                    read = input.read(buffer, 0, 8192);
                } else {
                    read = -1;
                }
                long endByte = fileSlice.d;
                // An end byte below 1 is clamped to 0, so remaining becomes zero or negative and
                // only mode r can keep the loop going.
                if (endByte < 1L) {
                    endByte = 0L;
                }
                // Bytes still owed to this slice, e.g. end 10000, start 0, done 2000 gives 8000.
                long remaining = endByte - (fileSlice.c + fileSlice.e);
                long reportTime = System.nanoTime();
                // Continues while size is unknown (r) or bytes remain, data is still arriving, and
                // no stop flag is set.
                while ((downloader.r || remaining > 0L) && read != -1 && !downloader.k && !downloader.l) {
                    int nextRead;
                    // Do not write past the end of the slice when its size is known.
                    if (!downloader.r && read > remaining) {
                        read = (int)remaining;
                        nextRead = -1;
                    } else {
                        nextRead = read;
                    }
                    // Absolute file offset for this chunk: slice start plus bytes already written.
                    long writePosition = fileSlice.c + fileSlice.e;
                    // Lock z serializes writes to the shared output C across slices; the stop
                    // flags are rechecked inside it because they can change while waiting.
                    synchronized (downloader.z) {
                        if (!downloader.k && !downloader.l) {
                            com.tonyodev.fetch2core.q_2 output = downloader.C;
                            if (output != null) {
                                output.a(writePosition);
                            }
                            output = downloader.C;
                            if (output != null) {
                                output.b(buffer, read);
                            }
                            if (!downloader.k && !downloader.l) {
                                long readLength = read;
                                fileSlice.e = fileSlice.e + readLength;
                                // The progress file is truncated and rewritten with a single long,
                                // so it always holds only the latest downloaded count.
                                progressFile.seek(0L);
                                progressFile.setLength(0L);
                                progressFile.writeLong(fileSlice.e);
                                // Adds to downloader.p, a total shared across slices, under the
                                // same lock.
                                downloader.p += readLength;
                            }
                            // k5_2.h0 decides from the start time, the current time and
                            // downloader.c whether to report; the timer restarts after each check
                            // that passes.
                            if (k5_2.h0(reportTime, System.nanoTime(), downloader.c)) {
                                if (!downloader.k && !downloader.l) {
                                    blockInfo.e = fileSlice.e;
                                    com.tonyodev.fetch2.helper.b_2 delegate = downloader.m;
                                    if (delegate != null) {
                                        delegate.b(downloader.n, blockInfo, downloader.D);
                                    }
                                }
                                reportTime = System.nanoTime();
                            }
                        }
                    }
                    // Reads the next chunk only if not stopped and the clamp did not mark the
                    // slice as finished.
                    if (!downloader.k && !downloader.l && nextRead != -1) {
                        InputStream nextInput = response.d;
                        if (nextInput != null) {
                            read = nextInput.read(buffer, 0, 8192);
                        } else {
                            read = -1;
                        }
                        if (!downloader.r) {
                            // Remaining is recomputed only in known-size mode; in mode r the loop
                            // ends only on end of stream or a stop flag.
                            remaining = endByte - (fileSlice.c + fileSlice.e);
                        }
                    } else {
                        // Carries -1 forward to end the loop after a clamped write; when stopped,
                        // the flags end the loop instead.
                        read = nextRead;
                    }
                }
            } else {
                // Failure is classified as a null response, an unsuccessful one, or unknown; when
                // a stop flag is set nothing is thrown and the slice just ends.
                if (response == null && !downloader.k && !downloader.l) {
                    throw new com.tonyodev.fetch2.exception.a_2("empty_response_body", 0);
                }
                if (response != null && !response.b && !downloader.k && !downloader.l) {
                    throw new com.tonyodev.fetch2.exception.a_2("request_not_successful", 0);
                }
                if (!downloader.k && !downloader.l) {
                    throw new com.tonyodev.fetch2.exception.a_2("unknown", 0);
                }
            }
        }
        catch (Exception exception) {
            // Keeping the exception in A lets the thread end normally while its owner still sees
            // the cause.
            downloader.d.b("FileDownloader downloads slice " + fileSlice, exception);
            downloader.A = exception;
        }
        finally {
            // Releases the response through M and closes the progress file, each in its own try,
            // so one failure cannot skip the other.
            if (response != null) {
                try {
                    downloader.b.M(response);
                }
                catch (Exception exception) {
                    downloader.d.b("FileDownloader", exception);
                }
            }
            if (progressFile != null) {
                try {
                    progressFile.close();
                }
                catch (Exception exception) {
                    downloader.d.b("FileDownloader", exception);
                }
            }
            // Called on success, failure and stop alike, after the resources are released.
            downloader.g();
        }
    }

    @Override
    public final void run() {
        // Each case casts target and argument to the types that kind expects before acting.
        switch (this.kind) {
            default: {
                ((AppLifecycleIntegration)this.target).a((h0_2)this.argument);
                return;
            }
            case 28: {
                io.sentry.android.core.a_2 tracker = (io.sentry.android.core.a_2)this.target;
                io.sentry.transport.h_2 timeProvider = (io.sentry.transport.h_2)this.argument;
                // Records b() from the time source into h and clears flag i.
                tracker.h = timeProvider.b();
                tracker.i.set(false);
                return;
            }
            case 27: {
                ((h0_2)this.target).p(((n3_2)this.argument).getFlushTimeoutMillis());
                return;
            }
            case 26: {
                ((io.sentry.l_2)this.target).c((p0_2)this.argument);
                return;
            }
            case 25: {
                NettyHttp2ApplicationResponse.a((NettyHttp2ApplicationResponse)this.target, (ResponsePushBuilder)this.argument);
                return;
            }
            case 24: {
                com.tonyodev.fetch2.fetch.u_2 handler = (com.tonyodev.fetch2.fetch.u_2)this.target;
                CommonUtils.fail(this.argument);
                f1_2.p(handler, "this$0");
                f1_2.p(null, "$fetchNotificationManager");
                synchronized (handler.d) {
                    throw null;
                }
            }
            case 23: {
                DownloadInfo downloadInfo = (DownloadInfo)this.target;
                com.tonyodev.fetch2.j_2 listener = (com.tonyodev.fetch2.j_2)this.argument;
                f1_2.p(downloadInfo, "$it");
                f1_2.p(listener, "$listener");
                // Maps the stored status to the matching listener callback; QUEUED passes false as
                // its second argument, and any status not listed gets no callback.
                t_2 status = downloadInfo.j;
                switch (status) {
                    case COMPLETED: {
                        ((DownloadEventDispatcher)listener).onCompleted2(downloadInfo);
                        break;
                    }
                    case FAILED: {
                        // FAILED forwards the stored error k with a null third argument.
                        com.tonyodev.fetch2.f_2 error = downloadInfo.k;
                        ((DownloadEventDispatcher)listener).onError2(downloadInfo, error, null);
                        break;
                    }
                    case CANCELLED: {
                        ((DownloadEventDispatcher)listener).onCancelled2(downloadInfo);
                        break;
                    }
                    case DELETED: {
                        ((DownloadEventDispatcher)listener).onDeleted(downloadInfo);
                        break;
                    }
                    case PAUSED: {
                        ((DownloadEventDispatcher)listener).onPaused2(downloadInfo);
                        break;
                    }
                    case QUEUED: {
                        ((DownloadEventDispatcher)listener).onQueued2(downloadInfo, false);
                        break;
                    }
                    case REMOVED: {
                        ((DownloadEventDispatcher)listener).onRemoved(downloadInfo);
                        break;
                    }
                    case ADDED: {
                        ((DownloadEventDispatcher)listener).onAdded(downloadInfo);
                        break;
                    }
                    default: {
                        break;
                    }
                }
                return;
            }
            case 22: {
                this.downloadFileSlice();
                return;
            }
            case 21: {
                this.startDownload();
                return;
            }
            case 20: {
                VerticalScrollBar.c((VerticalScrollBar)this.target, (View)this.argument);
                return;
            }
            case 19: {
                PropertyInspector.c((PropertyInspector)this.target, (InspectorViewsContainer)this.argument);
                return;
            }
            case 18: {
                LowResSubview.g((LowResSubview)this.target, (Runnable)this.argument);
                return;
            }
            case 17: {
                TextFormElementView.g((TextFormElementView)this.target, (CharSequence)this.argument);
                return;
            }
            case 16: {
                LayoutManager.a((LayoutManager)this.target, (LayoutManager.ViewState)this.argument);
                return;
            }
            case 15: {
                MeasurementMagnifierTextHandler.a((ViewGroup)this.target, (MeasurementMagnifierTextHandler)this.argument);
                return;
            }
            case 14: {
                DocumentView.g((DocumentView)this.target, (PageLayout)this.argument);
                return;
            }
            case 13: {
                FreeTextAnnotationView.b((FreeTextAnnotationView)this.target, this.argument);
                return;
            }
            case 12: {
                StampPickerLayout.b((StampPickerLayout)this.target, (View)this.argument);
                return;
            }
            case 11: {
                ScaleViewOnSubscribe.a((ScaleViewOnSubscribe)this.target, (io.reactivex.rxjava3.core.c_2)this.argument);
                return;
            }
            case 10: {
                PdfActivityUserInterfaceCoordinator.b((PdfActivityUserInterfaceCoordinator)this.target, (Runnable)this.argument);
                return;
            }
            case 9: {
                FormObserver.d((FormObserver)this.target, (FormField)this.argument);
                return;
            }
            case 8: {
                DocumentSaver.a((DocumentSaver)this.target, (InternalPdfDocument)this.argument);
                return;
            }
            case 7: {
                DocumentSharingManager.b((DocumentSharingController)this.target, (PdfProcessor.ProcessorProgress)this.argument);
                return;
            }
            case 6: {
                CommonUtils.fail(this.target);
                throw null;
            }
            case 5: {
                // Delivers either the callable's result or its exception into the future held in
                // holder.b, so whoever waits on it gets one outcome.
                Callable callable = (Callable)this.target;
                com.google.android.gms.measurement.internal.i_2 holder = (com.google.android.gms.measurement.internal.i_2)this.argument;
                try {
                    Object result = callable.call();
                    com.google.firebase.concurrent.g_2 future = (com.google.firebase.concurrent.g_2)holder.b;
                    future.set(result);
                }
                catch (Exception exception) {
                    com.google.firebase.concurrent.g_2 future = (com.google.firebase.concurrent.g_2)holder.b;
                    future.setException(exception);
                }
                return;
            }
            case 4: {
                com.google.firebase.concurrent.a_2 threadFactory = (com.google.firebase.concurrent.a_2)this.target;
                Runnable runnable = (Runnable)this.argument;
                // Priority and policy apply to the current thread before the wrapped task runs; a
                // null policy leaves the thread's existing StrictMode policy in place.
                android.os.Process.setThreadPriority(threadFactory.c);
                StrictMode.ThreadPolicy policy = threadFactory.d;
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy);
                }
                runnable.run();
                return;
            }
            case 2: {
                this.registerComponent();
                return;
            }
            case 1: {
                this.setComponentProvider();
                return;
            }
            case 0: {
                // Reports the job as done with wantsReschedule false, so the system does not
                // schedule this run again.
                JobService service = (JobInfoSchedulerService)this.target;
                JobParameters params = (JobParameters)this.argument;
                service.jobFinished(params, false);
                return;
            }
        }
    }
}
