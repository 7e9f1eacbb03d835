package app.startup3;

/**
 * The host a start-up task scheduler reports to (the splash screen's start-up check).
 */
public interface StartUpListener {
}
