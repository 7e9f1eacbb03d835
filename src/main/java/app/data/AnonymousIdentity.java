/*
 * Field-less singleton identity; Identity.key() turns it into plain guest.
 */
package app.data;

public final class AnonymousIdentity extends Identity {
    public static final AnonymousIdentity INSTANCE = new AnonymousIdentity();
}
