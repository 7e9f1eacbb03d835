/*
 * Wraps an InstantDocumentListener so that each callback, whatever thread calls it, is re-posted
 * to a Handler on the main looper and delivered to the wrapped listener there. Each public on*
 * method packages its arguments into a Runnable with a kind code, posts it and returns at once.
 * When the main thread runs a DocumentDelegateRunnable or ExceptionDelegateRunnable, the task
 * calls a static notify method. That method calls a private forward method, which calls the
 * same-named method on the wrapped listener. Tasks posted to the one Handler run in posting order.
 * Equality and hashing come from the wrapped listener, so a delegate compares equal to the
 * listener it wraps.
 */
package com.pspdfkit.instant.internal.listeners;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.media3.common.util.g_2;

import com.pspdfkit.instant.document.InstantDocumentState;
import com.pspdfkit.instant.document.InstantPdfDocument;
import com.pspdfkit.instant.exceptions.InstantException;
import com.pspdfkit.instant.listeners.InstantDocumentListener;

public class InstantDocumentListenerMainThreadDelegate implements InstantDocumentListener {
    /**
     * Bound to the main looper at construction, so posted tasks run on the main thread no matter
     * which thread built this delegate or calls its on* methods.
     */
    @NonNull
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The listener that finally receives every callback; it also decides this delegate's equals
     * and hashCode.
     */
    @NonNull
    private final InstantDocumentListener listener;

    public InstantDocumentListenerMainThreadDelegate(@NonNull InstantDocumentListener instantDocumentListener) {
        this.listener = instantDocumentListener;
    }

    // Entry points used by the runnables posted to the main thread.
    public static void notifyAuthenticationFailed(InstantDocumentListenerMainThreadDelegate delegate, InstantPdfDocument instantPdfDocument, InstantException instantException) {
        delegate.forwardAuthenticationFailed(instantPdfDocument, instantException);
    }

    public static void notifyDocumentInvalidated(InstantDocumentListenerMainThreadDelegate delegate, InstantPdfDocument instantPdfDocument) {
        delegate.forwardDocumentInvalidated(instantPdfDocument);
    }

    public static void notifyDocumentStateChanged(InstantDocumentListenerMainThreadDelegate delegate, InstantPdfDocument instantPdfDocument, InstantDocumentState instantDocumentState) {
        delegate.forwardDocumentStateChanged(instantPdfDocument, instantDocumentState);
    }

    public static void notifySyncFinished(InstantDocumentListenerMainThreadDelegate delegate, InstantPdfDocument instantPdfDocument) {
        delegate.forwardSyncFinished(instantPdfDocument);
    }

    public static void notifySyncStarted(InstantDocumentListenerMainThreadDelegate delegate, InstantPdfDocument instantPdfDocument) {
        delegate.forwardSyncStarted(instantPdfDocument);
    }

    public static void notifyAuthenticationFinished(InstantDocumentListenerMainThreadDelegate delegate, InstantPdfDocument instantPdfDocument, String str) {
        delegate.forwardAuthenticationFinished(instantPdfDocument, str);
    }

    public static void notifySyncError(InstantDocumentListenerMainThreadDelegate delegate, InstantPdfDocument instantPdfDocument, InstantException instantException) {
        delegate.forwardSyncError(instantPdfDocument, instantException);
    }

    public static void notifyDocumentCorrupted(InstantDocumentListenerMainThreadDelegate delegate, InstantPdfDocument instantPdfDocument) {
        delegate.forwardDocumentCorrupted(instantPdfDocument);
    }

    /**
     * The private forward methods make the actual listener call; when a posted runnable reaches
     * them, they run on the main thread.
     */
    private void forwardAuthenticationFailed(InstantPdfDocument instantPdfDocument, InstantException instantException) {
        this.listener.onAuthenticationFailed(instantPdfDocument, instantException);
    }

    private void forwardAuthenticationFinished(InstantPdfDocument instantPdfDocument, String str) {
        this.listener.onAuthenticationFinished(instantPdfDocument, str);
    }

    private void forwardDocumentCorrupted(InstantPdfDocument instantPdfDocument) {
        this.listener.onDocumentCorrupted(instantPdfDocument);
    }

    private void forwardDocumentInvalidated(InstantPdfDocument instantPdfDocument) {
        this.listener.onDocumentInvalidated(instantPdfDocument);
    }

    private void forwardDocumentStateChanged(InstantPdfDocument instantPdfDocument, InstantDocumentState instantDocumentState) {
        this.listener.onDocumentStateChanged(instantPdfDocument, instantDocumentState);
    }

    private void forwardSyncError(InstantPdfDocument instantPdfDocument, InstantException instantException) {
        this.listener.onSyncError(instantPdfDocument, instantException);
    }

    private void forwardSyncFinished(InstantPdfDocument instantPdfDocument) {
        this.listener.onSyncFinished(instantPdfDocument);
    }

    private void forwardSyncStarted(InstantPdfDocument instantPdfDocument) {
        this.listener.onSyncStarted(instantPdfDocument);
    }

    @Override
    public boolean equals(Object obj) {
        // The same instance is equal without consulting the listener, and null is never equal.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Two delegates are equal when their wrapped listeners are equal, so wrapping the same
        // listener twice gives equal delegates.
        if (obj instanceof InstantDocumentListenerMainThreadDelegate) {
            return this.listener.equals(((InstantDocumentListenerMainThreadDelegate) obj).listener);
        }
        // A plain listener is equal to a delegate that wraps it. The check order matters: a
        // delegate is itself an InstantDocumentListener, so it must be unwrapped by the branch
        // above first.
        if (obj instanceof InstantDocumentListener) {
            return this.listener.equals((InstantDocumentListener) obj);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Matches the wrapped listener's hash, keeping hashCode consistent with both equality
        // branches above.
        return this.listener.hashCode();
    }

    @Override // com.pspdfkit.instant.listeners.InstantDocumentListener
    public void onAuthenticationFailed(@NonNull InstantPdfDocument instantPdfDocument, @NonNull InstantException instantException) {
        // Kind 1 takes the non-zero branch of ExceptionDelegateRunnable, which calls
        // notifyAuthenticationFailed.
        this.handler.post(new ExceptionDelegateRunnable(this, instantPdfDocument, instantException, 1));
    }

    @Override // com.pspdfkit.instant.listeners.InstantDocumentListener
    public void onAuthenticationFinished(@NonNull InstantPdfDocument instantPdfDocument, @NonNull String str) {
        // The string argument travels with the posted g_2 object built with code 15.
        this.handler.post(new g_2(15, this, instantPdfDocument, str));
    }

    @Override // com.pspdfkit.instant.listeners.InstantDocumentListener
    public void onDocumentCorrupted(@NonNull InstantPdfDocument instantPdfDocument) {
        // Kind 0 selects the corruption branch of DocumentDelegateRunnable.
        this.handler.post(new DocumentDelegateRunnable(this, instantPdfDocument, 0));
    }

    @Override // com.pspdfkit.instant.listeners.InstantDocumentListener
    public void onDocumentInvalidated(@NonNull InstantPdfDocument instantPdfDocument) {
        // Kind 1 selects the invalidation branch.
        this.handler.post(new DocumentDelegateRunnable(this, instantPdfDocument, 1));
    }

    @Override // com.pspdfkit.instant.listeners.InstantDocumentListener
    public void onDocumentStateChanged(@NonNull InstantPdfDocument instantPdfDocument, @NonNull InstantDocumentState instantDocumentState) {
        // Posted like the others, here as a g_2 object with code 14 that carries the new state.
        this.handler.post(new g_2(14, this, instantPdfDocument, instantDocumentState));
    }

    @Override // com.pspdfkit.instant.listeners.InstantDocumentListener
    public void onSyncError(@NonNull InstantPdfDocument instantPdfDocument, @NonNull InstantException instantException) {
        // Kind 0 selects the sync-error branch of ExceptionDelegateRunnable.
        this.handler.post(new ExceptionDelegateRunnable(this, instantPdfDocument, instantException, 0));
    }

    @Override // com.pspdfkit.instant.listeners.InstantDocumentListener
    public void onSyncFinished(@NonNull InstantPdfDocument instantPdfDocument) {
        // Kind 2 selects the sync-finished branch.
        this.handler.post(new DocumentDelegateRunnable(this, instantPdfDocument, 2));
    }

    @Override // com.pspdfkit.instant.listeners.InstantDocumentListener
    public void onSyncStarted(@NonNull InstantPdfDocument instantPdfDocument) {
        // Kind 3 falls to DocumentDelegateRunnable's default branch, which notifies that sync
        // started.
        this.handler.post(new DocumentDelegateRunnable(this, instantPdfDocument, 3));
    }
}
