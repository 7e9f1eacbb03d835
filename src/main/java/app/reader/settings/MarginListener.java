/*
 * Click handler that steps one FloatProperty, either the page margins or the line height, chosen
 * by action. Action 0 increases margins, 1 decreases them, 2 increases line height, and any other
 * value decreases it. Each branch posts an OnReaderSettingsEvent only when the step changed the
 * value, then reapplies the user settings with a ResetPreferenceAction whose code, 1 to 4, matches
 * the branch.
 */
package app.reader.settings;

import android.view.View;

import app.epub.FloatProperty;
import app.navigation3.OnReaderSettingsEvent;

import com.calvano.digital.library.mobile.android.readium2.epub.UserSettings;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

public final class MarginListener implements View.OnClickListener {
    public final int action;
    /**
     * The caller must pass the property that matches action; the branches differ only in the name
     * used by their null checks.
     */
    public final FloatProperty valueProp;

    public final UserSettings settings;

    public MarginListener(FloatProperty floatProperty, UserSettings userSettings, int action) {
        this.action = action;
        this.valueProp = floatProperty;
        this.settings = userSettings;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        UserSettings userSettings = this.settings;
        FloatProperty floatProperty = this.valueProp;
        switch (action) {
            case 0: {
                Intrinsics.checkNotNullParameter(floatProperty, "$pageMarginsProp");
                Intrinsics.checkNotNullParameter(userSettings, "$this_run");
                // Captured before the step. If increase leaves the value unchanged, no event is
                // posted, but the settings below are still reapplied.
                float previousValue = floatProperty.value;
                floatProperty.increase();
                if (previousValue != floatProperty.value) {
                    EventBus.getDefault().post(new OnReaderSettingsEvent(true));
                }
                // applySettings runs even when nothing changed, so each click triggers a reapply
                // with its branch's action code.
                UserSettings.Companion.applySettings(userSettings, true, true, new ResetPreferenceAction(1, userSettings));
                break;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(floatProperty, "$pageMarginsProp");
                Intrinsics.checkNotNullParameter(userSettings, "$this_run");
                float previousValue = floatProperty.value;
                floatProperty.decrease();
                if (previousValue != floatProperty.value) {
                    EventBus.getDefault().post(new OnReaderSettingsEvent(true));
                }
                UserSettings.Companion.applySettings(userSettings, true, true, new ResetPreferenceAction(2, userSettings));
                break;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(floatProperty, "$lineHeightProp");
                Intrinsics.checkNotNullParameter(userSettings, "$this_run");
                float previousValue = floatProperty.value;
                floatProperty.increase();
                if (previousValue != floatProperty.value) {
                    EventBus.getDefault().post(new OnReaderSettingsEvent(true));
                }
                UserSettings.Companion.applySettings(userSettings, true, true, new ResetPreferenceAction(3, userSettings));
                break;
            }
            // Any action above 2 lands here and decreases the line height.
            default: {
                Intrinsics.checkNotNullParameter(floatProperty, "$lineHeightProp");
                Intrinsics.checkNotNullParameter(userSettings, "$this_run");
                float previousValue = floatProperty.value;
                floatProperty.decrease();
                if (previousValue != floatProperty.value) {
                    EventBus.getDefault().post(new OnReaderSettingsEvent(true));
                }
                UserSettings.Companion.applySettings(userSettings, true, true, new ResetPreferenceAction(4, userSettings));
                break;
            }
        }
    }
}
