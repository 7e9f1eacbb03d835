package app.startup2;

/**
 * Holds the continuation a reset step resumes when it has run (set before the step executes).
 */
public final class StateHolder {
    public final kotlin.coroutines.Continuation delegate;

    public StateHolder(kotlin.coroutines.Continuation delegate) {
        // Never reassigned; the field is final.
        this.delegate = delegate;
    }
}
