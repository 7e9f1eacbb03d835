package app.home;

import androidx.lifecycle.ViewModel;

import com.typesafe.config.impl.f1_2;

import app.startup2.SystemRepository;

/**
 * Only holds the SystemRepository for its screen and adds no behaviour.
 */
public final class SystemInfoViewModel extends ViewModel {

    public final SystemRepository systemRepository;

    public SystemInfoViewModel(SystemRepository systemRepository) {
        f1_2.p(systemRepository, "systemRepository");
        this.systemRepository = systemRepository;
    }
}
