package app.account

import androidx.datastore.core.DataStore
import app.core.AllLegalTexts
import app.settings3.LegalInfo
import kotlinx.coroutines.flow.first

class TermsRepository(val dataStore: DataStore<LegalInfo>) {

    suspend fun fetchTermsInfo(): AllLegalTexts? {
        val legalInfo = dataStore.data.first()
        // A stored value equal to the default instance counts as absent, and callers get null
        // instead of empty texts.
        if (legalInfo == LegalInfo.getDefaultInstance()) {
            return null
        }
        return AllLegalTexts(
            legalInfo.termsAndConditions,
            legalInfo.privacyPolicy,
            legalInfo.copyrightMatters
        )
    }
}
