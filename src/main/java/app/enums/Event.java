package app.enums;

/**
 * Holds content that should only be handled once.
 */
public final class Event {

    public final Object content;
    public boolean handled = false;

    public Event(Object content) {
        this.content = content;
    }

    /**
     * The first call marks the event handled and returns content. Every later call returns null,
     * so only one observer acts on it.
     */
    public final Object getContentIfNotHandled() {
        if (handled) {
            return null;
        } else {
            handled = true;
            return content;
        }
    }
}
