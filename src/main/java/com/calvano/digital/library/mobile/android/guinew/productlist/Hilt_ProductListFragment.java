/*
 * Fragment base that lazily builds a dependency component and wraps the host context so that
 * lookups reach it. Both onAttach overloads set up the wrapper first and then run an inline,
 * run-once step that resolves the ProductListFragmentComponent. getContext and onGetLayoutInflater
 * return wrappers tied to this fragment, and default ViewModels are created through Hilt's
 * fragment factory. The injected flag and the double-checked componentManager limit resolution and
 * manager creation to once per instance.
 */
package com.calvano.digital.library.mobile.android.guinew.productlist;

import android.content.ContextWrapper;
import dagger.hilt.android.flags.FragmentGetContextFix;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvano.digital.library.mobile.android.gui.common.BaseFragment;
import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import productlist.ProductListFragmentComponent;

public abstract class Hilt_ProductListFragment extends BaseFragment implements GeneratedComponentManager<Object> {

    public volatile FragmentComponentManager componentManager;

    public ContextWrapper componentContext;

    public boolean contextAvailable;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    public Hilt_ProductListFragment() {

    }

    @Override
    public final Context getContext() {
        // Null only while there is no host context and contextAvailable is false. Otherwise the
        // call falls through to the wrapper.
        if (super.getContext() == null && !contextAvailable) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public final androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(
                this,
                super.getDefaultViewModelProviderFactory());
    }

    /**
     * The wrapper is built once, from the context seen at the first call. contextAvailable comes
     * from the get-context fix flag for that context.
     */
    public final void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper componentContext = this.componentContext;
        // A wrapper kept from an earlier attach must resolve to this activity, or checkState
        // throws rather than reuse one bound to another activity.
        Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext
        ) == activity,"onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        // The flag keeps a repeat attach through either overload from resolving again. The cast
        // fails unless this is a ProductListFragment.
        if (!injected) {
            injected = true;
            ProductListFragmentComponent component = (ProductListFragmentComponent) generatedComponent();
            ProductListFragment fragment = (ProductListFragment) this;
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        // Same step as the Activity overload, sharing one flag, so the first overload to run does
        // the work.
        if (!injected) {
            injected = true;
            ProductListFragmentComponent component = (ProductListFragmentComponent) generatedComponent();
            ProductListFragment fragment = (ProductListFragment) this;
        }
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked creation: the volatile read skips the lock once set, and the lock stops
        // two first calls from each building a manager.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater with this fragment's wrapper, so inflated views resolve through the
        // fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
