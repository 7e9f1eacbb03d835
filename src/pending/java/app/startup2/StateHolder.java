package app.startup2;

/**
 * Holds one coroutine context given at construction.
 */
public final class StateHolder {
    public final kotlin.coroutines.CoroutineContext context;

    public StateHolder(kotlin.coroutines.CoroutineContext context) {
        // Never reassigned; the field is final.
        this.context = context;
    }
}
