/*
 * ThemedActivity base for PerformerDetailsActivity that registers an ActivityContextCallback,
 * built with this activity and 1, at construction, and overrides inject to fetch its generated
 * component.
 */
package com.calvano.digital.library.mobile.android.catalog2.details.performer;

import com.calvano.digital.library.mobile.android.gui.common.ThemedActivity;

import app.enums.ActivityContextCallback;
import performer.PerformerDetailsActivity_GeneratedInjector;

public abstract class Hilt_PerformerDetailsActivity extends ThemedActivity {
    public boolean injected = false;

    public Hilt_PerformerDetailsActivity() {
        addOnContextAvailableListener(new ActivityContextCallback(this, 1));
    }

    @Override // com.calvano.digital.library.mobile.android.gui.common.ThemedActivity
    public final void inject() {
        // Later calls skip the body; the cast of this fails unless the instance is a
        // PerformerDetailsActivity.
        if (!this.injected) {
            this.injected = true;
            PerformerDetailsActivity_GeneratedInjector injector = (PerformerDetailsActivity_GeneratedInjector) generatedComponent();
            PerformerDetailsActivity activity = (PerformerDetailsActivity) this;
        }
    }
}
