// Stand-in for the PSPDFKit SDK (closed, not served): a data provider that may use the
// application context.
package com.pspdfkit.document.providers;

import android.content.Context;

public abstract class ContextDataProvider implements DataProvider {

    /** The running application's context (the SDK hands its providers the application context). */
    public Context getContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication")
                    .invoke(null);
            return (Context) app;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application context", e);
        }
    }

    public boolean canWrite() {
        return false;
    }
}
