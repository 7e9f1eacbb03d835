/*
 * Gives a view-binding fragment its Hilt context and component without copying any dependency into
 * it. It wraps the host context once, creates the fragment's component manager on first use under
 * a lock, and routes ViewModel creation and layout inflation through the component context. Each
 * onAttach overload builds the wrapper and then, only on the first attach, resolves the component
 * and marks the fragment as injected.
 */
package com.calvano.digital.library.mobile.android.catalog2.wishlist;

import android.content.ContextWrapper;
import app.wishlist2.MyListsBindingInflater;
import wishlist.MyListsComponent;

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

import dagger.hilt.android.flags.FragmentGetContextFix;

public abstract class Hilt_MyListsFragment<VB extends ViewBinding> extends BaseViewBindingFragment<VB> implements GeneratedComponentManager<Object> {
    /**
     * Null until the first attach or getContext call; after that, the same wrapper is returned for
     * the fragment's whole life.
     */
    public ContextWrapper componentContext;

    /**
     * When true, getContext keeps returning the wrapper after the host context is gone, instead of
     * returning null.
     */
    public boolean disableGetContextFix;
    /**
     * Paired with componentManagerLock so generatedComponent creates exactly one manager per
     * instance even under concurrent calls.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Makes the attach-time component lookup run once, even if the fragment is attached more than
     * once.
     */
    public boolean injected = false;

    public Hilt_MyListsFragment() {
        // The binding factory comes from the inflater's companion accessor and is cast raw so it
        // fits any VB.
        super((kotlin.jvm.functions.Function3) MyListsBindingInflater.Companion.getInstance());
    }

    @Override
    public final Context getContext() {
        // A null host context yields null here unless the fix flag is disabled; otherwise the
        // wrapper is built if needed and returned.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's fragment factory wraps the default factory, so ViewModels are created through
        // Hilt with the default as fallback.
        return DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        // First check skips the lock on the common path; the second check under the lock keeps a
        // racing thread from replacing the manager.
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
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Runs before the injected check so the wrapper exists before the component is requested.
        initializeComponentContext();
        if (!injected) {
            injected = true;
            // nothing is injected into this fragment
            MyListsComponent component = (MyListsComponent) generatedComponent();
            MyListsFragment fragment = (MyListsFragment) this;
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper componentContext =
                this.componentContext;
        // The first attach has no wrapper, so this passes; a later attach to a different activity
        // than the wrapper's throws.
        Preconditions.checkState(
                componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initializeComponentContext();
        if (!injected) {
            injected = true;
            // nothing is injected into this fragment
            MyListsComponent component = (MyListsComponent) generatedComponent();
            MyListsFragment fragment = (MyListsFragment) this;
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Each inflater handed out is a clone bound to a fresh wrapper around the original
        // inflater and this fragment.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public final void initializeComponentContext() {
        // Guarded so the wrapper and the fix flag are read from the host context only once.
        if (componentContext == null) {
            componentContext
                    = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

}
