package com.pspdfkit.internal.undo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.internal.utilities.Preconditions;
import com.pspdfkit.undo.exceptions.RedoEditFailedException;
import com.pspdfkit.undo.exceptions.UndoEditFailedException;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

/**
 * Generic, asynchronous {@link UndoExecutor} that handles an edit class T. To create an
 * executor, just subclass this and implement {@link #performRedo(Edit)} and
 * {@link #performUndo(Edit)}.
 *
 */
public abstract class BaseUndoExecutor<T extends Edit> implements UndoExecutor<T> {

    /**
     * This listener will be notified when the executor is executed.
     *
     */
    public interface UndoExecutorListener<T extends Edit> {

        void onUndoRedo(@NonNull BaseUndoExecutor<? extends T> executor, @NonNull T edit);
    }

    @NonNull
    private final Class<T> editClass;
    @Nullable
    private final UndoExecutorListener<? super T> listener;

    /**
     * Default constructor.
     *
     * @param editClass the class of the handled edit (eg. MyEdit.class). Sub-classes of this class
     *                  are only handled if {@link #canHandleDerivedEditClass(Class)} returns true.
     */
    public BaseUndoExecutor(Class<T> editClass) {
        this(editClass, null);
    }

    /**
     * Constructor with a listener attached.
     *
     * @param editClass the class of the handled edit (eg. MyEdit.class). Sub-classes of this class
     *                  are only handled if {@link #canHandleDerivedEditClass(Class)} returns true.
     * @param listener  optional listener that is notified after the edit has been undone or redone.
     */
    public BaseUndoExecutor(@NonNull Class<T> editClass, @Nullable UndoExecutorListener<? super T> listener) {
        // A null edit class is rejected here, so getEditClass never returns null.
        Preconditions.requireArgumentNotNull(editClass, "editClass");
        this.editClass = editClass;
        this.listener = listener;
    }

    @Override
    @NonNull
    public final Class<T> getEditClass() {
        return editClass;
    }

    @Override
    public boolean canHandleDerivedEditClass(Class<? extends Edit> editClass) {
        // By default derived edit classes are refused; subclasses override this to accept
        // subclasses of editClass.
        return DerivedEditSupport.canHandleDerivedEditClass(this, editClass);
    }

    @Override
    public final void undo(@NonNull T edit) throws UndoEditFailedException {
        // Listeners are notified only when performUndo returns normally; a thrown
        // UndoEditFailedException skips notification.
        performUndo(edit);
        notifyListeners(edit);
    }

    @Override
    public final void redo(@NonNull T edit) throws RedoEditFailedException {
        performRedo(edit);
        notifyListeners(edit);
    }

    /**
     * Perform redo on the given edit. This must be implemented.
     *
     * @param edit The edit that needs to be redone.
     */
    public abstract void performRedo(@NonNull T edit) throws RedoEditFailedException;

    /**
     * Perform undo on the given edit. This must be implemented.
     *
     * @param edit The edit that needs to be undone.
     */
    public abstract void performUndo(@NonNull T edit) throws UndoEditFailedException;

    private void notifyListenerSafely(T edit, UndoExecutorListener<? super T> listener) {
        // The subscribe call in notifyListeners has no error handler, so catching here keeps a
        // listener exception away from RxJava's global error handling.
        try {
            listener.onUndoRedo(BaseUndoExecutor.this, edit);
        } catch (Exception e) {
            // Prevent listeners from killing us with an exception.
            PdfLog.e("PSPDFKit.UndoRedo", e, "UndoExecutorListener listener threw unexpected exception");
        }
    }

    private void notifyListeners(T edit) {
        if (listener != null) {
            // The listener is invoked on the Android main thread, possibly after undo() or redo()
            // has already returned, so it must not expect to run synchronously with the edit.
            Observable.just(listener)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(listenerParam -> notifyListenerSafely(edit, listenerParam));
        }
    }
}
