package app.home;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import kotlin.jvm.internal.Intrinsics;

import app.startup2.Tagged;

import app.account.LibraryInfoRepository;

public final class TermsViewModel extends ViewModel {

    public final Tagged termsRepository;
    public final LibraryInfoRepository libraryInfoRepository;

    public TermsViewModel(Tagged termsRepository, LibraryInfoRepository libraryInfoRepository) {
        Intrinsics.checkNotNullParameter(termsRepository, "termsRepository");
        Intrinsics.checkNotNullParameter(libraryInfoRepository, "libraryInfoRepository");
        this.termsRepository = termsRepository;
        this.libraryInfoRepository = libraryInfoRepository;
    }

    /**
     * Runs loadCustomTexts in the view-model scope, so the load is cancelled when this
     * ViewModel is cleared. The terms follow once the customization is in (TermsStateHandler).
     */
    /**
     * The retry on the terms screen's error page: loads the texts again.
     */
    public final void onAction() {
        loadTerms();
    }

    public final void loadTerms() {
        kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> SuspendedLoadCoroutineKt.loadCustomTexts(this, continuation));
    }
}
