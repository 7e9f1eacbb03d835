/*
 * Lets one object stand in for many single-method listener interfaces. The constructor captures a
 * branch selector and three objects. Each interface method casts those objects to the types it
 * needs and passes them, with the callback argument, to the code that does the work. Methods that
 * serve several uses switch on kind, and their default branch takes every kind not listed. The
 * largest part keeps events in a SQLite store: execute logs an event and runs a kind-4 instance of
 * this class through the store, and apply, by kind, inserts, trims, reads back or summarizes
 * stored events. Each caller must pass the three objects in the order its branch casts them, or a
 * ClassCastException follows.
 */
package app.dispatch;

import app.catalog.CaseDispatcher;
import app.context.ProgressSink;
import app.download.AddedDownloadsMessage;
import app.log.AppLog;
import app.navigation3.ListNavigationActionHandler;
import navigation.model.BookmarkModel;
import values.ValueList;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvano.digital.library.mobile.android.gui.reader.preload.DownloadData;
import com.calvano.digital.library.mobile.android.services.downloader.DownloadService;
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus;
import com.bravato.BorrowBoxLibrary.R;
import com.bravato.BorrowBoxLibrary.databinding.BookmarkItemBinding;
import com.google.android.datatransport.runtime.u_2;
import com.google.android.gms.tasks.t_2;
import com.pspdfkit.annotations.measurements.MeasurementValueConfiguration;
import com.pspdfkit.annotations.measurements.Scale;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.document.DocumentSaveOptions;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.document.processor.PdfProcessor;
import com.pspdfkit.document.processor.PdfProcessorTask;
import com.pspdfkit.document.search.SearchOptions;
import com.pspdfkit.document.search.TextSearch;
import com.pspdfkit.internal.annotations.note.NoteEditorView;
import com.pspdfkit.internal.annotations.note.mvp.NoteEditorContract;
import com.pspdfkit.internal.annotations.note.mvp.item.NoteEditorContentCard;
import com.pspdfkit.internal.annotations.note.ui.NoteReplyStatusDialogView;
import com.pspdfkit.internal.model.InternalPdfDocument;
import com.pspdfkit.internal.utilities.LazyObjectHolder;
import com.pspdfkit.internal.views.PdfFragmentViewCoordinator;
import com.pspdfkit.internal.views.document.DocumentView;
import com.pspdfkit.internal.views.page.AnnotationRenderingCoordinator;
import com.pspdfkit.internal.views.page.PageEditor;
import com.pspdfkit.internal.views.page.PageEditor$setSelectedAnnotations$1;
import com.pspdfkit.ui.PdfFragment;
import com.pspdfkit.ui.PdfOutlineView;
import com.pspdfkit.ui.inspector.annotation.DefaultAnnotationCreationInspectorController;
import com.pspdfkit.ui.inspector.views.PrecisionPickerInspectorView;
import com.pspdfkit.ui.inspector.views.ScalePickerInspectorView;
import com.pspdfkit.ui.inspector.views.SwitchInspectorView;
import com.pspdfkit.ui.inspector.views.UnitsPickerInspectorView;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;
import com.tonyodev.fetch2.Request;
import com.typesafe.config.impl.f1_2;

import io.sentry.b2_2;
import io.sentry.c2_2;
import io.sentry.c3_2;
import io.sentry.k0_2;
import io.sentry.n2_2;
import io.sentry.p0_2;
import io.sentry.protocol.r_2;
import io.sentry.t3_2;
import io.sentry.u3_2;
import io.sentry.v_2;
import io.sentry.x2_2;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.y_2;
import kotlin.collections.z_2;
import kotlin.reflect.g0_2;

/**
 * One callback object for many listener interfaces; {@code kind} selects which captured call runs.
 */
public final class DispatchingCallback implements PopupMenu.OnMenuItemClickListener, com.tonyodev.fetch2core.m_2, com.google.android.datatransport.runtime.synchronization.b_2, com.google.android.datatransport.runtime.scheduling.persistence.j_2, com.google.android.gms.tasks.a_2, io.reactivex.rxjava3.core.j_2, NoteReplyStatusDialogView.OnReviewStateSelectedListener, AnnotationRenderingCoordinator.OnPageRenderedListener, PdfFragmentViewCoordinator.OnDocumentViewReadyRunnable, LazyObjectHolder.Function, SwitchInspectorView.SwitchListener, UnitsPickerInspectorView.UnitPickerListener, ScalePickerInspectorView.ScalePickerListener, io.sentry.util.a_2, b2_2, c2_2 {
    /**
     * Branch selector for the methods that switch on it: onMenuItemClick, b, c, e, onPageRendered
     * and apply. Methods with a single use ignore it. The shown code uses the values 0, 2, 4, 5,
     * 6, 8, 10, 11 and 14.
     */
    public final int kind;
    /**
     * The three captured objects have no fixed type. Each branch casts them by position, so first,
     * second and third mean different things in each method and kind.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Stores the arguments without checks. A null is accepted here and only fails later, when a
     * branch dereferences it.
     */
    public DispatchingCallback(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Updates the given session from a captured event and hint. It works out a status, whether the
     * event crashed or errored, a user agent and an optional mechanism, then passes all four to
     * session.c.
     */
    @Override
    public final void a(u3_2 session) {
        n2_2 client = (n2_2) this.first;
        x2_2 sentryEvent = (x2_2) this.second;
        v_2 hint = (v_2) this.third;
        // Stays false on the null-session path. On the other path it becomes true when the event
        // counts as crashed or carries exceptions.
        boolean crashedOrErrored = false;
        if (session != null) {
            // Dereferences client, so a null client fails here with NullPointerException before
            // the session is touched.
            client.getClass();
            r_2 crashInfo = sentryEvent.c();
            String abnormalMechanism = null;
            t3_2 status;
            // A non-null result from sentryEvent.c() sets the status to Crashed. Otherwise the
            // status stays null, not Ok.
            if (crashInfo != null) {
                status = t3_2.Crashed;
            } else {
                status = null;
            }
            // Only a status that is not Crashed falls back to the exception list. For example, a
            // null status with a list of two items still sets crashedOrErrored to true, and an
            // empty or null list leaves it false.
            if (t3_2.Crashed != status) {
                ValueList exceptions = sentryEvent.v;
                if (exceptions != null && !exceptions.items.isEmpty()) {
                    crashedOrErrored = true;
                }
            } else {
                crashedOrErrored = true;
            }
            io.sentry.protocol.n_2 request = sentryEvent.d;
            Map headers;
            String userAgent;
            // Guards a null request and a null header map before the lookup. Only the key spelled
            // exactly "user-agent" is checked. Otherwise userAgent stays null.
            if (request != null && (headers = request.f) != null && headers.containsKey("user-agent")) {
                userAgent = (String) sentryEvent.d.f.get("user-agent");
            } else {
                userAgent = null;
            }
            Object hintValue = f1_2.j0(hint);
            // A hint value of this type overrides the status with Abnormal, even after Crashed was
            // chosen, and supplies the mechanism string. crashedOrErrored keeps the value computed
            // above.
            if (hintValue instanceof io.sentry.hints.a_2) {
                abnormalMechanism = ((io.sentry.hints.a_2) hintValue).c();
                status = t3_2.Abnormal;
            }
            // session.b runs only when session.c returns true and the session's g field is not Ok
            // afterwards. Both conditions must hold.
            if (session.c(status, userAgent, crashedOrErrored, abnormalMechanism) && session.g != t3_2.Ok) {
                session.b(f1_2.R());
            }
        } else {
            // A missing session is not an error here. It is only logged at INFO, and nothing else
            // happens.
            client.a.getLogger().d(c3_2.INFO, "Session is null on scope.withSession");
        }
    }

    /**
     * Handles a hint given for a stored file: it calls c(false) on the hint first, then logs the
     * file's absolute path with the captured error at INFO.
     */
    @Override
    public final void accept(Object obj) {
        io.sentry.r_2 sender = (io.sentry.r_2) this.first;
        Throwable error = (Throwable) this.second;
        File file = (File) this.third;
        io.sentry.hints.g_2 retryable = (io.sentry.hints.g_2) obj;
        sender.getClass();
        retryable.c(false);
        c3_2 level = c3_2.INFO;
        Object[] args = {file.getAbsolutePath()};
        sender.g.a(level, error, "File '%s' won't retry.", args);
    }

    /**
     * Passes the captured outline view, document and configuration, plus the adapter that arrives
     * as the argument, to PdfOutlineView.e.
     */
    @Override
    public final void apply_2(Object obj) {
        PdfOutlineView.e(
                (PdfOutlineView) this.first,
                (PdfDocument) this.second,
                (PdfConfiguration) this.third,
                (PdfOutlineView.OutlinePagerAdapter) obj
        );
    }

    /**
     * Kind 2 handles a download whose enqueue failed, using the error in obj. Any other kind reads
     * obj as a list of result pairs and routes it to one of two captured callbacks.
     */
    @Override
    public final void b(Object obj) {
        switch (this.kind) {
            case 2: {
                DownloadData download = (DownloadData) this.first;
                DownloadService self = (DownloadService) this.second;
                Request request = (Request) this.third;
                com.tonyodev.fetch2.f_2 error = (com.tonyodev.fetch2.f_2) obj;
                org.greenrobot.eventbus.e_2 eventBus = DownloadService.eventBus;
                f1_2.p(download, "$download");
                f1_2.p(self, "this$0");
                f1_2.p(request, "$request");
                f1_2.p(error, "error");
                // The log line joins the downloadable's name and the error's name, for example
                // "Enqueueing Download failed: <name> / <error>".
                AppLog.logInfo("Enqueueing Download failed: " + download.getDownloadable().getName() + " / " + error.name());
                // activeDownloads is handed, with a CaseDispatcher built from the failed request,
                // to y_2.n1. This happens before the message below, so the message is built after
                // that call.
                y_2.n1(self.activeDownloads, new CaseDispatcher(request, 27));
                // Posts the full list of downloadables on the service's event bus, so listeners
                // receive the current set after the failure.
                AddedDownloadsMessage activeDownloadsMessage = new AddedDownloadsMessage(self.getAllDownloadables());
                DownloadService.eventBus.j(activeDownloadsMessage);
                // Reports FAILED for the same downloadable, with null as the third argument.
                DownloadService.postStatus(download.getDownloadable(), DownloadStatus.FAILED, null);
                break;
            }
            default: {
                com.tonyodev.fetch2.fetch.r_2 fetch = (com.tonyodev.fetch2.fetch.r_2) this.first;
                com.tonyodev.fetch2core.m_2 errorCallback = (com.tonyodev.fetch2core.m_2) this.second;
                com.tonyodev.fetch2core.m_2 successCallback = (com.tonyodev.fetch2core.m_2) this.third;
                List result = (List) obj;
                f1_2.p(fetch, "this$0");
                f1_2.p(result, "result");
                // An empty result list always goes to errorCallback. A non-empty list is judged by
                // a single pair taken from it with z_2.C1.
                boolean hasResult = !result.isEmpty();
                // Every outcome is posted to this handler instead of being called directly, so the
                // callbacks run on the handler's thread and not inside this method.
                Handler handler = fetch.d;
                if (hasResult) {
                    Pair pair = (Pair) z_2.C1(result);
                    // A pair whose second value pair.b is anything other than NONE goes to
                    // errorCallback. Only NONE goes to successCallback.
                    if (pair.b != com.tonyodev.fetch2.f_2.NONE) {
                        handler.post(new com.tonyodev.fetch2.fetch.d_2(errorCallback, pair, 0));
                    } else {
                        handler.post(new com.tonyodev.fetch2.fetch.d_2(successCallback, pair, 1));
                    }
                } else {
                    handler.post(new com.tonyodev.fetch2.fetch.e_2(0, errorCallback));
                }
                break;
            }
        }
    }

    /**
     * Kind 8 decides, from an activation task and a fetch task, whether newly fetched config is
     * applied. Any other kind turns an auth-token task and an installation-ID task into a task
     * holding an HTTP connection, or a failed task.
     */
    @Override
    public final Object c(com.google.android.gms.tasks.i_2 task) {
        switch (this.kind) {
            case 8: {
                com.google.firebase.remoteconfig.b_2 self = (com.google.firebase.remoteconfig.b_2) this.first;
                com.google.android.gms.tasks.i_2 activateTask = (com.google.android.gms.tasks.i_2) this.second;
                com.google.android.gms.tasks.i_2 fetchTask = (com.google.android.gms.tasks.i_2) this.third;
                self.getClass();
                t_2 activatedConfigResult;
                // The activation branch runs only when activateTask succeeded and has a non-null
                // result. In every other case a completed task holding FALSE is returned.
                if (activateTask.g() && activateTask.f() != null) {
                    com.google.firebase.remoteconfig.internal.g_2 activatedConfigs = (com.google.firebase.remoteconfig.internal.g_2) activateTask.f();
                    // A failed fetchTask does not stop activation. It only skips the equality
                    // check, and the method goes on to the self.e.d path below.
                    if (fetchTask.g()) {
                        com.google.firebase.remoteconfig.internal.g_2 fetchedConfigs = (com.google.firebase.remoteconfig.internal.g_2) fetchTask.f();
                        // When the fetched result's c field equals the activated one's, nothing
                        // changed, so FALSE is returned at once and no further work is chained.
                        if (fetchedConfigs != null && activatedConfigs.c.equals(fetchedConfigs.c)) {
                            return com.google.android.gms.location.g_2.l(Boolean.FALSE);
                        }
                    }
                    // The activated configs go to self.e.d, and the resulting task is continued on
                    // executor self.c with a continuation built from self. The returned task is
                    // that continuation.
                    activatedConfigResult = self.e.d(activatedConfigs).i(self.c, new com.google.firebase.remoteconfig.a_2(self));
                } else {
                    activatedConfigResult = com.google.android.gms.location.g_2.l(Boolean.FALSE);
                }
                return activatedConfigResult;
            }
            default: {
                com.google.firebase.remoteconfig.internal.p_2 client = (com.google.firebase.remoteconfig.internal.p_2) this.first;
                com.google.android.gms.tasks.i_2 authTask = (com.google.android.gms.tasks.i_2) this.second;
                com.google.android.gms.tasks.i_2 installationIdTask = (com.google.android.gms.tasks.i_2) this.third;
                int[] backoffValues = com.google.firebase.remoteconfig.internal.p_2.p;
                client.getClass();
                t_2 connectionResult;
                // The auth task is checked before the installation-ID task. When both failed, the
                // returned exception carries the auth message and the auth task's exception.
                if (!authTask.g()) {
                    connectionResult = com.google.android.gms.location.g_2.k(new com.google.firebase.remoteconfig.c_2("Firebase Installations failed to get installation auth token for config update listener connection.",
                            authTask.e()));
                } else if (!installationIdTask.g()) {
                    connectionResult = com.google.android.gms.location.g_2.k(new com.google.firebase.remoteconfig.c_2("Firebase Installations failed to get installation ID for config update listener connection.",
                            installationIdTask.e()));
                } else {
                    HttpURLConnection connection;
                    try {
                        // openConnection only creates the connection object. client.j then
                        // receives the connection, the installation ID and the auth token from the
                        // two tasks.
                        connection = (HttpURLConnection) client.c().openConnection();
                        String authToken = ((com.google.firebase.installations.a_2) authTask.f()).a_3;
                        client.j(connection, (String) installationIdTask.f(), authToken);
                    } catch (IOException e) {
                        return com.google.android.gms.location.g_2.k(new com.google.firebase.remoteconfig.c_2("Failed to open HTTP stream connection",
                                e));
                    }
                    // On success the connection itself is the task's result. Closing it is left to
                    // whoever consumes the task.
                    connectionResult = com.google.android.gms.location.g_2.l(connection);
                }
                return connectionResult;
            }
        }
    }

    /**
     * Chooses from the scope's current transaction. Only when current is null does the captured
     * transaction go to scope.n.
     */
    @Override
    public final void d(p0_2 current) {
        io.sentry.android.core.internal.gestures.f_2 listener = (io.sentry.android.core.internal.gestures.f_2) this.first;
        k0_2 scope = (k0_2) this.second;
        p0_2 transaction = (p0_2) this.third;
        if (current == null) {
            listener.getClass();
            scope.n(transaction);
        } else {
            // When the scope already has a transaction, the captured one is left out and only its
            // name is logged at DEBUG.
            listener.c.getLogger()
                    .d(c3_2.DEBUG, "Transaction '%s' won't be bound to the Scope since there's one already in there.",
                    transaction.getName());
        }
    }

    @Override
    public final void e(io.reactivex.rxjava3.internal.operators.flowable.o_2 emitter) {
        // Kind 10 passes a task, save options and an OutputStream, with the emitter, to
        // PdfProcessor.a. Kind 11 passes the same but with a File, to PdfProcessor.b. Any other
        // kind treats the objects as a TextSearch, search options and a query string.
        switch (this.kind) {
            case 10:
                PdfProcessor.a((PdfProcessorTask) this.first, (DocumentSaveOptions) this.second, (OutputStream) this.third, emitter);
                break;
            case 11:
                PdfProcessor.b((PdfProcessorTask) this.first, (DocumentSaveOptions) this.second, (File) this.third, emitter);
                break;
            default:
                TextSearch.b((TextSearch) this.first, (SearchOptions) this.second, (String) this.third, emitter);
                break;
        }
    }

    /**
     * Stores one event and then calls the scheduler. A kind-4 instance of this class, run by
     * eventStore.c, does the insert, and apply case 4 returns the row ID or -1.
     */
    @Override
    public final Object execute() {
        com.google.android.datatransport.runtime.scheduling.a_2 self = (com.google.android.datatransport.runtime.scheduling.a_2) this.first;
        com.google.android.datatransport.runtime.t_2 context = (com.google.android.datatransport.runtime.t_2) this.second;
        com.google.android.datatransport.runtime.h_2 event = (com.google.android.datatransport.runtime.h_2) this.third;
        com.google.android.datatransport.runtime.scheduling.persistence.l_2 eventStore = (com.google.android.datatransport.runtime.scheduling.persistence.l_2) self.d;
        eventStore.getClass();
        com.google.android.datatransport.runtime.j_2 contextj = (com.google.android.datatransport.runtime.j_2) context;
        // The format values come from the context's priority field c, the event's name a and the
        // context's destination a, in that order, to match the three %s slots.
        Object[] logFormatData = new Object[]{contextj.c, event.a, contextj.a};
        String logFormat = String.format("Storing event with priority=%s, name=%s for destination %s", logFormatData);
        // The tag is the fixed prefix joined to the store name, giving
        // "TransportRuntime.SQLiteEventStore".
        Log.d("TransportRuntime.".concat("SQLiteEventStore"), logFormat);
        // The new instance captures eventStore, event and context in exactly the order apply case
        // 4 casts them. The returned Long is unboxed, so the store must return a non-null value.
        long rowId = ((Long) eventStore.c(new DispatchingCallback(4, eventStore, event, context))).longValue();
        if (rowId >= 1 && context == null) {
            throw new NullPointerException("Null transportContext");
        }
        ((com.google.android.datatransport.runtime.scheduling.jobscheduling.c_2) self.a).a(context, 1, false);
        return null;
    }

    /**
     * Kind 0 serves a bookmark row and any other kind serves a page-number row. Both act only on
     * the delete item and always return false.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (this.kind) {
            case 0: {
                BindContext bindContext = (BindContext) this.first;
                BookmarkModel model = (BookmarkModel) this.second;
                BookmarkViewHolder holder = (BookmarkViewHolder) this.third;
                f1_2.p(model, "$model");
                f1_2.p(holder, "this$0");
                // Only the delete item triggers an action. Action code 3 is sent with the model
                // and the row's root view. bindContext must also implement
                // ListNavigationActionHandler, or the cast throws.
                if (menuItem.getItemId() == R.id.delete) {
                    BookmarkItemBinding binding = holder.binding;
                    int layoutVariant = binding.layoutVariant;
                    ConstraintLayout root = binding.rootView;
                    f1_2.n(root, "getRoot(...)");
                    ((ListNavigationActionHandler) bindContext).handleAction(3, model, root);
                }
                return false;
            }
            default: {
                BindContext bindContext = (BindContext) this.first;
                BookmarkModel model = (BookmarkModel) this.second;
                PageNumberViewHolder holder = (PageNumberViewHolder) this.third;
                f1_2.p(model, "$model");
                f1_2.p(holder, "this$0");
                if (menuItem.getItemId() == R.id.delete) {
                    BookmarkItemBinding binding = holder.binding;
                    int layoutVariant = binding.layoutVariant;
                    ConstraintLayout root = binding.rootView;
                    f1_2.n(root, "getRoot(...)");
                    ((ListNavigationActionHandler) bindContext).handleAction(3, model, root);
                }
                return false;
            }
        }
    }

    /**
     * Kind 14 passes the coordinator, a list and the next listener to
     * AnnotationRenderingCoordinator.c. Any other kind passes a page editor, a list and its
     * continuation to PageEditor$setSelectedAnnotations$1.b.
     */
    @Override
    public final void onPageRendered() {
        switch (this.kind) {
            case 14:
                AnnotationRenderingCoordinator.c((AnnotationRenderingCoordinator) this.first, (List) this.second, (AnnotationRenderingCoordinator.OnPageRenderedListener) this.third);
                break;
            default:
                PageEditor$setSelectedAnnotations$1.b((PageEditor) this.first, (List) this.second, (PageEditor$setSelectedAnnotations$1) this.third);
                break;
        }
    }

    @Override
    public final void onReviewStateSelected(NoteEditorContract.AdapterView.ReviewState reviewState) {
        // Passes the chosen review state, with the captured editor view, content card and dialog,
        // to NoteEditorView.b.
        NoteEditorView.b((NoteEditorView) this.first, (NoteEditorContentCard) this.second, (Dialog) this.third, reviewState);
    }

    @Override
    public final void onScalePicked(Scale scale) {
        // The picked scale is passed on with the captured measurement configuration and precision
        // picker.
        DefaultAnnotationCreationInspectorController.f((DefaultAnnotationCreationInspectorController) this.first, (MeasurementValueConfiguration) this.second, (PrecisionPickerInspectorView) this.third, scale);
    }

    @Override
    public final void onSwitchValueChange(boolean z) {
        // The new switch value is passed on with the captured document and list.
        DefaultAnnotationCreationInspectorController.b((DefaultAnnotationCreationInspectorController) this.first, (InternalPdfDocument) this.second, (ArrayList) this.third, z);
    }

    @Override
    public final void onUnitPicked(Scale.UnitTo unitTo) {
        // The picked unit is passed on with the captured precision picker and document.
        DefaultAnnotationCreationInspectorController.a((DefaultAnnotationCreationInspectorController) this.first, (PrecisionPickerInspectorView) this.second, (InternalPdfDocument) this.third, unitTo);
    }

    @Override
    public final void run(DocumentView documentView) {
        // Runs once the document view is ready. The view is passed on with the captured fragment,
        // annotation tool and tool variant.
        PdfFragment.f0((PdfFragment) this.first, documentView, (AnnotationTool) this.second, (AnnotationToolVariant) this.third);
    }

    @Override
    public final Object apply(Object obj) {
        // The boxed zero that case 4 writes as the starting value of next_request_ms for a new
        // context row and of num_attempts for a new event row.
        Integer backendHash = 0;
        switch (this.kind) {
            case 4: {
                Long lastRowIdx;
                com.google.android.datatransport.runtime.scheduling.persistence.l_2 eventStore = (com.google.android.datatransport.runtime.scheduling.persistence.l_2) this.first;
                com.google.android.datatransport.runtime.h_2 event = (com.google.android.datatransport.runtime.h_2) this.second;
                com.google.android.datatransport.runtime.t_2 context = (com.google.android.datatransport.runtime.t_2) this.third;
                SQLiteDatabase db = (SQLiteDatabase) obj;
                com.google.android.datatransport.b_2 defaultEncoding = com.google.android.datatransport.runtime.scheduling.persistence.l_2.f;
                // Measures the database size as page_count times page_size, using eventStore.a()
                // and not the db argument. For example, 250 pages of 4096 bytes give 1,024,000
                // bytes.
                long currentDbSizeBytes = eventStore.a().compileStatement("PRAGMA page_count").simpleQueryForLong() * eventStore.a().compileStatement("PRAGMA page_size").simpleQueryForLong();
                com.google.android.datatransport.runtime.scheduling.persistence.a_2 configuration = eventStore.d;
                // At or above configuration.a_3 bytes nothing is inserted. The transport name,
                // CACHE_FULL and a count of 1 go to eventStore.c, and -1 is returned.
                if (currentDbSizeBytes >= configuration.a_3) {
                    com.google.android.datatransport.runtime.firebase.transport.c_2 reason = com.google.android.datatransport.runtime.firebase.transport.c_2.CACHE_FULL;
                    String transportName = event.a;
                    eventStore.c(new androidx.media3.exoplayer.analytics.o_2(transportName, reason, 1L));
                    lastRowIdx = -1L;
                } else {
                    long nextId;
                    // A context that already has a row reuses its ID. Otherwise a
                    // transport_contexts row is inserted, and the ID that insert returns, or -1 if
                    // the insert failed, becomes context_id.
                    Long existingContextId = com.google.android.datatransport.runtime.scheduling.persistence.l_2.b(db, context);
                    if (existingContextId != null) {
                        nextId = existingContextId;
                    } else {
                        ContentValues row = new ContentValues();
                        com.google.android.datatransport.runtime.j_2 transportContext = (com.google.android.datatransport.runtime.j_2) context;
                        row.put("backend_name", transportContext.a);
                        row.put("priority", com.google.android.datatransport.runtime.util.a_2.a(transportContext.c));
                        row.put("next_request_ms", backendHash);
                        byte[] extras = transportContext.b;
                        // The extras column is written only when extras exist. A row with no
                        // extras leaves that column unset.
                        if (extras != null) {
                            row.put("extras", Base64.encodeToString(extras, Base64.DEFAULT));
                        }
                        nextId = db.insert("transport_contexts", null, row);
                    }
                    byte[] eventPayload = event.c.b;
                    // Despite its name, the flag is true when the payload fits inline: its length
                    // is at most configuration.e. For example, with a limit of 80,000, a
                    // 50,000-byte payload is inline and a 200,000-byte payload is not.
                    boolean isMaxRecordsExceeded = eventPayload.length <= configuration.e;
                    ContentValues rowv3 = new ContentValues();
                    rowv3.put("context_id", nextId);
                    rowv3.put("transport_name", event.a);
                    rowv3.put("timestamp_ms", event.d);
                    rowv3.put("uptime_ms", event.e);
                    rowv3.put("payload_encoding", event.c.a.a);
                    rowv3.put("code", event.b);
                    rowv3.put("num_attempts", backendHash);
                    rowv3.put("inline", Boolean.valueOf(isMaxRecordsExceeded));
                    // Inline events keep their bytes in the events row. Others store an empty
                    // array there, so their bytes live only in event_payloads.
                    rowv3.put("payload", isMaxRecordsExceeded ? eventPayload : new byte[0]);
                    long newEventId = db.insert("events", null, rowv3);

                    // Payloads too large to store inline are split into numbered chunks.
                    if (!isMaxRecordsExceeded) {
                        // Uses double division so the chunk count rounds up. For example, 200,000
                        // / 80,000 = 2.5 gives 3 chunks: [0, 80000), [80000, 160000) and [160000,
                        // 200000). The last chunk is cut short by Math.min.
                        double totalRecords = (double) eventPayload.length;
                        double maxRecords = configuration.e;
                        double maxRecordsRatio = totalRecords/maxRecords;
                        int chunkCount = (int) Math.ceil(maxRecordsRatio);
                        // sequence_num starts at 1 and rises with each chunk. Case 6 reads the
                        // chunks back ordered by this column to rebuild the payload.
                        for (int i = 1; i <= chunkCount; ++i) {
                            int start = (i - 1) * configuration.e;
                            int end = Math.min(i * configuration.e, eventPayload.length);
                            byte[] chunk = Arrays.copyOfRange(eventPayload, start, end);
                            ContentValues rowv5 = new ContentValues();
                            rowv5.put("event_id", newEventId);
                            rowv5.put("sequence_num", i);
                            rowv5.put("bytes", chunk);
                            db.insert("event_payloads", null, rowv5);
                        }
                    }

                    // Writes one event_metadata row per entry, each tied to the new event ID. Keys
                    // and values are cast to String, and an empty map writes no rows.
                    for (Map.Entry entry : (Set<Map.Entry>) Collections.unmodifiableMap(event.f).entrySet()) {
                        ContentValues values = new ContentValues();
                        values.put("event_id", newEventId);
                        values.put("name", (String) entry.getKey());
                        values.put("value", (String) entry.getValue());
                        db.insert("event_metadata", null, values);
                    }

                    // Returns the events row ID, which is -1 if that insert failed, even though
                    // the chunk and metadata rows may already have been written with that ID.
                    lastRowIdx = newEventId;
                }
                return lastRowIdx;
            }
            // Runs the caller's delete statement, then the count query, so the count sees the
            // table after the delete. Its cursor is handed to l_2.i with a handler built from
            // eventStore.
            case 5: {
                String deleteEventsStatement = (String) this.second;
                String countEventsStatement = (String) this.third;
                com.google.android.datatransport.runtime.scheduling.persistence.l_2 eventStore = (com.google.android.datatransport.runtime.scheduling.persistence.l_2) this.first;
                SQLiteDatabase db = (SQLiteDatabase) obj;
                com.google.android.datatransport.b_2 defaultEncoding = com.google.android.datatransport.runtime.scheduling.persistence.l_2.f;
                eventStore.getClass();
                db.compileStatement(deleteEventsStatement).execute();
                Cursor deletedByFifoCursor = db.rawQuery(countEventsStatement, null);
                com.google.android.datatransport.runtime.scheduling.persistence.l_2.i(deletedByFifoCursor,
                        new com.google.android.datatransport.runtime.scheduling.persistence.h_2(eventStore, 2));
                // Runs last: removes every event with 16 or more recorded attempts, whatever the
                // earlier statement kept. It returns null.
                db.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                return null;
            }
            // Turns each cursor row into a persisted event that keeps its row ID and the captured
            // context, and appends it to the caller's list. Columns used: 0 ID, 1 transport name,
            // 2 and 3 longs, 4 encoding, 5 inline bytes, 6 optional code, 7 inline flag.
            case 6: {
                com.google.android.datatransport.runtime.scheduling.persistence.l_2 eventStore = (com.google.android.datatransport.runtime.scheduling.persistence.l_2) this.first;
                List toSendPersistedEvents = (List) this.second;
                com.google.android.datatransport.runtime.t_2 context = (com.google.android.datatransport.runtime.t_2) this.third;
                Cursor cursor = (Cursor) obj;
                com.google.android.datatransport.b_2 defaultEncoding = com.google.android.datatransport.runtime.scheduling.persistence.l_2.f;
                eventStore.getClass();
                // moveToNext starts before the first row, so every row is read once. An empty
                // cursor adds nothing.
                while (cursor.moveToNext()) {
                    long eventId = cursor.getLong(0);
                    int isInlined = cursor.getInt(7);
                    boolean isInline = isInlined != 0;
                    com.tonyodev.fetch2.database.b_2 builder = new com.tonyodev.fetch2.database.b_2();
                    builder.f = new HashMap<>();
                    String transport = cursor.getString(1);
                    // A row without a transport name stops the whole read with
                    // NullPointerException. Events already added stay in the list.
                    if (transport == null) {
                        throw new NullPointerException("Null transportName");
                    }
                    builder.a_3 = transport;
                    builder.d = cursor.getLong(2);
                    builder.e = cursor.getLong(3);
                    if (isInline) {
                        String payloadEncoding = cursor.getString(4);
                        // A null encoding column falls back to the store's static encoding l_2.f.
                        // The same rule applies to chunked payloads below.
                        builder.d(new com.google.android.datatransport.runtime.n_2(payloadEncoding == null
                                ? com.google.android.datatransport.runtime.scheduling.persistence.l_2.f
                                : new com.google.android.datatransport.b_2(payloadEncoding), cursor.getBlob(5)));
                    } else {
                        String payloadEncoding = cursor.getString(4);
                        com.google.android.datatransport.b_2 encoding = payloadEncoding == null ? com.google.android.datatransport.runtime.scheduling.persistence.l_2.f : new com.google.android.datatransport.b_2(payloadEncoding);
                        SQLiteDatabase db = eventStore.a();
                        String tableName = "event_payloads";
                        String[] tableColumns = new String[]{"bytes"};
                        String whereString = "event_id = ?";
                        String[] whereColumns = new String[]{String.valueOf(eventId)};
                        // Reads the chunk rows for this event ordered by sequence_num, so the
                        // chunks come back in the order case 4 wrote them. The cursor goes to
                        // l_2.i, and its result is used as the payload.
                        Cursor bytesCursor = db.query(tableName, tableColumns, whereString, whereColumns, null, null, "sequence_num");
                        byte[] payload = (byte[]) com.google.android.datatransport.runtime.scheduling.persistence.l_2.i(bytesCursor, new u_2(9));
                        builder.d(new com.google.android.datatransport.runtime.n_2(encoding, payload));
                    }
                    // The code column is optional. The builder's b field is set only when the
                    // column is not NULL.
                    if (!cursor.isNull(6)) {
                        int code = cursor.getInt(6);
                        builder.b = code;
                    }
                    com.google.android.datatransport.runtime.h_2 event = builder.b();
                    com.google.android.datatransport.runtime.scheduling.persistence.b_2 persistedEvent = new com.google.android.datatransport.runtime.scheduling.persistence.b_2(eventId, context, event);
                    toSendPersistedEvents.add(persistedEvent);
                }
                return null;
            }
            // Summarizes dropped-event counts grouped by backend, along with a time window,
            // storage use and a label. It fills the caller's ProgressSink and returns one object
            // built from it.
            default: {
                com.google.android.datatransport.runtime.scheduling.persistence.l_2 eventStore = (com.google.android.datatransport.runtime.scheduling.persistence.l_2) this.first;
                Map contextMap = (Map) this.second;
                ProgressSink sink = (ProgressSink) this.third;
                Cursor cursor = (Cursor) obj;
                com.google.android.datatransport.b_2 defaultEncoding = com.google.android.datatransport.runtime.scheduling.persistence.l_2.f;
                eventStore.getClass();
                while (cursor.moveToNext()) {
                    String backendName = cursor.getString(0);
                    int logEventDroppedReason = cursor.getInt(1);
                    com.google.android.datatransport.runtime.firebase.transport.c_2 reason = com.google.android.datatransport.runtime.firebase.transport.c_2.REASON_UNKNOWN;
                    // A code equal to REASON_UNKNOWN's value skips the chain. Any other code is
                    // compared against each reason's a() value in turn. For example, a code equal
                    // to CACHE_FULL.a() becomes CACHE_FULL.
                    if(logEventDroppedReason != reason.a()) {
                        if(logEventDroppedReason == com.google.android.datatransport.runtime.firebase.transport.c_2.MESSAGE_TOO_OLD.a()) {
                            reason = com.google.android.datatransport.runtime.firebase.transport.c_2.MESSAGE_TOO_OLD;
                        }
                        else if(logEventDroppedReason == com.google.android.datatransport.runtime.firebase.transport.c_2.CACHE_FULL.a()) {
                            reason = com.google.android.datatransport.runtime.firebase.transport.c_2.CACHE_FULL;
                        }
                        else if(logEventDroppedReason == com.google.android.datatransport.runtime.firebase.transport.c_2.PAYLOAD_TOO_BIG.a()) {
                            reason = com.google.android.datatransport.runtime.firebase.transport.c_2.PAYLOAD_TOO_BIG;
                        }
                        else if(logEventDroppedReason == com.google.android.datatransport.runtime.firebase.transport.c_2.MAX_RETRIES_REACHED.a()) {
                            reason = com.google.android.datatransport.runtime.firebase.transport.c_2.MAX_RETRIES_REACHED;
                        }
                        else if(logEventDroppedReason == com.google.android.datatransport.runtime.firebase.transport.c_2.INVALID_PAYLOD.a()) {
                            reason = com.google.android.datatransport.runtime.firebase.transport.c_2.INVALID_PAYLOD;
                        }
                        else if(logEventDroppedReason == com.google.android.datatransport.runtime.firebase.transport.c_2.SERVER_ERROR.a()) {
                            reason = com.google.android.datatransport.runtime.firebase.transport.c_2.SERVER_ERROR;
                        }
                        else {
                            // A code that matches no reason is logged and kept as REASON_UNKNOWN,
                            // so no row is dropped.
                            g0_2.logTransportDebug(
                                    logEventDroppedReason,
                                    "SQLiteEventStore",
                                    "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN"
                            );
                        }
                    }

                    long counts = cursor.getLong(2);
                    // Creates the list the first time a backend name appears. Later rows with the
                    // same name, for example under another reason, are appended to that same list.
                    if (!contextMap.containsKey(backendName)) {
                        contextMap.put(backendName, new ArrayList<>());
                    }

                    List events = (List)contextMap.get(backendName);
                    com.google.android.datatransport.runtime.firebase.transport.d_2 countsHolder = new com.google.android.datatransport.runtime.firebase.transport.d_2(counts, reason);
                    events.add(countsHolder);
                }

                // Every entry in contextMap becomes one record holding an unmodifiable view of its
                // list, including any entries the map held before this call.
                Iterator contexts = contextMap.entrySet().iterator();
                while (contexts.hasNext()) {
                    Map.Entry entry = (Map.Entry)contexts.next();
                    int logSourceInit = com.google.android.datatransport.runtime.firebase.transport.e_2.c;
                    org.greenrobot.eventbus.j_2 entryBuilder = new org.greenrobot.eventbus.j_2(5);
                    entryBuilder.b = (String) entry.getKey();
                    entryBuilder.c = (List) entry.getValue();
                    com.google.android.datatransport.runtime.firebase.transport.e_2 transportCounts = new com.google.android.datatransport.runtime.firebase.transport.e_2((String) entryBuilder.b,
                            Collections.unmodifiableList((List) entryBuilder.c));
                    ((List) sink.entries).add(transportCounts);
                }

                long nextRequestEpochTimeMillis = ((com.google.android.datatransport.runtime.time.c_2) eventStore.b).a();
                // The window comes from eventStore.c, given the epoch time from eventStore.b and
                // the number 2. It is stored in the sink as well as in the result.
                sink.timeWindow = (com.google.android.datatransport.runtime.firebase.transport.h_2) eventStore.c(new androidx.media3.common.y_2(nextRequestEpochTimeMillis, 2));

                int globalMetricsInit = com.google.android.datatransport.runtime.firebase.transport.b_2.b;
                android.support.wearable.complications.b_2 storageHolder = new android.support.wearable.complications.b_2(5);

                // Storage use is measured the same way as in case 4. The limit comes from the
                // static a_2.f, not from the store's own configuration eventStore.d.
                long currentDbSizeBytes = eventStore.a().compileStatement("PRAGMA page_count").simpleQueryForLong()
                        * eventStore.a().compileStatement("PRAGMA page_size").simpleQueryForLong();
                long maxDbSizeBytes = com.google.android.datatransport.runtime.scheduling.persistence.a_2.f.a_3;
                storageHolder.b = new com.google.android.datatransport.runtime.firebase.transport.g_2(currentDbSizeBytes, maxDbSizeBytes);

                sink.metrics = new com.google.android.datatransport.runtime.firebase.transport.b_2((com.google.android.datatransport.runtime.firebase.transport.g_2) storageHolder.b);
                sink.label = (String) eventStore.e.get();

                // The result is built from the sink's fields after they were set above. The
                // caller's sink and contextMap are left changed.
                return new com.google.android.datatransport.runtime.firebase.transport.a_2((com.google.android.datatransport.runtime.firebase.transport.h_2) sink.timeWindow,
                        Collections.unmodifiableList((List) sink.entries),
                        (com.google.android.datatransport.runtime.firebase.transport.b_2) sink.metrics, (String) sink.label);
            }
        }
    }
}
