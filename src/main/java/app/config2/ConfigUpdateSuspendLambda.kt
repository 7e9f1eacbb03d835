/*
 * Copies settings read through a PreferencesReader into the customization info of a snapshot's
 * library info and returns a rebuilt snapshot, leaving the input only read. Nested builders are
 * built inner first, then set back on their parents.
 */
package app.config2

import app.config3.LanguagePriority
import app.config3.LanguagePriorityParser
import app.migration2.PreferencesReader
import app.settings3.AppStateSnapshot
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD

class ConfigUpdateSuspendLambda(

) {

    suspend fun invoke(settings: PreferencesReader, session: AppStateSnapshot): AppStateSnapshot {
        val libraryBuilder = session.libraryInfo.toBuilder().apply {
            customizationInfo = customizationInfo.toBuilder().apply {
                settings.apply {
                    setFirstString(readString("bannerUrl", null))
                    setThirdString(readString("splashscreenUrl", null))
                    // Unlike the other strings, a missing friendly link name defaults to an empty
                    // string.
                    setSecondString(readString("friendlyLinkName", ""))
                    setFifthString(readString("TIME_ZONE", null))

                    val languagePriorityRaw = readString("languageSelectionDisplay", null)

                    // A missing value, or one the parser returns null for, becomes
                    // LanguagePriority.NONE, whose name is stored.
                    val languagePriority = languagePriorityRaw?.let {
                        LanguagePriorityParser.fromString(it)
                    } ?: LanguagePriority.NONE

                    setFourthString(languagePriority.name)

                    // LOAN_FORMATS is recorded in seenKeys by hand and read straight from
                    // preferences; toSet drops repeated entries, so each distinct one is mapped
                    // and added once.
                    seenKeys.add("LOAN_FORMATS")
                    preferences.getString("LOAN_FORMATS", null)
                        ?.split(*charArrayOf())
                        ?.toSet()
                        ?.forEach { declaredAudioFormats ->
                            putSecondMapKey(ProductShort_OLD.SelleVex.from(declaredAudioFormats).name)
                        }
                }
            }.build()
        }.build()

        return session.toBuilder().apply {
            setSettingsThirdDirect(libraryBuilder)
        }.build()
    }
}
