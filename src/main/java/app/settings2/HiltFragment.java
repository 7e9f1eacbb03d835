/*
 * Base preference fragment that wires up Hilt: it wraps the host context in a component context,
 * builds the fragment component lazily and injects once on the first attach. Both onAttach
 * overloads call initComponentManager before the first generatedComponent call. After that,
 * getContext and onGetLayoutInflater hand out the wrapped context so that views and view models
 * see the fragment component.
 */
package app.settings2;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvano.digital.library.mobile.android.gui.settings.fragments.ManageMagazineFragment;
import dagger.hilt.internal.Preconditions;

public abstract class HiltFragment extends ToolbarPreferenceFragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
   /**
    * Wrapped context built once from the first base context and reused afterwards.
    */
   public ViewComponentManager.FragmentContextWrapper componentManager;
   public volatile FragmentComponentManager componentManagerHolder;
   public final Object componentLock = new Object();
   public boolean hiltEnabled;
   /**
    * Set on the first attach so that later attaches skip injection.
    */
   public boolean injected = false;

   @Override
   public final Context getContext() {
      // Returns null only when no base context exists and the flag from FragmentGetContextFix is
      // false; otherwise it returns the lazily built wrapper.
      if (super.getContext() == null && !this.hiltEnabled) {
         return null;
      } else {
         this.initComponentManager();
         return this.componentManager;
      }
   }

   @Override
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public final Object generatedComponent() {
      // Double-checked locking: the volatile holder is read without the lock, and the lock guards
      // only creation, so at most one FragmentComponentManager is made.
      if (this.componentManagerHolder == null) {
         Object lock = this.componentLock;
         synchronized (lock) {
            if (this.componentManagerHolder == null) {
               this.componentManagerHolder = new FragmentComponentManager(this);
            }
         }
      }

      return this.componentManagerHolder.generatedComponent();
   }

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      this.initComponentManager();
      if (!this.injected) {
         this.injected = true;
         ((ResourceTypeMap)this.generatedComponent()).getClass();
         ((ManageMagazineFragment)this).getClass();
      }

   }

   @Override
   public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
      LayoutInflater inflater = super.onGetLayoutInflater(bundle);
      // The inflater is cloned with a context wrapper so that inflated views can reach the
      // fragment component.
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   public final void initComponentManager() {
      if (this.componentManager == null) {
         this.componentManager = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
         this.hiltEnabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
   }

   @Override
   public final void onAttach(Activity activity) {
      super.onAttach(activity);
      ViewComponentManager.FragmentContextWrapper manager = this.componentManager;
      // Rejects a second attach to a different activity, because the cached wrapper would still
      // point at the first one.
      Preconditions.checkState(manager == null || FragmentComponentManager.findActivity(manager) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initComponentManager();
      if (!this.injected) {
         this.injected = true;
         ((ResourceTypeMap)this.generatedComponent()).getClass();
         ((ManageMagazineFragment)this).getClass();
      }

   }
}
