package com.calvano.digital.library.mobile.android.catalog2.catalog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import app.banner.BrowseSource;
import catalog.CatalogFragment_GeneratedInjector;
import app.catalog.FragmentCatalogBindingInflater;

import com.calvano.digital.library.mobile.android.gui.common.base.BaseViewBindingFragment;
import com.google.android.gms.measurement.internal.k5_2;

import dagger.hilt.android.internal.lifecycle.d_2;
import dagger.hilt.android.internal.managers.h_2;
import dagger.hilt.android.internal.managers.m_2;
import dagger.hilt.internal.GeneratedComponentManager;

import app.context.FragmentComponent;

/**
 * Base for CatalogFragment. It routes context and layout inflation through m_2 wrappers tied to
 * this fragment, and it fills browseSource once, on the first attach.
 */
public abstract class Hilt_CatalogFragment<VB extends ViewBinding> extends BaseViewBindingFragment<VB> implements GeneratedComponentManager<Object> {
    public final Object componentLock;
    public m_2 componentContext;
    public volatile h_2 componentManager;
    public boolean contextInjected;
    public boolean injected;

    public Hilt_CatalogFragment() {
        super(FragmentCatalogBindingInflater.INSTANCE);
        this.componentLock = new Object();
        this.injected = false;
    }

    // Creates the component manager lazily, guarded by componentLock.
    @Override // dagger.hilt.internal.GeneratedComponentManager
    public final Object generatedComponent() {
        // componentManager is volatile, so the unlocked check sees a fully published instance. The
        // second check inside the lock keeps two threads from each creating one.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new h_2(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads run these same two steps. The null check and the injected flag
        // keep repeat attaches from redoing them.
        initComponentContext();
        injectOnce();
    }

    @Override // androidx.fragment.app.Fragment
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // cloneInContext makes views inflated for this fragment see the m_2 wrapper rather than
        // the bare host context.
        return onGetLayoutInflater.cloneInContext(new m_2(onGetLayoutInflater, this));
    }

    public final void initComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = new m_2(super.getContext(), this);
            // contextInjected is taken once, alongside componentContext, from the context present
            // at first creation. getContext relies on it later.
            this.contextInjected = org.slf4j.helpers.h_2.x0(super.getContext());
        }
    }

    public final void injectOnce() {
        if (!this.injected) {
            // The flag is set before the lookup, so an exception from the component or provider is
            // not retried on a later attach.
            this.injected = true;
            CatalogFragment_GeneratedInjector injector = (CatalogFragment_GeneratedInjector) generatedComponent();
            ((CatalogFragment) this).browseSource = (BrowseSource) ((FragmentComponent) injector).singletonComponent.browseSourceProvider.get();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The condition holds on a first attach (componentContext still null) or a re-attach to
        // the same activity. A different activity fails it.
        k5_2.z(this.componentContext == null || h_2.b(this.componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        injectOnce();
    }

    @Override // androidx.fragment.app.Fragment
    public final Context getContext() {
        // Returns null only when there is no host context and contextInjected is false. Otherwise
        // it returns the wrapper, creating it on first use.
        if (super.getContext() == null && !this.contextInjected) {
            return null;
        }
        initComponentContext();
        return this.componentContext;
    }

    @Override // androidx.fragment.app.Fragment
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass default factory is passed, with this fragment, through d_2.a.
        return d_2.a(this, super.getDefaultViewModelProviderFactory());
    }
}
