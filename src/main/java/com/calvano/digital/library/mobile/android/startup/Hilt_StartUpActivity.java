/*
 * Registers a context-available listener when the activity is constructed. It also supplies an
 * inject method that acts at most once per instance, reaching the singleton component through the
 * activity's component to obtain the analytics reporter and the multi-database manager.
 */
package com.calvano.digital.library.mobile.android.startup;

import app.context.ActivityComponent;
import app.context.AppComponent;

import startup.StartUpEntryPoint;

import com.calvano.digital.library.mobile.android.util.tasks.AspectActivity;

import app.analytics.AnalyticsReporter;

import app.enums.ActivityContextCallback;

import app.data.MultiDatabaseManager;

public abstract class Hilt_StartUpActivity extends AspectActivity {
    public boolean injected = false;

    public Hilt_StartUpActivity() {
        // Registered in the constructor so the listener is in place before any context becomes
        // available.
        addOnContextAvailableListener(new ActivityContextCallback(this, 13));
    }

    @Override
    public final void inject() {
        // Repeat calls find the flag set and return without touching the component.
        if (!injected) {
            injected = true;
            StartUpEntryPoint entryPoint = (StartUpEntryPoint) generatedComponent();
            StartUpActivity activity = (StartUpActivity) this;
            AppComponent appComponent = ((ActivityComponent) entryPoint).singletonComponent;
            AnalyticsReporter analyticsReporter = (AnalyticsReporter) appComponent.analyticsProvider.get();
            MultiDatabaseManager multiDatabaseManager = (MultiDatabaseManager) appComponent.multiDatabaseManagerProvider.get();
        }
    }
}
