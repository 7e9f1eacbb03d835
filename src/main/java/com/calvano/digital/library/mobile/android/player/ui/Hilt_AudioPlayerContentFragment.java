/*
 * Hilt base for AudioPlayerContentFragment. It wraps the host context once, and getContext and
 * onGetLayoutInflater hand out that wrapper so that lookups from the fragment and from its
 * inflated views reach this fragment's component. generatedComponent builds that component lazily
 * through a FragmentComponentManager. Both onAttach overloads run the same injection block, and
 * the injected flag limits it to one pass per instance.
 */
package com.calvano.digital.library.mobile.android.player.ui;

import app.context.FragmentComponent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.calvano.digital.library.mobile.android.gui.common.base.BaseViewBindingFragment;
import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import app.playback.MediaControllerHolder;

import app.player2.AudioPlayerContentComponent;
import app.player2.AudioPlayerContentInflater;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;

public abstract class Hilt_AudioPlayerContentFragment<VB extends ViewBinding> extends BaseViewBindingFragment<VB> implements GeneratedComponentManager<Object> {
    public volatile FragmentComponentManager componentManager;
    /**
     * A dedicated lock object for the one-time creation of componentManager, independent of any
     * code that synchronizes on the fragment itself.
     */
    public final Object componentLock;
    public ViewComponentManager.FragmentContextWrapper componentContext;
    /**
     * Decided together with componentContext. It is true when Hilt's getContext fix is disabled,
     * which lets getContext keep returning the wrapper after the real context is gone.
     */
    public boolean hasContext;
    public boolean injected;

    public final void initializeComponentContext() {
        // Only the first call builds the wrapper, so hasContext is also decided just once per
        // instance.
        if (this.componentContext == null) {
            this.componentContext = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.hasContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        // The volatile read skips the lock once the manager exists. The manager derives the
        // component from the host activity's component, so this works only after the fragment is
        // attached.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // With no real context and hasContext false, this returns null, as a plain Fragment would.
        // Otherwise it returns the wrapper, creating it here if needed.
        if (super.getContext() == null && !this.hasContext) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory builds Hilt view models and passes every other request to the default
        // factory from super.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public Hilt_AudioPlayerContentFragment() {
        super((kotlin.jvm.functions.Function3) AudioPlayerContentInflater.INSTANCE);
        this.componentLock = new Object();
        this.injected = false;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        // Both overloads can run for one attachment; only the first one to arrive resolves
        // anything.
        if (!this.injected) {
            this.injected = true;
            AudioPlayerContentComponent component = (AudioPlayerContentComponent) generatedComponent();
            AudioPlayerContentFragment fragment = (AudioPlayerContentFragment) this;
            // Resolved from the graph but not kept on the fragment
            MediaControllerHolder mediaControllerHolder = (MediaControllerHolder) ((FragmentComponent) component).activityComponent.mediaControllerHolderProvider.get();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflaterOnGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Views inflated through the cloned inflater get a context wrapping this fragment, so
        // view-level Hilt lookups find its component.
        return layoutInflaterOnGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflaterOnGetLayoutInflater, this));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        boolean attachedToSameActivity = true;
        // Only a wrapper left by an earlier attach can disagree. If its activity is not the one
        // now attaching, checkState throws IllegalStateException, so the fragment cannot be reused
        // under another activity.
        if (this.componentContext != null && FragmentComponentManager.findActivity(this.componentContext) != activity) {
            attachedToSameActivity = false;
        }
        Preconditions.checkState(attachedToSameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        if (!this.injected) {
            this.injected = true;
            AudioPlayerContentComponent component = (AudioPlayerContentComponent) generatedComponent();
            AudioPlayerContentFragment fragment = (AudioPlayerContentFragment) this;
            // Resolved from the graph but not kept on the fragment
            MediaControllerHolder mediaControllerHolder = (MediaControllerHolder) ((FragmentComponent) component).activityComponent.mediaControllerHolderProvider.get();
        }
    }
}
