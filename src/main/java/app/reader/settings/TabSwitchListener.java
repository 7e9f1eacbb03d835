/*
 * Click handler that switches the settings tabs. Action 0 selects tab 0 and any other value
 * selects tab 1, applied to both the TabWidget and the TabHost.
 */
package app.reader.settings;

import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.calvano.digital.library.mobile.android.readium2.epub.UserSettings;
import kotlin.jvm.internal.Intrinsics;

public final class TabSwitchListener implements View.OnClickListener {
    /**
     * Only 0 is special; every other value, not just 1, picks the second tab.
     */
    public final int action;
    public final TabWidget tabWidget;
    public final TabHost tabHost;

    public TabSwitchListener(TabWidget tabWidget, TabHost tabHost, int action) {
        this.action = action;
        this.tabWidget = tabWidget;
        this.tabHost = tabHost;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        TabHost tabHost = this.tabHost;
        TabWidget tw = this.tabWidget;
        switch (action) {
            case 0: {
                ReaderSettingsRepository repository = UserSettings.loader;
                Intrinsics.checkNotNullParameter(tw, "$tw");
                Intrinsics.checkNotNullParameter(tabHost, "$host");
                // The widget and the host receive the same index in each branch.
                tw.setCurrentTab(0);
                tabHost.setCurrentTab(0);
                break;
            }
            default: {
                ReaderSettingsRepository repository = UserSettings.loader;
                Intrinsics.checkNotNullParameter(tw, "$tw");
                Intrinsics.checkNotNullParameter(tabHost, "$host");
                tw.setCurrentTab(1);
                tabHost.setCurrentTab(1);
                break;
            }
        }
    }
}
