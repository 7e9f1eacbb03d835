/*
 * ThemedActivity base for ProductListActivity that registers an ActivityContextCallback, built
 * with this activity and 0, at construction, and overrides inject to fetch its generated
 * component.
 */
package com.calvano.digital.library.mobile.android.catalog2.details;

import com.calvano.digital.library.mobile.android.gui.common.ThemedActivity;

import app.enums.ActivityContextCallback;
import activities.ProductListActivity_GeneratedInjector;

public abstract class Hilt_ProductListActivity extends ThemedActivity {
    public boolean injected = false;

    public Hilt_ProductListActivity() {
        addOnContextAvailableListener(new ActivityContextCallback(this, 0));
    }

    @Override // com.calvano.digital.library.mobile.android.gui.common.ThemedActivity
    public final void inject() {
        // Later calls skip the body; the cast of this fails unless the instance is a
        // ProductListActivity.
        if (!this.injected) {
            this.injected = true;
            ProductListActivity_GeneratedInjector injector = (ProductListActivity_GeneratedInjector) generatedComponent();
            ProductListActivity activity = (ProductListActivity) this;
        }
    }
}
