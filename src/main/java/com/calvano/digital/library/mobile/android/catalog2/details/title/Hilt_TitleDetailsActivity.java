/*
 * ThemedActivity base for TitleDetailsActivity that registers an ActivityContextCallback, built
 * with this activity and 2, at construction, and overrides inject to fetch its generated
 * component.
 */
package com.calvano.digital.library.mobile.android.catalog2.details.title;

import com.calvano.digital.library.mobile.android.gui.common.ThemedActivity;

import app.enums.ActivityContextCallback;
import title.TitleDetailsActivity_GeneratedInjector;

public abstract class Hilt_TitleDetailsActivity extends ThemedActivity {
    public boolean injected = false;

    public Hilt_TitleDetailsActivity() {
        addOnContextAvailableListener(new ActivityContextCallback(this, 2));
    }

    @Override // com.calvano.digital.library.mobile.android.gui.common.ThemedActivity
    public final void inject() {
        // Later calls skip the body; the cast of this fails unless the instance is a
        // TitleDetailsActivity.
        if (!this.injected) {
            this.injected = true;
            TitleDetailsActivity_GeneratedInjector injector = (TitleDetailsActivity_GeneratedInjector) generatedComponent();
            TitleDetailsActivity activity = (TitleDetailsActivity) this;
        }
    }
}
