/*
 * IOException subtype that carries only a message, for cache failures.
 */
package app.access;

import java.io.IOException;

public final class CacheException extends IOException {

    private static final long serialVersionUID = 7762559089791062312L;

    public CacheException(String message) {
        super(message);
    }
}
