package app.listeners;

import android.support.wearable.view.j_2;

public final class DebouncedClickListeners {
    // Elapsed realtime of the most recent click on any title listener.
    public static long lastClickTime;

    /**
     * Bit 0 of mask gives a 1000 ms debounce, otherwise 0, which never blocks. Bit 3 forces
     * isPreview to false.
     */
    public static TitleClickListener create(String productId, j_2 activityStarter, boolean isPreview, int mask) {
        long debounceMillis = (mask & 1) != 0 ? 1000L : 0L;
        boolean preview = (mask & 8) != 0 ? false : isPreview;
        return new TitleClickListener(debounceMillis, activityStarter, productId, preview);
    }

    /**
     * A full (not preview) title, with the 1000 ms debounce.
     */
    public static TitleClickListener create(String productId, j_2 activityStarter) {
        return create(productId, activityStarter, false, 9);
    }
}
