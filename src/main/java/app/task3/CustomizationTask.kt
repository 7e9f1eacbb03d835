/*
 * Fetches the customization settings over the web, accepts them only when they are complete, and
 * stores them in the customization repository. accessWeb keeps the call's outcome in response.
 * response is lateinit, so writeDb and the result getter need accessWeb or the result setter to
 * have assigned it first. Otherwise Kotlin throws UninitializedPropertyAccessException.
 */
package app.task3

import dagger.hilt.android.EntryPointAccessors

import app.account.CustomizationRepository
import app.context.AppComponent
import app.context.AppContext
import app.json.TaskContext
import app.log.AppLog
import app.login5.AuthComponent
import app.result.ApiResult
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.Customization

class CustomizationTask(
    name: String, typeCode: Int,
    from: NetworkType2,
    callback: TaskObserver?
) : DataTask(name, typeCode, from, callback) {
    lateinit var response: ApiResult
        private set

    override suspend fun writeDb(context: TaskContext): TaskStatus {
        val customizationRepository =
            (EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java)).requestQueue as CustomizationRepository
        // Assumes response holds a Customization; null data throws at the !!.
        customizationRepository.updateCustomization((response.data!! as Customization))
        return TaskStatus.FINISH_EXECUTION
    }

    override suspend fun accessWeb(webTacle: AuthComponent, webCallPerformer: InnerWebCallPerformer): TaskStatus {
        val cred = webTacle.credentials
        val call = cred.customization
        response = webCallPerformer.performCall(call)
        if (response.ok) {
            // The payload counts as complete only when loan formats, timezone and text are all
            // non-null and non-empty. For example, an empty timezone falls through to the reports
            // below and the ERROR return.
            if ((response.data as Customization?)?.library?.loanFormats?.isEmpty() == false && ((response.data as Customization?)?.library?.timezone?.isEmpty() == false) && ((response.data as Customization?)?.text?.isEmpty() == false)) {
                return TaskStatus.SHOULD_CONTINUE
            }
            // Reached only for an ok response whose payload failed the check; each report records
            // a presence flag for one part.
            AppLog.reportMessage("data was null: " + (response.data != null))
            AppLog.reportMessage("Library was null: " + ((response.data as Customization?)?.library != null))
            val library = (response.data as Customization?)?.library

            AppLog.reportMessage("LoanFormats was null: " + (library?.loanFormats != null))

            val timezone = library?.timezone

            AppLog.reportMessage("Timezone was null: " + (timezone != null))

            val text = (response.data as Customization?)?.text
            AppLog.reportMessage("Text was null or empty: " + (text?.isEmpty() != false))
        }
        // A failed call and an incomplete payload both end here.
        return TaskStatus.ERROR
    }

    override var result: ApiResult get() {
        return response
    }

        set(value) {
        response = value
    }
}
