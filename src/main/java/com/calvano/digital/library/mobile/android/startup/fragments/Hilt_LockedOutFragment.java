/*
 * Connects the locked-out view-binding fragment to Hilt. The constructor passes
 * LockedOutFragmentInflater to the base class; attaching wraps the host context in a
 * FragmentContextWrapper and then injects two repository fields once; the layout inflater and
 * ViewModel factory are routed through the fragment component. Both onAttach overloads keep the
 * same order: platform attach, build the wrapper if absent, inject. The wrapper, fallback flag,
 * component manager and injected flag are per-instance state shared by these methods.
 */
package com.calvano.digital.library.mobile.android.startup.fragments;

import app.context.AppComponent;
import app.context.FragmentComponent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.calvano.digital.library.mobile.android.gui.common.base.BaseViewBindingFragment;
import com.google.common.base.Preconditions;

import ui.LockedOutEntryPoint;
import app.startup.ui.LockedOutFragmentInflater;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper;
import dagger.hilt.internal.GeneratedComponentManager;

import app.account.AuthRepositoryHolder;
import app.account.DownloadRepository;

public abstract class Hilt_LockedOutFragment<VB extends ViewBinding> extends BaseViewBindingFragment<VB> implements GeneratedComponentManager<Object> {
    /**
     * Set together with the wrapper. When true, getContext returns the wrapper even after the host
     * context is gone.
     */
    public boolean contextFallbackEnabled;
    /**
     * Volatile so that the double-checked read in generatedComponent sees a fully built manager.
     */
    public volatile FragmentComponentManager componentManager;
    public FragmentContextWrapper componentContext;
    public final Object componentLock = new Object();
    /**
     * Shared by both onAttach overloads through injectIfNecessary, so whichever runs first does
     * the injection.
     */
    public boolean injected = false;

    public Hilt_LockedOutFragment() {
        super((kotlin.jvm.functions.Function3) LockedOutFragmentInflater.INSTANCE);
    }

    @Override
    public final Context getContext() {
        // After detach super.getContext() is null. With fallback off this returns null. With
        // fallback on it falls through and returns the wrapper kept from the earlier attach.
        if (super.getContext() == null && !contextFallbackEnabled) {
            return null;
        }
        // Also covers a getContext call made before onAttach while the host context is already
        // available, building the wrapper early.
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // ViewModels requested by this fragment come from Hilt's fragment factory, which is given
        // the platform default as its base.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the outer check avoids the lock on later calls, and the inner
        // one stops two threads from each creating a manager.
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
        // Wrapper first, then injection, so the component is resolved with the fragment already
        // tied to its host.
        initializeComponentContext();
        injectIfNecessary();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // The clone uses a wrapped context so that views inflated for this fragment can reach the
        // fragment component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public final void initializeComponentContext() {
        if (componentContext == null) {
            // Runs only while no wrapper exists, so the first host context is kept for the
            // instance's lifetime. The fallback flag is read from that same context.
            componentContext = (FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextFallbackEnabled = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final void injectIfNecessary() {
        if (!injected) {
            injected = true;
            LockedOutEntryPoint entryPoint = (LockedOutEntryPoint) generatedComponent();
            LockedOutFragment fragment = (LockedOutFragment) this;
            AppComponent appComponent = ((FragmentComponent) entryPoint).singletonComponent;
            // Both fields are filled from the same provider. Whether they receive one instance or
            // two depends on that provider's scope.
            fragment.loginRepository = (AuthRepositoryHolder) appComponent.authRepositoryHolderProvider.get();
            fragment.authRepositoryHolder = (AuthRepositoryHolder) appComponent.authRepositoryHolderProvider.get();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper context = componentContext;
        // The first attach has no wrapper and passes. A later attach must find the same activity
        // behind the stored wrapper, or checkState throws IllegalStateException with this message.
        Preconditions.checkState(context == null || FragmentComponentManager.findActivity(context) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        injectIfNecessary();
    }
}
