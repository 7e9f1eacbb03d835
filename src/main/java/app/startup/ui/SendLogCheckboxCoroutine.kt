package app.startup.ui

import com.calvano.digital.library.mobile.android.startup.fragments.SendLogFragment
import app.log.AppLog
import java.io.File

suspend fun sendLogCheckboxCoroutine(fragment: SendLogFragment) {
    // A missing binding or checkbox counts as unchecked, so the app log is left out.
    val sendAppLog = fragment.binding?.appLogCheckbox?.isChecked == true
    val logFile: File? = fragment.sendLogViewModel.logRepository.createLogFile(sendAppLog)

    AppLog.logInfo("Log File: $logFile")

    // The view model is read again here; its value is not used
    fragment.sendLogViewModel
}
