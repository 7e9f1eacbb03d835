/*
 * Abstract activity base that registers an ActivityContextCallback when constructed. It also
 * offers a run-once inject step, which fetches the generated EMagazineCoverComponent and casts
 * this instance to EMagazineCoverActivity.
 */
package com.calvano.digital.library.mobile.android.gui.reader.preload.magazine;

import com.calvano.digital.library.mobile.android.gui.common.ThemedActivity;

import app.enums.ActivityContextCallback;

import magazine.EMagazineCoverComponent;

public abstract class Hilt_EMagazineCoverActivity extends ThemedActivity {

    public boolean injected = false;

    public Hilt_EMagazineCoverActivity() {
        addOnContextAvailableListener(new ActivityContextCallback(this, 6));
    }

    @Override
    public final void inject() {
        // The flag makes repeat calls do nothing, and the cast throws ClassCastException unless
        // the instance is an EMagazineCoverActivity.
        if (!injected) {
            injected = true;
            EMagazineCoverComponent component = (EMagazineCoverComponent) generatedComponent();
            EMagazineCoverActivity activity = (EMagazineCoverActivity) this;
        }
    }
}
