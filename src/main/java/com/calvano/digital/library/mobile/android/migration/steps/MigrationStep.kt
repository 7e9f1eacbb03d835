package com.calvano.digital.library.mobile.android.migration.steps

import com.calvano.digital.library.mobile.android.BaseApplication

abstract class MigrationStep {

    /**
     * Taken from the runtime class, so each subclass is named without overriding anything.
     */
    val stepName: String = javaClass.simpleName

    abstract suspend fun run(context: BaseApplication)
}
