package app.context;

import com.google.firebase.heartbeatinfo.e_2;

public final class ActivityRetainedComponent implements dagger.hilt.android.components.a_2,
        dagger.hilt.android.internal.managers.a_2, dagger.hilt.android.internal.managers.f_2,
        dagger.hilt.internal.a_2 {
    public final AppComponent singletonComponent;
    public final ActivityRetainedComponent self = this;
    public final e_2 appContext;
    public final dagger.internal.d_2 lifecycleProvider;
    public final dagger.internal.d_2 savedStateProvider;

    public ActivityRetainedComponent(AppComponent appComponent, e_2 appContext) {
        this.singletonComponent = appComponent;
        this.appContext = appContext;
        // appContext is set before the providers are created, though they only read it when get()
        // runs. savedStateProvider (id 1) is the binding ModelProvider passes to ReaderViewModel.
        this.lifecycleProvider = dagger.internal.b_2.a(new ActivityRetainedProvider(this, 0));
        this.savedStateProvider = dagger.internal.b_2.a(new ActivityRetainedProvider(this, 1));
    }
}
