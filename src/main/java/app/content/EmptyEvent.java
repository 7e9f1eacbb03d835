/*
 * A reader event with no payload, exposed as a shared static instance.
 */
package app.content;

public final class EmptyEvent extends ReaderEvent {
    public static final EmptyEvent instance = new EmptyEvent();
}
