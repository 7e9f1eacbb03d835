/*
 * Gives a DialogFragment a Hilt fragment component and a wrapped context. The component is created
 * lazily by generatedComponent, and the context wrapper by ensureComponentManager, which both
 * onAttach overloads and getContext call. The first onAttach to run also checks once that the
 * component and this fragment have the expected types. Layout inflation and the default view-model
 * factory are routed through these Hilt pieces.
 */
package app.dialog2;

import dagger.hilt.internal.GeneratedComponentManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.base.Preconditions;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;

public abstract class InjectableDialogFragment extends DialogFragment implements GeneratedComponentManager<Object> {

  // Context wrapper handed out by getContext(); created on first use.
  public ViewComponentManager.FragmentContextWrapper componentManager;
  /**
   * Holds FragmentGetContextFix's disabled flag, read when the wrapper is built; when true,
   * getContext keeps returning the wrapper even once the base context is null.
   */
  public boolean injected = false;
  public boolean injectionDone = false;
  public final Object componentLock = new Object();
  /**
   * Volatile so the double-checked creation in generatedComponent publishes a fully built manager
   * to other threads; componentLock serialises that creation.
   */
  public volatile FragmentComponentManager componentManagerHolder;

  @Nullable
  @Override
  public final Context getContext() {
    // Before attach the base context is null and injected is still false, so null is returned;
    // otherwise the wrapper is built if needed and handed out.
    if(super.getContext() == null && !this.injected){
      return null;
    } else {
      this.ensureComponentManager();
      return componentManager;
    }
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's fragment factory wraps the default factory for view-model creation.
    return DefaultViewModelFactories
        .getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    if (this.componentManagerHolder == null) {
      synchronized (this.componentLock) {
        if (this.componentManagerHolder == null) {
          this.componentManagerHolder = new FragmentComponentManager(this);
        }
      }
    }

    return this.componentManagerHolder.generatedComponent();
  }

  // Fragment attach/detach/inflation methods
  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    this.ensureComponentManager();
    // injectionDone makes the type check run once per instance, whichever onAttach overload is
    // called first.
    if (!this.injectionDone) {
      this.injectionDone = true;
      // No members are injected; only the component and fragment types are checked
      ConfirmDialogFragmentInjector injector = (ConfirmDialogFragmentInjector) this.generatedComponent();
      ConfirmDialogFragment fragment = (ConfirmDialogFragment) this;
      injector.getClass();
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ViewComponentManager.FragmentContextWrapper componentManager = this.componentManager;
    boolean sameActivity = true;
    // A wrapper already bound to a different activity means the fragment was reattached elsewhere,
    // and checkState then throws IllegalStateException.
    if (componentManager != null && FragmentComponentManager.findActivity(componentManager) != activity) {
      sameActivity = false;
    }
    Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    this.ensureComponentManager();
    if (!this.injectionDone) {
      this.injectionDone = true;
      // No members are injected; only the component and fragment types are checked
      ConfirmDialogFragmentInjector injector = (ConfirmDialogFragmentInjector) this.generatedComponent();
      ConfirmDialogFragment fragment = (ConfirmDialogFragment) this;
      injector.getClass();
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
    LayoutInflater parentInflater = super.onGetLayoutInflater(savedInstanceState);
    // Cloning the inflater onto a context wrapper makes views inflated for this fragment see the
    // wrapped context instead of the plain one.
    return parentInflater.cloneInContext(FragmentComponentManager.createContextWrapper(parentInflater, this));
  }

  public final void ensureComponentManager() {
    if (this.componentManager == null) {
      Context context = super.getContext();
      this.componentManager = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(context, this);
      this.injected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }

  }
}
