/*
 * Stores and reads account, reader and sync state in one DataStoreHolder, which it gets from
 * apiClient.getDataStore(null). Each read wraps the holder in ReaderDataContinuation and takes a
 * fresh snapshot with read(). Each write builds a ReaderUpdater whose block copies one section
 * (settingsFirst, settingsSecond, settingsFourth or settingsFifth) into a builder, edits it, and
 * sets it back before update() commits it. Two writes skip the typed builders and merge
 * hand-encoded protobuf bytes instead. applyUpdate is the one method that writes elsewhere, to the
 * migration state store reached through AppContext.
 */
package app.account

import datastore.ReaderDataContinuation
import app.migration2.essentialDataStore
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
import app.proto.PlaybackInfo

class SyncRepository(private val clock: TimeProvider, private val apiClient: MultiDatabaseManager) :
    DownloadRepository {
    /**
     * No holder is cached here, so every read and update below asks apiClient for the store again.
     */
    override suspend fun dataStoreHolder(): DataStoreHolder {
        return apiClient.getDataStore(null)
    }

    override suspend fun getLastVersionWithProgressLogsDone2(): String {
        return ReaderDataContinuation(dataStoreHolder()).read().contentSettings.readerSettings.lastVersionWithProgressLogsDone
    }

    override suspend fun applyUpdate(function: MigrationUpdateFunction) {
        // The function only sets lastDataVersion: it is applied to a builder and that version is
        // stored in the app-wide migration store.
        val builder = app.settings3.MigrationState.getDefaultInstance().toBuilder() as app.settings3.MigrationStateBuilder
        function(builder)
        app.context.AppContext.requireContext().essentialDataStore().migrationState.store.setDataVersion(builder.lastDataVersion)
    }

    /**
     * The function gets the reader-settings builder typed as Any? and its return value is ignored,
     * so it must edit that builder in place. The rebuilt reader settings are then stored through
     * setLogin on the outer settings builder.
     */
    override suspend fun applyUpdateBlock(function: (Any?) -> Any?) {
        ReaderUpdater(dataStoreHolder()) {
            val settings = settingsFirst.toBuilder() as app.proto.SettingsBuilder2
            val reader = settingsFirst.readerSettings.toBuilder()
            function(reader)
            settings.setLogin(reader.build() as app.proto.ReaderSettings)
            setSettingsFirst(settings)
        }.update()
    }

    override suspend fun updateWithLambda(key: String, action: StringFieldUpdate) {
        ReaderUpdater(dataStoreHolder()) {
            val settings = settingsFirst.toBuilder() as app.proto.SettingsBuilder2
            // An absent key starts from the default PlaybackInfo. putEntries then writes the
            // edited entry back under the same key, which adds it if it was missing.
            val entry = settings.getEntriesOrDefault(key, PlaybackInfo.getDefaultInstance()).toBuilder() as app.proto.NumericConfigBuilder
            action(entry)
            settings.putEntries(key, entry.build() as PlaybackInfo)
            setSettingsFirst(settings)
        }.update()
    }

    suspend fun updateSettingsWithLambda(key: String, action: SettingsUpdateLambda) {
        ReaderUpdater(dataStoreHolder()) {
            val settings = settingsFirst.toBuilder() as app.proto.SettingsBuilder2
            // The overrides map takes the default first and the key second, the reverse of the
            // entries map above.
            val entry = settings.getOverridesOrDefault(PdfSettings.getDefaultInstance(), key).toBuilder()
            action(entry)
            settings.putOverrides(entry.build() as PdfSettings, key)
            setSettingsFirst(settings)
        }.update()
    }

    override suspend fun setIntValue(pageNumber: Int) {
        ReaderUpdater(dataStoreHolder()) {
            val settings = settingsFirst.toBuilder() as app.proto.SettingsBuilder2
            val volume = settingsFirst.playerSettings.toBuilder() as app.proto.IntValueBuilder
            // Only the value field of the player settings changes; the other fields keep what
            // settingsFirst already held.
            volume.setValue(pageNumber)
            settings.setSettings(volume)
            setSettingsFirst(settings)
        }.update()
    }

    override suspend fun getWishlistIfDirty(): UserProfile? {
        // Returns null rather than the proto default when tempUserDetails is unset. The store is
        // read once for the check and once more for the value.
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
        return ReaderDataContinuation(dataStoreHolder()).read().contentSettings.playerSettings.value
    }

    override suspend fun getLastWishlistSync(): Long {
        return ReaderDataContinuation(dataStoreHolder()).read().syncInfo.wishlistSync.lastSyncTime
    }

    /**
     * Uses the system clock, not the injected clock. 0 means never synced and always counts as
     * stale. Example: a sync 30 minutes ago gives 1,800,000 ms, which is at most 3,600,000, so the
     * result is false. At exactly one hour it is still fresh, and a time in the future gives a
     * negative gap, which is also fresh.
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
        ReaderUpdater(dataStoreHolder()) {
            // update receives the current sync info and must return a SyncInfo, because the cast
            // fails otherwise. Its result replaces the whole section.
            setSettingsFourth((update(settingsFourth) as app.proto.SyncInfo).toBuilder() as app.proto.SyncInfoBuilder)
        }.update()
    }

    override suspend fun resetWishlist() {
        updateUserInfo(BuilderUpdateFunction.kind7)
    }

    suspend fun resetUserInfoRepository() {
            // The log line is written before the update runs.
            AppLog.logVerbose("Resetting UserInfoRepository")
        updateUserInfo(BuilderUpdateFunction.kind8)
    }

    override suspend fun clearCachedData() {
        updateUserInfo(BuilderUpdateFunction.kind9)
    }

    override suspend fun putLongValue(key: String, value: Long) {
        // The entry is merged in as one encoded map entry (field 2 of DownloadInfo2): a later entry
        // of the same key replaces the stored one.
        val entrySize = com.google.protobuf.CodedOutputStream.computeStringSize(1, key) + com.google.protobuf.CodedOutputStream.computeInt64Size(2, value)
        val bytes = java.io.ByteArrayOutputStream()
        val out = com.google.protobuf.CodedOutputStream.newInstance(bytes)
        out.writeTag(2, com.google.protobuf.WireFormat.WIRETYPE_LENGTH_DELIMITED)
        out.writeUInt32NoTag(entrySize)
        out.writeString(1, key)
        out.writeInt64(2, value)
        // flush is needed before toByteArray, because CodedOutputStream buffers its output.
        out.flush()
        ReaderUpdater(dataStoreHolder()) {
            setSettingsSecond(settingsSecond.toBuilder().mergeFrom(bytes.toByteArray()) as app.proto.NestedSettingsBuilder)
        }.update()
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
        // An absent key yields -1, so a stored -1 reads the same as no entry.
        return ReaderDataContinuation(dataStoreHolder()).read().downloadInfo.map[key] ?: -1
    }

    override suspend fun putStringValue(key: String, value: String) {
        ReaderUpdater(dataStoreHolder()) {
            val settings = settingsFirst.toBuilder() as app.proto.SettingsBuilder2
            // Only the label changes; the other fields of an existing override for key are kept.
            val entry = settings.getOverridesOrDefault(PdfSettings.getDefaultInstance(), key).toBuilder() as app.proto.TimedEntryBuilder
            entry.setLabel(value)
            settings.putOverrides(entry.build() as PdfSettings, key)
            setSettingsFirst(settings)
        }.update()
    }

    override suspend fun getWishlistFlag(): Boolean {
        return ReaderDataContinuation(dataStoreHolder()).read().contentSettings.readerSettings.autoPageTurn
    }

    override suspend fun saveSettings(fragmentNowPlaying1: UserProfile) {
        ReaderUpdater(dataStoreHolder()) {
            val newValue = settingsFifth.userDetails
            val session = settingsFifth.toBuilder() as SessionStateBuilder
            // If the stored userDetails equal the new profile, it is stored as given. Otherwise
            // the result starts from tempUserDetails and takes only the username and userId from
            // the argument, so the argument's other fields are dropped.
            session.setUserDetails(if (newValue.equals(fragmentNowPlaying1)) {
                fragmentNowPlaying1
            } else {
                val details = settingsFifth.tempUserDetails.toBuilder() as app.proto.UserProfileBuilder
                details.setUsername(fragmentNowPlaying1.username)
                details.setUserId(fragmentNowPlaying1.userId)
                details.build() as UserProfile
            })
            setSettingsFifth(session)
        }.update()
    }


    override suspend fun saveCachedSettings(bringUserContextToBringVenues: UserProfile) {
        ReaderUpdater(dataStoreHolder()) {
            val session = settingsFifth.toBuilder() as SessionStateBuilder
            // Unlike saveSettings, this replaces userDetails with the argument as a whole.
            session.setUserDetails(bringUserContextToBringVenues)
            setSettingsFifth(session)
        }.update()
    }

    override suspend fun getKeyPageLayout2(setupAdapterForVerticalPages: String): String {
        // An unknown key falls back to the default PdfSettings, so the result is that instance's
        // keyPageLayout.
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
        // A missing key falls back to a default entry built with setScale(1.0f) instead of the
        // bare default instance.
        return ReaderDataContinuation(dataStoreHolder()).read().contentSettings.getAudioBookSettingsOrDefault(
            key,
            (PlaybackInfo.getDefaultInstance().toBuilder() as app.proto.NumericConfigBuilder).apply { setScale(1.0f) }.build()
        ).playbackSpeed
    }

    override suspend fun getStringPref(key: String): String {
        // The string putStringValue stores under key (its PDF settings entry).
        return getKeyPageLayout2(key)
    }

    override suspend fun updateCurrentUserInfo(update: (Any?) -> Any?) {
        ReaderUpdater(dataStoreHolder()) {
            // update gets the whole session and must return a SessionState2. That result replaces
            // the section directly, with no builder in between.
            setSettingsFifthDirect(update(settingsFifth) as app.proto.SessionState2)
        }.update()
    }

    /**
     * Stores now as the wishlist's last sync time (syncInfo.wishlistSync.lastSyncTime, what
     * isWishlistSyncStale reads), merged in as the encoded field 1 of SyncInfo.
     */
    override suspend fun syncItems() {
        val now = System.currentTimeMillis()
        val bytes = java.io.ByteArrayOutputStream()
        val out = com.google.protobuf.CodedOutputStream.newInstance(bytes)
        out.writeTag(1, com.google.protobuf.WireFormat.WIRETYPE_LENGTH_DELIMITED)
        // The nested message holds only field 1, so its length is the int64 field's size. Example:
        // a current millisecond time needs six varint bytes, plus one tag byte, which gives a
        // length of 7.
        out.writeUInt32NoTag(com.google.protobuf.CodedOutputStream.computeInt64Size(1, now))
        out.writeInt64(1, now)
        out.flush()
        ReaderUpdater(dataStoreHolder()) {
            // Protobuf merging combines the nested message field by field. Only lastSyncTime is
            // overwritten, and the other fields of SyncInfo and wishlistSync keep their values.
            setSettingsFourth(settingsFourth.toBuilder().mergeFrom(bytes.toByteArray()) as app.proto.SyncInfoBuilder)
        }.update()
    }
}
