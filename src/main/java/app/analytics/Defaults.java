/*
 * Holds a shared default integer constant whose value is zero.
 */
package app.analytics;

public abstract class Defaults {

    public static final int DEFAULT_INT = 0;
}
