package com.calvano.digital.library.mobile.android.gui.settings;

import com.calvano.digital.library.mobile.android.gui.common.ThemedActivity;

import app.enums.ActivityContextCallback;

import changepassword.SettingsComponent;

/**
 * Abstract activity base that registers an ActivityContextCallback when constructed. It also
 * offers a run-once inject step, which fetches the generated SettingsComponent and casts this
 * instance to SettingsActivity.
 */
public abstract class Hilt_SettingsActivity extends ThemedActivity {

    public boolean injected = false;

    public Hilt_SettingsActivity() {
        addOnContextAvailableListener(new ActivityContextCallback(this, 7));
    }

    @Override
    public final void inject() {
        // The flag makes repeat calls do nothing, and the cast fails unless the instance is a
        // SettingsActivity.
        if (!injected) {
            injected = true;
            SettingsComponent component = (SettingsComponent) generatedComponent();
            SettingsActivity activity = (SettingsActivity) this;
        }
    }
}
