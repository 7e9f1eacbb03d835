/*
 * A cache callback whose run has no effect.
 */
package app.dialog;

import app.access.CacheCallback;

public final class NoOpLoadTask extends CacheCallback {
    @Override // app.access.CacheCallback
    public final void run() {
    }
}
