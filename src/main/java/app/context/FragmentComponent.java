/*
 * Per-fragment container. One object implements every fragment injector and entry-point interface
 * listed on it, and it keeps the singleton component and its parent ActivityComponent. The
 * view-model factory is not built here but taken from the activity. As a result, a fragment sees
 * the same 19 view-model keys and the same singleton and retained parents as its host activity.
 * The constructor receives the retained component but does not store it, so retained bindings
 * reach a fragment only through the activity component and the view-model builder.
 */
package app.context;

import app.catalog.MyLoansFragmentInjector;
import app.catalog3.CatalogFragmentInjector;
import app.catalog3.CollectionFragmentInjector;
import app.dialog2.ConfirmDialogFragmentInjector;
import app.language.LanguagePickerFragment_GeneratedInjector;
import app.loans.LoanDetailFragmentInjector;
import app.loans.LoansFragmentInjector;
import app.pager.ReaderFragmentComponent;
import app.player2.AudioPlayerContentComponent;
import app.player2.AudioPlayerFragmentComponent;
import app.player2.AudioPlayerTrackListComponent;
import app.settings2.ResourceTypeMap;
import app.startup.ui.StartupMarker;
import magazine.MagazineCoverFragmentComponent;
import morefrom.MoreFromFragmentComponent;
import productlist.ProductListFragmentComponent;
import ui.LockedOutEntryPoint;
import ui.LoginEntryPoint;
import ui.MigrationEntryPoint;
import ui.RegistrationEntryPoint;
import ui.ResetEntryPoint;
import ui.SendLogEntryPoint;
import ui.SplashEntryPoint;
import viewpager.PagerFragmentComponent;
import wishlist.MyContentComponent;
import wishlist.MyListsComponent;
import wishlist.WishListComponent;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public final class FragmentComponent implements MyLoansFragmentInjector, LoansFragmentInjector,
        LoanDetailFragmentInjector, CatalogFragmentInjector, CollectionFragmentInjector, ConfirmDialogFragmentInjector,
        ReaderFragmentComponent, LoginEntryPoint, SplashEntryPoint, LockedOutEntryPoint, MigrationEntryPoint,
        RegistrationEntryPoint, ResetEntryPoint, SendLogEntryPoint, StartupMarker, LanguagePickerFragment_GeneratedInjector,
        ResourceTypeMap, AudioPlayerContentComponent, AudioPlayerFragmentComponent, AudioPlayerTrackListComponent,
        MagazineCoverFragmentComponent, MoreFromFragmentComponent, ProductListFragmentComponent, PagerFragmentComponent,
        MyContentComponent, MyListsComponent, WishListComponent, app.catalog.MyMagazinesFragmentInjector,
        DefaultViewModelFactories.FragmentEntryPoint, dagger.hilt.android.components.FragmentComponent,
        dagger.hilt.internal.GeneratedComponent {
    public final AppComponent singletonComponent;
    public final ActivityComponent activityComponent;

    public FragmentComponent(AppComponent appComponent, ActivityRetainedComponent activityRetainedComponent, ActivityComponent activityComponent) {
        this.singletonComponent = appComponent;
        // Kept so the view-model factory can be delegated to the host activity, and so
        // fragment-level code can reach activity-scoped bindings through this field.
        this.activityComponent = activityComponent;
    }

    /**
     * Fragments share their activity's view-model keys and component builder.
     */
    @Override
    public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Each call builds a new factory through the activity, so repeated calls return distinct
        // objects that hold the same keys and parents.
        return activityComponent.getHiltInternalFactoryFactory();
    }
}
