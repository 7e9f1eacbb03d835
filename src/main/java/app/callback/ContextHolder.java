/*
 * Wraps one Android Context; MoreFromErrorTask reads it to look up message strings.
 */
package app.callback;

import android.content.Context;

public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
