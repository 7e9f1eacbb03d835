/*
 * Fragment base that lazily builds a dependency component and wraps the host context so that
 * lookups reach that component. It fills EMagazineCoverFragment's reflowRepository from the
 * singleton component's provider. Both onAttach overloads call initializeComponentContext before
 * inject, so the wrapper exists before injection resolves the component. getContext and
 * onGetLayoutInflater hand out wrappers tied to this fragment, and default ViewModels go through
 * Hilt's fragment factory.
 */
package com.calvano.digital.library.mobile.android.gui.reader.preload.magazine;

import dagger.hilt.android.flags.FragmentGetContextFix;

import app.context.FragmentComponent;

import app.reflow.ReflowRepository;

import app.magazine.DownloadCoverInflater;
import magazine.MagazineCoverFragmentComponent;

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

public abstract class Hilt_EMagazineCoverFragment<VB extends androidx.viewbinding.ViewBinding> extends BaseViewBindingFragment<VB> implements GeneratedComponentManager<Object> {

    public volatile FragmentComponentManager componentManager;

    public ViewComponentManager.FragmentContextWrapper componentContext;

    public boolean contextAvailable;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    public Hilt_EMagazineCoverFragment() {
        // Hands DownloadCoverInflater to the base class as its Function3 argument.
        super((kotlin.jvm.functions.Function3) DownloadCoverInflater.INSTANCE);
    }

    @Override
    public final Context getContext() {
        // Returns null only while there is no host context and contextAvailable is false. Once
        // contextAvailable is true, the call falls through to the wrapper even after the host
        // context is gone.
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
     * Builds the wrapper once, from the host context seen at the first call. contextAvailable
     * records whether the get-context fix flag is disabled for that context, which decides
     * getContext's null case.
     */
    public final void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ViewComponentManager.FragmentContextWrapper componentContext = this.componentContext;
        // A wrapper from an earlier attach must belong to this same activity, otherwise checkState
        // throws, because the cached wrapper would still point at the old one.
        Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext
        ) == activity,"onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    /**
     * Runs once per instance and stores the repository from the singleton component's provider
     * into the subclass field. The cast fails unless this is an EMagazineCoverFragment.
     */
    public final void inject() {
        if (!injected) {
            injected = true;
            MagazineCoverFragmentComponent component = (MagazineCoverFragmentComponent) generatedComponent();
            ((EMagazineCoverFragment) this).reflowRepository =
                    (ReflowRepository) ((FragmentComponent) component).singletonComponent.reflowRepositoryProvider.get();
        }
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked creation: the volatile read skips the lock once the manager exists, and
        // the lock stops two first calls from each building one.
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
