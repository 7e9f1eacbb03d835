package com.pspdfkit.internal.undo;

import java.util.HashMap;
import java.util.Map;

/**
 * Takes care of recording {@link UndoExecutor} for different {@link Edit} classes.
 */
public class UndoExecutorRegistry {

    private final HashMap<Class<? extends Edit>, UndoExecutor> executors = new HashMap<>();

    /**
     * Returns a suitable undo executor for the provided {@link Edit} class.
     *
     * @param editClass     Class of the edit we're trying to find an undo executor for.
     * @param <T> The type of the edit (done by intention to handle sub-class undo executors).
     * @return Suitable undo executor.
     * @throws IllegalArgumentException if no suitable executor was registered.
     */
    public <T extends Edit> UndoExecutor<T> getExecutor(Class<? extends T> editClass) {
        // An executor registered for the exact runtime class always wins over one for a
        // superclass.
        UndoExecutor undoExecutor = executors.get(editClass);
        if (undoExecutor != null) {
            return undoExecutor;
        }

        // Slow path - the fast path has a map of exact classes, but sub-classes can also be handled.
        for (Map.Entry<Class<? extends Edit>, UndoExecutor> entry : executors.entrySet()) {
            UndoExecutor executor = entry.getValue();
            Class<? extends Edit> registeredClass = entry.getKey();

            // A derived class needs both a registered ancestor and an executor that opts in;
            // HashMap order is unspecified, so with several matching ancestors the chosen one is
            // arbitrary.
            if (registeredClass.isAssignableFrom(editClass) && executor.canHandleDerivedEditClass(editClass)) {
                //noinspection CastCanBeRemovedNarrowingVariableType
                return (UndoExecutor<T>)executor;
            }
        }

        throw new IllegalArgumentException("Unregistered Edit class " + editClass + " requests UndoExecutor.");
    }

    public <T extends Edit> void putExecutor(UndoExecutor<T> executor) {
        // Only one executor per edit class is kept; registering another for the same class
        // replaces it.
        executors.put(executor.getEditClass(), executor);
    }

    public <T extends Edit> void removeExecutor(UndoExecutor<T> executor) {
        // Removal is by edit class, so it removes whichever executor is registered for that class,
        // even a different instance.
        executors.remove(executor.getEditClass());
    }

    /**
     * Helper method that finds an undo executor that can handle a particular edit.
     *
     */
    public <T extends Edit> UndoExecutor<? super T> retrieveExecutor(T edit) {
        return getExecutor(edit.getClass());
    }
}
