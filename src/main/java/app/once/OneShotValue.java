/*
 * Hands out its value once: the first takeOnce call returns it, and every later call returns the
 * caller's fallback.
 */
package app.once;

public final class OneShotValue {
    public final Object value;
    public boolean consumed;

    public OneShotValue(Object value) {
        this.value = value;
    }

    public final Object takeOnce(Object ifConsumed) {
        if (consumed) return ifConsumed;
        consumed = true;
        return value;
    }
}
