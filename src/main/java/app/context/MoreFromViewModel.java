package app.context;

/**
 * Entry point through which a component is looked up from a context (EntryPoints.get); callers cast
 * the result to AppComponent and read its providers there.
 */
public interface MoreFromViewModel {
}
