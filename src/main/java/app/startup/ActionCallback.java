/*
 * Declares one no-argument callback, onAction, that returns nothing.
 */
package app.startup;

public interface ActionCallback {
    void onAction();
}
