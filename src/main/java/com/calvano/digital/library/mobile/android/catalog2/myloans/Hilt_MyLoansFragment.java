/*
 * Hilt base fragment that gives BaseViewBindingFragment the FragmentMyLoansBindingInflater
 * inflater and resolves its component through a FragmentComponentManager made on first use. Both
 * onAttach overloads run the superclass attach, then initComponentContext, then the same one-time
 * block that fetches the component and casts it and this instance. getContext and the attach
 * methods share componentContext, contextInjected and injected, and each is set at most once.
 */
package com.calvano.digital.library.mobile.android.catalog2.myloans;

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
import android.content.ContextWrapper;
import dagger.hilt.internal.GeneratedComponentManager;

import app.catalog.ui.FragmentMyLoansBindingInflater;
import app.catalog.MyLoansFragmentInjector;

/**
 * Base for MyLoansFragment. It routes context and layout inflation through ContextWrapper wrappers tied to
 * this fragment, and it looks up its component once, on the first attach.
 */
public abstract class Hilt_MyLoansFragment<VB extends ViewBinding> extends BaseViewBindingFragment<VB> implements GeneratedComponentManager<Object> {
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

    public Hilt_MyLoansFragment() {
        super((kotlin.jvm.functions.Function3) FragmentMyLoansBindingInflater.Companion.getFRAGMENT_INFLATER());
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
        // injected limits this block to the first attach, whichever overload reaches it first; the
        // casts fail unless this is a MyLoansFragment.
        if (!this.injected) {
            this.injected = true;
            MyLoansFragmentInjector injector = (MyLoansFragmentInjector) generatedComponent();
            MyLoansFragment fragment = (MyLoansFragment) this;
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // cloneInContext makes views inflated for this fragment see the ContextWrapper wrapper rather than
        // the bare host context.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    public final void initComponentContext() {
        if (this.componentContext == null) {
            // Built once from the host context, so super.onAttach must already have run; later
            // attaches reuse this wrapper.
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Passes on a first attach, where componentContext is null; on a later attach it fails
        // with this message unless the wrapper's activity is the one now given.
        Preconditions.checkState(this.componentContext == null || FragmentComponentManager.findActivity(this.componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        if (!this.injected) {
            this.injected = true;
            MyLoansFragmentInjector injector = (MyLoansFragmentInjector) generatedComponent();
            MyLoansFragment fragment = (MyLoansFragment) this;
        }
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
