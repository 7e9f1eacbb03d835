package app.content;

/**
 * A bookmark change the page web views subscribe to on the EventBus: a bookmark added, one
 * deleted, or all cleared (EmptyEvent).
 */
public abstract class ReaderEvent {
}
