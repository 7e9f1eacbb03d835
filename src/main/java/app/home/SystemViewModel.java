/*
 * Stores the SystemRepository it is built with. Null is rejected by the Kotlin parameter check,
 * which throws.
 */
package app.home;

import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;

import app.startup2.SystemRepository;

public final class SystemViewModel extends ViewModel {

    public final SystemRepository systemRepository;

    public SystemViewModel(SystemRepository systemRepository) {
        Intrinsics.checkNotNullParameter(systemRepository, "systemRepository");
        this.systemRepository = systemRepository;
    }
}
