/*
 * Lists the eleven named steps of the startup flow.
 */
package app.startup;

public enum StartupStep {
    NONE,
    RESET,
    MIGRATION,
    LOCKED_OUT,
    LOGIN,
    REGISTRATION,
    TERMS,
    SPLASH,
    SENDLOG,
    COMPLETE,
    LOGIN_SWITCH;

    StartupStep() {
    }
}
