package app.home;

import androidx.lifecycle.ViewModel;

import com.typesafe.config.impl.f1_2;

import app.startup2.LogRepository;

/**
 * Only holds the LogRepository and adds no behaviour.
 */
public final class LogViewModel extends ViewModel {

    public final LogRepository logRepository;

    public LogViewModel(LogRepository logRepository) {
        f1_2.p(logRepository, "logRepository");
        this.logRepository = logRepository;
    }
}
