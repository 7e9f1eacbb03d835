package app.startup2;

/**
 * State of sending the logs: {@link Paused}, {@link Complete} or {@link LibraryError}.
 */
public abstract class SendLogState {
}
