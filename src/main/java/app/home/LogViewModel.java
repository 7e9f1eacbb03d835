/*
 * Holds the LogRepository it is built with. A null repository makes the Kotlin parameter check
 * throw during construction.
 */
package app.home;

import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;

import app.startup2.LogRepository;

public final class LogViewModel extends ViewModel {

    public final LogRepository logRepository;

    public LogViewModel(LogRepository logRepository) {
        Intrinsics.checkNotNullParameter(logRepository, "logRepository");
        this.logRepository = logRepository;
    }
}
