package app.account

import androidx.datastore.core.DataStore
import app.core.LegalTexts
import app.settings3.LegalInfo
import kotlinx.coroutines.flow.first

class TermsRepository(private val dataStore: DataStore<LegalInfo>) {

    suspend fun fetchTermsInfo(): LegalTexts? {
        val legalInfo = dataStore.data.first()
        // A stored value equal to the default instance counts as absent, and callers get null
        // instead of empty texts.
        if (legalInfo == LegalInfo.getDefaultInstance()) {
            return null
        }
        return LegalTexts(
            legalInfo.termsAndConditions,
            legalInfo.privacyPolicy,
            legalInfo.copyrightMatters
        )
    }
}
