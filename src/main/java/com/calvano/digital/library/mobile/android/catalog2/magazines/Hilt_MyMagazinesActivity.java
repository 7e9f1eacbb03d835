/*
 * ThemedActivity base for MyMagazinesActivity that registers an ActivityContextCallback, built
 * with this activity and 3, at construction, and overrides inject to fetch its generated
 * component.
 */
package com.calvano.digital.library.mobile.android.catalog2.magazines;

import com.calvano.digital.library.mobile.android.gui.common.ThemedActivity;

import app.enums.ActivityContextCallback;
import magazines.MyMagazinesActivity_GeneratedInjector;

public abstract class Hilt_MyMagazinesActivity extends ThemedActivity {
    public boolean injected = false;

    public Hilt_MyMagazinesActivity() {
        addOnContextAvailableListener(new ActivityContextCallback(this, 3));
    }

    @Override // com.calvano.digital.library.mobile.android.gui.common.ThemedActivity
    public final void inject() {
        // Later calls skip the body; the cast of this fails unless the instance is a
        // MyMagazinesActivity.
        if (!this.injected) {
            this.injected = true;
            MyMagazinesActivity_GeneratedInjector injector = (MyMagazinesActivity_GeneratedInjector) generatedComponent();
            MyMagazinesActivity activity = (MyMagazinesActivity) this;
        }
    }
}
