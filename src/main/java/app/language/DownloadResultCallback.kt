/*
 * Watches a translation download task and closes the progress dialog on every outcome. A result
 * shows an error dialog on the hosting reader activity, and completion reloads the picker
 * fragment's content.
 */
package app.language

import app.dialog.LoadingDialog
import app.content.EpubActivityHelper
import app.result.ApiResult
import app.task3.BaseTask
import app.task3.TaskObserver
import com.calvano.digital.library.mobile.android.readium2.EpubActivity

class DownloadResultCallback(
    private val progressDialog: LoadingDialog,
    private val fragment: LanguagePickerFragment,
    private val resultCode: Int
) : TaskObserver() {
    /**
     * Queuing also dismisses the dialog, so it does not stay up while the task waits.
     */
    override fun onTaskQueued(task: BaseTask) {
        progressDialog.dismiss()
    }

    override fun onTaskResult(result: ApiResult) {
        progressDialog.dismiss()
        EpubActivityHelper.showErrorDialog(
            fragment.requireActivity() as EpubActivity,
            resultCode
        )
    }

    override fun onTaskCompleted(result: ApiResult) {
        progressDialog.dismiss()
        fragment.reloadContent()
    }
}
