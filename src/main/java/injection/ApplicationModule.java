package injection;

/**
 * Module instance handed to the singleton component for the application-wide bindings.
 */
public final class ApplicationModule {
}
