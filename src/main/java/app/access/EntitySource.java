/*
 * Where entities may be read from: any source, the local store, or the web.
 */
package app.access;

public enum EntitySource {
    ANY,
    LOCAL,
    WEB
}
