package com.calvano.digital.library.mobile.android;

import dagger.hilt.android.internal.managers.h_2;
import dagger.hilt.internal.GeneratedComponentManager;

import di.BorrowBoxApplication_GeneratedInjector;

public abstract class Hilt_BorrowBoxApplication extends BaseApplication implements GeneratedComponentManager<Object> {
    public boolean injected = false;
    public final h_2 componentManager = new h_2(new android.support.wearable.complications.b_2(this, 4));

    @Override // dagger.hilt.internal.GeneratedComponentManager
    public final Object k() {
        return this.componentManager.k();
    }

    @Override // android.app.Application
    public final void onCreate() {
        // The flag makes the component lookup run at most once per instance. It is set before the
        // lookup, so a failed lookup is not retried.
        if (!this.injected) {
            this.injected = true;
            BorrowBoxApplication_GeneratedInjector injector = (BorrowBoxApplication_GeneratedInjector) this.componentManager.k();
            BorrowBoxApplication application = (BorrowBoxApplication) this;
        }
        // The superclass onCreate runs only after the component lookup.
        super.onCreate();
    }
}
