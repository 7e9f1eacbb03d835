package app.context;

import app.language.LanguagePickerFragment_GeneratedInjector;

import app.about.AboutFragmentInjector;
import app.catalog.MyLoansFragmentInjector;
import app.catalog3.CatalogFragmentInjector;
import app.catalog3.CollectionFragmentInjector;
import app.download.DownloadsFragmentInjector;
import app.ebook.EbookFragmentInjector;
import app.history.HistoryFragmentInjector;
import app.holds.HoldDetailFragmentInjector;
import app.holds.HoldOptionsFragmentInjector;
import app.holds.HoldsFragmentInjector;
import app.home2.LibraryInfoFragmentInjector;
import app.home2.LogFragmentInjector;
import app.home2.LoginFragmentInjector;
import app.home2.SplashFragmentInjector;
import app.startup.ui.StartupMarker;
import app.home2.SystemFragmentInjector;
import app.home2.SystemInfoFragmentInjector;
import app.home2.TermsFragmentInjector;
import app.loans.LoanDetailFragmentInjector;
import app.loans.LoansFragmentInjector;
import app.notifications.NotificationsFragmentInjector;
import app.player2.PlaybackSpeedFragmentInjector;
import app.player2.PlayerFragmentInjector;
import app.player2.SleepTimerFragmentInjector;
import app.reader4.ReaderFragmentInjector;

/**
 * Fragment-level component that implements one injector interface per fragment it serves.
 */
public final class FragmentComponent implements MyLoansFragmentInjector, LoansFragmentInjector,
        LoanDetailFragmentInjector, HoldsFragmentInjector, HoldDetailFragmentInjector, HoldOptionsFragmentInjector,
        EbookFragmentInjector, HistoryFragmentInjector, NotificationsFragmentInjector, DownloadsFragmentInjector,
        PlayerFragmentInjector, SleepTimerFragmentInjector, PlaybackSpeedFragmentInjector, CatalogFragmentInjector,
        CollectionFragmentInjector, ReaderFragmentInjector, LoginFragmentInjector, SystemFragmentInjector,
        LibraryInfoFragmentInjector, SystemInfoFragmentInjector, LogFragmentInjector, SplashFragmentInjector,
        TermsFragmentInjector, StartupMarker, AboutFragmentInjector, LanguagePickerFragment_GeneratedInjector,
        dagger.hilt.android.internal.lifecycle.b_2, dagger.hilt.internal.GeneratedComponent {
    public final AppComponent singletonComponent;
    public final ActivityComponent activityComponent;

    /**
     * activityRetainedComponent is accepted but not kept. Only the singleton and activity
     * components are stored.
     */
    public FragmentComponent(AppComponent appComponent, ActivityRetainedComponent activityRetainedComponent, ActivityComponent activityComponent) {
        this.singletonComponent = appComponent;
        this.activityComponent = activityComponent;
    }
}
