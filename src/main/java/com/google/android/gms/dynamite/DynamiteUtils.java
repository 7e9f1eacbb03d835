package com.google.android.gms.dynamite;

import android.content.Context;

/** Readable names for the g_2 remote-config jobs. */
public final class DynamiteUtils {
    private DynamiteUtils() {
    }

    /** Fetches the remote configuration in the background. */
    public static void startLoadJob(Context context) {
        g_2.j(context);
    }

    /** Activates the fetched remote configuration in the background. */
    public static void startSyncJob(Context context) {
        g_2.k(context);
    }
}
