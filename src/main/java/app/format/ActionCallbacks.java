/*
 * Callback pair for a dismiss action and a retry action, neither taking arguments nor returning a
 * result.
 */
package app.format;

public interface ActionCallbacks {
    void onDismiss();

    void onRetry();
}
