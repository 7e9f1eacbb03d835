/*
 * Base view that gets a Hilt view component during construction and uses it to inject the reflow
 * repository into the ListNavigationView subclass. The component manager is created lazily and
 * then reused.
 */
package com.calvano.digital.library.mobile.android.readium2.views;

import android.content.Context;
import android.util.AttributeSet;

import app.context.ServiceComponentHolder;

import app.inject.ListNavigationViewInjector;

import app.reflow.ReflowRepository;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_ListNavigationView extends CoordinatorLayout implements GeneratedComponentManager {
    public ViewComponentManager componentManager;
    public boolean injected;

    public Hilt_ListNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The injected flag limits the injection to one run per instance, and the cast assumes
        // every instance is a ListNavigationView.
        if (!injected) {
            injected = true;
            ListNavigationViewInjector injector = (ListNavigationViewInjector) generatedComponent();
            ((ListNavigationView) this).pdfReflowController = (ReflowRepository) ((ServiceComponentHolder) injector).singletonComponent.reflowRepositoryProvider.get();
        }
    }

    @Override
    public final Object generatedComponent() {
        // The manager is made on the first call, so the constructor's injection and any later
        // caller share the same manager.
        if (componentManager == null) {
            componentManager = new ViewComponentManager(this, false);
        }
        return componentManager.generatedComponent();
    }
}
