/*
 * Copies values from an old key-value preference store into protobuf-style settings messages, one
 * migration step at a time. Each instance is fixed to one stepIndex. runSettingsMigration and
 * runDataStoreMigration use that index to pick a single private step, and
 * runMigrationStateMigration ignores it. Every step follows the same path: it reads old keys with
 * fallback defaults, copies the nested message it changes into a builder, sets fields, and sets
 * the result back through each parent builder up to the root. It returns a new top-level message,
 * so one step's output can be passed as the next step's input.
 */
package app.config2

import app.analytics.AesCipher
import app.analytics.LoginState
import app.log.AppLog
import app.migration2.PreferencesReader
import app.proto.IntValueMessage
import app.proto.LockState
import app.proto.LoginStatus
import app.proto.PdfSettings
import app.proto.ProgressState
import app.proto.IntSettingsBuilder
import app.proto.RgbColor
import app.proto.SiteCredentials
import app.proto.StatusResponse
import app.settings3.AppConfig
import app.settings3.AppPreferences
import app.settings3.AppStateSnapshot
import app.settings3.KnownUser
import app.settings3.MigrationState
import com.calvano.digital.library.mobile.android.the_kraken.data.ColorDefinition
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.SSOKeys
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.toSingleSignOnKeyList
import com.google.android.gms.dynamite.g_2
import com.google.gson.Gson
import app.proto.PlaybackInfo
import app.proto.SsoLoginStateBuilder
import java.util.Locale
import org.json.JSONObject

/**
 * This class is used for every step of the migration process for the app settings.
 * This could be 'AppConfig', 'MigrationState', or any of the DataStore state objects.
 */
@Suppress("SpellCheckingInspection", "ViewConstructor")
class SettingsMigrationStep(private val stepIndex: Int) {

    // Runs the migration step selected by 'stepIndex'
    fun runSettingsMigration(oldSettings: PreferencesReader, settingsSrc: AppConfig): AppConfig =
        when (stepIndex) {
            // Only indices 0 to 3 reach their own step. Every other value, including negatives, 4
            // and 5, runs runMigrationStep999, which writes only the previous start version.
            0 -> runMigrationStep0(oldSettings, settingsSrc)
            1 -> runMigrationStep1(oldSettings, settingsSrc)
            2 -> runMigrationStep2(oldSettings, settingsSrc)
            3 -> runMigrationStep3(oldSettings, settingsSrc)
            else -> runMigrationStep999(oldSettings, settingsSrc)
        }

    /**
     * This method does not depend on stepIndex. Each read uses the field's current value as its
     * default, so a missing key leaves that field unchanged. For example, with no "dataversion"
     * key, lastDataVersion keeps whatever the incoming MigrationState held.
     */
    fun runMigrationStateMigration(oldSettings: PreferencesReader, migrationState: MigrationState): MigrationState {
        val newBuilder = migrationState.toBuilder()
        newBuilder.apply {
            migrationRunning = oldSettings.readBoolean("migrationrunning", migrationRunning)

            lastDataVersion = oldSettings.readInt("dataversion", lastDataVersion)
        }
        return newBuilder.build()
    }

    fun runDataStoreMigration(
        oldSettings: PreferencesReader,
        dataStoreResult: AppStateSnapshot
    ): AppStateSnapshot =
        when (stepIndex) {
            // The data-store steps begin at index 6, so each index is six above its method's
            // number: index 10 runs Step4 and index 21 runs Step15. Any index outside 6 to 21,
            // such as 0 to 5, runs Step16, the user-details copy.
            6 -> runDataStoreMigrationStep0(oldSettings, dataStoreResult)
            7 -> runDataStoreMigrationStep1(oldSettings, dataStoreResult)
            8 -> runDataStoreMigrationStep2(oldSettings, dataStoreResult)
            9 -> runDataStoreMigrationStep3(oldSettings, dataStoreResult)
            10 -> runDataStoreMigrationStep4(oldSettings, dataStoreResult)
            11 -> runDataStoreMigrationStep5(oldSettings, dataStoreResult)
            12 -> runDataStoreMigrationStep6(oldSettings, dataStoreResult)
            13 -> runDataStoreMigrationStep7(oldSettings, dataStoreResult)
            14 -> runDataStoreMigrationStep8(oldSettings, dataStoreResult)
            15 -> runDataStoreMigrationStep9(oldSettings, dataStoreResult)
            16 -> runDataStoreMigrationStep10(oldSettings, dataStoreResult)
            17 -> runDataStoreMigrationStep11(oldSettings, dataStoreResult)
            18 -> runDataStoreMigrationStep12(oldSettings, dataStoreResult)
            19 -> runDataStoreMigrationStep13(oldSettings, dataStoreResult)
            20 -> runDataStoreMigrationStep14(oldSettings, dataStoreResult)
            21 -> runDataStoreMigrationStep15(oldSettings, dataStoreResult)
            else -> runDataStoreMigrationStep16(oldSettings, dataStoreResult)
        }

    /**
     * Writes the debug environment and the product-id flag into the debug settings nested in the
     * config. A missing key gives "LIVE" or false. Other debug fields come from the existing
     * message, so they are kept.
     */
    private fun runMigrationStep0(
        oldSettings: PreferencesReader,
        settingsSrc: AppConfig
    ): AppConfig {
        val newBuilder = settingsSrc.toBuilder()
        val themeBuilder = settingsSrc.debugSettings.run {
            toBuilder().apply {
                setEnvironment(oldSettings.readString(
                    "pref_settings_debug_environment",
                    "LIVE"
                ))
                setShowProductIds(oldSettings.readBoolean(
                    "pref_settings_debug_productid",
                    false
                ))
            }
        }

        newBuilder.apply {
            // The parent builder takes the nested builder here, so the debug settings are built
            // when newBuilder.build() runs below.
            setDebugSettings(themeBuilder)
        }

        return newBuilder.build()
    }

    /**
     * Each call appends one KnownUser, so running this step twice on the same config leaves two
     * entries. lastActiveTime starts at 0, and userId is set from the current wall-clock
     * milliseconds, not from a stored value.
     */
    private fun runMigrationStep1(oldSettings: PreferencesReader, settingsSrc: AppConfig): AppConfig {
        val newBuilder = settingsSrc.toBuilder()
        // If a read or setter throws, a warning is reported and the config comes back without
        // the new user.
        try {
            val knownUsersBuilder = KnownUser.newBuilder()
            knownUsersBuilder.apply {
                setSite(oldSettings.readString("site", null))
                setLastActiveTime(0)
                setUsername(oldSettings.readString("id", null))
                setUserId(System.currentTimeMillis())
            }
            AppLog.logVerboseWithTag("DataStore", "Migrating KnownUser")
            newBuilder.addKnownUsers(knownUsersBuilder)
        } catch(e: Exception) {
            AppLog.reportWarning("Non-critical error with known user migration: $e")
        }
        return newBuilder.build()
    }

    /**
     * Builds a new AppPreferences from every Boolean-valued old entry, using the entry key as the
     * channel name. Entries of any other type are skipped. It starts from newBuilder rather than
     * the existing commonInfo, so it replaces all of commonInfo. For example, {"news": true,
     * "site": "x"} produces a single channel, "news" mapped to true.
     */
    private fun runMigrationStep2(oldSettings: PreferencesReader, settingsSrc: AppConfig): AppConfig {
        val prefsNew = AppPreferences.newBuilder().apply {
            oldSettings.readAll().forEach { (key, value) ->
                if(value is Boolean) putNotificationChannel(key as String, value)
            }
        }.build()

        val newBuilder = settingsSrc.toBuilder()
        newBuilder.setCommonInfo(prefsNew)
        return newBuilder.build()
    }

    private fun runMigrationStep3(oldSettings: PreferencesReader, settingsSrc: AppConfig): AppConfig {
        val newBuilder = settingsSrc.toBuilder()

        // commonInfo builds on the existing AppPreferences, so values set there earlier, such as
        // notification channels, are carried over. A missing "lastCrashTS" gives 0.
        newBuilder.setCommonInfo(settingsSrc.commonInfo.toBuilder().apply {
            setLastCrashedTimestamp(oldSettings.preferences.getLong("lastCrashTS", 0L))
        }.build())

        return newBuilder.build()
    }

    /**
     * Stores the old "version" string as the previous app start version, with a fixed fallback
     * when the key is absent. Like step 3, it builds on the existing commonInfo, so notification
     * channels and the crash timestamp are kept.
     */
    private fun runMigrationStep999(oldSettings: PreferencesReader, settingsSrc: AppConfig): AppConfig {
        val newAppConfigSettings = settingsSrc.commonInfo.toBuilder().apply {
            setPreviousAppStartVersion(oldSettings.readString(
                "version",
                "3.13.10"
            ))
        }
        val newBuilder = settingsSrc.toBuilder()
        newBuilder.setCommonInfo(newAppConfigSettings)
        return newBuilder.build()
    }

    /**
     * The volume message is built from the default instance, not from the existing one, so only
     * the volume value is carried into it. The value is first set to 90 and then overwritten by
     * "audioVolume", which also defaults to 90, so a missing key still gives 90.
     */
    private fun runDataStoreMigrationStep0(
        oldSettings: PreferencesReader,
        dataStoreResult: AppStateSnapshot
    ): AppStateSnapshot {
        val audioSettings = dataStoreResult.contentSettings.toBuilder()
        audioSettings.settings = IntValueMessage.getDefaultInstance().toBuilder().apply {
            setValue(90) // Volume default
        }.build().toBuilder().apply {
            setValue(oldSettings.readInt("audioVolume", 90))
        }.build()
        audioSettings.build()
        return dataStoreResult.toBuilder().apply {
            setSettingsFirst(audioSettings)
        }.build()
    }

    /**
     * Maps the stored download-limit text to an upper-case mode name. "wifi" becomes "WIFI" and
     * "always" becomes "ALWAYS". "off", any other text and a missing key all become "NEVER".
     */
    private fun runDataStoreMigrationStep1(
        oldSettings: PreferencesReader,
        dataStoreResult: AppStateSnapshot
    ): AppStateSnapshot {
        val newBuilder = dataStoreResult.toBuilder()
        val settingsSix = newBuilder.settingsSixth
        val autoDnVal = oldSettings.readString(
            "automaticDownloadsLIMIT",
            "off"
        )

        val autoDownloadSettings = settingsSix.toBuilder().apply {
            setActive(oldSettings.readBoolean("automaticDownloadFinishedInit", false))
            // The visible flag is the inverse of the promotion-dialog flag. Because that flag's
            // default is true, a missing key gives visible false.
            setVisible(!oldSettings.readBoolean("automaticDownloadPromotionDialog", true))
            setName(when(autoDnVal) {
                "wifi" -> "WIFI"
                "always" -> "ALWAYS"
                "off" -> "NEVER"
                else -> "NEVER"
            })
        }

        return newBuilder.apply {
            // This setter takes a built message, while most parent setters in this class take a
            // builder. That is why build() is called here.
            setSettingsSixthDirect(autoDownloadSettings.build())
        }.build()
    }

    /**
     * flagA is the inverse of "cellularDownloadsWarning", so a missing key gives true. The builder
     * starts from the current settingsSixth, so fields written by other steps are kept.
     */
    private fun runDataStoreMigrationStep2(
        oldSettings: PreferencesReader,
        dataStoreResult: AppStateSnapshot
    ): AppStateSnapshot {
        val newBuilder = dataStoreResult.toBuilder()
        val settingsSix = newBuilder.settingsSixth
        val autoDownloadSettings = settingsSix.toBuilder().apply {
            setFlagA(!oldSettings.readBoolean("cellularDownloadsWarning", false))
        }
        return newBuilder.apply {
            setSettingsSixthDirect(autoDownloadSettings.build())
        }.build()
    }

    /**
     * Scans all old entries for keys that match a ColorDefinition key and whose value is a
     * 64-character string. Each match is decrypted with AesCipher and parsed as JSON with integer
     * "r", "g" and "b" fields, then stored as an RgbColor under the same key. Any failure on one
     * entry logs a warning and skips only that entry. Failures include a null decrypt result
     * hitting the !!, malformed JSON, a missing channel and a failed cast. The other entries still
     * migrate.
     */
    private fun runDataStoreMigrationStep3(
        oldSettings: PreferencesReader,
        dataStoreResult: AppStateSnapshot
    ): AppStateSnapshot {
        val customColorsBuilder = dataStoreResult.libraryInfo.customizationInfo.toBuilder()
        val aesCipher = AesCipher()
        val customColorsMap = HashMap<String, RgbColor>()
        oldSettings.readAll().onEach { (key, value) ->
            val colorEnum = ColorDefinition.entries.firstOrNull { it.key == key }
            if(colorEnum != null && value is String && value.length == 64) try {
                val unrapped = aesCipher.decrypt(value)
                val json = JSONObject(unrapped!!)
                // The channels are stored in reverse order: r goes to numberThree, g to numberTwo
                // and b to numberOne. The builder is cast to IntSettingsBuilder to reach these
                // setters, and the result is cast back to RgbColor.
                val colorValue = (RgbColor.getDefaultInstance().toBuilder() as IntSettingsBuilder).apply {
                    setNumberThree(json.getInt("r"))
                    setNumberTwo(json.getInt("g"))
                    setNumberOne(json.getInt("b"))
                }.build() as RgbColor
                customColorsMap[key as String] = colorValue
            } catch(e: Exception) {
                AppLog.reportWarning("Non-critical error with color json migration: $e")
            }
        }

        // The colours are merged into the first map. Existing keys not found in the old store are
        // kept, and keys present in both take the decrypted value.
        customColorsBuilder.putAllFirstMap(customColorsMap)
        val libraryInfoBuilder = dataStoreResult.libraryInfo.toBuilder()

        libraryInfoBuilder.apply {
            setCustomizationInfo(customColorsBuilder)
        }

        return dataStoreResult.toBuilder().apply {
            setSettingsThird(libraryInfoBuilder)
        }.build()
    }

    /**
     * Copies six appearance and loan fields into settingsSixth. Missing keys fall back to false,
     * 0, "autoMode", or the device's default locale written as a language tag by
     * Locale.toLanguageTag().
     */
    private fun runDataStoreMigrationStep4(
        oldSettings: PreferencesReader,
        dataStoreResult: AppStateSnapshot
    ): AppStateSnapshot {
        val newBuilder = dataStoreResult.toBuilder()
        val settingsSix = newBuilder.settingsSixth.toBuilder()

        settingsSix.apply {
            setFlagB(oldSettings.readBoolean("instantBorrowReserve", false))
            setLimit(oldSettings.readInt("localLoanCounter", 0))
            setLabel(oldSettings.readString("selectedTheme", "autoMode"))
            setFlagC(oldSettings.readBoolean("highContrastColors", false))
            setFlagD(oldSettings.readBoolean("draculaTheme", false))
            setTitle(oldSettings.readString("locale", Locale.getDefault().toLanguageTag()))
        }

        return newBuilder.apply {
            setSettingsSixthDirect(settingsSix.build())
        }.build()
    }

    private fun runDataStoreMigrationStep5(
        oldSettings: PreferencesReader,
        dataStoreResult: AppStateSnapshot
    ): AppStateSnapshot {
        // The builder is cast to SsoLoginStateBuilder to reach the SSO setters. Steps 6, 7, 10 and
        // 13 rely on the same cast.
        val loginStateBuilder = dataStoreResult.userInfo.loginInfo.toBuilder() as SsoLoginStateBuilder
        AppLog.logVerboseWithTag("DataStore", "Migrating-shardPrefs: ${oldSettings.readAll()}")

        // A new LockState replaces any lock state the login info held before. Both flags default
        // to false when their keys are missing.
        val lockedOutBuilder = LockState.newBuilder().apply {
            setIsLockedOut(oldSettings.readBoolean("lockedOutActive", false))
            setIsLockedOutPending(oldSettings.readBoolean("lockedOutSwitchPending", false))
        }

        loginStateBuilder.apply {
            setLockedOut(lockedOutBuilder)
        }
        AppLog.logVerboseWithTag("DataStore", "Migrating LockedOut: ${loginStateBuilder.build()}")

        // Protobuf messages are immutable. The changed login state therefore has to be set on a
        // userInfo copy, and that copy on a snapshot copy, or the returned snapshot would not
        // include the change.
        val updatedUserInfo = dataStoreResult.userInfo.toBuilder()
        updatedUserInfo.apply {
            setLoginInfo(loginStateBuilder)
        }

        return dataStoreResult.toBuilder().apply {
            setSettingsFifth(updatedUserInfo)
        }.build()
    }

    /**
     * Replaces the login details with new SiteCredentials. The first-time flag is inverted, so a
     * missing key gives false. When a "pin" key exists, the decrypted pin fills the first string
     * and the token fields are not read at all. Otherwise the token, refresh token and auth URI
     * are copied as stored.
     */
    private fun runDataStoreMigrationStep6(
        oldSettings: PreferencesReader,
        dataStoreResult: AppStateSnapshot
    ): AppStateSnapshot {
        val loginStateBuilder = dataStoreResult.userInfo.loginInfo.toBuilder() as SsoLoginStateBuilder
        val siteCredsBuilder = SiteCredentials.newBuilder().apply {
            setSecondString(oldSettings.readString("site", null))
            setThirdString(oldSettings.readString("siteName", null))
            setSeventhString(oldSettings.readString("id", null))
            setFlag(!oldSettings.readBoolean("isFirstTimeUser", true))
            // The check uses presence rather than a null read, so any stored "pin" value selects
            // the pin branch, whatever its contents.
            if (oldSettings.preferences.contains("pin")) {
                val pin = oldSettings.readString("pin", null)
                setFirstString(AesCipher().decrypt(pin))
            } else {
                setFifthString(oldSettings.readString("token", null))
                setFourthString(oldSettings.readString("refreshToken", null))
                setSixthString(oldSettings.readString("authUri", null))
            }
        }.build()
        loginStateBuilder.apply {
            setLoginDetails(siteCredsBuilder)
        }
        AppLog.logVerboseWithTag("DataStore", "Migrating LoginCredentials")

        val updatedUserInfo = dataStoreResult.userInfo.toBuilder()
        updatedUserInfo.apply {
            setLoginInfo(loginStateBuilder)
        }

        return dataStoreResult.toBuilder().apply {
            setSettingsFifth(updatedUserInfo)
        }.build()
    }

    private fun runDataStoreMigrationStep7(
        oldSettings: PreferencesReader,
        dataStoreResult: AppStateSnapshot
    ): AppStateSnapshot {
        val loginStateBuilder = dataStoreResult.userInfo.loginInfo.toBuilder() as SsoLoginStateBuilder
        // A missing key gives "NO_LOGIN". Enum valueOf accepts only the exact name of a LoginState
        // constant, case included, and throws IllegalArgumentException for anything else.
        val failedStatus = oldSettings.readString("loginStep", "NO_LOGIN")
        val successStatusBuilder = ProgressState.newBuilder().apply {
            setStatus(g_2.toFailedLoginStatus(LoginState.valueOf(failedStatus!!)))
            setCompletedSteps(LoginStatus.newBuilder().apply {
                // Load whether we are logged in or not.
                setLoggedIn(oldSettings.readBoolean("LOGGED_IN", false))
                setRegistered(oldSettings.readBoolean("REGISTERED", false))
                setAcceptedTerms(oldSettings.readBoolean("ACCEPTED_TERMS", false))
            }.build() as LoginStatus)

            // A StatusResponse is attached only when the last locked-out kind is stored. For
            // "sso", the label comes from the error and the code from the description. For
            // "standard", the code comes from the description and the index from the integer error
            // code. Any other stored kind still attaches an empty StatusResponse.
            val lastLockedState = oldSettings.readString("LAST_LOCKED_OUT_STATE", null)
            if (lastLockedState != null) {
                setLastLockedOutState(StatusResponse.newBuilder().apply {
                    if (lastLockedState == "sso") {
                        setName(lastLockedState)
                        setLabel(oldSettings.readString("LAST_LOCKED_OUT_ERROR", ""))
                        setCode(oldSettings.readString("LAST_LOCKED_OUT_ERROR_DESCRIPTION", ""))
                    } else if (lastLockedState == "standard") {
                        setName(lastLockedState)
                        setCode(oldSettings.readString("LAST_LOCKED_OUT_ERROR_DESCRIPTION", ""))
                        setIndex(oldSettings.readInt("LAST_LOCKED_OUT_ERROR_CODE", 0))
                    }
                }.build())
            }
        }.build()

        loginStateBuilder.apply {
            // successStatusBuilder already holds the built ProgressState. The cast only restates
            // its type for this setter.
            setLoginStatus(successStatusBuilder as ProgressState)
        }
        AppLog.logVerboseWithTag("DataStore", "Migrating LoginStatus: ${loginStateBuilder.build()}")

        val updatedUserInfo = dataStoreResult.userInfo.toBuilder()
        updatedUserInfo.apply {
            setLoginInfo(loginStateBuilder)
        }

        return dataStoreResult.toBuilder().apply {
            setSettingsFifth(updatedUserInfo)
        }.build()
    }

    /**
     * Copies every String-valued old entry into the contentSettings overrides, keyed by the entry
     * key, as a PdfSettings whose label is that string. For example, "doc1" with value "fit" gives
     * override "doc1" with label "fit". Non-string entries are skipped, and an existing override
     * with the same key is replaced. putOverrides takes the message first and the key second.
     */
    private fun runDataStoreMigrationStep8(
        oldSettings: PreferencesReader,
        dataStoreResult: AppStateSnapshot
    ): AppStateSnapshot {
        val contentSettingsBuilder = dataStoreResult.contentSettings.toBuilder()
        val contentSettings = buildMap<String, Any> {
            oldSettings.readAll().onEach { (key, value) ->
                if(value is String) put(key as String, value)
            }
        }.toMutableMap()
        contentSettings.entries.onEach {
            contentSettingsBuilder.putOverrides(PdfSettings.getDefaultInstance().toBuilder().apply {
                setLabel(it.value.toString())
            }.build(), it.key)
        }
        return dataStoreResult.toBuilder().apply {
            setSettingsFirst(contentSettingsBuilder)
        }.build()
    }

    /**
     * Groups old keys by the text before the first dot, or by the whole key when it has no dot, so
     * "a.b" goes under "a". A key starting with KEY_PLAYBACK_SPEED sets the scale and one starting
     * with KEY_SHOULD_SHOW sets the enabled flag. Any other key still writes an entry, either the
     * existing one or a default PlaybackInfo.
     */
    private fun runDataStoreMigrationStep9(
        oldSettings: PreferencesReader,
        dataStoreResult: AppStateSnapshot
    ): AppStateSnapshot {

        val contentSettingsBuilder = dataStoreResult.contentSettings.toBuilder()
        contentSettingsBuilder.apply {
            (oldSettings.readAll().keys as Set<String>).onEach { key ->
                val actualKey = key.substringBefore(".", key)
                // A key that begins with a dot has a blank prefix and is skipped entirely.
                if(actualKey.isNotBlank()) {
                    putEntries(
                        actualKey,
                        getEntriesOrDefault(actualKey, PlaybackInfo.getDefaultInstance()).run {
                            if(key.startsWith("KEY_PLAYBACK_SPEED")) toBuilder().apply {
                                // Read the old value for 'KEY_PLAYBACK_SPEED'
                                oldSettings.seenKeys.add(key)
                                setScale(oldSettings.preferences.getFloat(key, 1.0f))
                            }.build()
                            else if(key.startsWith("KEY_SHOULD_SHOW")) toBuilder().apply {
                                // Read the old value for 'KEY_SHOULD_SHOW'
                                setEnabled(oldSettings.readBoolean(key, true))
                            }.build()
                            else this
                        }
                    )
                }
            }
        }

        return dataStoreResult.toBuilder().apply {
            setSettingsFirst(contentSettingsBuilder)
        }.build()
    }

    /**
     * Copies the processed-SSO flag, false when missing, into the login state. Every other login
     * field is kept from the existing message.
     */
    private fun runDataStoreMigrationStep10(
        oldSettings: PreferencesReader,
        dataStoreResult: AppStateSnapshot
    ): AppStateSnapshot {
        val loginStateBuilder = dataStoreResult.userInfo.loginInfo.toBuilder() as SsoLoginStateBuilder

        loginStateBuilder.apply {
            setAlreadyProcessedSsoLogin(oldSettings.readBoolean("ALREADY_PROCESSED", false))
        }

        val updatedUserInfo = dataStoreResult.userInfo.toBuilder()
        updatedUserInfo.apply {
            setLoginInfo(loginStateBuilder)
        }

        return dataStoreResult.toBuilder().apply {
            setSettingsFifth(updatedUserInfo)
        }.build()
    }

    /**
     * Stores "autoPageTurn", true when missing, in the completed-registration field of the reader
     * settings. The modified reader settings are then written back on contentSettings through
     * setLogin.
     */
    private fun runDataStoreMigrationStep11(
        oldSettings: PreferencesReader,
        dataStoreResult: AppStateSnapshot
    ): AppStateSnapshot {
        val contentSettingsBuilder = dataStoreResult.contentSettings.toBuilder()

        val loginSettingsBuilder = dataStoreResult.contentSettings.readerSettings.toBuilder()
        loginSettingsBuilder.apply {
            setCompletedRegistration(oldSettings.readBoolean("autoPageTurn", true))
        }

        val potentialDocKeys = (oldSettings.readAll().keys as Set<String>).filter { it.contains("documentLocation") }
        // Each document location entry is read; the values are not kept.
        potentialDocKeys.onEach {
            oldSettings.readString(it, null)
        }

        contentSettingsBuilder.apply {
            setLogin(loginSettingsBuilder)
        }

        return dataStoreResult.toBuilder().apply {
            setSettingsFirst(contentSettingsBuilder)
        }.build()
    }


    /**
     * flagE comes from "useSDCard" and is false when the key is missing. The rest of settingsSixth
     * is kept.
     */
    private fun runDataStoreMigrationStep12(
        oldSettings: PreferencesReader,
        dataStoreResult: AppStateSnapshot
    ): AppStateSnapshot {
        val newBuilder = dataStoreResult.toBuilder()
        val settingsSix = newBuilder.settingsSixth.toBuilder()

        settingsSix.apply {
            setFlagE(oldSettings.readBoolean("useSDCard", false))
        }

        return newBuilder.apply {
            setSettingsSixthDirect(settingsSix.build())
        }.build()
    }

    /**
     * When the key list is stored, Gson parses its JSON into SSOKeys. When it is absent, ssoList
     * stays null. toSingleSignOnKeyList is called without a safe call, so it must accept a null
     * receiver. addAllSsoKeys appends the converted keys to any keys already in the login state.
     */
    private fun runDataStoreMigrationStep13(
        oldSettings: PreferencesReader,
        dataStoreResult: AppStateSnapshot
    ): AppStateSnapshot {
        val loginStateBuilder = dataStoreResult.userInfo.loginInfo.toBuilder() as SsoLoginStateBuilder

        val readStringValueString = oldSettings.readString("signature.key.list.SSO", null)
        var ssoList: SSOKeys? = null
        // Load the key list in JSON format.
        if(readStringValueString != null)
            ssoList = Gson().fromJson(readStringValueString, SSOKeys::class.java) as SSOKeys

        loginStateBuilder.apply {
            addAllSsoKeys(ssoList.toSingleSignOnKeyList())
        }
        AppLog.logVerboseWithTag("DataStore", "Migrating SsoKeys")

        val updatedUserInfo = dataStoreResult.userInfo.toBuilder()
        updatedUserInfo.apply {
            setLoginInfo(loginStateBuilder)
        }

        return dataStoreResult.toBuilder().apply {
            setSettingsFifth(updatedUserInfo)
        }.build()
    }

    private fun runDataStoreMigrationStep14(
        oldSettings: PreferencesReader,
        dataStoreResult: AppStateSnapshot
    ): AppStateSnapshot {

        // Sets finishedInitialSplash directly on userInfo, false when missing. All other userInfo
        // fields are kept.
        val updatedUserProfile = dataStoreResult.userInfo.toBuilder().apply {
            setFinishedInitialSplash(oldSettings.readBoolean("finishedInitialSplash", false))
        }
        updatedUserProfile.build()

        return dataStoreResult.toBuilder().apply {
            setSettingsFifth(updatedUserProfile)
        }.build()
    }

    /**
     * Copies every String-valued old entry into the third map of customizationInfo, keyed by the
     * entry key. This is the same selection step 8 makes. The merge keeps existing keys and
     * overwrites keys present in both.
     */
    private fun runDataStoreMigrationStep15(
        oldSettings: PreferencesReader,
        dataStoreResult: AppStateSnapshot
    ): AppStateSnapshot {
        val customStringsBuilder = dataStoreResult.libraryInfo.customizationInfo.toBuilder()

        val customStringsMap = mutableMapOf<String, String>().apply {
            oldSettings.readAll().onEach {
                val value = it.value
                if(value is String) put(it.key as String, value)
            }
        }

        customStringsBuilder.apply {
            putAllThirdMap(customStringsMap)
        }
        val libraryInfoBuilder = dataStoreResult.libraryInfo.toBuilder()

        libraryInfoBuilder.apply {
            setCustomizationInfo(customStringsBuilder)
        }

        return dataStoreResult.toBuilder().apply {
            setSettingsThird(libraryInfoBuilder)
        }.build()
    }


    /**
     * Copies the profile flags and strings into userDetails. Missing booleans give false and
     * missing strings give "". The other userDetails fields are kept because the builder starts
     * from the existing message.
     */
    private fun runDataStoreMigrationStep16(
        oldSettings: PreferencesReader,
        dataStoreResult: AppStateSnapshot
    ): AppStateSnapshot {
        val userInfoBuilder = dataStoreResult.userInfo.toBuilder()
        val updatedUserProfile = userInfoBuilder.userDetails.toBuilder().apply {
            setNewsletter(oldSettings.readBoolean("newsletter", false))
        }
        updatedUserProfile.apply {
            setPromotion(oldSettings.readBoolean("promotion", false))
            setPasswordEditable(oldSettings.readBoolean("passwordEditable", false))
            setEmailEditable(oldSettings.readBoolean("emailEditable", false))
            setBirthdateEditable(oldSettings.readBoolean("birthdateEditable", false))
            email = oldSettings.readString("email", "")
            setUsername(oldSettings.readString("username", ""))
            setDisplayName(oldSettings.readString("displayname", ""))
        }
        // Assigning the property calls the same setter as setUserDetails. The built details then
        // go back onto the snapshot through userInfoBuilder.
        userInfoBuilder.userDetails = updatedUserProfile.run { build() }

        return dataStoreResult.toBuilder().apply {
            setSettingsFifth(userInfoBuilder)
        }.build()
    }
}
