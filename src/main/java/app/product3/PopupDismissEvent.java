package app.product3;

/**
 * Posted on the event bus when a list scrolls, so that open popup menus close.
 */
public final class PopupDismissEvent {
}
