/*
 * Hilt base for AudioPlayerFragment. It serves a context wrapper that ties the fragment and its
 * inflated views to a fragment component, creates that component lazily, and on attach assigns the
 * activity component's MediaControllerHolder to the subclass. Both onAttach overloads route
 * through injectIfNeeded, whose flag allows a single assignment per instance.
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

import app.player2.AudioPlayerFragmentComponent;
import app.player2.AudioplayerPlayerInflater;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;

public abstract class Hilt_AudioPlayerFragment<VB extends ViewBinding> extends BaseViewBindingFragment<VB> implements GeneratedComponentManager<Object> {
    public volatile FragmentComponentManager componentManager;
    /**
     * Private monitor for the one-time creation of componentManager, separate from the fragment's
     * own monitor.
     */
    public final Object componentLock;
    public ViewComponentManager.FragmentContextWrapper componentContext;
    /**
     * Set once with the wrapper, from whether Hilt's getContext fix is disabled; getContext reads
     * it once the real context is null.
     */
    public boolean hasContext;
    public boolean injected;

    public final void initializeComponentContext() {
        // Later calls keep the first wrapper and the first hasContext value.
        if (this.componentContext == null) {
            this.componentContext = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.hasContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked creation: at most one FragmentComponentManager is made even with
        // concurrent first calls. It needs the fragment attached to reach the activity's
        // component.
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
        // A detached fragment reports null unless the fix is disabled, in which case the existing
        // wrapper is still returned.
        if (super.getContext() == null && !this.hasContext) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // View models come from Hilt's factory when Hilt declares them; all others come from the
        // super factory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public Hilt_AudioPlayerFragment() {
        super((kotlin.jvm.functions.Function3) AudioplayerPlayerInflater.INSTANCE);
        this.componentLock = new Object();
        this.injected = false;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        injectIfNeeded();
    }

    @Override // androidx.fragment.app.Fragment
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflaterOnGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The cloned inflater's context wraps this fragment, which lets inflated views resolve
        // their Hilt component from it.
        return layoutInflaterOnGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflaterOnGetLayoutInflater, this));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        boolean attachedToSameActivity = true;
        // An earlier attach leaves a wrapper bound to its activity. Attaching to a different
        // activity fails the checkState below with IllegalStateException.
        if (this.componentContext != null && FragmentComponentManager.findActivity(this.componentContext) != activity) {
            attachedToSameActivity = false;
        }
        Preconditions.checkState(attachedToSameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        injectIfNeeded();
    }

    public final void injectIfNeeded() {
        // The flag is set before resolving, so whichever onAttach overload runs second does
        // nothing. The holder comes from the activity component, reached through the
        // FragmentComponent view of this fragment's component.
        if (!this.injected) {
            this.injected = true;
            AudioPlayerFragmentComponent component = (AudioPlayerFragmentComponent) generatedComponent();
            ((AudioPlayerFragment) this).mediaControllerProvider = (MediaControllerHolder) ((FragmentComponent) component).activityComponent.mediaControllerHolderProvider.get();
        }
    }
}
