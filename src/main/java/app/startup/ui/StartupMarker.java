/*
 * An interface with no members, so implementing it adds no behaviour.
 */
package app.startup.ui;

public interface StartupMarker {
}
