package app.borrow

import com.calvano.digital.library.mobile.android.new_package_structure.shared.util.room.BorrowBoxDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.settings.dao.ReaderSettingsDao
import app.settings.model.ReaderSettingsEntity

/**
 * Writes the reader settings rows in one batch (upsert) on the IO dispatcher.
 */
class BorrowBoxSyncJob(private val items: List<ReaderSettingsEntity>) {
    suspend operator fun invoke(database: BorrowBoxDatabase) {
        val store: ReaderSettingsDao = database.roomDaoHolderSeven()
        withContext(Dispatchers.IO) {
            store.upsertAll(*items.toTypedArray())
        }
    }
}
