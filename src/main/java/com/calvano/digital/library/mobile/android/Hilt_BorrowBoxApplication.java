/*
 * Application base that gets its component from an ApplicationComponentManager fed by an
 * ApplicationComponentSupplier for this instance. generatedComponent returns the manager's
 * component, and onCreate fetches that component once before calling the superclass onCreate.
 */
package com.calvano.digital.library.mobile.android;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import di.BorrowBoxApplication_GeneratedInjector;

public abstract class Hilt_BorrowBoxApplication extends BaseApplication implements GeneratedComponentManager<Object> {
    public boolean injected = false;
    public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ApplicationComponentSupplier(this));

    @Override
    public final Object generatedComponent() {
        return this.componentManager.generatedComponent();
    }

    @Override // android.app.Application
    public final void onCreate() {
        // injected limits the fetch and the casts to a single run per instance, while
        // super.onCreate still runs on every call.
        if (!this.injected) {
            this.injected = true;
            BorrowBoxApplication_GeneratedInjector injector = (BorrowBoxApplication_GeneratedInjector) this.componentManager.generatedComponent();
            BorrowBoxApplication application = (BorrowBoxApplication) this;
        }
        super.onCreate();
    }
}
