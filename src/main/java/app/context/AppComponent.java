package app.context;

import app.account.AppInfoRepository;
import app.account.AuthRepositoryHolder;
import app.account.DownloadRepository;
import app.account.LibraryInfoRepository;
import app.audiobooks.AudioBooksProvider;
import app.config3.AppConfig;
import app.db.PrintAssetDaoContract;
import app.dispatch2.LoanDataSource;
import app.download3.AutoDownloadsListener;
import app.entrypoint.AccountComponent;
import app.entrypoint.AppComponent2;
import app.entrypoint.ApplicationComponent;
import app.entrypoint.ComponentType;
import app.entrypoint.HttpClientModule;
import app.entrypoint.ServiceEntryPoint;
import app.entrypoint.ServiceLocator;
import app.flow.ProgressStore;
import app.injection.CoroutineScopesEntryPoint;
import app.injection.InjectionCoroutineScopes;
import app.player.util.SettingsRepository;
import app.reader2.EpubSession;
import app.startup2.SystemRepository;

import com.google.firebase.heartbeatinfo.e_2;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import di.BorrowBoxApplication_GeneratedInjector;
import di.EpubContentProviderEntryPoint;

import injection.ApplicationModule;
import injection.BindingsModule;

import io.sentry.hints.i_2;

import java.util.Collections;
import java.util.Set;

import okhttp3.OkHttpClient;

import providers.TypedProviderModule;

/**
 * A single component instance serves every entry point interface listed. Each binding is reached
 * through a provider built from a numbered SwitchingProvider.
 */
public final class AppComponent
        implements BorrowBoxApplication_GeneratedInjector,
        EpubContentProviderEntryPoint,
        CoroutineScopesEntryPoint,
        ComponentEntryPoint,
        MoreFromViewModel,
        AppComponent2,
        ComponentType,
        AccountComponent,
        ApplicationComponent,
        HttpClientModule,
        ServiceEntryPoint,
        ServiceLocator,
        FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        ServiceComponentManager.ServiceComponentBuilderEntryPoint,
        GeneratedComponent {
    /**
     * In each field the number matches the id passed to provideFactory in the constructor. Keep
     * field and id paired when adding bindings.
     */
    public final Provider provider4;
    public final Provider provider3;
    public final Provider provider5;
    public final Provider provider6;
    public final Provider provider9;
    public final Provider provider8;
    public final Provider provider7;
    public final Provider provider10;
    public final Provider provider1;
    public final Provider provider0;
    public final Provider provider12;
    public final Provider provider13;
    /**
     * Starts empty and is filled with provider 11 during construction. getStateHolder reads
     * through it.
     */
    public final DelegateFactory delegateProvider;
    public final Provider provider16;
    public final Provider provider15;
    public final Provider provider17;
    public final Provider provider18;
    public final Provider provider23;
    public final Provider provider24;
    public final Provider provider25;
    public final Provider provider26;
    public final Provider provider27;
    public final Provider provider28;
    public final Provider provider22;
    public final Provider provider29;
    public final Provider provider20;
    public final Provider provider19;
    public final Provider provider14;
    public final Provider provider31;
    public final Provider provider30;
    public final Provider provider32;
    public final Provider provider33;
    public final Provider provider36;
    public final Provider provider35;
    public final Provider provider34;
    public final Provider provider37;
    public final Provider provider38;
    public final Provider provider40;
    public final Provider provider42;
    public final Provider provider41;
    public final Provider provider43;
    public final Provider provider39;
    public final Provider provider44;
    public final Provider provider45;
    public final Provider provider46;
    public final Provider provider48;
    public final Provider provider47;
    public final Provider provider49;
    public final Provider provider50;
    public final Provider provider51;
    public final Provider provider52;
    public final Provider provider53;
    public final Provider provider55;
    public final Provider provider56;
    public final Provider provider54;
    public final Provider provider58;
    public final Provider provider57;
    public final Provider provider59;
    public final Provider provider60;
    public final Provider provider61;
    public final Provider provider62;
    public final Provider provider63;
    public final Provider provider64;
    public final Provider provider65;
    public final Provider provider66;
    public final Provider provider67;
    /**
     * The same providers under the names the injectors and entry-point callers read.
     */
    public final Provider printAssetDaoProvider;
    public final Provider multiDatabaseManagerProvider;
    public final Provider databaseManagerProvider;
    public final Provider loanDataSourceProvider;
    public final Provider appInfoRepositoryProvider;
    public final Provider coroutineScopesProvider;
    public final Provider appConfigProvider;
    public final Provider downloadSourceProvider;
    public final Provider libraryInfoRepositoryProvider;
    public final Provider taskManagerProvider;
    public final Provider jwsManagerProvider;
    public final Provider okHttpClientProvider;
    public final Provider gsonProvider;
    public final Provider analyticsProvider;
    public final Provider authRepositoryHolderProvider;
    public final Provider appRatingRepositoryProvider;
    public final Provider downloadStateProvider;
    public final Provider loanApiProvider;
    public final Provider downloadRepositoryProvider;
    public final Provider productRepositoryProvider;
    public final Provider settingsStoreProvider;
    public final Provider audioBooksProviderProvider;
    public final Provider progressStoreProvider;
    public final Provider progressRepositoryProvider;
    public final Provider progressSyncProvider;
    public final Provider mediaItemTreeProvider;
    public final Provider userRepositoryProvider;
    public final Provider notificationControllerProvider;
    public final Provider downloadCatalogProvider;
    public final Provider bookmarkRepositoryProvider;
    public final Provider epubSessionProvider;
    public final Provider systemRepositoryProvider;
    public final Provider reflowRepositoryProvider;
    public final Provider browseSourceProvider;
    public final Provider dialogInfoRepositoryProvider;
    public final Provider termsRepositoryProvider;
    public final BindingsModule configStore;
    public final ApplicationModule dispatcherSource;
    public final ApplicationContextModule applicationModule;
    public final TypedProviderModule timeSourceA;
    public final TypedProviderModule timeSourceB;
    public final e_2 heartbeatInfo;
    public final e_2 heartbeatInfoB;
    public final e_2 heartbeatInfoC;
    public final e_2 heartbeatInfoD;
    public final e_2 heartbeatInfoE;
    public final e_2 heartbeatInfoF;
    public final e_2 heartbeatInfoG;
    public final i_2 eventHintA;
    public final i_2 eventHintB;
    public final i_2 eventHintC;
    public final i_2 eventHintD;
    public final i_2 eventHintE;
    public final i_2 eventHintF;
    public final i_2 eventHintG;
    /**
     * Refers to this same instance.
     */
    public final AppComponent self = this;
    /**
     * These two are held as plain SwitchingProvider objects, not wrapped by provideFactory.
     */
    public final SwitchingProvider switchingProvider2;
    public final SwitchingProvider switchingProvider21;

    /**
     * The parameter order differs from the field order, so callers must pass values by position
     * exactly as declared here.
     */
    public AppComponent(
            i_2 eventHintD,
            ApplicationContextModule applicationModule,
            e_2 heartbeatInfoE,
            e_2 heartbeatInfoD,
            i_2 eventHintB,
            e_2 heartbeatInfo,
            i_2 eventHintC,
            e_2 heartbeatInfoB,
            ApplicationModule dispatcherSource,
            BindingsModule configStore,
            TypedProviderModule timeSourceA,
            TypedProviderModule timeSourceB,
            i_2 eventHintA,
            i_2 eventHintF,
            e_2 heartbeatInfoG,
            i_2 eventHintG,
            e_2 heartbeatInfoC,
            e_2 heartbeatInfoF,
            i_2 eventHintE
    ) {
        // this is handed out before the fields below are assigned, so the SwitchingProvider
        // constructor must not read them.
        switchingProvider2 = new SwitchingProvider(this, 2);
        switchingProvider21 = new SwitchingProvider(this, 21);
        this.heartbeatInfo = heartbeatInfo;

        this.configStore = configStore;
        this.applicationModule = applicationModule;
        this.eventHintA = eventHintA;
        this.eventHintB = eventHintB;
        this.heartbeatInfoB = heartbeatInfoB;
        this.eventHintC = eventHintC;
        this.eventHintD = eventHintD;
        this.heartbeatInfoC = heartbeatInfoC;
        this.eventHintE = eventHintE;
        this.timeSourceA = timeSourceA;
        this.dispatcherSource = dispatcherSource;
        this.timeSourceB = timeSourceB;
        this.heartbeatInfoD = heartbeatInfoD;
        this.heartbeatInfoE = heartbeatInfoE;
        this.heartbeatInfoF = heartbeatInfoF;
        this.eventHintF = eventHintF;
        this.heartbeatInfoG = heartbeatInfoG;
        this.eventHintG = eventHintG;
        // Creation order is not id order. Only the pairing of each field with its own id matters.
        provider4 = CommonUtils.provideFactory(this, 4);
        provider3 = CommonUtils.provideFactory(this, 3);
        provider5 = CommonUtils.provideFactory(this, 5);
        provider6 = CommonUtils.provideFactory(this, 6);
        provider9 = CommonUtils.provideFactory(this, 9);
        provider8 = CommonUtils.provideFactory(this, 8);
        provider7 = CommonUtils.provideFactory(this, 7);
        provider10 = CommonUtils.provideFactory(this, 10);
        provider1 = CommonUtils.provideFactory(this, 1);
        provider0 = CommonUtils.provideFactory(this, 0);
        // Created empty here and filled with provider 11 below, so providers 12 and 13 are built
        // while the delegate is still unset.
        delegateProvider = new DelegateFactory();

        provider12 = CommonUtils.provideFactory(this, 12);
        provider13 = CommonUtils.provideFactory(this, 13);

        // Provider 11 may only be set on the delegate once.
        // setDelegate throws IllegalStateException when the delegate was already filled, which
        // keeps the first provider instead of replacing it.
        Provider provider11 = CommonUtils.provideFactory(this, 11);
        DelegateFactory.setDelegate(delegateProvider, provider11);

        provider16 = CommonUtils.provideFactory(this, 16);
        provider15 = CommonUtils.provideFactory(this, 15);
        provider17 = CommonUtils.provideFactory(this, 17);
        provider18 = CommonUtils.provideFactory(this, 18);

        provider23 = CommonUtils.provideFactory(this, 23);
        provider24 = CommonUtils.provideFactory(this, 24);
        provider25 = CommonUtils.provideFactory(this, 25);
        provider26 = CommonUtils.provideFactory(this, 26);
        provider27 = CommonUtils.provideFactory(this, 27);
        provider28 = CommonUtils.provideFactory(this, 28);
        provider22 = CommonUtils.provideFactory(this, 22);
        provider29 = CommonUtils.provideFactory(this, 29);
        provider20 = CommonUtils.provideFactory(this, 20);
        provider19 = CommonUtils.provideFactory(this, 19);
        provider14 = CommonUtils.provideFactory(this, 14);
        provider31 = CommonUtils.provideFactory(this, 31);
        provider30 = CommonUtils.provideFactory(this, 30);
        provider32 = CommonUtils.provideFactory(this, 32);
        provider33 = CommonUtils.provideFactory(this, 33);
        provider36 = CommonUtils.provideFactory(this, 36);
        provider35 = CommonUtils.provideFactory(this, 35);
        provider34 = CommonUtils.provideFactory(this, 34);
        provider37 = CommonUtils.provideFactory(this, 37);
        provider38 = CommonUtils.provideFactory(this, 38);
        provider40 = CommonUtils.provideFactory(this, 40);
        provider42 = CommonUtils.provideFactory(this, 42);
        provider41 = CommonUtils.provideFactory(this, 41);
        provider43 = CommonUtils.provideFactory(this, 43);
        provider39 = CommonUtils.provideFactory(this, 39);
        provider44 = CommonUtils.provideFactory(this, 44);
        provider45 = CommonUtils.provideFactory(this, 45);
        provider46 = CommonUtils.provideFactory(this, 46);
        provider48 = CommonUtils.provideFactory(this, 48);
        provider47 = CommonUtils.provideFactory(this, 47);
        provider49 = CommonUtils.provideFactory(this, 49);
        provider50 = CommonUtils.provideFactory(this, 50);
        provider51 = CommonUtils.provideFactory(this, 51);
        provider52 = CommonUtils.provideFactory(this, 52);
        provider53 = CommonUtils.provideFactory(this, 53);
        provider55 = CommonUtils.provideFactory(this, 55);
        provider56 = CommonUtils.provideFactory(this, 56);
        provider54 = CommonUtils.provideFactory(this, 54);
        provider58 = CommonUtils.provideFactory(this, 58);
        provider57 = CommonUtils.provideFactory(this, 57);
        provider59 = CommonUtils.provideFactory(this, 59);
        provider60 = CommonUtils.provideFactory(this, 60);
        provider61 = CommonUtils.provideFactory(this, 61);
        provider62 = CommonUtils.provideFactory(this, 62);
        provider63 = CommonUtils.provideFactory(this, 63);
        provider64 = CommonUtils.provideFactory(this, 64);
        provider65 = CommonUtils.provideFactory(this, 65);
        provider66 = CommonUtils.provideFactory(this, 66);
        provider67 = CommonUtils.provideFactory(this, 67);
        printAssetDaoProvider = provider0;
        multiDatabaseManagerProvider = provider1;
        databaseManagerProvider = provider1;
        loanDataSourceProvider = provider6;
        appInfoRepositoryProvider = provider7;
        coroutineScopesProvider = provider9;
        appConfigProvider = delegateProvider;
        downloadSourceProvider = provider12;
        libraryInfoRepositoryProvider = provider13;
        taskManagerProvider = provider14;
        jwsManagerProvider = provider20;
        okHttpClientProvider = provider22;
        gsonProvider = provider29;
        analyticsProvider = provider30;
        authRepositoryHolderProvider = provider31;
        appRatingRepositoryProvider = provider32;
        downloadStateProvider = provider33;
        loanApiProvider = provider34;
        downloadRepositoryProvider = provider35;
        productRepositoryProvider = provider37;
        settingsStoreProvider = provider38;
        audioBooksProviderProvider = provider39;
        progressStoreProvider = provider41;
        progressRepositoryProvider = provider41;
        progressSyncProvider = provider42;
        mediaItemTreeProvider = provider43;
        userRepositoryProvider = provider46;
        notificationControllerProvider = provider49;
        downloadCatalogProvider = provider50;
        bookmarkRepositoryProvider = provider52;
        epubSessionProvider = provider53;
        systemRepositoryProvider = provider54;
        reflowRepositoryProvider = provider61;
        browseSourceProvider = provider63;
        dialogInfoRepositoryProvider = provider64;
        termsRepositoryProvider = provider67;
    }

    /**
     * Resolves through the delegate, so it depends on provider 11 having been set in the
     * constructor.
     */
    public final AppConfig getStateHolder() {
        return (AppConfig) delegateProvider.get();
    }

    /**
     * Each getter casts whatever its provider returns. A binding of another type throws
     * ClassCastException.
     */
    public final AppInfoRepository getNetworkClient() {
        return (AppInfoRepository) provider7.get();
    }

    public final PrintAssetDaoContract getLocalStore() {
        return (PrintAssetDaoContract) provider0.get();
    }

    public final AudioBooksProvider getSyncManager() {
        return (AudioBooksProvider) provider39.get();
    }

    public final AutoDownloadsListener getLogger() {
        return (AutoDownloadsListener) provider57.get();
    }

    public final LibraryInfoRepository getRequestQueue() {
        return (LibraryInfoRepository) provider13.get();
    }

    public final AuthRepositoryHolder getSettings() {
        return (AuthRepositoryHolder) provider31.get();
    }

    public final LoanDataSource getPreferences() {
        return (LoanDataSource) provider6.get();
    }

    public final ProgressStore getSessionManager() {
        return (ProgressStore) provider41.get();
    }

    public final SettingsRepository getImageLoader() {
        return (SettingsRepository) provider12.get();
    }

    public final SystemRepository getDatabaseClient() {
        return (SystemRepository) provider54.get();
    }

    public final DownloadRepository getCacheStore() {
        return (DownloadRepository) provider35.get();
    }

    public final SettingsRepository settingsRepository() {
        return (SettingsRepository) provider12.get();
    }

    public final PrintAssetDaoContract printAssets() {
        return (PrintAssetDaoContract) provider0.get();
    }

    /**
     * The shared client is binding 22.
     */
    public final OkHttpClient okHttpClient() {
        return (OkHttpClient) provider22.get();
    }

    /**
     * No binding contributes to the set, so the fragment context fix stays off.
     */
    @Override
    public final Set<Boolean> getDisableFragmentGetContextFix() {
        return Collections.emptySet();
    }

    @Override
    public final ActivityRetainedComponentBuilder retainedComponentBuilder() {
        return new RetainedComponentBuilder(this);
    }

    @Override
    public final ServiceComponentBuilder serviceComponentBuilder() {
        return new ServiceBuilder(this);
    }

    public final AuthRepositoryHolder authRepositoryHolder() {
        return (AuthRepositoryHolder) provider31.get();
    }

    public final AppInfoRepository getAppInfoRepository() {
        return (AppInfoRepository) provider7.get();
    }

    public final AudioBooksProvider audioBooksProvider() {
        return (AudioBooksProvider) provider39.get();
    }

    @Override
    public final InjectionCoroutineScopes coroutineScopes() {
        return (InjectionCoroutineScopes) provider9.get();
    }

    /**
     * The EPUB session is binding 53.
     */
    @Override
    public final EpubSession epubContentProvider() {
        return (EpubSession) provider53.get();
    }
}
