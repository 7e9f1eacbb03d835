/*
 * get() switches on the id and builds that binding's object. It pulls each dependency from the
 * component's providerN fields when it runs, so asking for one binding can build a chain of others
 * first, for example 14 needs 19, which needs 20, 3 and 1. Two private helpers give the
 * application context and the MultiDatabaseManager of binding 1, which most repositories take. A
 * binding's Java type must match the casts the other cases apply to its provider, or get() fails
 * with ClassCastException.
 */
package app.context;

import android.content.Context;
import android.os.Build;

import androidx.datastore.DataStoreFile;
import androidx.datastore.core.DataStore;
import androidx.datastore.core.DataStoreFactory;

import app.account.AppStateStore;
import app.account.AuthRepositoryHolder;
import app.account.CustomizationRepository;
import app.account.DialogInfoRepository;
import app.account.LibraryInfoRepository;
import app.account.LoginRepository;
import app.analytics.AnalyticsReporter;
import app.bookmark.db.BookmarkRepository;
import app.config3.AppConfig;
import app.config3.NetworkConfig;
import app.data.JwsManager;
import app.data.MultiDatabaseManager;
import app.db.PrintAssetDao;
import app.dispatch2.LoanDataSource;
import app.dispatch2.MyLoansRepository;
import app.extras.MediaItemTree;
import app.flow.ProgressRepositoryImpl;
import app.injection.InjectionCoroutineScopes;
import app.loan.model2.EnumTypeAdapterFactory;
import app.login5.AuthComponent;
import app.login5.HeaderInterceptor;
import app.login5.SessionAuthenticator;
import app.login5.WebCallPerformer;
import app.notification.NotificationController;
import app.player.util.SettingsRepository;
import app.reader2.EpubSession;
import app.reader2.ReaderCounterRepository;
import app.serializers.AudioSerializer;
import app.settings.SettingsStore;
import app.startup3.ForcedUpdateManager;
import app.storage2.TaskManager;
import app.storage3.DataStoreWrapper;

import com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle.AuthInterceptor;
import com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle.WebCallPerformerImpl;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;

import java.util.Collections;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.internal.ContextScope;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Builds the binding with the given id of the singleton component. Scoped bindings are wrapped
 * once in a double check by CommonUtils.provideFactory; ids 2 and 21 are handed out unwrapped, so
 * each get() builds a new builder.
 */
public final class SwitchingProvider implements dagger.internal.Provider {
    /**
     * Each case reaches its dependencies through this component's providerN fields, so they are
     * resolved only while get() runs.
     */
    public final AppComponent component;
    /**
     * Selects the case in get(); an id with no case makes get() throw AssertionError carrying the
     * id.
     */
    public final int id;

    /**
     * The component is still being constructed when ids 2 and 21 are created, so nothing here
     * reads its fields.
     */
    public SwitchingProvider(AppComponent component, int id) {
        this.component = component;
        this.id = id;
    }

    @Override
    public final Object get() {
        AppComponent c = this.component;
        switch (this.id) {
            case 0:
                // The print asset DAO is built over the MultiDatabaseManager of binding 1, the one
                // cases 797 and 817 read back as binding 0.
                return new PrintAssetDao(databaseManager());
            case 1:
                // The per-user databases and the LoginManager of the current user.
                return new MultiDatabaseManager(c.switchingProvider21, context(), (WebCallPerformer) c.provider3.get(),
                        (ForcedUpdateManager) c.provider5.get(), (LoanDataSource) c.provider6.get(),
                        (app.account.AppInfoRepository) c.provider7.get(), (NetworkConfig) c.provider10.get());
            case 2:
                // The session component builder JwsManager fills for each environment.
                return new SessionStoreFactory(this.component);
            case 3:
                return new WebCallPerformerImpl();
            case 5:
                return new ForcedUpdateManager();
            case 6:
                return new MyLoansRepository(context());
            case 7:
                // Binding 8, the app-wide DataStore, is also read by cases 32, 38, 54, 67 and 33.
                return new AppStateStore((DataStore) c.provider8.get());
            case 8:
                // The app-wide (not per-user) settings, encrypted like the per-user stores.
                Context context = context();
                // The lambda creates the file internal_app_info.proto only when the store first
                // needs it. The store runs in the datastore scope of binding 9, with no corruption
                // handler (null) and no migrations.
                return DataStoreFactory.INSTANCE.create(AudioSerializer.INSTANCE, null, Collections.emptyList(),
                        ((InjectionCoroutineScopes) c.provider9.get()).datastoreScope,
                        () -> DataStoreFile.dataStoreFile(context, "internal_app_info.proto"));
            case 9:
                // Both use the IO dispatcher. The scope's SupervisorJob keeps one failed child
                // coroutine from cancelling its siblings.
                return new InjectionCoroutineScopes(Dispatchers.getIO(),
                        new ContextScope(Dispatchers.getIO().plus(SupervisorKt.SupervisorJob(null))));
            case 10:
                return new NetworkConfig();
            case 11:
                // Settings and customisation reach back to this AppConfig through the delegate.
                return new AppConfig(c.provider12, c.provider13, () -> context().getResources().getConfiguration().uiMode);
            case 12:
                return new SettingsRepository(databaseManager(), c.getStateHolder());
            case 13:
                return new CustomizationRepository(databaseManager(), c.getStateHolder());
            case 14:
                // Building TaskManager builds binding 19 first, and with it the JwsManager, web
                // performer and database manager that 19 needs.
                return new TaskManager(databaseManager(), (AuthComponent) c.provider19.get());
            case 19:
                return new AuthComponent((JwsManager) c.provider20.get(), (WebCallPerformer) c.provider3.get(),
                        databaseManager());
            case 20:
                // JwsManager keeps the provider of id 2 itself, so each get() on it yields a new
                // SessionStoreFactory. The HTTP client of 22 and the Gson of 29 are fetched now.
                return new JwsManager(c.switchingProvider2, (OkHttpClient) c.provider22.get(), (Gson) c.provider29.get());
            case 21:
                // The per-user component builder MultiDatabaseManager fills for each user.
                return new WebtacleBuilder(this.component);
            case 22:
                // Default trust: the MOCK server's certificate is trusted by the JVM's trust store.
                return new OkHttpClient.Builder()
                        .addInterceptor((Interceptor) c.provider23.get())
                        .addInterceptor((Interceptor) c.provider24.get())
                        .authenticator((SessionAuthenticator) c.provider25.get())
                        .build();
            case 23:
                return new HeaderInterceptor((NetworkConfig) c.provider10.get());
            case 24:
                return new AuthInterceptor(databaseManager());
            case 25:
                return new SessionAuthenticator(databaseManager());
            case 29:
                // The back end sends enum constants by their names in lowerCamel.
                return new GsonBuilder().registerTypeAdapterFactory(new EnumTypeAdapterFactory()).create();
            case 30:
                return new AnalyticsReporter((AuthRepositoryHolder) c.provider31.get());
            case 31:
                // Binding 31 is this LoginRepository. Cases 30, 45, 46, 54, 66 and 67 read it
                // through the AuthRepositoryHolder type.
                return new LoginRepository(databaseManager());
            case 32:
                return new DataStoreWrapper((DataStore) c.provider8.get());
            case 38:
                return new SettingsStore(databaseManager(), (DataStore) c.provider8.get());
            case 41:
                // Needs binding 42, whose ProgressSync in turn reads bindings 31, 13 and 12.
                return new ProgressRepositoryImpl(databaseManager(), (LoanDataSource) c.provider6.get(),
                        (com.calvano.digital.library.mobile.android.the_kraken.sync.ProgressSync) c.provider42.get());
            case 43:
                return new MediaItemTree();
            case 46:
                // The start-up flow's login: library search, card and PIN or single sign-on.
                return new app.startup2.LoginRepository(context(), (AuthRepositoryHolder) c.provider31.get());
            case 49:
                return new NotificationController(context());
            case 50:
                return new ReaderCounterRepository(databaseManager());
            case 52:
                return new BookmarkRepository(databaseManager());
            case 53:
                return new EpubSession();
            case 64:
                return new DialogInfoRepository(databaseManager());
            case 34:
                return new app.sync3.WishListSyncRepository((app.account.DownloadRepository) c.provider35.get());
            case 35:
                // Binding 35 is this SyncRepository, read as DownloadRepository by cases 34, 45,
                // 54, 65 and 66; it takes time from the shared TimeProvider.
                return new app.account.SyncRepository(app.time.TimeProvider.INSTANCE, databaseManager());
            case 65:
                return new app.startup2.SplashRepository2(context(), (app.account.DownloadRepository) c.provider35.get());
            case 66:
                return new app.startup2.StartupCoordinator(context(), (AuthRepositoryHolder) c.provider31.get(),
                        (app.account.DownloadRepository) c.provider35.get(), (app.account.AppInfoRepository) c.provider7.get(),
                        (app.startup2.UserRepository) c.provider46.get());
            case 39:
                // Each call makes a new AudioBookLoader; the progress store comes from 41 and the
                // media tree from 43.
                return new app.audiobooks.AudioBooksProvider(new app.audiobooks.AudioBookLoader(),
                        (app.flow.ProgressStore) c.provider41.get(), (MediaItemTree) c.provider43.get());
            case 42:
                return new com.calvano.digital.library.mobile.android.the_kraken.sync.ProgressSync((LoginRepository) c.provider31.get(),
                        (LibraryInfoRepository) c.provider13.get(), (SettingsRepository) c.provider12.get());
            case 57:
                // Uses the IO scope of binding 9 and the DAO of binding 0. It reaches AppConfig
                // through delegateProvider rather than provider11.
                return new app.download.repository.AudioProductLoader(context(), ((InjectionCoroutineScopes) c.provider9.get()).ioScope,
                        (LoanDataSource) c.provider6.get(), (app.db.PrintAssetDaoContract) c.provider0.get(), (AppConfig) c.delegateProvider.get());
            case 67:
                return new app.startup2.LegalTextsRepository((AuthRepositoryHolder) c.provider31.get(), (DataStore) c.provider8.get());
            case 45:
                return new app.startup2.EmailShareHelper(context(), (AuthRepositoryHolder) c.provider31.get(),
                        (app.account.DownloadRepository) c.provider35.get(), (AppConfig) c.delegateProvider.get());
            case 37:
                // Each call builds a fresh ProductShortLoader on the application context, so
                // LoanManager depends on no other binding.
                return new app.task.LoanManager(context(), new app.callback.ProductShortLoader(context()));
            case 54:
                // The reset, migration and periodic-task store of the app (SystemRepository).
                return new app.startup2.ResetManager((DataStore) c.provider8.get(), new app.db2.MigrationRunner(context()),
                        (app.account.AppInfoRepository) c.provider7.get(), (AuthRepositoryHolder) c.provider31.get(),
                        (app.account.DownloadRepository) c.provider35.get(), (app.audiobooks.AudioBooksProvider) c.provider39.get(),
                        new app.shortcuts.ShortcutPublisher(context()), (app.startup2.UserRepository) c.provider46.get(),
                        databaseManager());
            case 33:
                // The content analytics over the app-wide store (its analyticsInfo).
                return new app.ui.switchmap.PdfReflowAnalytics((DataStore) c.provider8.get());
            case 61:
                return new app.reflow.ReflowRepository((app.db.PrintAssetDaoContract) c.provider0.get(), (LoanDataSource) c.provider6.get(),
                        (app.ui.switchmap.PdfReflowAnalytics) c.provider33.get());
            case 63:
                return new app.banner.BannerLoader(context(), (LoanDataSource) c.provider6.get());
            // Any id not handled above, such as 4 or 62, ends here, and the AssertionError message
            // is that id.
            default:
                // 33 DownloadState,
                // 61 ReflowRepository,
                // 62:
                // the classes these need are not in the code yet.
                throw new AssertionError(this.id);
        }
    }

    private Context context() {
        // The application context from Hilt's application module. Each case calls this again
        // rather than caching it.
        return ApplicationContextModule_ProvideContextFactory.provideContext(this.component.applicationModule);
    }

    private MultiDatabaseManager databaseManager() {
        // Binding 1 is read through its provider on every call, so each repository gets whatever
        // instance that provider returns.
        return (MultiDatabaseManager) this.component.provider1.get();
    }
}
