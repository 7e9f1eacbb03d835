/*
 * Hilt base fragment that hands TabbedListBindingInflater to BaseViewBindingFragment and resolves
 * dependencies through a FragmentComponentManager made on first use. Both onAttach overloads keep
 * one order: superclass attach, then initComponentContext, then injectOnce. componentContext,
 * contextInjected and injected are each set at most once, and getContext and the attach methods
 * share them.
 */
package com.calvano.digital.library.mobile.android.catalog2.catalog;

import dagger.hilt.android.flags.FragmentGetContextFix;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import app.banner.BrowseSource;
import app.catalog3.CatalogFragmentInjector;
import app.catalog.TabbedListBindingInflater;

import com.calvano.digital.library.mobile.android.gui.common.base.BaseViewBindingFragment;
import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.content.ContextWrapper;
import dagger.hilt.internal.GeneratedComponentManager;

import app.context.FragmentComponent;

/**
 * Base for CatalogFragment. It routes context and layout inflation through ContextWrapper wrappers tied to
 * this fragment, and it fills browseSource once, on the first attach.
 */
public abstract class Hilt_CatalogFragment<VB extends ViewBinding> extends BaseViewBindingFragment<VB> implements GeneratedComponentManager<Object> {
    public final Object componentLock;
    public ContextWrapper componentContext;
    /**
     * volatile lets a thread that reads a non-null manager outside the lock see it fully built,
     * which the unlocked first check in generatedComponent relies on.
     */
    public volatile FragmentComponentManager componentManager;
    /**
     * Taken from FragmentGetContextFix when the wrapper is built; when true, getContext keeps
     * returning componentContext after the superclass context has become null.
     */
    public boolean contextInjected;
    public boolean injected;

    public Hilt_CatalogFragment() {
        super((kotlin.jvm.functions.Function3) new TabbedListBindingInflater());
        this.componentLock = new Object();
        this.injected = false;
    }

    // Creates the component manager lazily, guarded by componentLock.
    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                // Checked again under the lock because another thread may have created the manager
                // after the unlocked check; without this, two managers could exist.
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        injectOnce();
    }

    @Override // androidx.fragment.app.Fragment
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // cloneInContext makes views inflated for this fragment see the ContextWrapper wrapper rather than
        // the bare host context.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    public final void initComponentContext() {
        // The wrapper is built at most once and later attaches reuse it, which is why
        // onAttach(Activity) first checks that it belongs to the same activity.
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final void injectOnce() {
        // Guard so a repeat attach does not look up browseSource again; the cast of this to
        // CatalogFragment fails for any other subclass.
        if (!this.injected) {
            this.injected = true;
            CatalogFragmentInjector injector = (CatalogFragmentInjector) generatedComponent();
            ((CatalogFragment) this).browseSource = (BrowseSource) ((FragmentComponent) injector).singletonComponent.browseSourceProvider.get();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Passes on a first attach, where componentContext is null; on a later attach it fails
        // with this message unless the wrapper's activity is the one now given.
        Preconditions.checkState(this.componentContext == null || FragmentComponentManager.findActivity(this.componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        injectOnce();
    }

    @Override // androidx.fragment.app.Fragment
    public final Context getContext() {
        // Example: before attach, super.getContext() is null and contextInjected is false, so this
        // returns null rather than wrapping a null context.
        if (super.getContext() == null && !this.contextInjected) {
            return null;
        }
        initComponentContext();
        return this.componentContext;
    }

    @Override // androidx.fragment.app.Fragment
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass default factory is passed, with this fragment, through DefaultViewModelFactories.getFragmentFactory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
