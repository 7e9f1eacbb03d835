/*
 * Gives a fragment a Hilt dependency component and a wrapped context. The component manager is
 * created lazily on the first request. The context wrapper is built once, on attach or on the
 * first getContext. inject runs a single time after attach and pulls from that component. Layout
 * inflaters are cloned onto a wrapper so that inflated views share the same component.
 */
package app.language;

import app.context.FragmentComponent;
import app.reader2.EpubSession;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class HiltFragment extends Fragment implements GeneratedComponentManager<Object> {
  public ContextWrapper fragmentContextWrapper;
  /**
   * True when the Hilt check for this context reports disabled; getContext then keeps returning
   * the wrapper even after the base context is gone.
   */
  public boolean contextReady;

  /**
   * Volatile so that the double-checked creation in generatedComponent hands a fully built manager
   * to other threads.
   */
  public volatile FragmentComponentManager componentManager;
  public final Object componentLock = new Object();

  /**
   * Guards inject, so that being attached through both onAttach overloads, or attached again,
   * injects only once.
   */
  public boolean injected = false;

  @Override
  public final Context getContext() {
    // Returns null only when there is no base context and the context was not marked ready;
    // otherwise the wrapper is built if needed and returned.
    if (super.getContext() == null && !contextReady) {
      return null;
    }
    initFragmentContext();
    return fragmentContextWrapper;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // Checked again under the lock so that two threads racing past the first check create only
        // one manager.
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
    initFragmentContext();
    inject();
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);

    // The fragment must not be attached again to a different activity.
    Preconditions.checkState(
        fragmentContextWrapper == null
            || FragmentComponentManager.findActivity(fragmentContextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initFragmentContext();
    inject();
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  public final void initFragmentContext() {
    // Built once and kept for later calls, which is why onAttach(Activity) rejects a different
    // activity.
    if (fragmentContextWrapper == null) {
      fragmentContextWrapper =
          FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  private void inject() {
    if (!injected) {
      injected = true;
      // The casts assume that this fragment is a LanguagePickerFragment and that the component
      // implements its injector; otherwise a ClassCastException is thrown.
      LanguagePickerFragment_GeneratedInjector injector = (LanguagePickerFragment_GeneratedInjector) generatedComponent();
      LanguagePickerFragment fragment = (LanguagePickerFragment) (this);
      // Resolves the session from the fragment's component.
      EpubSession session = (EpubSession) ((FragmentComponent) injector).singletonComponent.epubSessionProvider.get();
    }
  }
}
