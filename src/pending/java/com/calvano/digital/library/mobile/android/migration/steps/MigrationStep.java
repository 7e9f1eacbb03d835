package com.calvano.digital.library.mobile.android.migration.steps;

import androidx.annotation.NonNull;

import com.calvano.digital.library.mobile.android.BaseApplication;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public abstract class MigrationStep {

    /**
     * Taken from the runtime class, so each subclass is named without overriding anything.
     */
    public final String stepName = getClass().getSimpleName();

    public abstract Object run(@NonNull BaseApplication context, @NonNull Continuation<? super Unit> $completion);
}
