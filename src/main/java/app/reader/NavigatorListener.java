/*
 * Callbacks a navigator web view sends to its host, such as action-mode, scroll-enabled and
 * selection-cleared changes.
 */
package app.reader;

import android.view.LayoutInflater;

public interface NavigatorListener {
    LayoutInflater getLayoutInflater();

    void onActionModeChanged(boolean enabled);

    void onContentReady();

    void onScrollEnabledChanged(boolean enabled);

    void onSelectionCleared();
}
