package com.pspdfkit.internal.undo;

/**
 * Default behaviour for {@link UndoExecutor#canHandleDerivedEditClass(Class)}.
 */
public abstract class DerivedEditSupport {

    /**
     * Checks if the executor can handle the provided edit class, which is derived from the edit
     * class that the executor is able to directly handle. To allow an executor to handle derived
     * classes, override the executor's canHandleDerivedEditClass to return true.
     *
     * @param executor     The executor that is asked.
     * @param editClass    Class derived from another class that we'd like to handle.
     * @return true if the executor can handle the provided edit class.
     */
    public static boolean canHandleDerivedEditClass(UndoExecutor executor, Class<? extends Edit> editClass) {
        // Always false whatever the arguments, so the registry finds only exact class matches
        // unless an executor overrides canHandleDerivedEditClass.
        return false;
    }
}
