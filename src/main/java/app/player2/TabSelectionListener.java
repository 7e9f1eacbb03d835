/*
 * Reacts to events from a Material TabLayout: selecting a tab publishes its position into the
 * state flow of the fragment's view model, while reselecting or unselecting only logs the tab's
 * text. Each callback first rejects a null tab.
 */
package app.player2;

import kotlin.jvm.internal.Intrinsics;
import app.log.AppLog;

import com.calvano.digital.library.mobile.android.player.ui.AudioPlayerContentFragment;
import com.google.android.material.tabs.TabLayout;

public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {

    public final AudioPlayerContentFragment fragment;

    public TabSelectionListener(AudioPlayerContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
        Intrinsics.checkNotNullParameter(tab, "tab");

        AppLog.logInfo("onTabReselected --- " + tab.getText());
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        Intrinsics.checkNotNullParameter(tab, "tab");

        // The position is the tab's zero-based index; a StateFlow emits nothing when the value set
        // equals the current one, so selecting the same index again changes nothing.
        fragment.viewModel6.getValue().state.setValue(tab.getPosition());
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        Intrinsics.checkNotNullParameter(tab, "tab");

        AppLog.logInfo("onTabUnselected --- " + tab.getText());
    }
}
