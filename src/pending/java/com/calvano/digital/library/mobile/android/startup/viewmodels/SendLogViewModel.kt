/*
 * Wraps the log repository for a log screen and exposes its status stream. deleteLog launches its
 * work in viewModelScope, so it returns at once and is cancelled if the view model is cleared.
 * exportLog and sendLog suspend instead, so the caller waits for their results.
 */
package com.calvano.digital.library.mobile.android.startup.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import event.Event
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.launch
import repository.LogRepository
import repository.LogStatus

class SendLogViewModel @Inject constructor(
    private val logRepository: LogRepository
) : ViewModel() {

    fun deleteLog() {

        viewModelScope.launch {
            logRepository.deleteLog()
        }
    }

    fun getLogStatus(): LiveData<Event<LogStatus>> {
        return logRepository.getLogStatus()
    }

    suspend fun exportLog(compress: Boolean): File {
        return logRepository.exportLog(compress)
    }

    // The repository's remaining optional arguments keep their defaults.
    suspend fun sendLog(
        files: List<File>,
        subject: String,
        description: String = "",
        comment: String = ""
    ) = logRepository.sendLog(files, subject, description, comment = comment)
}
