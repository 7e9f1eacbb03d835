/*
 * Holds the SplashRepository it is built with and rejects null. Its state MutableLiveData has no
 * value until something sets or posts one.
 */
package app.home;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;

import app.startup2.SplashRepository;

public final class SplashViewModel extends ViewModel {
    public final SplashRepository splashRepository;
    public final MutableLiveData stateLiveData;

    public SplashViewModel(SplashRepository splashRepository) {
        Intrinsics.checkNotNullParameter(splashRepository, "splashRepository");
        this.splashRepository = splashRepository;
        this.stateLiveData = new MutableLiveData<>();
    }
}
