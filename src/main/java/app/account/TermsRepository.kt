/*
 * Returns the legal texts from the first stored AppConfig, or null when its legal info equals the
 * default instance.
 */
package app.account

import androidx.datastore.core.DataStore
import app.core.AllLegalTexts
import app.settings3.AppConfig
import app.settings3.LegalInfo
import kotlinx.coroutines.flow.first

open class TermsRepository(val dataStore: DataStore<AppConfig>) {

    suspend fun fetchTermsInfo(): AllLegalTexts? {
        val legalInfo = dataStore.data.first().legalInfo
        // A default instance counts as no terms being stored.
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
