/*
 * Wraps a server address string exactly as given, without checking it.
 */
package app.config3;

public final class ServerUrl {
    public final String url;

    public ServerUrl(String url) {
        this.url = url;
    }
}
