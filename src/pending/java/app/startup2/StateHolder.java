package app.startup2;

/**
 * Holds one coroutine context given at construction.
 */
public final class StateHolder {
    public final kotlin.coroutines.Continuation context;

    public StateHolder(kotlin.coroutines.n_2 context) {
        // Never reassigned; the field is final.
        this.context = context;
    }
}
