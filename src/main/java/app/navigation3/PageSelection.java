package app.navigation3;

/**
 * The page or spread that is on screen: a {@link SinglePage} or a {@link DoublePage}.
 */
public abstract class PageSelection {
}
