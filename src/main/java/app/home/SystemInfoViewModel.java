/*
 * Holds the SystemRepository passed in. A null repository makes the Kotlin parameter check throw
 * during construction.
 */
package app.home;

import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;

import app.startup2.SystemRepository;

public final class SystemInfoViewModel extends ViewModel {

    public final SystemRepository systemRepository;

    public SystemInfoViewModel(SystemRepository systemRepository) {
        Intrinsics.checkNotNullParameter(systemRepository, "systemRepository");
        this.systemRepository = systemRepository;
    }
}
