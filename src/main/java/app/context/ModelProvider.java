/*
 * One Provider class serves two roles, chosen by kind. Kind 0 yields the activity-scoped
 * MediaControllerHolder, and any other kind builds a view model chosen by id, from 0 to 18.
 * ActivityComponent creates the single kind-0 instance with itself as owner and wraps it in
 * DoubleCheck. ViewModelFactories creates 19 kind-1 instances with itself as owner, one per id.
 * View-model cases read their dependencies from numbered providers of the singleton component on
 * each get(), and ReaderViewModel also takes the retained component's cached value.
 */
package app.context;

import app.account.AppInfoRepository;
import app.account.AppStateStore;
import app.account.AuthRepositoryHolder;
import app.account.LibraryInfoRepository;
import app.bookmark.db.BookmarkRepository2;
import app.catalog.MyLoansViewModel;
import app.catalog2.PreviewViewModel;
import app.catalog2.ProductDetailViewModel;
import app.catalog2.ProductDetailViewModel2;
import app.dispatch2.LoanDataSource;
import app.enums.ProductListViewModel;
import app.enums.PerformerViewModel;
import app.home.LibraryInfoViewModel;
import app.home.LogViewModel;
import app.home.LoginViewModel;
import app.home.SplashViewModel;
import app.home.StartupViewModel;
import app.home.SystemInfoViewModel;
import app.home.SystemViewModel;
import app.home.TermsViewModel;
import app.library.SubscriptionViewModel;
import app.navigation2.LocatorLookup;
import app.player2.PlayerViewModel;
import app.playback.MediaControllerHolder;
import app.reader.viewmodel.ReaderViewModel;
import app.reader2.DownloadCatalog;
import app.settings.SettingsStore;
import app.startup2.AppStateController;
import app.startup2.LoginRepository;
import app.startup2.StartupCoordinator;
import app.startup2.LogRepository;
import app.startup2.SplashRepository;
import app.startup2.SystemRepository;
import app.startup2.Tagged;
import app.startup2.UserRepository;
import app.storage3.AppRatingRepository;
import app.sync3.LoanApi;
import app.wishlist6.WishListViewModel;


import dagger.hilt.internal.GeneratedComponent;

public final class ModelProvider implements dagger.internal.Provider {
    public final int id;
    public final AppComponent singletonComponent;
    public final ActivityRetainedComponent activityRetainedComponent;
    /**
     * Only kind 0 reads owner, and it casts owner to ActivityComponent, so a kind-0 provider with
     * any other owner throws ClassCastException.
     */
    public final GeneratedComponent owner;
    /**
     * Kind 0 selects the activity binding and any other value selects a view model.
     * ViewModelFactories always passes 1.
     */
    public final int kind;

    public ModelProvider(AppComponent appComponent, ActivityRetainedComponent activityRetainedComponent, GeneratedComponent owner, int id, int kind) {
        this.kind = kind;
        this.singletonComponent = appComponent;
        this.activityRetainedComponent = activityRetainedComponent;
        this.owner = owner;
        this.id = id;
    }

    // Kind 0 provides the activity-scoped binding; any other kind provides the view model for the given id.
    @Override
    public final Object get() {
        int i = this.kind;
        int i2 = this.id;
        switch (i) {
            case 0:
                if (i2 == 0) {
                    ActivityComponent activityComponent = (ActivityComponent) this.owner;
                    android.app.Activity activity = activityComponent.activity;
                    // getClass() throws NullPointerException when activity is null, so a
                    // missing activity fails here.
                    activity.getClass();
                    return new MediaControllerHolder();
                }
                // Kind 0 knows only id 0. For example, kind 0 with id 1 throws AssertionError(1).
                throw new AssertionError(i2);
            default:
                // Each view-model case builds a new object on every get(). Whether the
                // dependencies it receives are shared depends on the singleton component's
                // providers.
                AppComponent appComponent = this.singletonComponent;
                // The id is the position of the view model's name in getHiltViewModelMap. For
                // example, id 3 is LoginViewModel and id 16 is StartupViewModel.
                switch (i2) {
                    case 0:
                        return new PlayerViewModel();
                    case 1:
                        // provider6 is cast to LoanDataSource here and in case 10, and to
                        // MyLoansRepository in case 8. Its value must satisfy both types, or the
                        // cast throws ClassCastException.
                        return new ProductDetailViewModel((LoanDataSource) appComponent.provider6.get(), (app.task.LoanManager) appComponent.provider37.get());
                    case 2:
                        return new PreviewViewModel();
                    case 3:
                        // provider46 is used as UserRepository here and in case 12, and as
                        // LoginRepository in case 16.
                        return new LoginViewModel((UserRepository) appComponent.provider46.get(), (SettingsStore) appComponent.provider38.get(), (AuthRepositoryHolder) appComponent.provider31.get());
                    case 4:
                        return new SystemViewModel((SystemRepository) appComponent.provider54.get());
                    case 5:
                        return new PerformerViewModel((LibraryInfoRepository) appComponent.provider13.get());
                    case 6:
                        return new ProductListViewModel((app.task.LoanManager) appComponent.provider37.get(), (LibraryInfoRepository) appComponent.provider13.get());
                    case 7:
                        return new WishListViewModel((LoanApi) appComponent.provider34.get());
                    case 8:
                        return new SubscriptionViewModel((app.dispatch2.MyLoansRepository) appComponent.provider6.get(), (LibraryInfoRepository) appComponent.provider13.get());
                    case 9:
                        return new app.catalog2.PerformerViewModel();
                    case 10:
                        return new MyLoansViewModel((LoanDataSource) appComponent.provider6.get());
                    case 11:
                        // The third argument comes from the retained component's
                        // DoubleCheck-wrapped savedStateProvider. ReaderViewModels built under one
                        // ActivityRetainedComponent therefore share a single cached object.
                        return new ReaderViewModel((DownloadCatalog) appComponent.provider50.get(), (BookmarkRepository2) appComponent.provider52.get(), (LocatorLookup) this.activityRetainedComponent.savedStateProvider.get());
                    case 12:
                        return new LibraryInfoViewModel((UserRepository) appComponent.provider46.get(), (LibraryInfoRepository) appComponent.provider13.get());
                    case 13:
                        return new SystemInfoViewModel((SystemRepository) appComponent.provider54.get());
                    case 14:
                        return new LogViewModel((LogRepository) appComponent.provider45.get());
                    case 15:
                        return new SplashViewModel((SplashRepository) appComponent.provider65.get());
                    case 16:
                        // The arguments are passed in the constructor's order, and
                        // StartupViewModel draws on five singleton providers, more than any other
                        // case.
                        return new StartupViewModel((StartupCoordinator) appComponent.provider66.get(), (SystemRepository) appComponent.provider54.get(), (LoginRepository) appComponent.provider46.get(), (AppStateStore) appComponent.provider7.get(), (AppRatingRepository) appComponent.provider32.get());
                    case 17:
                        return new TermsViewModel((Tagged) appComponent.provider67.get(), (LibraryInfoRepository) appComponent.provider13.get());
                    case 18:
                        return new ProductDetailViewModel2();
                    default:
                        // Any id above 18, or a negative id, throws AssertionError with that id.
                        throw new AssertionError(i2);
                }
        }
    }
}
