package app.startup2;

/**
 * State of the first sync shown on the splash screen: {@link Stopped}, {@link InitialProgress},
 * {@link UpdatingProgress}, {@link Succeeded} or {@link InitialErrorState}.
 */
public abstract class SplashState {
}
