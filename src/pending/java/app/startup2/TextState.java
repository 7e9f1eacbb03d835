package app.startup2;

/**
 * State of a text loaded for a start-up screen (the terms): {@link Empty}, {@link TextResult} or
 * {@link ErrorMessage}.
 */
public abstract class TextState {
}
