package app.language;

import app.context.FragmentComponent;
import app.reader2.EpubSession;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

/**
 * Base for the language picker. It supplies a wrapped context and injects on attach. Injection
 * casts this to LanguagePickerFragment, so any other subclass would fail with a
 * ClassCastException.
 */
public abstract class HiltFragment extends Fragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  public dagger.hilt.android.internal.managers.m_2 fragmentContextWrapper;
  public boolean contextReady;

  public volatile dagger.hilt.android.internal.managers.h_2 componentManager;
  public final Object componentLock = new Object();

  public boolean injected = false;

  @Override
  public final Context getContext() {
    // Before attach, with no base context and none recorded as ready, this returns null instead of
    // building a wrapper around a null context.
    if (super.getContext() == null && !contextReady) {
      return null;
    }
    initFragmentContext();
    return fragmentContextWrapper;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.d_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking on a volatile field, so concurrent callers create exactly one
    // manager.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new dagger.hilt.android.internal.managers.h_2(this);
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
    com.google.android.gms.measurement.internal.k5_2.z(
        fragmentContextWrapper == null
            || dagger.hilt.android.internal.managers.h_2.b(fragmentContextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initFragmentContext();
    inject();
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get a context wrapped for this fragment instead of the bare activity context.
    return inflater.cloneInContext(new dagger.hilt.android.internal.managers.m_2(inflater, this));
  }

  public final void initFragmentContext() {
    // The wrapper is built once and reused on later attaches. This is why onAttach(Activity)
    // checks that the activity has not changed.
    if (fragmentContextWrapper == null) {
      fragmentContextWrapper =
          new dagger.hilt.android.internal.managers.m_2(super.getContext(), this);
      contextReady = org.slf4j.helpers.h_2.x0(super.getContext());
    }
  }

  private void inject() {
    // Both onAttach overloads call this method, and the flag keeps injection to a single run.
    if (!injected) {
      injected = true;
      LanguagePickerFragment_GeneratedInjector injector = (LanguagePickerFragment_GeneratedInjector) generatedComponent();
      LanguagePickerFragment fragment = (LanguagePickerFragment) (this);
      // Resolves the session from the fragment's component.
      EpubSession session = (EpubSession) ((FragmentComponent) injector).singletonComponent.epubSessionProvider.get();
    }
  }
}
