/*
 * View-model component for one view-model scope. The constructor makes one ModelProvider for each
 * id from 0 to 18, each with kind 1 and this object as owner, all bound to the singleton and
 * retained components passed in. getHiltViewModelMap maps each view-model class name to its
 * provider, so a lookup by class ends in ModelProvider.get(). That call builds a new instance.
 * Each name's position in the map equals the id its provider was given, which keeps the map and
 * the switch in ModelProvider aligned.
 */
package app.context;

import com.google.common.collect.ImmutableMap;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.LazyClassKeyMap;

import java.util.Collections;
import java.util.Map;

public final class ViewModelFactories implements HiltViewModelFactory.ViewModelFactoriesEntryPoint, ViewModelComponent,
        GeneratedComponent {
    /**
     * These providers are plain rather than DoubleCheck-wrapped, so each get() on one of them
     * returns a new view model.
     */
    public final ModelProvider modelProvider0;
    public final ModelProvider modelProvider1;
    public final ModelProvider modelProvider2;
    public final ModelProvider modelProvider3;
    public final ModelProvider modelProvider4;
    public final ModelProvider modelProvider5;
    public final ModelProvider modelProvider6;
    public final ModelProvider modelProvider7;
    public final ModelProvider modelProvider8;
    public final ModelProvider modelProvider9;
    public final ModelProvider modelProvider10;
    public final ModelProvider modelProvider11;
    public final ModelProvider modelProvider12;
    public final ModelProvider modelProvider13;
    public final ModelProvider modelProvider14;
    public final ModelProvider modelProvider15;
    public final ModelProvider modelProvider16;
    public final ModelProvider modelProvider17;
    public final ModelProvider modelProvider18;

    public ViewModelFactories(AppComponent appComponent, ActivityRetainedComponent activityRetainedComponent) {
        // Kind 1 selects the view-model branch of ModelProvider.get, and the id picks the case.
        // For example, id 11 builds ReaderViewModel with the retained component's cached value.
        this.modelProvider0 = new ModelProvider(appComponent, activityRetainedComponent, this, 0, 1);
        this.modelProvider1 = new ModelProvider(appComponent, activityRetainedComponent, this, 1, 1);
        this.modelProvider2 = new ModelProvider(appComponent, activityRetainedComponent, this, 2, 1);
        this.modelProvider3 = new ModelProvider(appComponent, activityRetainedComponent, this, 3, 1);
        this.modelProvider4 = new ModelProvider(appComponent, activityRetainedComponent, this, 4, 1);
        this.modelProvider5 = new ModelProvider(appComponent, activityRetainedComponent, this, 5, 1);
        this.modelProvider6 = new ModelProvider(appComponent, activityRetainedComponent, this, 6, 1);
        this.modelProvider7 = new ModelProvider(appComponent, activityRetainedComponent, this, 7, 1);
        this.modelProvider8 = new ModelProvider(appComponent, activityRetainedComponent, this, 8, 1);
        this.modelProvider9 = new ModelProvider(appComponent, activityRetainedComponent, this, 9, 1);
        this.modelProvider10 = new ModelProvider(appComponent, activityRetainedComponent, this, 10, 1);
        this.modelProvider11 = new ModelProvider(appComponent, activityRetainedComponent, this, 11, 1);
        this.modelProvider12 = new ModelProvider(appComponent, activityRetainedComponent, this, 12, 1);
        this.modelProvider13 = new ModelProvider(appComponent, activityRetainedComponent, this, 13, 1);
        this.modelProvider14 = new ModelProvider(appComponent, activityRetainedComponent, this, 14, 1);
        this.modelProvider15 = new ModelProvider(appComponent, activityRetainedComponent, this, 15, 1);
        this.modelProvider16 = new ModelProvider(appComponent, activityRetainedComponent, this, 16, 1);
        this.modelProvider17 = new ModelProvider(appComponent, activityRetainedComponent, this, 17, 1);
        this.modelProvider18 = new ModelProvider(appComponent, activityRetainedComponent, this, 18, 1);
    }

    /**
     * Each view model class, by name, with the provider of its id; the keys match those of
     * ActivityComponent.getHiltInternalFactoryFactory.
     */
    @Override
    public final Map<Class<?>, javax.inject.Provider<androidx.lifecycle.ViewModel>> getHiltViewModelMap() {
        // The expected size of 19 equals the number of puts below and only presizes the builder.
        ImmutableMap.Builder<String, javax.inject.Provider<androidx.lifecycle.ViewModel>> builder = ImmutableMap.builderWithExpectedSize(19);
        builder.put("app.player2.PlayerViewModel", modelProvider0);
        builder.put("app.catalog2.ProductDetailViewModel", modelProvider1);
        builder.put("app.catalog2.PreviewViewModel", modelProvider2);
        builder.put("app.home.LoginViewModel", modelProvider3);
        builder.put("app.home.SystemViewModel", modelProvider4);
        // The two PerformerViewModel classes sit in different packages and count as separate keys:
        // app.enums at id 5 and app.catalog2 at id 9.
        builder.put("app.enums.PerformerViewModel", modelProvider5);
        builder.put("app.enums.ProductListViewModel", modelProvider6);
        builder.put("app.wishlist6.WishListViewModel", modelProvider7);
        builder.put("app.library.SubscriptionViewModel", modelProvider8);
        builder.put("app.catalog2.PerformerViewModel", modelProvider9);
        builder.put("app.catalog.MyLoansViewModel", modelProvider10);
        builder.put("app.reader.viewmodel.ReaderViewModel", modelProvider11);
        builder.put("app.home.LibraryInfoViewModel", modelProvider12);
        builder.put("app.home.SystemInfoViewModel", modelProvider13);
        builder.put("app.home.LogViewModel", modelProvider14);
        builder.put("app.home.SplashViewModel", modelProvider15);
        builder.put("app.home.StartupViewModel", modelProvider16);
        builder.put("app.home.TermsViewModel", modelProvider17);
        builder.put("app.catalog2.ProductDetailViewModel2", modelProvider18);
        // Adding a name twice would make buildOrThrow throw IllegalArgumentException. The wrapped
        // map is queried by Class and matched on class name.
        return LazyClassKeyMap.of(builder.buildOrThrow());
    }

    @Override
    public final Map<Class<?>, Object> getHiltViewModelAssistedMap() {
        // The map is always empty, so no view model from this component is built through an
        // assisted factory, and every lookup goes through getHiltViewModelMap.
        return Collections.emptyMap();
    }
}
