package app.startup2;

/**
 * State of an app reset shown on the reset screen: {@link Starting}, {@link Processing} or
 * {@link Idle}.
 */
public abstract class ResetState {
}
