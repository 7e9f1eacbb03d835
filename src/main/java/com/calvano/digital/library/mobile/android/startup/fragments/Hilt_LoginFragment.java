/*
 * Connects the login view-binding fragment to Hilt. The constructor passes LoginFragmentInflater
 * to the base class; attaching wraps the host context and resolves the fragment component once;
 * the layout inflater and ViewModel factory go through that component. The wrapper is built lazily
 * by whichever of getContext or onAttach reaches initializeComponentContext first, and it is never
 * replaced. The injected flag is shared by the two onAttach overloads, so the component is
 * resolved in only one of them.
 */
package com.calvano.digital.library.mobile.android.startup.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.calvano.digital.library.mobile.android.gui.common.base.BaseViewBindingFragment;
import com.google.common.base.Preconditions;

import ui.LoginEntryPoint;
import app.startup.ui.LoginFragmentInflater;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_LoginFragment<VB extends ViewBinding> extends BaseViewBindingFragment<VB> implements GeneratedComponentManager<Object> {
    /**
     * Volatile so that the unlocked read in generatedComponent never sees a half-built manager.
     */
    public volatile FragmentComponentManager componentManager;
    public FragmentContextWrapper componentContext;
    /**
     * Records whether the Hilt flag reports the getContext fix as disabled. It decides whether
     * getContext still returns the wrapper after detach.
     */
    public boolean contextFallbackEnabled;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public Hilt_LoginFragment() {
        super((kotlin.jvm.functions.Function3) LoginFragmentInflater.INSTANCE);
    }

    @Override
    public final Context getContext() {
        // For example, after detach with the flag false this returns null; with the flag true it
        // returns the wrapper from the first attach.
        if (super.getContext() == null && !contextFallbackEnabled) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Routes ViewModel creation through Hilt's fragment factory and keeps the platform default
        // as its base.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the outer test skips the lock after the first creation, and the
        // inner test prevents two managers when threads race.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Must precede component resolution so the fragment is already tied to its host's wrapper.
        initializeComponentContext();
        if (!injected) {
            injected = true;
            // Nothing is injected here; the casts only check the component and fragment types.
            LoginEntryPoint entryPoint = (LoginEntryPoint) generatedComponent();
            LoginFragment fragment = (LoginFragment) this;
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated with the cloned inflater see the wrapped context and so can reach the
        // fragment component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public final void initializeComponentContext() {
        if (componentContext == null) {
            // Guarded by the null check, so only the first host context is wrapped. The flag is
            // read from the same context at the same moment.
            componentContext = (FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextFallbackEnabled = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper componentContext = this.componentContext;
        // A fresh fragment passes because it has no wrapper. Reattaching to another activity
        // throws IllegalStateException.
        Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        // Whichever onAttach overload runs first sets the flag, so this block is skipped when the
        // Context overload already ran.
        if (!injected) {
            injected = true;
            LoginEntryPoint entryPoint = (LoginEntryPoint) generatedComponent();
            LoginFragment fragment = (LoginFragment) this;
        }
    }
}
