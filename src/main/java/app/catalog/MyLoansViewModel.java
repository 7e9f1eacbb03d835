package app.catalog;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.dispatch2.LoanDataSource;
import app.dispatch2.MyLoansRepository;

import kotlin.jvm.internal.Intrinsics;

/**
 * Only MyLoansRepository is accepted in practice; any other LoanDataSource throws
 * ClassCastException here.
 */
public final class MyLoansViewModel extends ViewModel {


    public MyLoansViewModel(final LoanDataSource myLoansRepository) {
        Intrinsics.checkNotNullParameter(myLoansRepository, "myLoansRepository");
        // Shares the repository's LiveData object rather than a copy, so observers see the
        // repository's updates.
        this.loans = ((MyLoansRepository)myLoansRepository).getCreditsByFormat();
        // loading and error start with no value set.
        this.loading = new MutableLiveData<>();
        this.error = new MutableLiveData<>();
        this.tabs = new MutableLiveData<>();
        this.featuredTabs = new MutableLiveData<>();
    }

    public final MutableLiveData loans;
    public final MutableLiveData loading;
    public final MutableLiveData error;
    /** The audience filters (left tabs) of the catalogue. */
    public final MutableLiveData tabs;
    /** The catalogue tabs (right tabs) shown for the selected audience. */
    public final MutableLiveData featuredTabs;

    /**
     * Publishes the audience filters and the catalogue tabs, each in declaration order (ALL first,
     * FEATURED first). Must run on the main thread.
     */
    public final void loadCatalogTabs() {
        java.util.ArrayList<AudienceFilter> audienceFilters = new java.util.ArrayList<>(java.util.Arrays.asList(AudienceFilter.values()));
        audienceFilters.sort(new AudienceFilter.OrderComparator());
        tabs.setValue(audienceFilters);
        java.util.ArrayList<CatalogTab> catalogTabs = new java.util.ArrayList<>(java.util.Arrays.asList(CatalogTab.values()));
        catalogTabs.sort(new CatalogTab.OrderComparator());
        featuredTabs.setValue(catalogTabs);
    }
}
