/*
 * Reset button handler. It restores page margins, line height, text alignment and column count to
 * fixed defaults and moves the two selector groups to match. It then reapplies the user settings
 * with ResetPreferenceAction code 5.
 */
package app.reader.settings;

import android.view.View;

import app.epub.AppearanceSettings;
import app.epub.FloatProperty;

import com.calvano.digital.library.mobile.android.readium2.epub.UserSettings;
import com.calvano.digital.library.mobile.android.readium2.views.SelectableGroup;
import kotlin.jvm.internal.Intrinsics;

import app.log.AppLog;

public final class ResetSettingsListener implements View.OnClickListener {
    public final AppearanceSettings alignmentProp;
    public final SelectableGroup alignmentGroup;
    public final AppearanceSettings columnsCountProp;
    public final SelectableGroup columnsGroup;
    public final FloatProperty lineHeightProp;
    public final FloatProperty pageMarginsProp;
    public final UserSettings settings;

    public ResetSettingsListener(
            FloatProperty floatProperty,
            UserSettings userSettings,
            FloatProperty floatProperty2,
            AppearanceSettings appearanceSettings,
            SelectableGroup selectableGroup,
            AppearanceSettings appearanceSettings2,
            SelectableGroup selectableGroup2) {
        this.pageMarginsProp = floatProperty;
        this.settings = userSettings;
        this.lineHeightProp = floatProperty2;
        this.alignmentProp = appearanceSettings;
        this.alignmentGroup = selectableGroup;
        this.columnsCountProp = appearanceSettings2;
        this.columnsGroup = selectableGroup2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ReaderSettingsRepository readerSettingsRepository = UserSettings.loader;
        Intrinsics.checkNotNullParameter(this.pageMarginsProp, "$pageMarginsProp");
        Intrinsics.checkNotNullParameter(this.settings, "this$0");
        Intrinsics.checkNotNullParameter(this.lineHeightProp, "$lineHeightProp");
        Intrinsics.checkNotNullParameter(this.alignmentProp, "$alignmentProp");
        Intrinsics.checkNotNullParameter(this.columnsCountProp, "$columnsCountProp");
        AppLog.logVerbose("Reset settings to original");
        // Defaults used here: margins 2.0, line height 1.0, alignment index 1, column index 1.
        this.pageMarginsProp.value = 2.0f;
        // onPropertyChanged follows each value change immediately, naming the property that just
        // changed.
        this.settings.onPropertyChanged("pageMargins");
        this.lineHeightProp.value = 1.0f;
        this.settings.onPropertyChanged("lineHeight");
        this.alignmentProp.value = 1;
        // The property value was set on the line above; this moves the visible selection to the
        // same index.
        this.alignmentGroup.setCheckedIndex(1);
        this.settings.onPropertyChanged("textAlign");
        // Column count gets no onPropertyChanged call; it is carried only by the applySettings
        // call below, together with the views set here.
        this.columnsCountProp.value = 1;
        this.columnsGroup.setCheckedIndex(1);
        UserSettings.Companion.applySettings(this.settings, true, true, new ResetPreferenceAction(5, this.settings));
    }
}
