/*
 * Provides the Hilt base for LocaleAppCompatActivity. It owns an ActivityComponentManager that is
 * created lazily under a lock, exposes that manager's component, and routes default ViewModel
 * creation through Hilt's activity factory. It also ties a SavedStateHandleHolder to the
 * activity's lifetime: onCreate fetches the holder and onDestroy clears it. Here inject only
 * checks the component's type, and it is left non-final so subclasses can replace it.
 */
package com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.enums.ActivityContextCallback;
import app.context.ActivityComponent;
import location.EpubLocationComponent;

import com.calvano.digital.library.mobile.android.gui.LoggingActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;

import java.util.Map;

public abstract class Hilt_LocaleAppCompatActivity extends LoggingActivity implements GeneratedComponentManager {

    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock;
    public boolean injected = false;

    public SavedStateHandleHolder savedStateHandleHolder;

    public Hilt_LocaleAppCompatActivity() {
        super();
        componentManagerLock = new Object();
        addOnContextAvailableListener(new ActivityContextCallback(this, 11));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wrapping the inherited factory lets Hilt-injected ViewModels be created, while other
        // ViewModels still fall back to that inherited factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return componentManagerHolder().generatedComponent();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // When the application is not a component manager, the holder stays null, and onDestroy
        // tolerates that.
        if (getApplication() instanceof GeneratedComponentManager) {
            // Fetch the retained holder and give it the creation extras if it has none yet.
            SavedStateHandleHolder holder = componentManagerHolder().getSavedStateHandleHolder();
            savedStateHandleHolder = holder;
            if (holder.isInvalid()) {
                holder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SavedStateHandleHolder holder = savedStateHandleHolder;
        // The holder is null when onCreate skipped the branch that fetches it.
        if (holder != null) {
            holder.clear();
        }
    }

    public final ActivityComponentManager componentManagerHolder() {
        // This is double-checked locking: the volatile field lets the unlocked check see a fully
        // built manager, and the second check inside the lock stops two threads from each creating
        // one.
        if (componentManager == null) {
            Object lock;
            lock = componentManagerLock;
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }

        return componentManager;
    }

    public void inject() {
        if (!injected) {
            injected = true;

            EpubLocationComponent generated = (EpubLocationComponent) generatedComponent();
            LocaleAppCompatActivity activity = (LocaleAppCompatActivity) this;
            // No fields are assigned here; the casts throw if the component or the activity has
            // the wrong type.
            generated.getClass();
        }
    }
}
