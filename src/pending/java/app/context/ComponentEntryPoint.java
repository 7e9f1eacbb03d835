package app.context;

/**
 * Entry point to the singleton component. Callers cast the component they get to AppComponent.
 */
public interface ComponentEntryPoint {
}
