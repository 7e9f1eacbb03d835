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
import app.entrypoint.ApplicationEntryPoint;
import app.entrypoint.ComponentType;
import app.entrypoint.EntryPointB;
import app.entrypoint.EntryPointB0;
import app.entrypoint.EntryPointC;
import app.entrypoint.EntryPointE;
import app.entrypoint.EntryPointF;
import app.entrypoint.EntryPointI;
import app.entrypoint.EntryPointJ;
import app.entrypoint.EntryPointK;
import app.entrypoint.EntryPointN;
import app.entrypoint.EntryPointO;
import app.entrypoint.EntryPointP;
import app.entrypoint.EntryPointQ;
import app.entrypoint.EntryPointS;
import app.entrypoint.EntryPointT;
import app.entrypoint.EntryPointU;
import app.entrypoint.EntryPointV;
import app.entrypoint.EntryPointX;
import app.entrypoint.HttpClientModule;
import app.entrypoint.ServiceEntryPoint;
import app.entrypoint.ServiceLocator;
import app.entrypoint.SingletonEntryPoint;
import app.flow.ProgressStore;
import app.login5.ConfigStore;
import app.login5.DispatcherSource;
import app.player.util.DownloadSource;
import app.startup2.ConnectivityChecker;
import app.startup2.SystemRepository;
import app.state.StateListener;
import app.state.StateOwner;

import com.google.firebase.heartbeatinfo.e_2;

import download.DownloadHandler;

import io.sentry.hints.i_2;

/**
 * A single component instance serves every entry point interface listed. Each binding is reached
 * through a provider built from a numbered SwitchingProvider.
 */
public final class AppComponent
        implements MoreFromViewModel,
        AppComponent2,
        EntryPointB,
        EntryPointC,
        EntryPointE,
        EntryPointF,
        ComponentType,
        ApplicationEntryPoint,
        EntryPointI,
        EntryPointJ,
        EntryPointK,
        AccountComponent,
        ApplicationComponent,
        EntryPointN,
        EntryPointO,
        EntryPointP,
        EntryPointQ,
        HttpClientModule,
        EntryPointS,
        EntryPointT,
        EntryPointU,
        EntryPointV,
        SingletonEntryPoint,
        EntryPointX,
        ServiceEntryPoint,
        ServiceLocator,
        EntryPointB0,
        StateListener,
        StateOwner,
        DownloadHandler,
        dagger.hilt.android.flags.a_2,
        dagger.hilt.android.internal.managers.d_2,
        dagger.hilt.android.internal.managers.k_2,
        dagger.hilt.internal.a_2 {
    /**
     * In each field the number matches the id passed to provideFactory in the constructor. Keep
     * field and id paired when adding bindings.
     */
    public final dagger.internal.d_2 provider4;
    public final dagger.internal.d_2 provider3;
    public final dagger.internal.d_2 provider5;
    public final dagger.internal.d_2 provider6;
    public final dagger.internal.d_2 provider9;
    public final dagger.internal.d_2 provider8;
    public final dagger.internal.d_2 provider7;
    public final dagger.internal.d_2 provider10;
    public final dagger.internal.d_2 provider1;
    public final dagger.internal.d_2 provider0;
    public final dagger.internal.d_2 provider12;
    public final dagger.internal.d_2 provider13;
    /**
     * Starts empty and is filled with provider 11 during construction. getStateHolder reads
     * through it.
     */
    public final dagger.internal.a_2 delegateProvider;
    public final dagger.internal.d_2 provider16;
    public final dagger.internal.d_2 provider15;
    public final dagger.internal.d_2 provider17;
    public final dagger.internal.d_2 provider18;
    public final dagger.internal.d_2 provider23;
    public final dagger.internal.d_2 provider24;
    public final dagger.internal.d_2 provider25;
    public final dagger.internal.d_2 provider26;
    public final dagger.internal.d_2 provider27;
    public final dagger.internal.d_2 provider28;
    public final dagger.internal.d_2 provider22;
    public final dagger.internal.d_2 provider29;
    public final dagger.internal.d_2 provider20;
    public final dagger.internal.d_2 provider19;
    public final dagger.internal.d_2 provider14;
    public final dagger.internal.d_2 provider31;
    public final dagger.internal.d_2 provider30;
    public final dagger.internal.d_2 provider32;
    public final dagger.internal.d_2 provider33;
    public final dagger.internal.d_2 provider36;
    public final dagger.internal.d_2 provider35;
    public final dagger.internal.d_2 provider34;
    public final dagger.internal.d_2 provider37;
    public final dagger.internal.d_2 provider38;
    public final dagger.internal.d_2 provider40;
    public final dagger.internal.d_2 provider42;
    public final dagger.internal.d_2 provider41;
    public final dagger.internal.d_2 provider43;
    public final dagger.internal.d_2 provider39;
    public final dagger.internal.d_2 provider44;
    public final dagger.internal.d_2 provider45;
    public final dagger.internal.d_2 provider46;
    public final dagger.internal.d_2 provider48;
    public final dagger.internal.d_2 provider47;
    public final dagger.internal.d_2 provider49;
    public final dagger.internal.d_2 provider50;
    public final dagger.internal.d_2 provider51;
    public final dagger.internal.d_2 provider52;
    public final dagger.internal.d_2 provider53;
    public final dagger.internal.d_2 provider55;
    public final dagger.internal.d_2 provider56;
    public final dagger.internal.d_2 provider54;
    public final dagger.internal.d_2 provider58;
    public final dagger.internal.d_2 provider57;
    public final dagger.internal.d_2 provider59;
    public final dagger.internal.d_2 provider60;
    public final dagger.internal.d_2 provider61;
    public final dagger.internal.d_2 provider62;
    public final dagger.internal.d_2 provider63;
    public final dagger.internal.d_2 provider64;
    public final dagger.internal.d_2 provider65;
    public final dagger.internal.d_2 provider66;
    public final dagger.internal.d_2 provider67;
    public final ConfigStore configStore;
    public final DispatcherSource dispatcherSource;
    public final dagger.hilt.android.internal.modules.a_2 applicationModule;
    public final ConnectivityChecker timeSourceA;
    public final ConnectivityChecker timeSourceB;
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
            dagger.hilt.android.internal.modules.a_2 applicationModule,
            e_2 heartbeatInfoE,
            e_2 heartbeatInfoD,
            i_2 eventHintB,
            e_2 heartbeatInfo,
            i_2 eventHintC,
            e_2 heartbeatInfoB,
            DispatcherSource dispatcherSource,
            ConfigStore configStore,
            ConnectivityChecker timeSourceA,
            ConnectivityChecker timeSourceB,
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
        delegateProvider = new dagger.internal.a_2();

        provider12 = CommonUtils.provideFactory(this, 12);
        provider13 = CommonUtils.provideFactory(this, 13);

        // Provider 11 may only be set on the delegate once.
        dagger.internal.d_2 provider11 = CommonUtils.provideFactory(this, 11);
        dagger.internal.a_2 delegate = delegateProvider;
        // A non-null a means the delegate was already filled. Throwing keeps the first provider
        // instead of replacing it.
        if (delegate.a != null) {
            throw new IllegalStateException();
        }
        delegate.a = provider11;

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

    public final DownloadSource getImageLoader() {
        return (DownloadSource) provider12.get();
    }

    public final SystemRepository getDatabaseClient() {
        return (SystemRepository) provider54.get();
    }

    public final DownloadRepository getCacheStore() {
        return (DownloadRepository) provider35.get();
    }
}
