/*
 * Abstract activity base that registers an ActivityContextCallback when constructed. It also
 * offers a run-once inject step, which fetches the generated SysaVikComponent and casts this
 * instance to SysaVikActivity.
 */
package com.calvano.digital.library.mobile.android.gui.reader.preload.ebook;

import com.calvano.digital.library.mobile.android.gui.common.ThemedActivity;

import app.enums.ActivityContextCallback;

import sysavik.SysaVikComponent;

public abstract class Hilt_SysaVikActivity extends ThemedActivity {

    public boolean injected = false;

    public Hilt_SysaVikActivity() {
        addOnContextAvailableListener(new ActivityContextCallback(this, 5));
    }

    @Override
    public final void inject() {
        // The flag makes repeat calls do nothing, and the cast fails unless the instance is a
        // SysaVikActivity.
        if (!injected) {
            injected = true;
            SysaVikComponent component = (SysaVikComponent) generatedComponent();
            SysaVikActivity activity = (SysaVikActivity) this;
        }
    }
}
