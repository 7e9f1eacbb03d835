/*
 * Wires Hilt dependency injection into a fragment. On attach, a context wrapper bound to this
 * fragment is built once and the fragment's EpubSession is pulled from the singleton component;
 * getContext and the layout inflater both hand out that wrapper, so lookups and inflated views see
 * the component context. The component manager is created lazily under a lock, and a flag keeps
 * injection to a single run even though both onAttach overloads call inject(). Only an
 * R2FXLPageFragment subclass works, because inject() casts this to that type and any other
 * subclass throws ClassCastException.
 */
package app.pager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.context.FragmentComponent;
import app.reader2.EpubSession;

import android.content.ContextWrapper;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;

/**
 * Base fragment that sets up Hilt injection for {@link R2FXLPageFragment}.
 */
public abstract class BaseHiltFragment extends Fragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {


    /**
     * Guards the one-time creation of generatedComponentManager in generatedComponent().
     */
    public final Object componentLock = new Object();
    /**
     * Created on the first generatedComponent() call; volatile so the unlocked read in the
     * double-checked pattern sees a fully built manager.
     */
    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager generatedComponentManager;
    /**
     * Wrapper around the host context, built once by initComponentManager() and then kept for the
     * life of the fragment.
     */
    public ContextWrapper componentManager;
    /**
     * True when the get-context fix is disabled, in which case getContext() keeps returning the
     * wrapper even after the host context is gone.
     */
    public boolean contextAttached;
    /**
     * Set before the session lookup in inject(), so repeat attaches skip injection.
     */
    public boolean injected = false;

    /**
     * Does nothing after the first call, so the wrapper always stays tied to the host context seen
     * at that first call.
     */
    public final void initComponentManager() {
        if (componentManager == null) {
            componentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextAttached = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    // Returns the wrapped component context, or null when not attached.
    @Override
    public final Context getContext() {
        if (super.getContext() == null && !contextAttached) {
            return null;
        }
        initComponentManager();
        return componentManager;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory with Hilt's fragment factory so that ViewModels created for
        // this fragment can be injected.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initComponentManager();
        inject();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper componentManager = this.componentManager;
        // A null wrapper means this is the first attach; otherwise the wrapper's activity must be
        // the one now attaching, or checkState throws.
        boolean sameActivity = componentManager == null
                || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(componentManager) == activity;
        Preconditions.checkState(sameActivity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        );
        initComponentManager();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Cloning the inflater with a wrapped context makes every view inflated by this fragment
        // see the component context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field and the second null check under componentLock
        // ensure a single manager even if generatedComponent() races.
        if (generatedComponentManager == null) {
            synchronized (componentLock) {
                if (generatedComponentManager == null) {
                    generatedComponentManager = new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
                }
            }
        }
        return generatedComponentManager.generatedComponent();
    }

    public final void inject() {
        if (!injected) {
            injected = true;
            // The cast fixes the component type; the session comes from the singleton component's
            // provider and is stored straight into the subclass field.
            FragmentComponent component = (FragmentComponent) generatedComponent();
            ((R2FXLPageFragment) this).epubSession =
                    (EpubSession) component.singletonComponent.epubSessionProvider.get();
        }
    }
}
