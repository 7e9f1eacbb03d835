package app.catalog;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.dispatch2.LoanDataSource;
import app.dispatch2.MyLoansRepository;

import com.typesafe.config.impl.f1_2;

/**
 * Only MyLoansRepository is accepted in practice; any other LoanDataSource throws
 * ClassCastException here.
 */
public final class MyLoansViewModel extends ViewModel {


    public MyLoansViewModel(final LoanDataSource myLoansRepository) {
        f1_2.p(myLoansRepository, "myLoansRepository");
        // Shares the repository's LiveData object rather than a copy, so observers see the
        // repository's updates.
        this.loans = ((MyLoansRepository)myLoansRepository).creditsByFormat;
        // loading and error start with no value set.
        this.loading = new MutableLiveData<>();
        this.error = new MutableLiveData<>();
    }

    public final MutableLiveData loans;
    public final MutableLiveData loading;
    public final MutableLiveData error;
}
