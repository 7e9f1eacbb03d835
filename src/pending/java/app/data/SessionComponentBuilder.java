package app.data;

/**
 * Builder of the per-environment session component; JwsManager fills the one it gets with the
 * LibraryApi and the response handler of the current server.
 */
public interface SessionComponentBuilder {
}
