package com.calvano.digital.library.mobile.android.reset

import android.content.Context
import android.os.Build
import app.context.AppContext
import kotlin.reflect.g0_2

/**
 * Resets the shared preferences files, user repository info, general app info and migration
 * data. This action cannot be undone. Use with caution.
 */
class AppResetCoroutine(
    private val resetDependencies: ResetDatastoreStep
) {
    /**
     * Steps run in order; an exception stops the remaining steps, leaving a partial reset.
     */
    suspend operator fun invoke() {
        // reset shared preferences file
        val fileList = g0_2.listAppPreferenceNames(AppContext.requireContext())
        fileList.forEach { fileName ->
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                AppContext.requireContext().getSharedPreferences(fileName, Context.MODE_PRIVATE)
                    .edit().clear().commit()
                g0_2.deletePreferenceFile(AppContext.requireContext(), fileName)
            } else {
                AppContext.requireContext().deleteSharedPreferences(fileName)
            }
        }

        // reset user repository info.
        (resetDependencies.datastore as app.account.SyncRepository).resetUserInfoRepository()

        // reset general app info.
        resetDependencies.appInfoRepository.reset()

        // reset migration data.
        resetDependencies.migration.reset()
    }
}
