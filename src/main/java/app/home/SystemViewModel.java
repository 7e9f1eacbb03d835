package app.home;

import androidx.lifecycle.ViewModel;

import com.typesafe.config.impl.f1_2;

import app.startup2.SystemRepository;

/**
 * Only holds the SystemRepository for its screen and has no state of its own.
 */
public final class SystemViewModel extends ViewModel {

    public final SystemRepository systemRepository;

    public SystemViewModel(SystemRepository systemRepository) {
        f1_2.p(systemRepository, "systemRepository");
        this.systemRepository = systemRepository;
    }
}
