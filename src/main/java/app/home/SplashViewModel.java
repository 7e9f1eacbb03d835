package app.home;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.typesafe.config.impl.f1_2;

import app.startup2.SplashRepository;

public final class SplashViewModel extends ViewModel {
    public final SplashRepository splashRepository;
    public final MutableLiveData stateLiveData;

    public SplashViewModel(SplashRepository splashRepository) {
        f1_2.p(splashRepository, "splashRepository");
        this.splashRepository = splashRepository;
        // Starts with no value, so observers receive nothing until a state is set.
        this.stateLiveData = new MutableLiveData<>();
    }
}
