/*
 * Static helpers that each apply one setting to a shortcut builder, or hand a finished list to
 * ShortcutManager.
 */
package app.shortcuts;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import java.util.List;

public abstract class ShortcutHelper {

    public static void applyRank(ShortcutInfo.Builder builder) {
        // Every shortcut passed through here gets rank 3, whatever its content.
        builder.setRank(3);
    }

    public static void applyShortLabel(ShortcutInfo.Builder builder, String shortLabel) {
        builder.setShortLabel(shortLabel);
    }

    public static void applyLongLabel(ShortcutInfo.Builder builder, String longLabel) {
        builder.setLongLabel(longLabel);
    }

    public static void applyDynamicShortcuts(ShortcutManager shortcutManager, List<ShortcutInfo> shortcuts) {
        // Replaces the app's whole current set of dynamic shortcuts with this list.
        shortcutManager.setDynamicShortcuts(shortcuts);
    }
}
