/*
 * Provides the Hilt base for R2EpubPageFragment. It lazily builds a FragmentComponentManager,
 * wraps the fragment's context and layout inflater so they lead back to that component, and
 * injects the EpubSession field when the fragment attaches. Attachment drives the work: onAttach
 * creates the context wrapper first and then injects, getContext returns that wrapper, and
 * onGetLayoutInflater clones the inflater over a fresh wrapper. The componentContext and
 * contextInitialized fields are shared state that initContext sets once.
 */
package com.calvano.digital.library.mobile.android.readium2.libs.navigator.pager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import app.context.FragmentComponent;
import app.reader2.EpubSession;
import viewpager.PagerFragmentComponent;
import app.pager.ViewpagerFragmentEpubInflater;

import com.calvano.digital.library.mobile.android.gui.common.base.BaseViewBindingFragment;
import com.google.common.base.Preconditions;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_R2EpubPageFragment<VB extends ViewBinding> extends BaseViewBindingFragment<VB> implements GeneratedComponentManager  {

    public volatile FragmentComponentManager componentManager;

    public final Object componentManagerLock;

    public boolean injected = false;

    public boolean contextInitialized;
    public ViewComponentManager.FragmentContextWrapper componentContext;

    public Hilt_R2EpubPageFragment() {
        // The base class receives the shared inflater instance, cast to a three-argument Kotlin
        // function.
        super((kotlin.jvm.functions.Function3) ViewpagerFragmentEpubInflater.INSTANCE);
        componentManagerLock = new Object();
    }

    @Override
    public final Context getContext() {
        // Before the first attach, super.getContext is null and contextInitialized is false, so
        // null is returned. After a detach, the old wrapper is still returned only if initContext
        // recorded the get-context fix as disabled.
        if (super.getContext() == null && !contextInitialized) {
            return null;
        }
        initContext();
        return componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager ==  null) {
            Object lock;
            lock =  componentManagerLock;

            // The volatile field and the second null check inside the lock make sure only one
            // manager is created, even under concurrent calls.
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }

        return componentManager.generatedComponent();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ViewComponentManager.FragmentContextWrapper context = componentContext;
        // Re-attaching to a different activity throws IllegalStateException, because the stored
        // wrapper and the injected field belong to the first activity.
        Preconditions.checkState(context == null || FragmentComponentManager.findActivity(context) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        injectFragment();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // In androidx, super.onAttach(Context) also calls onAttach(Activity) when a host activity
        // exists, so the guards in initContext and injectFragment turn the repeated work into a
        // no-op.
        initContext();
        injectFragment();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through the clone get a context from which the fragment's component can
        // be found.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    public final void initContext() {
        if (componentContext == null) {
            componentContext = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // The flag is read from the base context and records whether getContext should keep
            // returning the wrapper after detach.
            contextInitialized = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    // Assigns the fragment's dependencies from the generated component, once.
    public final void injectFragment() {
        if (!injected) {
            injected = true;

            PagerFragmentComponent generated = (PagerFragmentComponent) generatedComponent();
            ((R2EpubPageFragment) this).epubContentProvider = (EpubSession) ((FragmentComponent) generated).singletonComponent.provider53.get();
        }
    }
}
