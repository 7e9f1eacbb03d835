package injection;

/**
 * Module instance handed to the singleton component for the bound interfaces.
 */
public final class BindingsModule {
}
