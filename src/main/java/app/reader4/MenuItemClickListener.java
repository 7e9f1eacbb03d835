/*
 * Toggles media-overlay playback from a reader menu item. If the activity's isMediaOverlayPlaying
 * flag is false it calls the play routine, otherwise the pause routine.
 */
package app.reader4;

import kotlin.jvm.internal.Intrinsics;
import android.view.MenuItem;

import com.calvano.digital.library.mobile.android.readium2.EpubActivity;

public final class MenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    public final EpubActivity activity;

    public MenuItemClickListener(EpubActivity epubActivity) {
        this.activity = epubActivity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        String str = EpubActivity.currentEpubTheme;
        EpubActivity epubActivity = this.activity;
        Intrinsics.checkNotNullParameter(epubActivity, "this$0");
        Intrinsics.checkNotNullParameter(menuItem, "it");
        if (!epubActivity.isMediaOverlayPlaying) {
            kotlin.reflect.g0_2.playMediaOverlays(epubActivity, null);
            // Both branches return true, which marks the click as consumed so no further menu
            // handling runs.
            return true;
        }
        kotlin.reflect.g0_2.pauseMediaOverlays(epubActivity);
        return true;
    }
}
