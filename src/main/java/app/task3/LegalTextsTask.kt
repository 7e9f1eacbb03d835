package app.task3

import dagger.hilt.android.EntryPointAccessors

import app.analytics.ErrorCode
import app.catalog.CaseDispatcher
import app.context.AppComponent
import app.context.AppContext
import app.core.AllLegalTexts
import app.json.TaskContext
import app.login5.AuthComponent
import app.result.ApiResult
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.LegalText
import app.account.TermsRepository
import app.settings3.LegalInfo
import datastore.DataUpdater
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LegalTextsTask internal constructor(
    callback: TaskObserver?,
    from: NetworkType2
) : DataTask("LegalTextsKrakenTask", 1, from, callback) {
    /**
     * Starts as a MISC error, so result has a value before any step has run.
     */
    private var response: ApiResult = ApiResult(ErrorCode.MISC)

    override suspend fun readDb(context: TaskContext): TaskStatus = run {
        val res = (EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).termsRepositoryProvider.get() as TermsRepository).fetchTermsInfo()

        if (res != null) {
            response = ApiResult(res, null)
            return@run TaskStatus.FINISH_EXECUTION
        } else if (source === NetworkType2.LOCAL) {
            response = ApiResult(ErrorCode.NOT_IN_DB)
            return@run TaskStatus.FINISH_EXECUTION
        } else {
            return@run TaskStatus.SHOULD_CONTINUE
        }
    }


    override suspend fun writeDb(context: TaskContext): TaskStatus {
        val data = response.data!! as AllLegalTexts
        val dataStore = (EntryPointAccessors.fromApplication(
            AppContext.requireContext(),
            AppComponent::class.java
        ).termsRepositoryProvider.get() as TermsRepository).dataStore
        // The data store update runs on Dispatchers.IO, with the LegalInfo builder filled by
        // CaseDispatcher from data.
        withContext(
            Dispatchers.IO) { DataUpdater(dataStore) { setLegalInfo(LegalInfo.newBuilder().also { CaseDispatcher(data, 11)(it) }) }.update()
        }
        return TaskStatus.FINISH_EXECUTION
    }

    override suspend fun accessWeb(webTacle: AuthComponent, webCallPerformer: InnerWebCallPerformer): TaskStatus {
        return try {
            val cred = webTacle.credentials
            val cond = (webCallPerformer.performSecureCall(
                cred.termsAndConditions
            ).data as LegalText?)?.toString()
            // Each text is checked right after its call, so a missing or empty text throws and
            // skips the remaining calls.
            validateLegalText(cond)
            val priv = (webCallPerformer.performSecureCall(
                cred.privacyPolicy
            ).data as LegalText?)?.toString()
            validateLegalText(priv)
            val copyright = (webCallPerformer.performSecureCall(
                cred.copyrightMatters
            ).data as LegalText?)?.toString()
            validateLegalText(copyright)


            // These !! cannot fail, since validateLegalText has already thrown for any null text.
            response = ApiResult(AllLegalTexts(cond!!, priv!!, copyright!!), null)
            TaskStatus.SHOULD_CONTINUE
        } catch (e: TaskException) {
            // When the exception comes from validateLegalText, it carries a WEBSERVICE_ERROR
            // result.
            response = e.result as ApiResult
            TaskStatus.ERROR
        }
    }

    companion object {
        /**
         * Treats null and "" alike; a whitespace-only text passes.
         */
        private fun validateLegalText(str: String?) {
            if (com.google.common.base.Strings.isNullOrEmpty(str)) {
                val te = TaskException()
                te.result = ApiResult(ErrorCode.WEBSERVICE_ERROR, "Server sent empty LegalText")
                throw te
            }
        }
    }

    override var result: ApiResult get() {
        return response
    }

        set(value) {
        response=value
    }
}
