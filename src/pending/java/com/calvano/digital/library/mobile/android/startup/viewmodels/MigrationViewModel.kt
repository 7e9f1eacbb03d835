/*
 * Connects the migration UI to SystemRepository. migrationState is read from the repository on
 * every access, and runMigration suspends the caller until the repository returns its result.
 * startMigration launches the migration in viewModelScope, so it is cancelled if the ViewModel is
 * cleared.
 */
package com.calvano.digital.library.mobile.android.startup.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvano.digital.library.mobile.android.util.MigrationResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import data.MigrationState
import data.SystemRepository
import common.Resource

@HiltViewModel
class MigrationViewModel @Inject constructor(
        private val systemRepository: SystemRepository
): ViewModel() {
    val migrationState: LiveData<Resource<MigrationState>> get() = systemRepository.getMigrationState()

    suspend fun runMigration(force: Boolean): MigrationResult = systemRepository.runMigration(force)

    /**
     * Fire-and-forget: no result or Job is returned, so progress is visible only through
     * migrationState.
     */
    fun startMigration() {
        viewModelScope.launch {
            systemRepository.startMigration()
        }
    }
}
