/*
 * Per-activity dependency container built on Dagger Hilt. It holds the singleton component, the
 * retained component and the activity, and it hands out fragment and view builders that carry
 * those scopes down. It also supplies the view-model factory for the activity. The constructor
 * sets every field that the builder methods read, so it must finish before any builder is
 * requested. getHiltInternalFactoryFactory pairs a fixed set of 19 view-model class names with a
 * ViewModelComponentBuilder that holds both parent components.
 */
package app.context;

import android.app.Activity;

import activities.ProductListActivity_GeneratedInjector;
import app.enums.ProductListActivityInjector;
import app.player.coroutines.AudioPlayerComponent;
import changepassword.SettingsComponent;
import components.ReaderComponent;
import coroutines.ComponentEntryPoint;
import location.EpubComponent;
import location.EpubLocationComponent;
import magazine.EMagazineCoverComponent;
import magazines.MyMagazinesActivity_GeneratedInjector;
import performer.PerformerDetailsActivity_GeneratedInjector;
import startup.StartUpEntryPoint;
import sysavik.SysaVikComponent;
import title.TitleDetailsActivity_GeneratedInjector;

import com.google.common.collect.ImmutableMap;

import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.internal.LazyClassKeyMap;

/**
 * One object implements every activity injector and entry-point interface listed here, so each
 * activity's injection code can cast this component to the interface it needs.
 */
public final class ActivityComponent implements ProductListActivityInjector, ComponentEntryPoint,
        StartUpEntryPoint, AudioPlayerComponent, SysaVikComponent, ReaderComponent, EpubComponent,
        EpubLocationComponent, SettingsComponent, EMagazineCoverComponent,
        TitleDetailsActivity_GeneratedInjector, PerformerDetailsActivity_GeneratedInjector,
        ProductListActivity_GeneratedInjector, MyMagazinesActivity_GeneratedInjector,
        DefaultViewModelFactories.ActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        ViewComponentManager.ViewComponentBuilderEntryPoint, dagger.hilt.android.components.ActivityComponent,
        dagger.hilt.internal.GeneratedComponent {
    public final ActivityComponent self = this;
    /**
     * Holds the same AppComponent as appComponent, since both fields are set from the one
     * constructor argument.
     */
    public final AppComponent singletonComponent;
    /**
     * The singleton component under the name the activities' injectors read.
     */
    public final AppComponent appComponent;
    /**
     * Parent scope that is passed to fragment builders and to the ViewModelComponentBuilder, so
     * fragments and view models can reach retained bindings.
     */
    public final ActivityRetainedComponent activityRetainedComponent;
    /**
     * Only ModelProvider kind 0 reads this field. It checks the activity is non-null before it
     * makes the MediaControllerHolder.
     */
    public final Activity activity;
    public final dagger.internal.Provider viewModelMapProvider;
    public final dagger.internal.Provider mediaControllerHolderProvider;

    public ActivityComponent(AppComponent appComponent, ActivityRetainedComponent activityRetainedComponent, Activity activity) {
        this.singletonComponent = appComponent;
        this.appComponent = appComponent;
        this.activityRetainedComponent = activityRetainedComponent;
        this.activity = activity;
        // DoubleCheck wraps ModelProvider kind 0, id 0. The MediaControllerHolder is built on the
        // first get() and the same instance comes back on later calls for this component. Passing
        // this as owner lets the provider reach the activity.
        this.viewModelMapProvider = dagger.internal.DoubleCheck.provider(new ModelProvider(appComponent, activityRetainedComponent, this, 0, 0));
        // Points to the same DoubleCheck provider as viewModelMapProvider, so both fields yield
        // one shared MediaControllerHolder.
        this.mediaControllerHolderProvider = this.viewModelMapProvider;
    }

    @Override
    public final FragmentComponentBuilder fragmentComponentBuilder() {
        // Each call returns a new builder. It is passed all three scopes so the fragment component
        // it builds can reach this activity's bindings.
        return new FragmentBuilder(this.singletonComponent, this.activityRetainedComponent, this);
    }

    @Override
    public final ViewComponentBuilder viewComponentBuilder() {
        // View-level builders get only the singleton component and this activity component, not
        // the retained one.
        return new ViewBuilder(this.singletonComponent, this);
    }

    @Override
    public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Keys of the view models that can be created for this activity.
        ImmutableMap.Builder<String, Boolean> builder = ImmutableMap.builderWithExpectedSize(19);
        // Every key maps to TRUE, so only the key set matters. The names match, in the same order,
        // the keys of ViewModelFactories.getHiltViewModelMap. There each name's position is the id
        // its ModelProvider builds, for example position 11 is ReaderViewModel.
        Boolean enabled = Boolean.TRUE;
        builder.put("app.player2.PlayerViewModel", enabled);
        builder.put("app.catalog2.ProductDetailViewModel", enabled);
        builder.put("app.catalog2.PreviewViewModel", enabled);
        builder.put("app.home.LoginViewModel", enabled);
        builder.put("app.home.SystemViewModel", enabled);
        builder.put("app.enums.PerformerViewModel", enabled);
        builder.put("app.enums.ProductListViewModel", enabled);
        builder.put("app.wishlist6.WishListViewModel", enabled);
        builder.put("app.library.SubscriptionViewModel", enabled);
        builder.put("app.catalog2.PerformerViewModel", enabled);
        builder.put("app.catalog.MyLoansViewModel", enabled);
        builder.put("app.reader.viewmodel.ReaderViewModel", enabled);
        builder.put("app.home.LibraryInfoViewModel", enabled);
        builder.put("app.home.SystemInfoViewModel", enabled);
        builder.put("app.home.LogViewModel", enabled);
        builder.put("app.home.SplashViewModel", enabled);
        builder.put("app.home.StartupViewModel", enabled);
        builder.put("app.home.TermsViewModel", enabled);
        builder.put("app.catalog2.ProductDetailViewModel2", enabled);
        // Guava's buildOrThrow throws IllegalArgumentException on a duplicate key, so adding a
        // name twice fails here at runtime. The two PerformerViewModel entries differ by package
        // and count as separate keys.
        ImmutableMap<String, Boolean> map = builder.buildOrThrow();
        // Wraps the name-keyed map so the factory can query it by Class, with lookups matching on
        // the class name.
        java.util.Map<Class<?>, Boolean> classKeyMap = LazyClassKeyMap.of(map);
        // The builder gets both parent components, so view models can draw on singleton and
        // retained bindings. Each call builds a new map and builder.
        ViewModelComponentBuilder viewModelComponentBuilder = new ViewModelComponentBuilder();
        viewModelComponentBuilder.singletonComponent = this.singletonComponent;
        viewModelComponentBuilder.activityRetainedComponent = this.activityRetainedComponent;
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(classKeyMap, viewModelComponentBuilder);
    }
}
