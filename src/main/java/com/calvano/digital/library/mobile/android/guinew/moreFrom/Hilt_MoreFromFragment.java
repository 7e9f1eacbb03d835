/*
 * Fragment base that lazily builds a dependency component and wraps the host context so that
 * lookups reach it. Both onAttach overloads set up the wrapper first and then run an inline,
 * run-once step that resolves the MoreFromFragmentComponent. getContext and onGetLayoutInflater
 * return wrappers tied to this fragment, and default ViewModels are created through Hilt's
 * fragment factory. The injected flag and the double-checked componentManager limit component
 * resolution and manager creation to once per instance.
 */
package com.calvano.digital.library.mobile.android.guinew.moreFrom;

import android.content.ContextWrapper;
import dagger.hilt.android.flags.FragmentGetContextFix;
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

import app.morefrom.ui.MoreFromBindingInflater;
import morefrom.MoreFromFragmentComponent;

public abstract class Hilt_MoreFromFragment<VB extends androidx.viewbinding.ViewBinding> extends BaseViewBindingFragment<VB> implements GeneratedComponentManager<Object> {

    public volatile FragmentComponentManager componentManager;

    public ContextWrapper componentContext;

    public boolean contextAvailable;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    public Hilt_MoreFromFragment() {
        // Hands MoreFromBindingInflater to the base class as its Function3 argument.
        super((kotlin.jvm.functions.Function3) MoreFromBindingInflater.INSTANCE);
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
     * The wrapper is created once, from the context seen at the first call. contextAvailable comes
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
        // throws instead of reusing a wrapper bound to another activity.
        Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext
        ) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        // The flag keeps a second attach through either overload from resolving the component
        // again. The cast fails unless this is a MoreFromFragment.
        if (!injected) {
            injected = true;
            MoreFromFragmentComponent component = (MoreFromFragmentComponent) generatedComponent();
            MoreFromFragment fragment = (MoreFromFragment) this;
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        // Same run-once step as the Activity overload, sharing the same flag, so whichever
        // overload runs first does the work.
        if (!injected) {
            injected = true;
            MoreFromFragmentComponent component = (MoreFromFragmentComponent) generatedComponent();
            MoreFromFragment fragment = (MoreFromFragment) this;
        }
    }

    @Override
    public final Object generatedComponent() {
        // The volatile field lets the unlocked check see a fully built manager, and the lock keeps
        // concurrent first calls from creating two.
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
        // The cloned inflater carries this fragment's wrapper, so inflated views resolve through
        // the fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
