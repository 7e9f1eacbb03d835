package app.account

import datastore.ReaderDataContinuation
import app.catalog.CaseDispatcher
import app.data.MultiDatabaseManager
import app.download3.ProtoUpdateLambda
import app.log.AppLog
import app.login.CallbackLambda
import app.migration.MigrationUpdateFunction
import app.proto.PdfSettings
import app.proto.SessionStateBuilder
import datastore.ReaderUpdater
import app.proto.UserProfile
import app.store3.DataStoreHolder
import app.time.TimeProvider
import app.ui.switchmap.SettingsUpdateLambda
import com.google.android.gms.cast.framework.media.c_2
import app.proto.PlaybackInfo

/**
 * Implements DownloadRepository on top of the store returned by the manager's getDataStore(null).
 * Every accessor fetches that holder again rather than caching it.
 */
class SyncRepository(private val clock: TimeProvider, private val apiClient: MultiDatabaseManager) :
    DownloadRepository {
    override suspend fun dataStoreHolder(): DataStoreHolder {
        return apiClient.getDataStore(null)
    }

    override suspend fun getLastVersionWithProgressLogsDone2(): String {
        return ReaderDataContinuation(dataStoreHolder()).read().contentSettings.readerSettings.lastVersionWithProgressLogsDone
    }

    override suspend fun applyUpdate(function: MigrationUpdateFunction) {
        c_2.S0(dataStoreHolder()) {
            this.protoUpdateCallback(function)
        }
    }

    override suspend fun applyUpdateBlock(function: (Any?) -> Any?) {
        c_2.S0(dataStoreHolder()) {
            this.readerSettings.toBuilder{
                function(it)
            }
        }
    }

    override suspend fun updateWithLambda(key: String, action: StringFieldUpdate) {
        ReaderUpdater(dataStoreHolder()) {
            val settings = settingsFirst.toBuilder() as app.proto.SettingsBuilder2
            val entry = settings.getEntriesOrDefault(key, PlaybackInfo.getDefaultInstance()).toBuilder() as app.proto.NumericConfigBuilder
            action(entry)
            settings.putEntries(key, entry.build() as PlaybackInfo)
            setSettingsFirst(settings)
        }.update()
    }

    suspend fun updateSettingsWithLambda(key: String, action: SettingsUpdateLambda) {
        c_2.S0(dataStoreHolder()) {
            this.updateStringField(key, action)
        }
    }

    override suspend fun setIntValue(pageNumber: Int) {
        applyUpdate(MigrationUpdateFunction(pageNumber, 1))
    }

    override suspend fun getWishlistIfDirty(): UserProfile? {
        // An unset proto message field reads back as its default instance, so the has-check is
        // what lets callers see null instead of an empty profile.
        return if (ReaderDataContinuation(dataStoreHolder()).read().userInfo.hasTempUserDetails()) {
            ReaderDataContinuation(dataStoreHolder()).read().userInfo.tempUserDetails
        } else {
            null
        }
    }
    override suspend fun getWishlistIfChanged(): UserProfile? {
        return if (ReaderDataContinuation(dataStoreHolder()).read().userInfo.hasUserDetails()) {
            ReaderDataContinuation(dataStoreHolder()).read().userInfo.userDetails
        } else {
            null
        }
    }

    override suspend fun getWishlistCount(): Int {
        return ReaderDataContinuation(dataStoreHolder()).read().contentSettings.playerSettings.wishlistCount
    }

    override suspend fun getLastWishlistSync(): Long {
        return ReaderDataContinuation(dataStoreHolder()).read().syncInfo.wishlistSync.lastSyncTime
    }

    /**
     * Stale means never synced (0) or last synced more than one hour ago. 1000 * 60 * 60 =
     * 3,600,000 ms, so a sync exactly one hour old still counts as fresh.
     */
    override suspend fun isWishlistSyncStale(): Boolean {
            val lastWishListSync = getLastWishlistSync()
            AppLog.logDebug("Last Wishlist Sync: $lastWishListSync")
            if ((lastWishListSync != 0L)) {
                if (System.currentTimeMillis() - lastWishListSync <= 1000 * 60 * 60) {
                    return false
                }
            }
            return true
        }


    override suspend fun updateWishlist(update: ProtoUpdateLambda){
        c_2.W0(dataStoreHolder()) {
            update(this)
        }
    }

    override suspend fun resetWishlist() {
        updateUserInfo(BuilderUpdateFunction.kind7)
    }

    suspend fun resetUserInfoRepository() {
            AppLog.logVerbose("Resetting UserInfoRepository")
        updateUserInfo(BuilderUpdateFunction.kind8)
    }

    override suspend fun clearCachedData() {
        updateUserInfo(BuilderUpdateFunction.kind9)
    }

    override suspend fun putLongValue(key: String, value: Long) {
        c_2.U0(dataStoreHolder()) {
            this.updateLongValue(key, value)
            }
    }

    override suspend fun clearPendingSync() {
        updateUserInfo(BuilderUpdateFunction.kind10)
    }

    /**
     * Applies one of the user-info updates: kind 7 and 10 set the first-sync flag (finished
     * initial splash) off and on, kind 8 returns a fresh session, kind 9 drops the temporary user
     * details. A returned builder replaces the session; otherwise the edited one is kept.
     */
    private suspend fun updateUserInfo(update: BuilderUpdateFunction) {
        ReaderUpdater(dataStoreHolder()) {
            val session = settingsFifth.toBuilder() as SessionStateBuilder
            val result = update(session)
            setSettingsFifth(result as? SessionStateBuilder ?: session)
        }.update()
    }

    override suspend fun getLongValue(key: String): Long {
        // A missing key reads as -1, so callers cannot tell an absent entry from a stored -1.
        return ReaderDataContinuation(dataStoreHolder()).read().downloadInfo.map[key] ?: -1
    }

    override suspend fun putStringValue(key: String, value: String) {
        // Goes through the settings-lambda overload, so the stored entry for key gets its value
        // field replaced.
        updateSettingsWithLambda(key) { this.value = value }
    }

    override suspend fun getWishlistFlag(): Boolean {
        return ReaderDataContinuation(dataStoreHolder()).read().contentSettings.readerSettings.value
    }

    /**
     * If the incoming profile equals the stored userDetails, it is written back unchanged.
     * Otherwise userDetails is rebuilt from tempUserDetails, taking only nfcKey and device_id from
     * the argument; every other field comes from the temp copy.
     */
    override suspend fun saveSettings(fragmentNowPlaying1: UserProfile) {
        c_2.W0(dataStoreHolder()) {
            val newValue = this.sessionState.userDetails
           this.toBuilder {
               sessionState = sessionState.toBuilder {
                   userDetails = if(newValue.equals(fragmentNowPlaying1)){
                       fragmentNowPlaying1
                   } else{
                       tempUserDetails.toBuilder {
                           this.apply {
                               this.nfcKey = fragmentNowPlaying1.nfcKey
                               this.device_id = fragmentNowPlaying1.device_id
                           }
                           this
                       }
                   }
               }

           }
        }
    }


    /**
     * Replaces tempUserDetails as a whole. A later saveSettings with a differing profile builds
     * userDetails from this copy.
     */
    override suspend fun saveCachedSettings(bringUserContextToBringVenues: UserProfile) {
        ReaderUpdater(dataStoreHolder()) {
            val session = settingsFifth.toBuilder() as SessionStateBuilder
            session.setTempUserDetails(bringUserContextToBringVenues)
            setSettingsFifth(session)
        }.update()
    }

    /**
     * An unknown key yields the keyPageLayout of the default PdfSettings instance, not an error.
     */
    override suspend fun getKeyPageLayout2(setupAdapterForVerticalPages: String): String {
        return ReaderDataContinuation(dataStoreHolder()).read().contentSettings.getPdfSettingsOrDefault(
            PdfSettings.getDefaultInstance(),
            setupAdapterForVerticalPages
        ).keyPageLayout
    }

    /**
     * Changes the stored playback entry of one product (e.g. its speed), the one getFloatPref and
     * getStringPref read.
     */
    suspend fun updateStringValue(key: String, update: (app.proto.NumericConfigBuilder) -> Unit) {
        ReaderUpdater(dataStoreHolder()) {
            val settings = settingsFirst.toBuilder() as app.proto.SettingsBuilder2
            val entry = settings.getEntriesOrDefault(key, PlaybackInfo.getDefaultInstance()).toBuilder() as app.proto.NumericConfigBuilder
            update(entry)
            settings.putEntries(key, entry.build() as PlaybackInfo)
            setSettingsFirst(settings)
        }.update()
    }

    override suspend fun fetchFlag(): Boolean {
        return ReaderDataContinuation(dataStoreHolder()).read().userInfo.finishedInitialSplash
    }

    override suspend fun getFloatPref(key: String): Float {
        return ReaderDataContinuation(dataStoreHolder()).read().contentSettings.getAudioBookSettingsOrDefault(
            key,
            PlaybackInfo.getDefaultInstance()
        ).playbackSpeed
    }

    override suspend fun getStringPref(key: String): String {
        return ReaderDataContinuation(dataStoreHolder()).read().contentSettings.getAudioBookSettingsOrDefault(
            key,
            PlaybackInfo.getDefaultInstance()
        ).value
    }

    override suspend fun updateCurrentUserInfo(update: CaseDispatcher) {
        c_2.U0(dataStoreHolder()) {
            update(this)
        }
    }
}
