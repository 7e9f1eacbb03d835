/*
 * Singleton Cancelled subtype of SessionLoader, with one shared instance in INSTANCE.
 */
package app.startup2;

/** Cancelled state. */
public final class Cancelled extends SessionLoader {
    public static final Cancelled INSTANCE = new Cancelled();
}
