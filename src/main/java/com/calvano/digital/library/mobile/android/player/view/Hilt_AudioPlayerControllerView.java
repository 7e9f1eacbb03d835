/*
 * Supplies a ViewFlipper base that fills in its subclass's media-controller holder and media item
 * tree from a Hilt view component. Both constructors call inject, which gets the component from
 * generatedComponent and copies two provider results into the AudioPlayerControllerView fields.
 */
package com.calvano.digital.library.mobile.android.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

import coroutines.ExtendedExoPlayerImpl;
import app.context.ServiceComponentHolder;
import app.extras.MediaItemTree;
import app.playback.MediaControllerHolder;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_AudioPlayerControllerView extends ViewFlipper implements GeneratedComponentManager {
    public ViewComponentManager componentManager;
    public boolean injected;

    // Assigns the view's dependencies from the generated component, once.
    public final void inject() {
        // The flag makes repeat calls no-ops, so each field is assigned at most once per view.
        if (!injected) {
            injected = true;

            // The cast throws ClassCastException if this base is extended by any class other than
            // AudioPlayerControllerView.
            AudioPlayerControllerView view = (AudioPlayerControllerView) this;
            ServiceComponentHolder serviceComponentHolder = (ServiceComponentHolder) generatedComponent();

            view.mediaControllerProvider = (MediaControllerHolder) serviceComponentHolder.activityComponent.mediaControllerHolderProvider.get();
            view.mediaItemTree = (MediaItemTree) serviceComponentHolder.singletonComponent.provider43.get();
        }
    }

    @Override
    public final Object generatedComponent() {
        // The manager is created on first use without locking, and later calls reuse the same one.
        if (componentManager == null) {
            componentManager = new ViewComponentManager(this, false);
        }

        return componentManager.generatedComponent();
    }

    public Hilt_AudioPlayerControllerView(Context context) {
        super(context);
        // Because this runs inside the constructor, the fields are set before the subclass
        // constructor body runs.
        inject();
    }

    public Hilt_AudioPlayerControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inject();
    }
}
