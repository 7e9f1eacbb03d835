package app.analytics;

import android.content.Context;
import android.content.Intent;

/**
 * Intents that open the app's screens.
 */
public final class ActivityIntents {
    private ActivityIntents() {
    }

    /**
     * An explicit intent for the given activity of this app.
     */
    public static Intent createIntent(Context context, Class<?> activity) {
        return new Intent(context, activity);
    }
}
