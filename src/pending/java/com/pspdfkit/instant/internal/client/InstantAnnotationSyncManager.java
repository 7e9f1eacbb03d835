/*
 * Connects the native sync events of an Instant document to the document's listeners and to a
 * progress stream. The constructor registers this object as the annotation sync delegate. From
 * then on the native layer calls the didBegin, didFail, didFinish and wantsToApplyChanges
 * callbacks. Progress reaches subscribers through a PublishSubject, which an
 * AnnotationSyncProgressObserver attached in didBeginTransfer feeds. When a sync finishes or
 * fails, the subject is terminated and resetSyncProgress replaces it, so a later sync gets a
 * subject that can still emit. Starting a sync and applying server changes both happen inside the
 * annotation provider's monitor.
 */
package com.pspdfkit.instant.internal.client;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.instant.client.InstantProgress;
import com.pspdfkit.instant.exceptions.InstantSyncException;
import com.pspdfkit.instant.internal.core.NativeConverters;
import com.pspdfkit.instant.internal.document.InternalInstantPdfDocument;
import com.pspdfkit.instant.internal.jni.NativeInstantError;
import com.pspdfkit.instant.internal.jni.NativeProgressObserver;
import com.pspdfkit.instant.internal.jni.NativeProgressReporter;
import com.pspdfkit.instant.internal.jni.NativeServerChangeApplicator;
import com.pspdfkit.instant.internal.jni.NativeServerDocumentLayer;
import com.pspdfkit.instant.internal.jni.NativeSyncRequestHint;
import com.pspdfkit.instant.internal.jni.NativeSyncRequestType;
import com.pspdfkit.instant.internal.utilities.HelpersKt;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.functions.Supplier;
import io.reactivex.rxjava3.internal.operators.flowable.z_2;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.HashSet;

/** Objects of this class handle annotation sync for an instant document. */
public final class InstantAnnotationSyncManager implements AnnotationSyncDelegate {

    /**
     * Sent just before completion, so subscribers always end on a final 100 value even if the last
     * native report was lower.
     */
    private static final InstantProgress PROGRESS_FINAL_STATE = new InstantProgress(100, true);

    private final @NonNull InternalInstantPdfDocument document;
    private final @NonNull InstantDocumentDelegate documentDelegate;
    private final @NonNull InternalInstantDocumentDescriptor instantDocumentDescriptor;

    /**
     * Replaced after every finish or failure, because a terminated subject cannot emit again;
     * syncAnnotationsAsync reads the current instance each time it is subscribed.
     */
    private @NonNull PublishSubject instantProgressPublishSubject = new PublishSubject();

    /**
     * Set together in didBeginTransfer and cleared together in resetSyncProgress; while both are
     * null no transfer is being observed.
     */
    private @Nullable NativeProgressReporter progressReporter;
    private @Nullable NativeProgressObserver progressObserver;

    public InstantAnnotationSyncManager(@NonNull InternalInstantPdfDocument document) {
        this.document = document;
        this.instantDocumentDescriptor = document.getInstantDocumentDescriptor().getInternal();
        this.documentDelegate = instantDocumentDescriptor.getDocumentDelegate();

        // After this call the native sync events for the document arrive at the callbacks below.
        documentDelegate.setAnnotationSyncDelegate(this);
    }

    private void applySyncChanges(@NonNull NativeServerChangeApplicator serverChangeApplicator) {
        // Pending provider changes are flushed to core before the server changes are applied, all
        // inside the provider's monitor.
        synchronized (document.getAnnotationProvider()) {
            document.getAnnotationProvider().syncDirtyChangesToCore();

            // If applying the server changes invalidated some pages, the cached annotations of
            // those pages in the annotation provider are refreshed.
            final HashSet<Integer> invalidatedPages = serverChangeApplicator.apply().getInvalidatedPages();
            // A null set means no page was invalidated, so no cached annotations are refreshed.
            if (invalidatedPages != null) {
                document.getAnnotationProvider().refreshCachedAnnotationsForPages(invalidatedPages);
            }
        }
    }

    /**
     * Maps the native error code to the public Instant error code and keeps the native message and
     * underlying error.
     */
    private static @NonNull InstantSyncException getAnnotationSyncException(
            @NonNull NativeInstantError nativeInstantError) {
        return new InstantSyncException(
                NativeConverters.convertNativeErrorCodeToInstantErrorCode(nativeInstantError.getCode()),
                nativeInstantError.getMessage(), nativeInstantError.getUnderlyingError());
    }

    /**
     * The observer is detached only when a reporter and an observer are both set, but a fresh
     * subject is always created.
     */
    private synchronized void resetSyncProgress() {
        if (progressReporter != null && progressObserver != null) {
            progressReporter.removeObserver(progressObserver);
            progressReporter = null;
            progressObserver = null;
        }
        instantProgressPublishSubject = new PublishSubject();
    }

    private void startAnnotationSync(final boolean shouldPushChanges,
            final boolean shouldListenForRemoteChanges) {
        // Push takes precedence over listen, and listen over fetch: (true, true) gives
        // PUSH_CHANGES, (false, true) gives LISTEN_FOR_UPDATES, and (false, false) gives
        // FETCH_UPDATES.
        NativeSyncRequestHint syncRequestHint = NativeSyncRequestHint.FETCH_UPDATES;
        if (shouldListenForRemoteChanges) {
            syncRequestHint = NativeSyncRequestHint.LISTEN_FOR_UPDATES;
        }
        if (shouldPushChanges) {
            syncRequestHint = NativeSyncRequestHint.PUSH_CHANGES;
        }
        synchronized (document.getAnnotationProvider()) {
            final NativeInstantError error = instantDocumentDescriptor
                                                     .getNativeServerDocumentLayer()
                                                     .startSyncingWithHint(syncRequestHint);
            // An error returned at start goes through the same failure path as a callback error,
            // so a non-blocking error restarts the sync from here.
            if (error != null) {
                didFailSyncing(instantDocumentDescriptor.getNativeServerDocumentLayer(), error);
            }
        }
    }

    @Override
    public void didBeginReceivingData(@NonNull NativeServerDocumentLayer documentLayer) {
        documentDelegate.notifyDocumentStateChanged();
    }

    @Override
    public void didBeginSyncCycle(@NonNull NativeServerDocumentLayer documentLayer) {
        documentDelegate.notifySyncStarted();
    }

    @Override
    public synchronized void didBeginTransfer(@NonNull NativeServerDocumentLayer documentLayer,
            @NonNull NativeSyncRequestType syncRequestType,
            @Nullable NativeProgressReporter previousProgressReporter,
            @NonNull NativeProgressReporter currentProgressReporter) {
        // If a reporter is already observed, a transfer is taken over only when it continues that
        // reporter; with no current reporter, any transfer is accepted.
        if (progressReporter != null && progressReporter != previousProgressReporter) {
            return;
        }
        // We register our observers for the progress of the current sync task so the instant
        // progress publish subject can be notified.
        progressReporter = currentProgressReporter;
        // The observer is bound to the subject current at this moment, so progress goes to
        // whichever subject subscribers obtained before the transfer began.
        progressObserver = new AnnotationSyncProgressObserver(instantProgressPublishSubject);
        progressReporter.addObserver(progressObserver);

        // Listening transfers do not announce a document state change; fetch and push transfers
        // do.
        if (syncRequestType != NativeSyncRequestType.LISTEN_FOR_CHANGES) {
            documentDelegate.notifyDocumentStateChanged();
        }
    }

    @Override
    public void didFailSyncing(@NonNull NativeServerDocumentLayer documentLayer,
            @NonNull NativeInstantError nativeInstantError) {

        final InstantSyncException syncException = getAnnotationSyncException(nativeInstantError);

        // The error must reach the current subject before resetSyncProgress replaces it; otherwise
        // it would go to a new subject that no subscriber holds.
        instantProgressPublishSubject.onError(syncException);
        resetSyncProgress();
        documentDelegate.notifySyncError(syncException);
        documentDelegate.notifyDocumentStateChanged();

        // Blocking errors are only logged, and syncing stops. Other errors restart a sync that
        // never pushes and that listens only if the document is listening.
        if (HelpersKt.shouldErrorPreventServerSync(syncException.getErrorCode())) {
            PdfLog.e("Instant", "Failed sync. ID: %s; Message: %s",
                    syncException.getErrorCode().name(), syncException.getMessage());
        } else {
            // The error does not prevent syncing, so we start syncing again.
            startAnnotationSync(false, document.isListeningToServerChanges());
        }
    }

    @Override
    public void didFinishSyncing(@NonNull NativeServerDocumentLayer documentLayer) {
        // Ordered as final value, then completion, then reset, so subscribers see the 100 value
        // before the subject is swapped out.
        instantProgressPublishSubject.onNext(PROGRESS_FINAL_STATE);
        instantProgressPublishSubject.onComplete();

        resetSyncProgress();

        documentDelegate.notifySyncFinished();
        documentDelegate.notifyDocumentStateChanged();
    }

    /**
     * Synchronizes the changes between the local version of the document and the server.
     *
     * @param pushChanges Push the changes made to the local document to the server.
     * @param listenForServerChanges Start listening for changes that were made from the server side
     *         and apply them to the local document.
     * @return A flowable that emits a progress object that continuously notifies the progress of
     *         sync operations.
     */
    public @NonNull Flowable syncAnnotationsAsync(
            final boolean pushChanges, final boolean listenForServerChanges) {

        // Each time the supplier runs it takes the current subject, starts a sync and returns that
        // subject. LATEST keeps only the newest progress for a slow consumer.
        final Supplier progressFlowableSupplier = () -> {
            // Read before the sync starts, because a synchronous start failure makes
            // didFailSyncing replace the field. The captured subject then already holds the error,
            // and a PublishSubject replays its terminal event to late subscribers.
            final PublishSubject progressSubject = instantProgressPublishSubject;
            startAnnotationSync(pushChanges, listenForServerChanges);
            return progressSubject.toFlowable(BackpressureStrategy.LATEST);
        };
        return new z_2(progressFlowableSupplier, 0);
    }

    @Override
    public void wantsToApplyChanges(@NonNull NativeServerDocumentLayer documentLayer,
            @NonNull NativeServerChangeApplicator serverChangeApplicator) {

        // We acquire the write lock when changes are to be applied because we don't want to allow
        // them while rendering.
        document.getRenderingLock().writeLock().lock();
        try {
            // Rendering cannot run while the changes are applied; the finally block releases the
            // write lock even if applying throws.
            applySyncChanges(serverChangeApplicator);
        } finally {
            document.getRenderingLock().writeLock().unlock();
        }

        // Called after the lock is released, to tell the native layer the refresh is done and
        // whether the document is still listening for server changes.
        instantDocumentDescriptor.getNativeServerDocumentLayer().didRefreshAfterApplyingChanges(
                serverChangeApplicator, document.isListeningToServerChanges());
    }

    /**
     * Adapts native progress callbacks to an RxJava Observer. Only onProgress forwards anything;
     * completion and errors reach subscribers through didFinishSyncing and didFailSyncing instead.
     */
    public static class AnnotationSyncProgressObserver extends NativeProgressObserver {

        private final @NonNull Observer progressObserver;

        /**
         * Takes the subject as its public parameter type and passes it to the private constructor
         * as a plain Observer.
         */
        public AnnotationSyncProgressObserver(@NonNull PublishSubject progressObserver) {
            this((Observer) progressObserver);
        }

        private AnnotationSyncProgressObserver(@NonNull Observer progressObserver) {
            this.progressObserver = progressObserver;
        }

        @Override
        public void onCancellation(@NonNull NativeProgressReporter nativeProgressReporter) {}

        @Override
        public void onError(@NonNull NativeProgressReporter nativeProgressReporter,
                @NonNull NativeInstantError nativeInstantError) {}

        @Override
        public void onProgress(@NonNull NativeProgressReporter nativeProgressReporter) {
            // The cast to int drops any fractional part of the native progress value, and the
            // final-state flag is passed through unchanged.
            progressObserver.onNext(new InstantProgress(
                    (int) nativeProgressReporter.getCurrentProgress(),
                    nativeProgressReporter.isInFinalState()));
        }

        @Override
        public void onSuccess(@NonNull NativeProgressReporter nativeProgressReporter) {}
    }
}
