package app.context;

import app.account2.AccountActivityInjector;
import app.audio.AudioActivityInjector;
import app.browse.BrowseActivityInjector;
import app.browse.CategoryActivityInjector;
import app.ebook.EbookActivityInjector;
import app.sysavik.SysaVikActivityInjector;
import app.enums.ProductListActivityInjector;
import app.help.HelpActivityInjector;
import app.launch.LaunchActivityInjector;
import app.main.MainActivityInjector;
import app.reader3.ReaderActivityInjector;
import app.search.SearchActivityInjector;
import app.settings2.SettingsActivityInjector;
import app.web.WebActivityInjector;

import activities.ProductListActivity_GeneratedInjector;
import magazines.MyMagazinesActivity_GeneratedInjector;
import performer.PerformerDetailsActivity_GeneratedInjector;
import title.TitleDetailsActivity_GeneratedInjector;

import com.google.android.gms.measurement.internal.k5_2;
import com.google.common.collect.s1_2;

/**
 * Activity-level component that implements the injector interface of each activity.
 */
public final class ActivityComponent implements ProductListActivityInjector, MainActivityInjector,
        LaunchActivityInjector, WebActivityInjector, AudioActivityInjector, SysaVikActivityInjector,
        EbookActivityInjector, ReaderActivityInjector, SettingsActivityInjector, AccountActivityInjector,
        SearchActivityInjector, BrowseActivityInjector, CategoryActivityInjector, HelpActivityInjector,
        TitleDetailsActivity_GeneratedInjector, PerformerDetailsActivity_GeneratedInjector,
        ProductListActivity_GeneratedInjector, MyMagazinesActivity_GeneratedInjector,
        dagger.hilt.android.internal.lifecycle.a_2, dagger.hilt.android.internal.managers.i_2,
        dagger.hilt.android.internal.managers.n_2, dagger.hilt.internal.GeneratedComponent {
    public final ActivityComponent self = this;
    public final AppComponent singletonComponent;
    public final ActivityRetainedComponent activityRetainedComponent;
    public final io.sentry.hints.i_2 hintsHolder;
    public final dagger.internal.Provider viewModelMapProvider;

    public ActivityComponent(AppComponent appComponent, ActivityRetainedComponent activityRetainedComponent, io.sentry.hints.i_2 hintsHolder) {
        this.singletonComponent = appComponent;
        this.activityRetainedComponent = activityRetainedComponent;
        this.hintsHolder = hintsHolder;
        // Kind 0, id 0 yields a MediaControllerHolder. Passing this as owner is required because
        // that branch casts owner to ActivityComponent.
        this.viewModelMapProvider = dagger.internal.DoubleCheck.provider(new ModelProvider(appComponent, activityRetainedComponent, this, 0, 0));
    }

    public final dagger.hilt.android.internal.lifecycle.c_2 a() {
        // Keys of the view models that can be created for this activity.
        k5_2.q(19, "expectedSize");
        s1_2 builder = new s1_2(19);
        Boolean enabled = Boolean.TRUE;
        builder.c("s5.a", enabled);
        builder.c("k.x", enabled);
        builder.c("k.h0", enabled);
        builder.c("j7.e", enabled);
        builder.c("j7.g", enabled);
        builder.c("g.q", enabled);
        builder.c("g.j0", enabled);
        builder.c("w.e", enabled);
        builder.c("p.n", enabled);
        builder.c("k.n0", enabled);
        builder.c("e.m0", enabled);
        builder.c("v6.f", enabled);
        builder.c("j7.i", enabled);
        builder.c("j7.k", enabled);
        builder.c("j7.m", enabled);
        builder.c("j7.p", enabled);
        builder.c("j7.z", enabled);
        builder.c("j7.c0", enabled);
        builder.c("k.y0", enabled);
        com.google.common.collect.u1_2 map = builder.b();
        dagger.internal.c_2 classKeyMap = new dagger.internal.c_2(map);
        // The builder gets both parent components, so view models can draw on singleton and
        // retained bindings. Each call to a() builds a new map and builder.
        ViewModelComponentBuilder viewModelComponentBuilder = new ViewModelComponentBuilder();
        viewModelComponentBuilder.singletonComponent = this.singletonComponent;
        viewModelComponentBuilder.activityRetainedComponent = this.activityRetainedComponent;
        return new dagger.hilt.android.internal.lifecycle.c_2(classKeyMap, viewModelComponentBuilder);
    }
}
