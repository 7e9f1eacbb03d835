/*
 * Holds the annotation listener groups (selection, deselection, creation mode, creation-mode
 * settings, editing mode, annotation updates) and fans each notification out to the matching
 * group. Selection and mode notifications must arrive on the UI thread, which each notify method
 * checks before looping. Update events travel the other way: this object registers itself on the
 * current document's annotation provider only when the update group is non-empty, and reposts each
 * provider callback to the main thread before forwarding it. setDocument moves that registration
 * when the document changes, and the update group's change callback re-checks it.
 */
package com.pspdfkit.internal.views.document;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.AnnotationProvider.OnAnnotationUpdatedListener;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.internal.specialMode.AnnotationEventDispatcher;
import com.pspdfkit.internal.utilities.ListenerCollection;
import com.pspdfkit.internal.utilities.Threading;
import com.pspdfkit.ui.special_mode.controller.AnnotationCreationController;
import com.pspdfkit.ui.special_mode.controller.AnnotationEditingController;
import com.pspdfkit.ui.special_mode.controller.AnnotationSelectionController;
import com.pspdfkit.ui.special_mode.manager.AnnotationManager.OnAnnotationCreationModeChangeListener;
import com.pspdfkit.ui.special_mode.manager.AnnotationManager.OnAnnotationCreationModeSettingsChangeListener;
import com.pspdfkit.ui.special_mode.manager.AnnotationManager.OnAnnotationDeselectedListener;
import com.pspdfkit.ui.special_mode.manager.AnnotationManager.OnAnnotationEditingModeChangeListener;
import com.pspdfkit.ui.special_mode.manager.AnnotationManager.OnAnnotationSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class AnnotationListenersCollection implements AnnotationEventDispatcher, OnAnnotationUpdatedListener {

    /**
     * Document whose provider this object may be registered on; null until setDocument is first
     * called, and while null the registration step does nothing.
     */
    @Nullable
    private PdfDocument document;

    /**
     * Serves both for the thread check before selection and mode dispatch and for posting update
     * events to the main thread.
     */
    @NonNull
    private final Threading threading;
    @NonNull
    private final ListenerCollection<OnAnnotationSelectedListener> annotationSelectedListeners = new ListenerCollection<>();
    @NonNull
    private final ListenerCollection<OnAnnotationDeselectedListener> annotationDeselectedListeners = new ListenerCollection<>();
    @NonNull
    private final ListenerCollection<OnAnnotationCreationModeChangeListener> annotationCreationModeChangeListeners = new ListenerCollection<>();
    @NonNull
    private final ListenerCollection<OnAnnotationCreationModeSettingsChangeListener> annotationCreationModeSettingsChangeListeners = new ListenerCollection<>();
    @NonNull
    private final ListenerCollection<OnAnnotationEditingModeChangeListener> annotationEditingModeChangeListeners = new ListenerCollection<>();
    /**
     * The lambda ignores its token and re-runs onAnnotationUpdatedListenersChanged, so provider
     * registration can follow this group's contents; no other group has such a hook.
     */
    @NonNull
    private final ListenerCollection<OnAnnotationUpdatedListener> annotationUpdatedListeners = new ListenerCollection<>(token -> onAnnotationUpdatedListenersChanged());

    public AnnotationListenersCollection(@NonNull Threading threading) {
        this.threading = threading;
    }

    /**
     * Run at the start of every notify method; what happens on a wrong thread is up to Threading,
     * which receives this message.
     */
    private void ensureUiThread() {
        threading.ensureUiThread("Annotation listeners touched on non ui thread.");
    }

    /**
     * Empties all six groups but keeps the document; no provider method is called directly here.
     */
    public void clear() {
        annotationUpdatedListeners.clear();
        annotationCreationModeChangeListeners.clear();
        annotationCreationModeSettingsChangeListeners.clear();
        annotationEditingModeChangeListeners.clear();
        annotationSelectedListeners.clear();
        annotationDeselectedListeners.clear();
    }

    public void setDocument(@NonNull PdfDocument document) {
        // Identity comparison: the old provider is unregistered only when a different document
        // replaces it, so the old document's events stop being forwarded. Passing the same
        // document again skips removal.
        if (this.document != null && this.document != document) {
            this.document.getAnnotationProvider().removeOnAnnotationUpdatedListener(this);
        }
        this.document = document;
        // Registers with the new provider when update listeners are already present, e.g. ones
        // added before any document was set.
        onAnnotationUpdatedListenersChanged();
    }

    // Annotation updated listeners handling. Used internally to forward these events.
    @Override
    public void addOnAnnotationUpdatedListener(@NonNull OnAnnotationUpdatedListener listener) {
        // The provider is not called here directly; the group's change callback set at
        // construction is what can re-sync registration.
        annotationUpdatedListeners.add(listener);
    }

    @Override
    public void removeOnAnnotationUpdatedListener(@NonNull OnAnnotationUpdatedListener listener) {
        annotationUpdatedListeners.remove(listener);
    }

    @NonNull
    public List<OnAnnotationUpdatedListener> getAnnotationUpdatedListeners() {
        // Copied into a new ArrayList, so changes the caller makes to the returned list do not
        // reach the group.
        return new ArrayList<>(annotationUpdatedListeners.get());
    }

    /**
     * Keeps provider registration in step with demand: an empty update group removes this object
     * from the provider, a non-empty one adds it. Without a document nothing happens; setDocument
     * runs this again later.
     */
    private void onAnnotationUpdatedListenersChanged() {
        if (document == null) {
            return;
        }
        if (annotationUpdatedListeners.isEmpty()) {
            document.getAnnotationProvider().removeOnAnnotationUpdatedListener(this);
        } else {
            document.getAnnotationProvider().addOnAnnotationUpdatedListener(this);
        }
    }

    // Annotation selection listeners
    @Override
    public void addOnAnnotationSelectedListener(@NonNull OnAnnotationSelectedListener listener) {
        annotationSelectedListeners.add(listener);
    }

    @Override
    public void removeOnAnnotationSelectedListener(@NonNull OnAnnotationSelectedListener listener) {
        annotationSelectedListeners.remove(listener);
    }

    // Annotation deselection listeners
    @Override
    public void addOnAnnotationDeselectedListener(@NonNull OnAnnotationDeselectedListener listener) {
        annotationDeselectedListeners.add(listener);
    }

    @Override
    public void removeOnAnnotationDeselectedListener(@NonNull OnAnnotationDeselectedListener listener) {
        annotationDeselectedListeners.remove(listener);
    }

    @NonNull
    public List<OnAnnotationDeselectedListener> getAnnotationDeselectedListeners() {
        // Same copying as for update listeners: the caller gets its own list.
        return new ArrayList<>(annotationDeselectedListeners.get());
    }

    // Annotation creation mode listeners
    @Override
    public void addOnAnnotationCreationModeChangeListener(@NonNull OnAnnotationCreationModeChangeListener listener) {
        annotationCreationModeChangeListeners.add(listener);
    }

    @Override
    public void removeOnAnnotationCreationModeChangeListener(@NonNull OnAnnotationCreationModeChangeListener listener) {
        annotationCreationModeChangeListeners.remove(listener);
    }

    // Annotation creation mode settings listeners
    @Override
    public void addOnAnnotationCreationModeSettingsChangeListener(@NonNull OnAnnotationCreationModeSettingsChangeListener listener) {
        annotationCreationModeSettingsChangeListeners.add(listener);
    }

    @Override
    public void removeOnAnnotationCreationModeSettingsChangeListener(@NonNull OnAnnotationCreationModeSettingsChangeListener listener) {
        annotationCreationModeSettingsChangeListeners.remove(listener);
    }

    // Annotation editing mode listeners
    @Override
    public void addOnAnnotationEditingModeChangeListener(@NonNull OnAnnotationEditingModeChangeListener listener) {
        annotationEditingModeChangeListeners.add(listener);
    }

    @Override
    public void removeOnAnnotationEditingModeChangeListener(@NonNull OnAnnotationEditingModeChangeListener listener) {
        annotationEditingModeChangeListeners.remove(listener);
    }

    @NonNull
    public List<OnAnnotationSelectedListener> getAnnotationSelectedListeners() {
        // Caller receives a separate list; editing it leaves the selection group untouched.
        return new ArrayList<>(annotationSelectedListeners.get());
    }

    @Override
    public void onAnnotationCreated(@NonNull Annotation annotation) {
        // Dispatch is posted through runOnTheMainThread, so listeners run on the main thread
        // whatever thread the provider calls from. The group is read when the posted task runs,
        // not when the event arrives.
        threading.runOnTheMainThread(() -> {
            for (OnAnnotationUpdatedListener listener : annotationUpdatedListeners) {
                listener.onAnnotationCreated(annotation);
            }
        });
    }

    @Override
    public void onAnnotationUpdated(@NonNull Annotation annotation) {
        // Same main-thread fan-out as for creation, forwarding the updated annotation.
        threading.runOnTheMainThread(() -> {
            for (OnAnnotationUpdatedListener listener : annotationUpdatedListeners) {
                listener.onAnnotationUpdated(annotation);
            }
        });
    }

    @Override
    public void onAnnotationRemoved(@NonNull Annotation annotation) {
        // Same main-thread fan-out, forwarding the removed annotation.
        threading.runOnTheMainThread(() -> {
            for (OnAnnotationUpdatedListener listener : annotationUpdatedListeners) {
                listener.onAnnotationRemoved(annotation);
            }
        });
    }

    @Override
    public void onAnnotationZOrderChanged(int pageIndex, @NonNull List<Annotation> oldOrder, @NonNull List<Annotation> newOrder) {
        // pageIndex and both order lists are captured and passed on as received, without copying.
        threading.runOnTheMainThread(() -> {
            for (OnAnnotationUpdatedListener listener : annotationUpdatedListeners) {
                listener.onAnnotationZOrderChanged(pageIndex, oldOrder, newOrder);
            }
        });
    }

    @Override
    public boolean notifyPrepareAnnotationSelection(@NonNull AnnotationSelectionController annotationSelectionController, @NonNull Annotation annotation, boolean longPressSelection) {
        // Veto loop: the first listener returning false ends iteration, so later listeners are not
        // asked; with no listeners the answer is true. Example: A returns true, B returns false, C
        // is never called, result false.
        ensureUiThread();
        for (OnAnnotationSelectedListener onAnnotationSelectedListener : annotationSelectedListeners) {
            if (!onAnnotationSelectedListener.onPrepareAnnotationSelection(annotationSelectionController, annotation, longPressSelection)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void notifyAnnotationSelected(@NonNull Annotation annotation, boolean longPressSelection) {
        // Unlike the prepare step, every selection listener is called and no return value is
        // involved.
        ensureUiThread();
        for (OnAnnotationSelectedListener onAnnotationSelectedListener : annotationSelectedListeners) {
            onAnnotationSelectedListener.onAnnotationSelected(annotation, longPressSelection);
        }
    }

    @Override
    public void notifyAnnotationDeselected(@NonNull Annotation annotation, boolean longPressSelection) {
        // Deselection has its own group, so a listener registered only for selection gets nothing
        // here.
        ensureUiThread();
        for (OnAnnotationDeselectedListener onAnnotationDeselectedListener : annotationDeselectedListeners) {
            onAnnotationDeselectedListener.onAnnotationDeselected(annotation, longPressSelection);
        }
    }

    @Override
    public void notifyAnnotationCreationModeEntered(@NonNull AnnotationCreationController annotationCreationController) {
        ensureUiThread();
        // Entered, exited and changed events for creation mode share this one group; each listener
        // gets all three.
        for (OnAnnotationCreationModeChangeListener listener : annotationCreationModeChangeListeners) {
            listener.onEnterAnnotationCreationMode(annotationCreationController);
        }
    }

    @Override
    public void notifyAnnotationCreationModeExited(@NonNull AnnotationCreationController annotationCreationController) {
        ensureUiThread();
        for (OnAnnotationCreationModeChangeListener listener : annotationCreationModeChangeListeners) {
            listener.onExitAnnotationCreationMode(annotationCreationController);
        }
    }

    @Override
    public void notifyAnnotationCreationModeChanged(@NonNull AnnotationCreationController annotationCreationController) {
        ensureUiThread();
        for (OnAnnotationCreationModeChangeListener listener : annotationCreationModeChangeListeners) {
            listener.onChangeAnnotationCreationMode(annotationCreationController);
        }
    }

    @Override
    public void notifyAnnotationCreationModeSettingsChanged(@NonNull AnnotationCreationController annotationCreationController) {
        ensureUiThread();
        // Settings changes go to a separate group from the creation mode changes above, so
        // registering for one does not deliver the other.
        for (OnAnnotationCreationModeSettingsChangeListener listener : annotationCreationModeSettingsChangeListeners) {
            listener.onAnnotationCreationModeSettingsChange(annotationCreationController);
        }
    }

    @Override
    public void notifyAnnotationEditingModeEntered(@NonNull AnnotationEditingController annotationEditingController) {
        ensureUiThread();
        // Editing mode uses its own group, following the same entered, exited and changed pattern
        // as creation mode.
        for (OnAnnotationEditingModeChangeListener listener : annotationEditingModeChangeListeners) {
            listener.onEnterAnnotationEditingMode(annotationEditingController);
        }
    }

    @Override
    public void notifyAnnotationEditingModeExited(@NonNull AnnotationEditingController annotationEditingController) {
        ensureUiThread();
        // Each editing-mode listener is called in turn with the same controller; nothing stops the
        // loop early.
        for (OnAnnotationEditingModeChangeListener listener : annotationEditingModeChangeListeners) {
            listener.onExitAnnotationEditingMode(annotationEditingController);
        }
    }

    @Override
    public void notifyAnnotationEditingModeChanged(@NonNull AnnotationEditingController annotationEditingController) {
        ensureUiThread();
        // Change notices go to the same group as enter and exit, after the same UI thread check.
        for (OnAnnotationEditingModeChangeListener listener : annotationEditingModeChangeListeners) {
            listener.onChangeAnnotationEditingMode(annotationEditingController);
        }
    }

}
