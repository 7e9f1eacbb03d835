/*
 * Handles a pick in the column-count selector. It disables every option in the group, stores the
 * chosen index in the shared columns setting, and reapplies the user settings with a
 * SettingsCallback built from the same settings and group.
 */
package app.reader.settings;

import android.view.View;

import androidx.core.view.ViewGroupKt;

import app.epub.AppearanceSettings;
import app.navigation3.OnReaderSettingsEvent;
import app.navigation3.SelectionListener;
import app.titledetails.SettingsCallback;

import com.calvano.digital.library.mobile.android.readium2.epub.UserSettings;
import com.calvano.digital.library.mobile.android.readium2.views.SelectableGroup;
import kotlin.jvm.internal.Intrinsics;

import app.log.AppLog;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;

public final class ColumnSelectListener implements SelectionListener {
    public final SelectableGroup columnGroup;
    public final AppearanceSettings columnsProp;
    public final UserSettings settings;

    public ColumnSelectListener(SelectableGroup selectableGroup, AppearanceSettings appearanceSettings, UserSettings userSettings) {
        this.columnGroup = selectableGroup;
        this.columnsProp = appearanceSettings;
        this.settings = userSettings;
    }

    @Override // app.navigation3.SelectionListener
    public final void onSelectionChanged(SelectableGroup group, View view, int column) {
        Intrinsics.checkNotNullParameter(group, "group");
        Intrinsics.checkNotNullParameter(view, "view");
        // Every child of the group is disabled before the apply starts; nothing in this method
        // turns them back on.
        for (Iterator<View> iterator = ViewGroupKt.getChildren(this.columnGroup).iterator(); iterator.hasNext(); ) {
            View child = iterator.next();
            child.setEnabled(false);
        }
        // The event is posted only when the value actually changes; re-picking the current index
        // still reapplies the settings.
        if (this.columnsProp.value != column) {
            EventBus.getDefault().post(new OnReaderSettingsEvent(true));
        }
        AppLog.logVerbose("Columns set to: " + column);
        // Stored after the comparison above, which must see the old value.
        this.columnsProp.value = column;
        UserSettings.Companion.applySettings(this.settings, true, true, new SettingsCallback(this.settings, this.columnGroup));
    }
}
