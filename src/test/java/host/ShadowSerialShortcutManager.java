package host;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowShortcutManager;

/**
 * Host part for the shortcut service. On a device ShortcutManager's calls go one at a time to the system's
 * service; Robolectric's shadow keeps the shortcuts in plain static maps, and the app's checks (IO) and updates
 * (Default) of the shortcuts meet there from two threads, which broke the maps (and with them the update that
 * opens a magazine's reader). This takes the calls the app makes one at a time. Registered in robolectric.properties.
 */
@Implements(ShortcutManager.class)
public class ShadowSerialShortcutManager extends ShadowShortcutManager {
    private static final Object LOCK = new Object();

    @Implementation
    @Override
    protected boolean addDynamicShortcuts(List<ShortcutInfo> shortcuts) {
        synchronized (LOCK) {
            return super.addDynamicShortcuts(shortcuts);
        }
    }

    @Implementation
    @Override
    protected boolean setDynamicShortcuts(List<ShortcutInfo> shortcuts) {
        synchronized (LOCK) {
            return super.setDynamicShortcuts(shortcuts);
        }
    }

    @Implementation
    @Override
    protected void pushDynamicShortcut(ShortcutInfo shortcut) {
        synchronized (LOCK) {
            super.pushDynamicShortcut(shortcut);
        }
    }

    @Implementation
    @Override
    protected List<ShortcutInfo> getDynamicShortcuts() {
        synchronized (LOCK) {
            return super.getDynamicShortcuts();
        }
    }

    @Implementation
    @Override
    protected List<ShortcutInfo> getPinnedShortcuts() {
        synchronized (LOCK) {
            return super.getPinnedShortcuts();
        }
    }

    @Implementation
    @Override
    protected void removeDynamicShortcuts(List<String> ids) {
        synchronized (LOCK) {
            super.removeDynamicShortcuts(ids);
        }
    }

    @Implementation
    @Override
    protected void removeAllDynamicShortcuts() {
        synchronized (LOCK) {
            super.removeAllDynamicShortcuts();
        }
    }

    @Implementation
    @Override
    protected void disableShortcuts(List<String> ids) {
        synchronized (LOCK) {
            super.disableShortcuts(ids);
        }
    }
}
